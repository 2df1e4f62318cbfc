/*
 * Tests SMS code login and phone registration, both reached from the other login dialogs under the
 * tag PhoneRegisterDialog. sendCode types the fixed phone, taps a code button and reads the code
 * the fake server recorded. The code login test walks through the empty phone check, the button's
 * countdown and re-enable, a wrong code and the right one. The register test shows that the
 * agreement box must be checked first.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.pelmevan.gamesdk.ui.dialog.PhoneLoginDialog;
import com.pelmevan.gamesdk.ui.dialog.PhoneRegisterDialog;
import com.pelmevan.gamesdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends SdkTestSupport {

    private static final String PHONE = "13800000001";

    /** Types the phone and taps the code button; returns the code the server sent. */
    private String sendCode(Fragment dialog, String phoneId, String buttonId) {
        ((EditText) view(dialog, phoneId)).setText(PHONE);
        view(dialog, buttonId).performClick();
        await(() -> server.getSmsCode(PHONE) != null);
        return server.getSmsCode(PHONE);
    }

    @Test
    public void codeLoginFromLoginDialog() {
        init(GAME_KEY);
        SPUtil.put("HT_ACCOUNT", "player1");
        Login login = new Login();
        HTApi.getInstance().htLogin(activity, login);
        view(showing("LoginDialog"), "code_login").performClick();
        Fragment dialog = showing("PhoneRegisterDialog");
        // Both dialogs share one fragment tag, so the class tells them apart.
        assertTrue(dialog instanceof PhoneLoginDialog);

        view(dialog, "ht_code_button").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // An empty phone is rejected before any SMS is requested.
        assertNull(server.getSmsCode(""));

        String code = sendCode(dialog, "ht_code_login_phone", "ht_code_button");
        Button button = view(dialog, "ht_code_button");
        await(() -> !button.isEnabled());
        // Idling 1.5 seconds lets the countdown change the label to a seconds-remaining text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(button.getText().toString().endsWith("秒后重发"));
        // After another 60 seconds the countdown is over, so the button is enabled again with its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // a wrong code: the server's message
        ((EditText) view(dialog, "ht_code_login_code")).setText("000000".equals(code) ? "111111" : "000000");
        view(dialog, "ht_code_login_button").performClick();
        await(() -> login.fail != null);
        assertEquals("验证码错误", login.fail.getMsg());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) view(dialog, "ht_code_login_code")).setText(code);
        view(dialog, "ht_code_login_button").performClick();
        await(() -> login.success != null);
        assertTrue(login.success.getUid().startsWith("out_"));
        // Code login saves the phone number as the account.
        assertEquals(PHONE, SPUtil.get("HT_ACCOUNT"));
    }

    @Test
    public void phoneRegisterFromRegisterDialog() {
        grantPermissions();
        init(GAME_KEY);
        Login login = new Login();
        HTApi.getInstance().htLogin(activity, login);
        view(showing("RegisterDialog"), "ht_to_phone_register").performClick();
        Fragment dialog = showing("PhoneRegisterDialog");
        assertTrue(dialog instanceof PhoneRegisterDialog);
        String code = sendCode(dialog, "ht_register_account", "ht_register_code_button");
        await(() -> !view(dialog, "ht_register_code_button").isEnabled());
        ((EditText) view(dialog, "ht_register_code")).setText(code);

        view(dialog, "ht_register_button").performClick();
        // Without the agreement box, registration is refused with a toast. Even after queued work
        // runs, no login has happened.
        assertEquals("请阅读并勾选用户协议！", ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertNull(login.success);

        // Checking the box then lets the same code register and log in.
        view(dialog, "ht_agreement_check").performClick();
        view(dialog, "ht_register_button").performClick();
        await(() -> login.success != null);
        assertFalse(login.success.getToken().isEmpty());
    }
}
