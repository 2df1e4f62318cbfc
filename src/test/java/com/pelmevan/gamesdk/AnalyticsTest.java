/*
 * Tests that login, registration, payment and crashes reach the log service and the ad trackers,
 * by reading what was logged under the tags LogProducer, GDTAction, TurboAgent and AppLog. The
 * default uncaught-exception handler is replaced by a no-op before each test and restored after
 * it, because the SDK's crash handler chains to whatever handler it finds. The crash test writes a
 * crash through that chain, then checks that the next init sends the file's text and deletes the
 * file.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevan.gamesdk.bean.HTOrderInfo;
import com.pelmevan.gamesdk.interfaces.PayCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends SdkTestSupport {

    /**
     * The handler in place before the test, put back by restoreCrashHandler.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void harmlessCrashHandler() {
        // CrashHandler chains to the handler it finds; that one must not end the test run.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void loginRegisterAndPayReachLogServiceWithDeviceFields() throws Exception {
        HTApi.getInstance().initApplication(RuntimeEnvironment.getApplication());
        assertTrue(ShadowLog.getLogsForTag("GDTAction").get(0).msg.startsWith("init appId=100003"));
        grantPermissions();
        init(GAME_KEY);
        // 新手机号一键登录：服务端建号，即注册 + 登录
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("13900000001");
        Login login = new Login();
        HTApi.getInstance().htLogin(activity, login);
        await(() -> login.success != null);

        HTOrderInfo order = new HTOrderInfo();
        order.setProductPrice(650);
        order.setOrderNumber("cp-1");
        order.setProductName("gem");
        order.setProductDesc("60 gems");
        order.setServerId("s1");
        order.setServerName("one");
        order.setRoleId("r1");
        order.setRoleName("hero");
        order.setPlayerLevel("1");
        order.setExtend("");
        boolean[] paid = new boolean[1];
        HTApi.getInstance().htPay(order, new PayCallback() {
            public void paySuccess() { paid[0] = true; }
            public void payFail() { }
            public void payCancel() { }
        });
        // paid[0] is checked with no await, so paySuccess must have run by the time the pay page's
        // consumeSuccess call returns.
        contact(webView(payPage()), "consumeSuccess");
        assertTrue(paid[0]);
        assertEquals("cp-1", server.getLastOrder().get("cp_order_number"));

        List<String> events = new ArrayList<>();
        JsonObject fields = null;
        // fields ends up as the last log sent, which must carry the common device fields checked
        // below.
        for (JsonObject log : sent()) {
            events.add(log.get("event").getAsString());
            fields = log;
        }
        assertTrue(events.toString(), events.contains("广告上报注册") && events.contains("登录成功"));
        assertTrue(events.contains("广告上报支付"));
        assertEquals(GAME_ID, fields.get("game_id").getAsString());
        assertEquals("1", fields.get("sdk_id").getAsString());
        assertFalse(fields.get("device_type").getAsString().isEmpty());
        assertFalse(fields.get("os_version").getAsString().isEmpty());
        assertTrue(fields.has("network"));
        String ads = ShadowLog.getLogsForTag("GDTAction") + " " + ShadowLog.getLogsForTag("TurboAgent")
                + ShadowLog.getLogsForTag("AppLog");
        assertTrue(ads, ads.contains("REGISTER") && ads.contains("PURCHASE {\"value\":650}"));
        // A price of 650 shows up three ways across the trackers: 650 as the purchase value, 6.5
        // (650 / 100) in onPay, and amount=6.
        assertTrue(ads, ads.contains("onRegister") && ads.contains("onPay 6.5") && ads.contains("amount=6"));
    }

    @Test
    public void crashIsSavedThenSentAndDeletedAtNextInit() throws Exception {
        HTApi.getInstance().initAnalytics(RuntimeEnvironment.getApplication());
        HTApi.getInstance().initApplication(RuntimeEnvironment.getApplication());
        // long enough that a character stands across the file's first 1024 bytes
        String message = "背包数据损坏".repeat(60);
        // The installed handler is called directly, as the runtime would call it on an uncaught
        // exception, so the crash file exists before the reads below.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException(message));
        // The prefix "java.lang.IllegalStateException: " takes 33 bytes and each message character
        // 3 bytes in UTF-8, so the 360 characters run to byte 1113 and character 330 takes bytes
        // 1023 to 1025.
        File crash = new File(Environment.getExternalStorageDirectory(), "CrashCollection/htCrash.txt");
        String saved = new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.startsWith("java.lang.IllegalStateException: " + message));

        init(GAME_KEY);
        String sent = "";
        for (JsonObject log : sent()) {
            sent += log.get("error_msg").getAsString();
        }
        // The error_msg of every sent log is joined, so the whole saved text, with the straddling
        // character intact, must follow "error_1.2".
        assertEquals("error_1.2" + saved, sent);
        assertFalse(crash.exists());
    }

    /** The contents of the logs the log-service client was given. */
    private static List<JsonObject> sent() {
        List<JsonObject> logs = new ArrayList<>();
        // Each LogProducer message is parsed as JSON and its "content" object kept, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogProducer")) {
            logs.add(JsonParser.parseString(item.msg).getAsJsonObject().getAsJsonObject("content"));
        }
        return logs;
    }
}
