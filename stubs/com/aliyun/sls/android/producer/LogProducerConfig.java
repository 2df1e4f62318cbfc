// Stand-in for the log-service client: where the logs go (project and logstore are used; the
// endpoint and keys are kept only because the caller passes them).
package com.aliyun.sls.android.producer;

public class LogProducerConfig {
    final String project;
    final String logstore;

    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId,
                             String accessKeySecret) throws LogProducerException {
        this.project = project;
        this.logstore = logstore;
    }
}
