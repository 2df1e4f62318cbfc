// Stand-in for the device's OAID service. This machine's device offers no OAID: InitSdk tells the
// listener OnSupport(false, null) at once and returns 0 (request accepted).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 0;
    }
}
