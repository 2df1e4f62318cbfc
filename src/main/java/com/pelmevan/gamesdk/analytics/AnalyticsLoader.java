/*
 * Lazily creates the analytics plug-in by reflection from its class name and caches it inside a
 * lazily created singleton.
 */
package com.pelmevan.gamesdk.analytics;

import android.content.Context;

import com.pelmevan.gamesdk.interfaces.IAnalytics;
import com.pelmevan.gamesdk.utils.HTLog;

/**
 * Creates the analytics plug-in named by IAnalytics.PLUGIN_NAME by reflection, once, and keeps it.
 */
public final class AnalyticsLoader {

    private static AnalyticsLoader instance;
    private Object plugin;

    private AnalyticsLoader() {
    }

    public static AnalyticsLoader getInstance() {
        if (null == instance) {
            instance = new AnalyticsLoader();
        }
        return instance;
    }

    /**
     * The context is not used; this only triggers the same lazy load.
     */
    public final void load(Context context) {
        load();
    }

    /**
     * Returns the plug-in, or null when its class is absent or cannot be created.
     */
    public final Object load() {
        if (plugin == null) {
            try {
                // Needs an accessible no-argument constructor; on any failure plugin stays null,
                // so the next call tries again.
                plugin = Class.forName(IAnalytics.PLUGIN_NAME).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                HTLog.e("analytics plugin not loaded: " + e.toString());
            }
        }
        return plugin;
    }
}
