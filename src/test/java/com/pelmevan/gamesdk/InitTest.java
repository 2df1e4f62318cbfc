/*
 * Checks init against the fake server. The right game key returns success and keeps the server's
 * init and SDK config. A wrong key or a stopped server returns fail.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelmevan.gamesdk.device.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestSupport {

    @Test
    public void initReachesServerAndKeepsItsConfig() {
        assertEquals("success", init(GAME_KEY));
        assertNotNull(AppConfig.getInstance().getInitConfig());
        // Reads a nested value to prove that the config was parsed, not just stored.
        assertEquals(6, AppConfig.getInstance().getSdkConfig().getUserAccountConfig().getLength());
    }

    @Test
    public void wrongAppKeyFails() {
        assertEquals("fail", init("wrong-key"));
        assertNull(AppConfig.getInstance().getInitConfig());
    }

    @Test
    public void noServerFails() {
        server.stop();
        assertEquals("fail", init(GAME_KEY));
    }
}
