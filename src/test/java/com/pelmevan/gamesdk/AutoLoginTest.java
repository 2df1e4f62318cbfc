/*
 * Tests the returning player's login. After a first one-tap login has saved a token, a second
 * htLogin shows the welcome LoginPopup, and then logs in with the saved token after a delay unless
 * the switch button is pressed. Each test calls firstLogin first. The tests advance the main
 * looper by 2200 ms or more to pass that delay, then check the popup, the callbacks and the
 * HT_UTOKEN key in SPUtil.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;

import com.pelmevan.gamesdk.bean.HTUserInfo;
import com.pelmevan.gamesdk.ui.view.LoginPopup;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends SdkTestSupport {

    private final Login login = new Login();
    private ShadowTelephonyManager sim;

    /** A first login (one-tap with a SIM), so that uid and token are saved. */
    private void firstLogin() {
        init(GAME_KEY);
        grantPermissions();
        sim = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        sim.setLine1Number("13800000001");
        HTApi.getInstance().htLogin(activity, login);
        await(() -> login.success != null);
        // Cleared so that a later non-null value can only come from the second login.
        login.success = null;
    }

    /** htLogin again: the welcome popup shows. */
    private PopupWindow welcome() {
        HTApi.getInstance().htLogin(activity, login);
        // The popup is taken as the latest one the application has shown, so no other popup may
        // open in between.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof LoginPopup && popup.isShowing());
        return popup;
    }

    @Test
    public void savedTokenLogsInAfterWelcome() {
        firstLogin();
        PopupWindow popup = welcome();
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        await(() -> login.success != null);
        assertFalse(popup.isShowing());
        // A login with the saved token returns a uid starting with "out_".
        assertTrue(login.success.getUid().startsWith("out_"));
    }

    @Test
    public void switchButtonCancelsAutoLogin() {
        boolean[] switched = new boolean[1];
        firstLogin();
        HTApi.getInstance().htSwitchAccount(() -> switched[0] = true);
        PopupWindow popup = welcome();
        popup.getContentView().findViewById(HTUtils.getIdByName(activity, "id", "ht_change_button")).performClick();
        // The looper runs past the delay (3000 ms) to show that no login follows the switch.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(switched[0]);
        assertFalse(popup.isShowing());
        assertNull(login.success);
        // The saved token is removed, and an absent key reads as "".
        assertEquals("", SPUtil.get("HT_UTOKEN"));
    }

    @Test
    public void noServerFailsAutoLoginOnce() throws Exception {
        firstLogin();
        // With no SIM number, the restarted login cannot use one-tap.
        sim.setLine1Number(null);
        server.stop();
        List<String> fails = new ArrayList<>();
        HTApi.getInstance().htLogin(activity, new Login() {
            @Override
            public void loginFail(HTUserInfo info) {
                fails.add(info.getMsg());
            }
        });
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        showing("RegisterDialog");
        settle();
        // Exactly one failure is reported, with the network-error message.
        assertEquals(Arrays.asList("网络异常"), fails);
    }

    @Test
    public void refusedTokenIsClearedAndLoginRestartsOnce() {
        firstLogin();
        sim.setLine1Number(null);
        // A token the server will refuse; the saved account is kept.
        SPUtil.put("HT_UTOKEN", "stale");
        welcome();
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        await(() -> login.fail != null);
        assertEquals("登录已失效", login.fail.getMsg());
        assertEquals("", SPUtil.get("HT_UTOKEN"));
        // numeric saved account, no SIM: the restart ends in quick register
        showing("RegisterDialog");
        assertNull(login.success);
    }
}
