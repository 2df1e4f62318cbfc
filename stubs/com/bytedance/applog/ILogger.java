// Stand-in for an ad-attribution service (AppLog): the app's logger for the service's messages.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable e);
}
