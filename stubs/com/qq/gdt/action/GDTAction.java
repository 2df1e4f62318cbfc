// Stand-in for an ad-attribution service (GDTAction) that only logs each event, tag "GDTAction".
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId);
    }

    public static void logAction(String action) {
        Log.i(TAG, action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, action + " " + params);
    }
}
