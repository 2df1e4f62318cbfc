/*
 * Drives the floating ball and the user center the way a player would. After login, tapping the
 * ball starts HTCenterActivity, which shows the account and uid, copies the uid on tap, and opens
 * a web page dialog for each entry. Tapping while logged out, or with a token the server refuses,
 * only shows a toast and starts nothing. tapBall and openCenter are static and take the game
 * activity as an argument.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.ui.activity.HTCenterActivity;
import com.pelmevan.gamesdk.ui.view.floatingView.FloatingMagnetView;
import com.pelmevan.gamesdk.utils.HTUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends SdkTestSupport {

    /** The player taps the ball that htInit put into the game's content frame. */
    static void tapBall(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        View ball = null;
        // Scans every child of the content frame and keeps the last FloatingMagnetView found. If
        // there is none, ball stays null and the first dispatch throws.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) {
                ball = content.getChildAt(i);
            }
        }
        // Down and up at the same point (10, 10), 50 ms apart: a short tap with no movement.
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Taps the ball and opens the center the SDK starts. */
    static Activity openCenter(Activity game) {
        tapBall(game);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue.
        await(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(HTCenterActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(HTCenterActivity.class, next[0]).setup().get();
    }

    @Test
    public void ballOpensCenterWithAccountAndEntries() {
        login("player1", "secret1");
        // From here on, activity is the center, so the private view(name) searches the center's
        // views.
        activity = openCenter(activity);
        String uid = UserSession.getInstance().getUid();
        // The account line shows the login name passed to login.
        assertEquals("player1", this.<TextView>view("ht_account_phone").getText().toString());
        assertEquals("ID: " + uid, this.<TextView>view("ht_uid").getText().toString());
        // no avatar: Picasso shows the placeholder
        assertEquals(HTUtils.getIdByName(activity, "drawable", "ht_float_icon"),
                shadowOf(this.<ImageView>view("ht_center_icon").getDrawable()).getCreatedFromResId());

        // Tapping the uid copies it to the clipboard and toasts that it was copied.
        view("ht_uid").performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        // Each pair is an entry's view name and a piece of the URL its page must load.
        for (String[] entry : new String[][]{{"ht_center_gift", "/ly/gift/h5?"},
                {"ht_center_service", "/ly/public/service?"}, {"ht_center_coin", "/ly/order/chargeh5?"}}) {
            view(entry[0]).performClick();
            Fragment page = showing("WebViewDialog");
            WebView web = view(page, "ht_web_view");
            assertTrue(shadowOf(web).getLastLoadedUrl().contains(entry[1]));
            view(page, "ht_center_close").performClick();
            // Waits for the dialog to be removed before the next entry, or showing would find the
            // previous page at once.
            await(() -> activity.getFragmentManager().findFragmentByTag("WebViewDialog") == null);
        }
        // a quick second tap on an entry
        view("ht_center_gift").performClick();
        await(() -> true);
        view("ht_center_gift").performClick();
        // Only checks that a WebViewDialog shows after the double tap; findFragmentByTag returns
        // one fragment even if more carry the tag.
        showing("WebViewDialog");
        view("ht_center_more").performClick();
        // The "more" entry only toasts that it is coming soon and opens no page.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutTapOnlyToasts() {
        init(GAME_KEY);
        tapBall(activity);
        // Checked before any idling, so the toast has to come from the tap itself.
        assertEquals("账号未登录，请先完成登录", ShadowToast.getTextOfLatestToast());
        // Idles once, so a start posted by the tap would be recorded before the null check.
        await(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedUserInfoShowsServerMessage() {
        login("player1", "secret1");
        // Replaces the session's token after a good login, so the server refuses the user-info
        // request.
        UserSession.getInstance().setToken("stale");
        tapBall(activity);
        // The server's reply arrives from another thread, so the test waits for its message,
        // meaning the login has expired, to be toasted.
        await(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        // Resolves the id by name and searches the whole activity, unlike the inherited
        // view(dialog, name), which searches one dialog.
        return (T) activity.findViewById(HTUtils.getIdByName(activity, "id", name));
    }
}
