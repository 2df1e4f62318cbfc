/*
 * Checks that a closeApp call from the page bridge ends the session: the game's switch-account
 * callback runs, the saved uid and token and the session uid become empty, and the game activity
 * is finishing.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest extends SdkTestSupport {

    @Test
    public void pageCloseAppClearsSessionAndCallsGame() throws Exception {
        server.setPopups(1, 0, 0);
        boolean[] switched = new boolean[1];
        // Registered before login, so the callback is already in place when the page later asks to
        // close.
        HTApi.getInstance().htSwitchAccount(() -> switched[0] = true);
        HTApi.getInstance().htSwitchAccount(null); // ignored: the game's callback stays
        login("player1", "secret1");
        // A non-empty saved token proves the login stored its session, so the empty values checked
        // below come from closeApp.
        assertFalse(SPUtil.get("HT_UTOKEN").isEmpty());

        // The page dialog shows after login because of the popup setting given to the server
        // above.
        WebView page = view(showing("WebViewDialog"), "ht_web_view");
        contact(page, "closeApp");
        assertTrue(switched[0]);
        assertEquals("", SPUtil.get("HT_UID"));
        assertEquals("", SPUtil.get("HT_UTOKEN"));
        assertEquals("", UserSession.getInstance().getUid());
        assertTrue(activity.isFinishing());
    }
}
