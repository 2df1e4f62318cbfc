/*
 * Tests what the SDK opens after a password login, as set by the server's popup switches and user
 * age: the notice page, the real-name page, the bind-phone guide, and the verified-age callback.
 * pages reads the URL that each WebViewDialog has loaded, in fragment order, so the order of that
 * list is asserted too.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelmevan.gamesdk.interfaces.VerifiedCallback;
import com.pelmevan.gamesdk.ui.dialog.WebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest extends SdkTestSupport {

    private static final String PHONE = "13800000003";
    /** onSuccess's age, onFailure's code */
    private final Integer[] verified = new Integer[2];

    private void askVerified() {
        HTApi.getInstance().htGetVerifiedInfo(new VerifiedCallback() {
            @Override
            public void onSuccess(int age) {
                verified[0] = age;
            }

            @Override
            public void onFailure(int resultCode) {
                verified[1] = resultCode;
            }
        });
    }

    /** Addresses the WebViewDialogs shown load. */
    private List<String> pages() {
        List<String> urls = new ArrayList<>();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof WebViewDialog) {
                urls.add(shadowOf((WebView) view(f, "ht_web_view")).getLastLoadedUrl());
            }
        }
        return urls;
    }

    @Test
    public void loginOpensNoticeRealNameAndBindPhone() {
        server.setPopups(1, 1, 1);
        server.setUserAge(18);
        // Registered before login; after login the test expects the age the server was given, 18.
        askVerified();
        login("player1", "secret1");
        Fragment guide = showing("GuideBindPhoneDialog");
        assertEquals(Integer.valueOf(18), verified[0]);
        List<String> urls = pages();
        // With all three popups on, exactly two pages load, first the notice and then the signed
        // real-name page; the bind-phone guide is a separate dialog.
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).startsWith(server.getBaseUrl() + "/ly/public/gamenotice?"));
        assertTrue(urls.get(1).startsWith(server.getBaseUrl() + "/ly/user/idcardh5?"));
        assertTrue(urls.get(1).contains("sign="));

        ((EditText) view(guide, "ht_enter_phone")).setText(PHONE);
        view(guide, "ht_button_bind").performClick();
        // Binding with no code is refused at once with a toast, before any request is awaited.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        view(guide, "ht_code_button").performClick();
        await(() -> !view(guide, "ht_code_button").isEnabled());
        ((EditText) view(guide, "ht_edit_code")).setText(server.getSmsCode(PHONE));
        view(guide, "ht_button_bind").performClick();
        await(() -> "绑定手机成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success also closes the guide.
        await(() -> activity.getFragmentManager().findFragmentByTag("GuideBindPhoneDialog") == null);
    }

    @Test
    public void noticePageComesBackWhenTheGameIsRecreated() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        server.setPopups(1, 0, 0);
        login("player1", "secret1");
        showing("WebViewDialog");
        List<String> shown = pages();
        // recreate destroys and rebuilds the game activity; the notice dialog must come back with
        // the same single URL.
        activity = game.recreate().get();
        showing("WebViewDialog");
        assertEquals(shown, pages());
        assertEquals(1, shown.size());
    }

    @Test
    public void ageZeroFailsVerifiedAndNothingPopsUp() {
        askVerified();
        login("player1", "secret1");
        await(() -> true);
        // With no age set on the server, the verified call fails with code 1 and no page or guide
        // opens.
        assertEquals(Integer.valueOf(1), verified[1]);
        assertNull(verified[0]);
        assertTrue(pages().isEmpty());
        assertNull(activity.getFragmentManager().findFragmentByTag("GuideBindPhoneDialog"));
    }
}
