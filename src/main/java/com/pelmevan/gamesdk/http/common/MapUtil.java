/*
 * Builds a fresh map of the common request fields on each call: app and channel ids, the session's
 * uid and token, device and network details, a fixed client tag and a timestamp.
 */
package com.pelmevan.gamesdk.http.common;

import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.device.AppConfig;
import com.pelmevan.gamesdk.utils.HTUtils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {
	public static Map<String, String> getMap() {
		final Map<String, String> map = new HashMap<>();
		map.put("sdk_id", AppConfig.getInstance().getSdkId());
		map.put("game_id", AppConfig.getInstance().getGameId());
		map.put("promote_id", AppConfig.getInstance().getPromoteId());
		// Concatenating with an empty string stores the uid in its text form.
		map.put("uid", "" + UserSession.getInstance().getUid());
		map.put("utoken", UserSession.getInstance().getToken());
		map.put("sdk_version", AppConfig.getInstance().getSdkVersion());
		map.put("device_type", AppConfig.getInstance().getDeviceType());
		map.put("os_version", AppConfig.getInstance().getOsVersion());
		map.put("network", AppConfig.getInstance().getNetwork());
		map.put("network_op", AppConfig.getInstance().getNetworkOp());
		map.put("client", "and");
		map.put("and_imei", AppConfig.getInstance().getImei());
		map.put("and_id", AppConfig.getInstance().getAndroidId());
		map.put("and_oaid", AppConfig.getInstance().getOaid());
		// The timestamp is read per call; values go in as returned, and a null value makes
		// signParams return an empty sign.
		map.put("ts", HTUtils.getTimeStamp());
		return map;
	}
}
