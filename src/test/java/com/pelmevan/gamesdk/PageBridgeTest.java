/*
 * Tests the script bridge that the SDK's web pages expose, called through contact with a method
 * name and an optional argument. The notice page opens after login when the server's popup
 * settings ask for it. From that page the bridge can sign fields, show toasts, copy text, dial,
 * open a group link and close the page. The pay page copies text with its own toast. Signing
 * matches SignUtil.signParams only while the page is on the SDK's own site. It returns empty once
 * the web view client reports a page start on another host.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;

import com.pelmevan.gamesdk.http.common.SignUtil;
import com.pelmevan.gamesdk.ui.activity.HTPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest extends SdkTestSupport {

    /** The game notice page that the login answer asks for. */
    private Fragment notice() {
        server.setPopups(1, 0, 0);
        login("player1", "secret1");
        return showing("WebViewDialog");
    }

    private static String clip() {
        return RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void noticePageBridge() throws Exception {
        Fragment dialog = notice();
        WebView web = view(dialog, "ht_web_view");
        // LinkedHashMap keeps the same field order as the JSON argument, including the space in
        // the uid value.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("uid", "u 1");
        fields.put("amount", "600");
        assertEquals(SignUtil.signParams(fields), contact(web, "signParams", "{\"uid\":\"u 1\",\"amount\":\"600\"}"));
        // a link followed to another site gets no signature
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/page", null);
        assertEquals("", contact(web, "signParams", "{\"uid\":\"u 1\",\"amount\":\"600\"}"));

        contact(web, "showToast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        contact(web, "copyText", "CODE42");
        assertEquals("CODE42", clip());
        // copyText on the notice page shows a different toast text from the one on the pay page
        // below.
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        contact(web, "callPhone", "10086");
        // The bridge opens the dialer with the number rather than placing a call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        contact(web, "qqGroup", "KEY9");
        String qq = shadowOf(activity).getNextStartedActivity().getDataString();
        // The group key is appended to the end of a fixed link.
        assertTrue(qq, qq.startsWith("mqqopensdkapi://bizAgent/qm/qr?") && qq.endsWith("KEY9"));

        contact(web, "close");
        await(() -> activity.getFragmentManager().findFragmentByTag("WebViewDialog") == null);
    }

    @Test
    public void payPageCopyTextAndSignsOnlyItsOwnSite() throws Exception {
        Intent intent = new Intent(activity, HTPayActivity.class).putExtra("html", server.getBaseUrl() + "/ly/h5/pay");
        Activity page = Robolectric.buildActivity(HTPayActivity.class, intent).setup().get();
        WebView web = webView(page);
        contact(web, "copyText", "ORDER7");
        assertEquals("ORDER7", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("order", "o7");
        // A page start on the pay site with another query still counts as the page's own site and
        // gets a signature.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.getBaseUrl() + "/ly/h5/pay?step=2", null);
        assertEquals(SignUtil.signParams(fields), contact(web, "signParams", "{\"order\":\"o7\"}"));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/pay", null);
        assertEquals("", contact(web, "signParams", "{\"order\":\"o7\"}"));
    }
}
