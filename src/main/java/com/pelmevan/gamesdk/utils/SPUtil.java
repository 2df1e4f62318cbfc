/*
 * Wraps one private SharedPreferences file that holds string and boolean values. init stores the
 * instance in a static field that every other method reads, so calling any of them before init
 * throws NullPointerException.
 */
package com.pelmevan.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储，使用前须先 init
 */
public final class SPUtil {

    private static final String NAME = "ht_sdk_sp";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // commit writes to storage synchronously on the calling thread before it returns.
        sp.edit().putString(key, value).commit();
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static String get(String key) {
        // A missing key reads as "", so an absent value cannot be told apart from one saved as "".
        return sp.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
