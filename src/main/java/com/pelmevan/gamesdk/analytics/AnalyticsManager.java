/*
 * Forwards login, register, payment and lifecycle events to an IAnalytics implementation obtained
 * from AnalyticsLoader. Every forwarding method returns without doing anything until init has
 * produced a non-null implementation. Events sent before that are dropped rather than queued.
 */
package com.pelmevan.gamesdk.analytics;

import android.app.Application;
import android.content.Context;

import com.pelmevan.gamesdk.interfaces.IAnalytics;

public final class AnalyticsManager {

    private static AnalyticsManager instance;
    private IAnalytics analytics;

    private AnalyticsManager() {

    }

    public static AnalyticsManager getInstance() {
        if (null == instance) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Loads only once. If load returns null, a later init call tries again; if it returns an
     * object that is not an IAnalytics, the cast throws ClassCastException.
     */
    public final void init() {
        if (analytics == null) {
            analytics = (IAnalytics) AnalyticsLoader.getInstance().load();
        }
    }

    public final void onLogin(String userID) {
        if (analytics == null) {
            return;
        }
        analytics.doLogin(userID);
    }

    public final void onRegister(String userID) {
        if (analytics == null) {
            return;
        }
        analytics.doRegister(userID);
    }

    public final void onPay(float price, String orderID) {
        if (analytics == null) {
            return;
        }
        analytics.doPay(price, orderID);
    }

    public final void onCreate(Context context) {
        if (analytics == null) {
            return;
        }
        analytics.onCreate(context);
    }

    public final void onApplicationCreate(Application application) {
        if (analytics == null) {
            return;
        }
        analytics.onApplicationCreate(application);
    }

    public final void onResume(Context context) {
        if (analytics == null) {
            return;
        }
        analytics.onResume(context);
    }

    public final void onPause(Context context) {
        if (analytics == null) {
            return;
        }
        analytics.onPause(context);
    }
}
