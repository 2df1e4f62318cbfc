// Stand-in for the device's OAID service: its library setup, which here only logs.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    public static void InitEntry(Context context) {
        Log.d("JLibrary", "InitEntry");
    }
}
