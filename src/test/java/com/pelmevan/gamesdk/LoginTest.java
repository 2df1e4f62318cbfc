/*
 * Covers the htLogin entry and the dialogs it opens. With a phone number and granted permissions,
 * one-tap login succeeds at once. Without the grant it waits until the game forwards the
 * permission result. A failed one-tap opens the register or login dialog, depending on the saved
 * account and switch flags. Other tests check server refusals, empty fields, a second htLogin from
 * a recreated activity, and the saved account list, which keeps five entries with the newest last
 * and survives a restart.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestSupport {

    /** Opens the account list and returns what it shows. */
    private ListView accountList(Fragment dialog) {
        view(dialog, "ht_account_list").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss(); // as a touch outside closes it
        return (ListView) popup.getContentView();
    }

    @Test
    public void oneTapWithSimLogsIn() {
        init(GAME_KEY);
        grantPermissions();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13800000001");
        Login login = new Login();
        HTApi.getInstance().htLogin(activity, login);
        await(() -> login.success != null);
        // Uids from the fake server start with out_ on every login path in these tests.
        assertTrue(login.success.getUid().startsWith("out_"));
        assertTrue(login.success.getToken().length() > 0);
        assertEquals("13800000001", SPUtil.get("HT_ACCOUNT"));
    }

    @Test
    public void oneTapGoesOnWhenTheGameForwardsTheGrant() {
        init(GAME_KEY);
        HTApi.getInstance().htLogin(activity, new Login());
        // Without the grant no register dialog appears; the SDK has only asked for permissions.
        await(() -> true);
        assertNull(activity.getFragmentManager().findFragmentByTag("RegisterDialog"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        grantPermissions();
        // Forwarding the grant with the same request code resumes the flow up to the register
        // dialog.
        HTApi.getInstance().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        showing("RegisterDialog");
    }

    @Test
    public void failedOneTapOpensScreenBySavedAccount() {
        init(GAME_KEY);
        grantPermissions();
        // A saved phone number alone, with no SIM number set, still leads to the register dialog.
        SPUtil.put("HT_ACCOUNT", "13800000002");
        HTApi.getInstance().htLogin(activity, new Login());
        showing("RegisterDialog");
        SPUtil.put("HT_ACCOUNT", "player1");
        // With a saved plain account and the switch flag set, the login dialog opens with that
        // account filled in.
        SPUtil.put("SDK_SWITCH", true);
        HTApi.getInstance().htLogin(activity, new Login());
        assertEquals("player1", ((EditText) view(showing("LoginDialog"), "edit_login_account")).getText().toString());
    }

    @Test
    public void accountLoginShowsServerRefusal() {
        init(GAME_KEY);
        server.addAccount("player1", "secret1");
        SPUtil.put("HT_ACCOUNT", "player1");
        Login login = new Login();
        HTApi.getInstance().htLogin(activity, login);
        // A wrong password fails the game's callback and shows the server's message as a toast.
        // The same dialog then accepts the right password.
        signIn("player1", "wrong");
        await(() -> login.fail != null);
        assertEquals("密码错误", login.fail.getMsg());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        signIn("player1", "secret1");
        await(() -> login.success != null);
        assertTrue(login.success.getUid().startsWith("out_"));
    }

    @Test
    public void laterLoginAnswersItsOwnActivityAndCallback() {
        init(GAME_KEY);
        server.addAccount("player1", "secret1");
        SPUtil.put("HT_ACCOUNT", "player1");
        Login first = new Login();
        HTApi.getInstance().htLogin(activity, first);
        showing("LoginDialog");
        // the game's activity is recreated and calls htLogin again with a new callback
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Login second = new Login();
        HTApi.getInstance().htLogin(activity, second);
        signIn("player1", "secret1");
        await(() -> second.success != null);
        assertNull(first.success);
    }

    @Test
    public void emptyFieldsSendNothingAccountFirst() {
        init(GAME_KEY);
        SPUtil.put("HT_ACCOUNT", "player1");
        Login login = new Login();
        HTApi.getInstance().htLogin(activity, login);
        // Fields are checked account first. Failing either check sends no request, so there is no
        // loading dialog and no fail callback.
        signIn("", "");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        signIn("player1", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("LoadingDialog"));
        assertNull(login.fail);
    }

    /** A player with a saved account logs in through the login dialog. */
    private void loginThroughDialog(Login login, String account) {
        server.addAccount(account, "pw");
        // An empty saved token is set before htLogin, here and below, wherever the login dialog
        // must open.
        SPUtil.put("HT_UTOKEN", "");
        SPUtil.put("HT_ACCOUNT", account);
        // Resetting success lets the wait below catch this login rather than an earlier one.
        login.success = null;
        HTApi.getInstance().htLogin(activity, login);
        signIn(account, "pw");
        await(() -> login.success != null);
    }

    @Test
    public void accountListKeepsFiveNewestLastAndRemovesRows() throws Exception {
        init(GAME_KEY);
        Login login = new Login();
        for (int i = 1; i <= 7; i++) {
            // Seven logins run as player1 to player6, then player3 again. The list keeps five
            // entries, drops the oldest, and moves the repeated player3 to the end: 2,4,5,6,3.
            loginThroughDialog(login, "player" + (i == 7 ? 3 : i));
        }
        SPUtil.put("HT_UTOKEN", "");
        HTApi.getInstance().htLogin(activity, login);
        Fragment dialog = showing("LoginDialog");
        ListView list = accountList(dialog);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(Arrays.asList("player2", "player4", "player5", "player6", "player3"),
                Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2),
                        list.getAdapter().getItem(3), list.getAdapter().getItem(4)));
        // Tapping the remove control on row 0 drops player2.
        list.getAdapter().getView(0, null, list).findViewById(
                HTUtils.getIdByName(activity, "id", "ht_tv_move")).performClick();
        // the list shown next is read back from the saved file
        HTApi.getInstance().getLoginModel().platformPopupAccount().clear();
        list = accountList(dialog);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("player4", list.getAdapter().getItem(0));

        // the game restarts: the next login adds to the saved accounts
        freshSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(GAME_KEY);
        // After the restart, player1 is appended to the four saved entries, giving five again with
        // player1 last.
        loginThroughDialog(login, "player1");
        SPUtil.put("HT_UTOKEN", "");
        HTApi.getInstance().htLogin(activity, login);
        list = accountList(showing("LoginDialog"));
        assertEquals(Arrays.asList("player4", "player5", "player6", "player3", "player1"),
                Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2),
                        list.getAdapter().getItem(3), list.getAdapter().getItem(4)));
    }
}
