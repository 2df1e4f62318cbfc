// Stand-in for the log-service client: addLog writes each log as one JSON line
// {"project":..,"logstore":..,"content":{...}} through android.util.Log, tag "LogProducer".
package com.aliyun.sls.android.producer;

import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerClient {
    private final LogProducerConfig config;

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        this.config = config;
    }

    /** Returns 0 (ok); flush is ignored, each log is written at once. */
    public int addLog(Log log, int flush) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("project", config.project);
        line.put("logstore", config.logstore);
        line.put("content", log.getContent());
        android.util.Log.i("LogProducer", new GsonBuilder().disableHtmlEscaping().create().toJson(line));
        return 0;
    }
}
