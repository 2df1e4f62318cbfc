/*
 * Walks a phone password reset from end to end. A logged-in player binds a phone through the login
 * controller, switches account, then uses the forgot-password dialog to send an SMS code, set a
 * new password and log in with it. The fake server keeps each code it sends, and the test reads it
 * back to type it in. Each await waits for a toast or a dialog change before the next step runs.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.widget.EditText;

import com.pelmevan.gamesdk.account.AccountManager;
import com.pelmevan.gamesdk.account.LoginController;
import com.pelmevan.gamesdk.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends SdkTestSupport {

    private static final String PHONE = "13800000002";

    @Test
    public void newPasswordFromPhoneCodeLogsIn() {
        // player1 binds PHONE (as the bind dialogs call the controller), then logs out
        grantPermissions();
        login("player1", "secret1");
        LoginController controller = HTApi.getInstance().getLoginModel();
        // The code must exist on the server before bindPhone can use it, so the SMS is sent and
        // awaited first.
        controller.sendSms(PHONE, 4, () -> { });
        await(() -> server.getSmsCode(PHONE) != null);
        await(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        controller.bindPhone(PHONE, server.getSmsCode(PHONE));
        await(() -> "绑定手机成功".equals(ShadowToast.getTextOfLatestToast()));
        AccountManager.getInstance().switchAccount();
        HTApi.getInstance().htLogin(activity, new Login());

        view(showing("LoginDialog"), "btn_forget_pwd").performClick();
        Fragment dialog = showing("FindPasswordDialog");
        // Tapping submit with the phone field still empty only raises a toast and sends nothing.
        view(dialog, "ht_password_button").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) view(dialog, "ht_find_password_phone")).setText(PHONE);
        view(dialog, "ht_password_code_button").performClick();
        // The code button turns disabled once sending starts, which marks the request as made.
        await(() -> !view(dialog, "ht_password_code_button").isEnabled());
        ((EditText) view(dialog, "ht_find_password_code")).setText(server.getSmsCode(PHONE));
        ((EditText) view(dialog, "ht_new_password")).setText("newpass1");
        view(dialog, "ht_password_button").performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag("FindPasswordDialog") == null);

        Fragment login = showing("LoginDialog");
        assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // After the reset the login dialog comes back with the bound account already filled in.
        assertEquals("player1", ((EditText) view(login, "edit_login_account")).getText().toString());
        ((EditText) view(login, "edit_login_password")).setText("newpass1");
        view(login, "ht_button_login").performClick();
        await(() -> !UserSession.getInstance().getUid().isEmpty());
    }
}
