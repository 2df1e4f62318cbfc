/*
 * Tests the account-center dialog, which is reached from the user center's setting entry: password
 * change, phone binding and two-step rebinding, web pages, and logout. Each test starts with
 * accountCenter, which logs in, registers a switch-account callback and moves activity to the one
 * the center opens. The tests then click views by id and wait for the latest toast text. A flow
 * that ends the session passes when the switch callback has run, activity is finishing and the
 * session uid is "".
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.utils.HTUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest extends SdkTestSupport {

    /**
     * A one-element array, so that the switch-account lambda can set it.
     */
    private final boolean[] switched = new boolean[1];

    /** Logs in, opens the center from the ball and its setting entry; the center becomes activity. */
    private Fragment accountCenter(String account) {
        // The account's form picks the login path: digits only, such as "13700003333", means
        // one-tap login with that number set on the SIM; anything else means a password login with
        // "secret1".
        if (account.matches("[0-9]+")) {
            // a numeric account: one-tap login with that SIM number
            grantPermissions();
            shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(account);
            init(GAME_KEY);
            Login login = new Login();
            HTApi.getInstance().htLogin(activity, login);
            await(() -> login.success != null);
        } else {
            login(account, "secret1");
        }
        HTApi.getInstance().htSwitchAccount(() -> switched[0] = true);
        // activity is reassigned because openCenter returns another Activity, and the view lookups
        // and isFinishing checks below must use that one.
        activity = UserCenterTest.openCenter(activity);
        activity.findViewById(HTUtils.getIdByName(activity, "id", "ht_center_setting")).performClick();
        return showing("AccountCenterDialog");
    }

    /**
     * Takes id and text pairs, so the array length must be even; an odd length throws
     * ArrayIndexOutOfBoundsException on the last id.
     */
    private void type(Fragment dialog, String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) view(dialog, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
        }
    }

    private void changePassword(Fragment dialog, String old, String now, String again, String toast) {
        type(dialog, "ht_edit_old_password", old, "ht_edit_new_password", now, "ht_edit_new_password_again", again);
        view(dialog, "ht_button_confirm").performClick();
        // An attempt is complete only once its expected toast is the latest one shown.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordRefusesBadInputThenSwitchesAccount() {
        view(accountCenter("player1"), "ht_center_change_password").performClick();
        Fragment dialog = showing("ChangePasswordDialog");
        // Refused attempts must leave the account in place: an empty new password, repeats that do
        // not match, a new password equal to the old, and a wrong old password each get their own
        // toast while switched[0] stays false.
        changePassword(dialog, "secret1", "", "", "新输入完整的密码信息");
        changePassword(dialog, "secret1", "newpw1", "newpw2", "新密码不一致");
        changePassword(dialog, "secret1", "secret1", "secret1", "新密码与旧密码不能一致");
        changePassword(dialog, "wrong", "newpw1", "newpw1", "密码错误");
        assertFalse(switched[0]);
        // the player has sent the game to the background when the answer comes
        new Instrumentation().callActivityOnSaveInstanceState(activity, new Bundle());
        // The success answer arrives after the state has been saved, and must still switch the
        // account, finish the activity and remove the dialog.
        changePassword(dialog, "secret1", "newpw1", "newpw1", "密码修改成功");
        assertTrue(switched[0] && activity.isFinishing());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        assertEquals("", UserSession.getInstance().getUid());
    }

    /** A step sent with no server: one "网络异常" toast, and nothing more. */
    private void failsOnce(Runnable step) throws InterruptedException {
        // The toast history is cleared first, so the count covers only this step.
        ShadowToast.reset();
        step.run();
        await(() -> ShadowToast.shownToastCount() > 0);
        // settle runs after the first toast, so the assertion of exactly one toast also covers
        // anything shown late.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerFailsEachRequestOnce() throws Exception {
        Fragment center = accountCenter("player1");
        // Stopped after login, so the center still opens and only the requests that follow fail.
        server.stop();
        view(center, "ht_center_change_password").performClick();
        Fragment password = showing("ChangePasswordDialog");
        type(password, "ht_edit_old_password", "secret1", "ht_edit_new_password", "newpw1", "ht_edit_new_password_again", "newpw1");
        failsOnce(() -> view(password, "ht_button_confirm").performClick());

        view(center, "ht_center_bind_phone").performClick();
        Fragment bind = showing("BindPhoneDialog");
        type(bind, "ht_enter_phone", "13800001111", "ht_edit_code", "123456");
        failsOnce(() -> view(bind, "ht_button_bind").performClick());
        ((DialogFragment) bind).dismiss();
        // Waiting for removal keeps the next showing call from finding the dismissed dialog.
        await(() -> activity.getFragmentManager().findFragmentByTag("BindPhoneDialog") == null);

        // A phone on the session bean puts the next bind dialog into change mode: step one needs a
        // code for the bound phone, step two the new phone and its code.
        UserSession.getInstance().getUserCenterBean().setPhone("13800001111");
        view(center, "ht_center_bind_phone").performClick();
        Fragment change = showing("BindPhoneDialog");
        type(change, "ht_edit_code", "123456");
        // failsOnce clears the toast record before it runs, so only the step-two request below is
        // counted, not this step-one click.
        view(change, "ht_button_bind").performClick();
        type(change, "ht_enter_phone", "13900002222", "ht_edit_code", "654321");
        failsOnce(() -> view(change, "ht_button_bind").performClick());
    }

    @Test
    public void numericAccountHasNoChangePassword() {
        assertNull(view(accountCenter("13700003333"), "ht_center_change_password"));
    }

    @Test
    public void bindPhoneThenChangeItInTwoSteps() {
        Fragment center = accountCenter("player1");
        view(center, "ht_center_bind_phone").performClick();
        Fragment bind = showing("BindPhoneDialog");
        type(bind, "ht_enter_phone", "13800001111");
        view(bind, "ht_code_button").performClick();
        // The server's record of the code and the disabled button are both awaited, so the send
        // has finished before any code is typed.
        await(() -> server.getSmsCode("13800001111") != null);
        await(() -> !view(bind, "ht_code_button").isEnabled());
        type(bind, "ht_edit_code", "wrong");
        view(bind, "ht_button_bind").performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, "ht_edit_code", server.getSmsCode("13800001111"));
        view(bind, "ht_button_bind").performClick();
        await(() -> "绑定手机成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800001111", UserSession.getInstance().getUserCenterBean().getPhone());

        // bound: step one is a code for the old phone, step two the new phone and its code
        await(() -> activity.getFragmentManager().findFragmentByTag("BindPhoneDialog") == null);
        view(center, "ht_center_bind_phone").performClick();
        Fragment change = showing("BindPhoneDialog");
        // For "13800001111" the first three and last three digits stay and the five between become
        // "*".
        assertEquals("138*****111", ((TextView) view(change, "ht_bind_number")).getText().toString());
        // The code from the first binding is kept, to show that the next click issues a fresh one.
        String bindCode = server.getSmsCode("13800001111");
        ShadowToast.reset();
        view(change, "ht_code_button").performClick();
        await(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("a new code went to the bound phone", bindCode.equals(server.getSmsCode("13800001111")));
        type(change, "ht_edit_code", server.getSmsCode("13800001111"));
        view(change, "ht_button_bind").performClick();
        type(change, "ht_enter_phone", "13900002222");
        view(change, "ht_code_button").performClick();
        await(() -> server.getSmsCode("13900002222") != null);
        await(() -> !view(change, "ht_code_button").isEnabled());
        type(change, "ht_edit_code", server.getSmsCode("13900002222"));
        view(change, "ht_button_bind").performClick();
        await(() -> "换绑手机成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900002222", UserSession.getInstance().getUserCenterBean().getPhone());
    }

    @Test
    public void pagesOpenInWebView() {
        Fragment center = accountCenter("player1");
        // Each pair holds an entry's view id and a path that its page's URL must contain.
        for (String[] entry : new String[][]{{"ht_center_real_name", "/ly/user/idcardh5?"},
                {"ht_center_expense", "/ly/user/paylogh5?"}, {"ht_center_login", "/ly/user/loginlogh5?"}}) {
            view(center, entry[0]).performClick();
            Fragment page = showing("WebViewDialog");
            assertTrue(shadowOf((WebView) view(page, "ht_web_view")).getLastLoadedUrl().contains(entry[1]));
            view(page, "ht_center_close").performClick();
            await(() -> activity.getFragmentManager().findFragmentByTag("WebViewDialog") == null);
        }
        // a quick second tap on an entry
        view(center, "ht_center_real_name").performClick();
        // Only an await on a condition that is already true separates the two taps; afterwards a
        // WebViewDialog must be showing.
        await(() -> true);
        view(center, "ht_center_real_name").performClick();
        showing("WebViewDialog");
    }

    @Test
    public void logoutAsksThenSwitchesAccount() {
        Fragment center = accountCenter("player1");
        view(center, "ht_center_logout").performClick();
        view(showing("logoutDialog"), "cancel").performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag("logoutDialog") == null);
        assertFalse(switched[0]);
        view(center, "ht_center_logout").performClick();
        // Confirming must switch at once: the callback, the finishing activity and the emptied uid
        // are checked without an await.
        view(showing("logoutDialog"), "confirm").performClick();
        assertTrue(switched[0] && activity.isFinishing());
        assertEquals("", UserSession.getInstance().getUid());
    }
}
