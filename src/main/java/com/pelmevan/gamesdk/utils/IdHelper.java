/*
 * Asks the MdidSdkHelper library for the OAID and reports it through AppIdsUpdater. The listener
 * passes the supplier's OAID when the device reports support and a supplier exists, and an empty
 * string otherwise; a non-zero init code also reports an empty string, so callers always receive a
 * String and never null from this class.
 */
package com.pelmevan.gamesdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 获取 OAID，结果经 AppIdsUpdater 异步返回；设备不支持时返回空字符串
 */
public class IdHelper {

    private final AppIdsUpdater appIdsUpdater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public IdHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void CallFromReflect(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                String oaid = "";
                // Checking supplier too avoids a null dereference when support is reported without
                // a supplier.
                if (isSupport && supplier != null) {
                    oaid = supplier.getOAID();
                }
                appIdsUpdater.OnIdsAvalid(oaid);
            }
        });
        HTLog.d("oaid init code------" + code);
        // 初始化失败（返回非 0）同样交出空字符串
        if (code != 0) {
            appIdsUpdater.OnIdsAvalid("");
        }
    }
}
