/*
 * Receives the OAID from IdHelper, stores it in AppConfig with null or empty values turned into an
 * empty string, then calls getSuccess on the collector's OAID callback.
 */
package com.pelmevan.gamesdk.device;

import android.text.TextUtils;

import com.pelmevan.gamesdk.utils.HTLog;
import com.pelmevan.gamesdk.utils.IdHelper;

final class OaidListener implements IdHelper.AppIdsUpdater {

    final DeviceInfoCollector collector;

    @Override
    public void OnIdsAvalid(String oaid) {
        HTLog.d("oaid------" + oaid);
        oaid = TextUtils.isEmpty(oaid) ? "" : oaid;
        AppConfig.getInstance().setOaid(oaid);
        collector.oaidCallback.getSuccess();
    }

    OaidListener(DeviceInfoCollector collector) {
        this.collector = collector;
    }
}
