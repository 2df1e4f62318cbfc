/*
 * Static helpers over a Context's resources: resource-id lookup by name, dp and px conversion
 * using display density, screen size in pixels, and a timestamp in seconds.
 */
package com.pelmevan.gamesdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class HTUtils {

    /**
     * 按名称查找资源 id，如 getIdByName(context, "layout", "ht_dialog_login")；找不到时为 0
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18, plus 0.5 truncates to 10
        // dp.
        return (int) (px / density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 当前时间戳，单位：秒
     */
    public static String getTimeStamp() {
        // Integer division drops the milliseconds, so 5999 ms becomes "5".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
