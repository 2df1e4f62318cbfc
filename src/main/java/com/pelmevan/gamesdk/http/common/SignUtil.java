/*
 * Produces request signatures and compares URL origins. signParams sorts the parameters by key,
 * joins them as key=value pairs with URL-encoded values, appends the configured sign key and
 * returns the MD5 of that string; isSameOrigin compares the scheme and authority of two URLs.
 */
package com.pelmevan.gamesdk.http.common;

import android.net.Uri;
import android.text.TextUtils;

import com.pelmevan.gamesdk.device.AppConfig;
import com.pelmevan.gamesdk.utils.CodingUtil;
import com.pelmevan.gamesdk.utils.HTLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class SignUtil {

	/**
	 * 参数加签
	 * @return 签名，参数为空或出错时返回空字符串
	 * @note MD5(key1=value1&key2=value2&...&keyN=valueN + signKey)
	 */
	public static String signParams(final Map<String, String> mParams) {
		if ((null == mParams) || (0 >= mParams.size())) {
			return "";
		}

		/**
		 * 参数列表根据Key排序
		 */
		final List<Map.Entry<String, String>> list = new ArrayList<>(mParams.entrySet());
		// Keys compare with String.compareTo, so the order is by character code: "Uid" sorts
		// before "game_id".
		Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> entry, Map.Entry<String, String> entry1) {
				return entry.getKey().compareTo(entry1.getKey());
			}
		});
		
		try {
			/**
			 * 按顺序以key=value形式用&拼接成字符串，值经URL编码
			 */
			final StringBuilder stringBuilder = new StringBuilder();
			for (final Map.Entry<String, String> entry : list) {
				final String key = entry.getKey().trim();
				String value = entry.getValue().trim();
				// Values are trimmed before encoding, and URLEncoder turns a space into "+", so
				// {a="1", b="x y"} joins as a=1&b=x+y.
				value = URLEncoder.encode(value, "UTF-8");
				stringBuilder.append(key);
				stringBuilder.append("=");
				stringBuilder.append(value);
				stringBuilder.append("&");
			}
			final String str = stringBuilder.toString();
			// The map is non-empty, so at least one trailing "&" exists and the substring only
			// drops it before the key is appended.
			final String unSignString = str.substring(0, str.length() - 1) + AppConfig.getInstance().getSignKey();
			return CodingUtil.stringToMD5(unSignString);
		} catch (Exception e) {
			e.printStackTrace();
			HTLog.e("sign:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 页面地址与 SDK 打开的地址同源（协议、主机和端口相同）时返回 true；页面桥只为这样的页面签名
	 */
	public static boolean isSameOrigin(final String pageUrl, final String openedUrl) {
		if (pageUrl == null || openedUrl == null) {
			return false;
		}
		final Uri page = Uri.parse(pageUrl);
		final Uri opened = Uri.parse(openedUrl);
		return TextUtils.equals(page.getScheme(), opened.getScheme())
				&& TextUtils.equals(page.getAuthority(), opened.getAuthority());
	}
}
