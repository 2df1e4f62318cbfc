/*
 * Tests htPay from the order to the result. After login, a paid order opens HTPayActivity on the
 * server's pay page with the order number in its url, and the server records the order. The page
 * bridge, the back key and wallet returns answer the game's PayCallback. Its calls are appended to
 * told, so the order and number of answers can be asserted.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.pelmevan.gamesdk.bean.HTOrderInfo;
import com.pelmevan.gamesdk.interfaces.PayCallback;
import com.pelmevan.gamesdk.ui.activity.HTPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestSupport {

    /**
     * Each callback appends one word, so the test reads the sequence of answers as a single
     * string.
     */
    private final StringBuilder told = new StringBuilder();
    private final PayCallback callback = new PayCallback() {
        public void paySuccess() { told.append("success"); }
        public void payFail() { told.append("fail"); }
        public void payCancel() { told.append("cancel"); }
    };

    /**
     * Only the price and the number vary; the other order fields are fixed.
     */
    private HTOrderInfo order(String number, int price) {
        HTOrderInfo o = new HTOrderInfo();
        o.setProductPrice(price);
        o.setProductName("gems");
        o.setProductDesc("60 gems");
        o.setRoleId("r1");
        o.setRoleName("hero");
        o.setPlayerLevel("7");
        o.setServerId("s1");
        o.setServerName("one");
        o.setExtend("ext");
        o.setOrderNumber(number);
        return o;
    }

    /** htPay, then the pay page HTPayActivity opened from the started intent. */
    private HTPayActivity pay(String number) {
        HTApi.getInstance().htPay(order(number, 600), callback);
        return payPage();
    }

    @Test
    public void pageConsumeSuccessPaysAndReportsEvent() throws Exception {
        HTApi.getInstance().initAnalytics(activity);
        login("player1", "secret1");
        // Logs are cleared after login, so the later check only sees what the payment reported.
        ShadowLog.clear();
        HTPayActivity page = pay("o1");
        assertEquals(server.getBaseUrl() + "/ly/h5/pay?order=o1", page.getIntent().getStringExtra("html"));
        assertEquals(page.getIntent().getStringExtra("html"), shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("600", server.getLastOrder().get("amount"));
        contact(webView(page), "consumeSuccess");
        assertEquals("success", told.toString());
        assertTrue(page.isFinishing());
        // The payment report is seen only as a log line under LogProducer.
        assertTrue(ShadowLog.getLogsForTag("LogProducer").stream().anyMatch(l -> l.msg.contains("广告上报支付")));
    }

    @Test
    public void noLoginOrNoPriceSendsNothing() {
        init(GAME_KEY);
        // Without login, nothing is sent and a toast says the player is not logged in. After
        // login, a zero price is refused the same way, and the server holds no orders.
        HTApi.getInstance().htPay(order("o1", 600), callback);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        login("player1", "secret1");
        HTApi.getInstance().htPay(order("o2", 0), callback);
        assertEquals("下单金额异常", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getOrders().isEmpty());
    }

    @Test
    public void closeOrBackKeyCancels() throws Exception {
        login("player1", "secret1");
        contact(webView(pay("o1")), "close");
        // The close call and the back key each answer cancel once.
        pay("o2").onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("cancelcancel", told.toString());
    }

    @Test
    public void missingWalletKeepsPayPage() {
        login("player1", "secret1");
        HTPayActivity page = pay("o1");
        // checkActivities(true) makes starting an activity with no matching app fail. The wallet
        // link therefore cannot open, and the page stays up with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), "weixin://wap/pay?prepayid=o1"));
        assertEquals("您未安装微信或支付宝，无法拉起支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletReturnAsksOrderStatus() {
        login("player1", "secret1");
        for (String number : new String[]{"o1", "o2"}) {
            HTPayActivity page = pay(number);
            String link = "weixin://wap/pay?prepayid=" + number;
            assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), link));
            IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            // The wallet is started for a result with request code 99, and receiveResult below
            // answers it.
            assertEquals(99, started.requestCode);
            Intent wallet = started.intent;
            assertEquals(Intent.ACTION_VIEW, wallet.getAction());
            assertEquals(link, wallet.getDataString());
            await(() -> page.getFragmentManager().findFragmentByTag("loadingDialog") != null);
            if (number.equals("o2")) {
                // Only o2 is marked paid, so o1's status check reports fail and o2's reports
                // success, giving failsuccess.
                server.markPaid(number);
            }
            // Noting the length first lets the wait catch exactly this order's answer.
            int before = told.length();
            shadowOf(page).receiveResult(wallet, Activity.RESULT_OK, null);
            await(() -> told.length() > before);
        }
        assertEquals("failsuccess", told.toString());
    }
}
