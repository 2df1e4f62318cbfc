// Stand-in for the pool framework's game config: the classpath resource poolsdk.properties
// (keys gameid, gamekey).
package com.sybevio.app.sdk.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PoolSdkConfig {

    /** The value for key, or null when the key or the resource is missing. */
    public static String getConfigByKey(String key) {
        Properties props = new Properties();
        try (InputStream in = PoolSdkConfig.class.getClassLoader().getResourceAsStream("poolsdk.properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return props.getProperty(key);
    }
}
