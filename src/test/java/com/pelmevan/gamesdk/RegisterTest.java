/*
 * Tests the quick register dialog that opens when one-tap login fails with no SIM and no saved
 * account. The dialog comes prefilled with a generated account and password. Registering needs the
 * agreement box; it then logs in, saves the account and writes one image to the pictures folder. A
 * stopped server yields a single network error toast, and the agreement link loads the register
 * page in a web dialog.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelmevan.gamesdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends SdkTestSupport {

    /**
     * One Login instance is shared by quickRegister and the test, so its fields show this test's
     * result.
     */
    private final Login login = new Login();

    /** No SIM and no saved account: one-tap fails and quick register opens. */
    private Fragment quickRegister() {
        init(GAME_KEY);
        grantPermissions();
        HTApi.getInstance().htLogin(activity, login);
        return showing("RegisterDialog");
    }

    @Test
    public void quickRegisterLogsInAndSavesImage() {
        Fragment dialog = quickRegister();
        String account = ((EditText) view(dialog, "ht_register_account")).getText().toString();
        // Accounts are ht plus six characters from a set without l, o, 0 and 1. Passwords are six
        // digits with no leading zero.
        assertTrue(account, account.matches("ht[a-km-np-z2-9]{6}"));
        assertTrue(((EditText) view(dialog, "ht_register_password")).getText().toString().matches("[1-9]\\d{5}"));
        view(dialog, "ht_button_register").performClick();
        await(() -> true);
        assertEquals("请阅读并勾选用户协议！", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("LoadingDialog"));

        view(dialog, "ht_register_check").performClick();
        view(dialog, "ht_button_register").performClick();
        await(() -> login.success != null);
        assertTrue(login.success.getUid().startsWith("out_"));
        assertEquals(account, SPUtil.get("HT_ACCOUNT"));
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        assertNull(activity.getFragmentManager().findFragmentByTag("RegisterDialog"));
    }

    @Test
    public void noServerFailsRegisterOnce() throws Exception {
        Fragment dialog = quickRegister();
        server.stop();
        view(dialog, "ht_register_check").performClick();
        // Resetting toasts first means the count below covers only this click.
        ShadowToast.reset();
        view(dialog, "ht_button_register").performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        // Settling after the first toast gives any late failure time to show a second one, which
        // the count would catch.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinkOpensRegisterPage() {
        view(quickRegister(), "ht_register_agreement").performClick();
        WebView page = view(showing("WebViewDialog"), "ht_web_view");
        assertEquals(server.getBaseUrl() + "/ly/h5/register", shadowOf(page).getLastLoadedUrl());
    }
}
