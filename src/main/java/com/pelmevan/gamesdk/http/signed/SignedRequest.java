/*
 * Builds a URL carrying the common parameters plus their signature.
 */
package com.pelmevan.gamesdk.http.signed;

import com.pelmevan.gamesdk.http.common.HttpUtil;
import com.pelmevan.gamesdk.http.common.MapUtil;
import com.pelmevan.gamesdk.http.common.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Http参数加签
 */
public final class SignedRequest {

    public static String buildSignedUrl(final String url) {
        final Map<String, String> map = new HashMap<>();
        map.putAll(MapUtil.getMap());
        final String sign = SignUtil.signParams(map);
        // The sign is added only after signing, so it never feeds its own hash.
        map.put("sign", sign);
        return HttpUtil.buildUrl(url, map);
    }
}
