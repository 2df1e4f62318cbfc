/*
 * Thin wrapper sending debug, info and error messages to android.util.Log under the single tag
 * HTSDK.
 */
package com.pelmevan.gamesdk.utils;

import android.util.Log;

public final class HTLog {

    private static final String TAG = "HTSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
