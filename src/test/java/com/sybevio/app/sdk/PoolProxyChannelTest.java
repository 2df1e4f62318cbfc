/*
 * Drives PoolProxyChannel the way the framework does: onCreate, login, role data, pay, exit and
 * lifecycle calls, all against the platform server. It checks what the channel told its listeners
 * and in what order. Before each test, the channel reset by freshSdk gets listeners that append a
 * short line to told, so init shows up as "callback 11", or "callback -11" when the server is
 * down, followed by the login and pay results. The private helpers chain: login runs create, saves
 * an account and signs in through the dialog, while pay builds a PoolPayInfo and returns the pay
 * page the SDK started.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.pelmevan.gamesdk.HTApi;
import com.pelmevan.gamesdk.SdkTestSupport;
import com.pelmevan.gamesdk.account.AccountManager;
import com.pelmevan.gamesdk.ui.activity.HTPayActivity;
import com.pelmevan.gamesdk.utils.Permission;
import com.pelmevan.gamesdk.utils.SPUtil;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest extends SdkTestSupport {

    /** What the framework's listeners were told, in order. */
    private final List<String> told = new ArrayList<>();
    private PoolProxyChannel channel;

    @Before
    public void framework() {
        channel = PoolProxyChannel.getInstance();
        // The listeners are plain fields set directly, with field names used as they stand. Each
        // one records only a short line.
        channel.callBackListener = (code, msg) -> told.add("callback " + code);
        channel.logoutListener = () -> told.add("logout");
        channel.loginListener = new PoolLoginListener() {
            public void onLoginSuccess(String poolUserId) {
                told.add("login " + poolUserId);
            }

            public void onLoginFailed(String msg) {
                told.add("loginFailed " + msg);
            }
        };
        channel.payListenter = new PoolPayListener() {
            public void onPaySuccess(String msg) {
                told.add("paid");
            }

            public void onPayFailed(String custom, String msg) {
                told.add("payFailed " + custom + "|" + msg);
            }
        };
    }

    @Test
    public void createInitsAndSdkSwitchLogsOut() {
        create();
        // A switch started from the SDK side reaches the framework as a logout, after the init
        // callback.
        AccountManager.getInstance().switchAccount().toSwitchAccount();
        assertEquals(Arrays.asList("callback 11", "logout"), told);
    }

    @Test
    public void createWithoutServerFails() {
        // With the server stopped before onCreate, init can only fail, giving code -11.
        server.stop();
        create();
        assertEquals(Arrays.asList("callback -11"), told);
    }

    @Test
    public void loginGoesThroughPoolCheck() {
        login();
        // The framework gets the user id the server returned, and the channel keeps the custom
        // string "c1" given to login.
        assertEquals(Arrays.asList("callback 11", "login pool_out_10001"), told);
        assertEquals("c1", channel.loginCustomString);
    }

    @Test
    public void refusedLoginTellsListener() {
        login("wrong");
        // Index 1, because index 0 is always the init callback from create.
        assertEquals("loginFailed 密码错误", told.get(1));
    }

    @Test
    public void roleCallTypesMapToReportTypes() {
        login();
        // Four calls but only three reports: one of these call types sends nothing. reportTypes
        // sorts the values, so the test does not fix which call gave which type.
        for (String type : new String[]{"4", "1", "2", "3"}) {
            channel.submitRoleData(activity, role(type));
        }
        await(() -> server.getRoleReports().size() >= 3);
        assertEquals(Arrays.asList("0", "2", "4"), reportTypes());
    }

    @Test
    public void payOnPayPageSuccess() throws Exception {
        login();
        channel.submitRoleData(activity, role("1"));
        await(() -> server.getRoleReports().size() == 1);
        // The amount "6" given to pay reaches the server's order as "600".
        contact(webView(pay("6")), "consumeSuccess");
        Map<String, String> order = server.getLastOrder();
        assertEquals("600", order.get("amount"));
        assertFalse(order.get("cp_order_number").isEmpty());
        // The order number must be non-empty and must come back unchanged in cp_extend.
        assertEquals(order.get("cp_order_number"), order.get("cp_extend"));
        // A successful payment makes a second role report, of type "9".
        await(() -> server.getRoleReports().size() == 2);
        assertEquals(Arrays.asList("0", "9"), reportTypes());
        assertTrue(told.contains("paid"));
    }

    @Test
    public void payCancelledAndRefusedOrder() throws Exception {
        login();
        // Closing the page gives payFailed with an empty custom string. pay("0") starts no page,
        // and the server's refusal comes back with the custom string "c2".
        contact(webView(pay("6")), "close");
        assertNull(pay("0"));
        // subList(2, ...) skips the init and login entries.
        assertEquals(Arrays.asList("payFailed |支付取消", "payFailed c2|下单失败：金额错误 0"),
                told.subList(2, told.size()));
    }

    @Test
    public void exitConfirmedEndsProcess() {
        create();
        channel.showExitDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button is the one labelled as exit, and tapping it must end the process.
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits because the kill may come after posted work rather than during the click.
        await(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lifecycleReachesSdk() {
        create();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The floating ball added by create is the content frame's only child. onStop removes it
        // and onStart puts it back.
        assertEquals(1, content.getChildCount()); // the floating ball
        channel.onStop(activity);
        assertEquals(0, content.getChildCount());
        channel.onStart(activity);
        assertEquals(1, content.getChildCount());
        // Clears the log so that only the two AppLog lines from onResume and onPause remain.
        ShadowLog.clear();
        channel.onResume(activity);
        channel.onPause(activity);
        assertEquals(Arrays.asList("onResume", "onPause"), ShadowLog.getLogsForTag("AppLog").stream()
                .map(l -> l.msg).collect(Collectors.toList()));
        final boolean[] granted = new boolean[1];
        HTApi.getInstance().permissionRequest(activity, new Permission.PermissionCallback() {
            public void onGranted() {
                granted[0] = true;
            }

            public void onDenied() {
            }
        });
        // The result is passed with the SDK's REQUEST_CODE and all permissions granted, so it
        // reaches the callback registered through permissionRequest.
        channel.onRequestPermissionsResult(Permission.REQUEST_CODE, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);
        channel.onDestroy(activity);
        assertEquals(0, content.getChildCount());
    }

    /** The framework's onCreate, waiting for the init answer. */
    private void create() {
        channel.onCreate(activity);
        // told is empty until the init callback arrives, so this waits for init to finish.
        await(() -> !told.isEmpty());
    }

    private void login() {
        login("secret1");
    }

    /** The framework's login; the player signs in with a saved account in the login dialog. */
    private void login(String password) {
        create();
        server.addAccount("player1", "secret1");
        SPUtil.put("HT_ACCOUNT", "player1");
        channel.login(activity, "c1");
        signIn("player1", password);
        // Two entries: the init callback and the login result, whether success or failure.
        await(() -> told.size() == 2);
    }

    private PoolRoleInfo role(String callType) {
        PoolRoleInfo role = new PoolRoleInfo();
        role.setCallType(callType);
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleSex("1");
        role.setRoleCTime(1700000000L);
        role.setRoleLevel("10");
        role.setServerID("s1");
        role.setServerName("S1");
        role.setVipLevel("2");
        return role;
    }

    private List<String> reportTypes() {
        // Sorted, so the arrival order of the reports does not matter.
        return server.getRoleReports().stream().map(r -> r.get("type")).sorted().collect(Collectors.toList());
    }

    /** The framework's pay; returns the pay page the SDK started, or null. */
    private HTPayActivity pay(String amount) {
        PoolPayInfo info = new PoolPayInfo();
        info.setAmount(amount);
        info.setProductName("gems");
        info.setProductDesc("60 gems");
        info.setRoleID("r1");
        info.setRoleName("hero");
        info.setRoleLevel("10");
        info.setServerID("s1");
        info.setServerName("S1");
        info.setCustom("c2");
        channel.pay(activity, info);
        // null when the SDK started no page, as with the refused amount.
        return payPage();
    }
}
