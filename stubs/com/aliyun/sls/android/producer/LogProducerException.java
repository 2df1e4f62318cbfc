// Stand-in for the log-service client: its checked error.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
}
