/*
 * Gathers device details into the AppConfig singleton. Device ID, Android ID, network type,
 * provider, brand-model and OS version are read synchronously, and the OAID is requested last
 * through IdHelper, with its result arriving later in OaidListener. setOaidCallback has to be
 * called before the OAID arrives, because the listener calls that callback on arrival.
 */
package com.pelmevan.gamesdk.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelmevan.gamesdk.interfaces.OaidCallBack;
import com.pelmevan.gamesdk.utils.HTLog;
import com.pelmevan.gamesdk.utils.IdHelper;
import com.pelmevan.gamesdk.utils.NetUtil;
import com.pelmevan.gamesdk.utils.SPUtil;

/**
 * 设备信息采集
 */
public final class DeviceInfoCollector {
    OaidCallBack oaidCallback;

    public final void setOaidCallback(OaidCallBack oaidCallBack) {
        this.oaidCallback = oaidCallBack;
    }

    public final void collectDeviceInfo(final Context context) {
        // SP存储初始化
        SPUtil.init(context);

        // device ID
        String deviceId = "";
        // The device ID is read only below Android 10 (API 29); on newer versions, or when the
        // read throws or returns null, an empty string is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {   //29
            try {
                TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = phoneMgr.getDeviceId();
                if (deviceId == null) deviceId = "";
            } catch (Exception ignored) {
            }
        }
        HTLog.d("imei------" + deviceId);
        AppConfig.getInstance().setImei(deviceId);

        // android id
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HTLog.d("android_id------" + androidId);
        AppConfig.getInstance().setAndroidId(androidId);

        // mobile network
        String networkType = NetUtil.getCurrentNetworkType(context);
        AppConfig.getInstance().setNetworkType(networkType);
        String provider = NetUtil.getProvider(context);
        AppConfig.getInstance().setProvider(provider);

        // device model
        String deviceModel = Build.BRAND + "-" + Build.MODEL;
        // Brand and model joined by a hyphen, for example brand B and model M give B-M.
        AppConfig.getInstance().setDeviceModel(deviceModel);

        String osVersion = Build.VERSION.RELEASE;
        AppConfig.getInstance().setOsVersion(osVersion);

        // oaid, 异步获取
        IdHelper idHelper = new IdHelper(new OaidListener(this));
        // The listener keeps this collector so it can reach oaidCallback once the result comes
        // back.
        idHelper.CallFromReflect(context);
    }

}
