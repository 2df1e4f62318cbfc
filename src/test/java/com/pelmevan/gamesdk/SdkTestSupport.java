/*
 * Gives every SDK test the same setup. Before each test, the SDK's singletons are reset, a
 * PlatformServer is started, its address is published in the system property ht.sdk.server, and a
 * bare Robolectric activity acts as the game; after each test, the server is stopped and the
 * property cleared. Helpers then drive the SDK as a game and a player would: init, login through
 * the on-screen dialog, the pay page and the page bridge. Every wait goes through await, which
 * keeps idling the main looper until a condition holds or 10 seconds pass. Views are looked up by
 * resource name through HTUtils.getIdByName, the same way the SDK looks them up.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import android.widget.EditText;

import com.pelmevan.gamesdk.bean.HTUserInfo;
import com.pelmevan.gamesdk.interfaces.InitCallback;
import com.pelmevan.gamesdk.interfaces.LoginCallback;
import com.pelmevan.gamesdk.server.PlatformServer;
import com.pelmevan.gamesdk.ui.activity.HTPayActivity;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the SDK tests: a fresh SDK and game activity per test, the platform-server
 * stand-in on a loopback port, waiting for replies, and finding what the SDK shows.
 */
public abstract class SdkTestSupport {

    /**
     * The server is built with both values and init(GAME_KEY) passes the same key, so the login
     * helper always inits with the key the server was given.
     */
    protected static final String GAME_ID = "1001";
    protected static final String GAME_KEY = "test-game-key";

    protected PlatformServer server;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // Runs first, so no singleton left by an earlier test carries its state into this one.
        freshSdk();
        server = new PlatformServer(GAME_ID, GAME_KEY);
        // Set before any SDK call in the test, so the property already holds the address that
        // start() returned when the SDK first runs.
        System.setProperty("ht.sdk.server", server.start());
        // setup() drives the activity through create, start and resume, so it can host dialogs and
        // added views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK keeps its state in singletons; a fresh SDK, as after a restart of the game. */
    protected static void freshSdk() throws Exception {
        for (String name : new String[]{"com.pelmevan.gamesdk.HTApi", "com.pelmevan.gamesdk.account.UserSession",
                "com.pelmevan.gamesdk.account.AccountManager", "com.pelmevan.gamesdk.device.AppConfig",
                "com.pelmevan.gamesdk.analytics.AnalyticsManager", "com.pelmevan.gamesdk.analytics.AnalyticsLoader",
                "com.pelmevan.gamesdk.ui.view.floatingView.FloatingView", "com.sybevio.app.sdk.PoolProxyChannel"}) {
            // Class.forName and getDeclaredField throw if a listed class or its static field named
            // instance is renamed, which would fail every test in setup. set(null, null) works
            // only because the field is static.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        // The server is stopped first and then the property is cleared, so the next test's
        // startGame sets a fresh address.
        server.stop();
        System.clearProperty("ht.sdk.server");
    }

    /** The player grants what the SDK asks for. */
    protected void grantPermissions() {
        // Both permissions are granted to the Robolectric application itself, so later permission
        // checks by the SDK see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** htInit as a game calls it, waiting for its answer; returns "success" or "fail". */
    protected String init(String appKey) {
        // Same one-slot pattern as the login and report helpers: null means no answer yet.
        final String[] result = new String[1];
        HTApi.getInstance().htInit(activity, GAME_ID, appKey, new InitCallback() {
            @Override
            public void initSuccess() {
                result[0] = "success";
            }

            @Override
            public void initFail() {
                result[0] = "fail";
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** The game's login callback; holds what the SDK answered. */
    protected static class Login implements LoginCallback {
        /**
         * Each field holds the info from the last matching call and stays null until that callback
         * runs.
         */
        public HTUserInfo success;
        public HTUserInfo fail;

        @Override
        public void loginSuccess(HTUserInfo info) {
            success = info;
        }

        @Override
        public void loginFail(HTUserInfo info) {
            fail = info;
        }
    }

    /**
     * Inits the SDK and logs a player with a saved account in through the login dialog, as the
     * player types and taps; returns what the game was told.
     */
    protected HTUserInfo login(String account, String password) {
        init(GAME_KEY);
        server.addAccount(account, password);
        // The account is registered with the server and saved under HT_ACCOUNT before htLogin, so
        // the login dialog opens for a saved account.
        SPUtil.put("HT_ACCOUNT", account);
        Login login = new Login();
        HTApi.getInstance().htLogin(activity, login);
        signIn(account, password);
        // Waits only for success, so a refused login ends in the "timed out" failure after 10
        // seconds. Tests that expect a refusal call signIn directly.
        await(() -> login.success != null);
        return login.success;
    }

    /** The player types into the login dialog on screen and taps 登录. */
    protected void signIn(String account, String password) {
        // showing blocks until the dialog exists and its view is built, so the findViewById calls
        // below do not meet a null view.
        Fragment dialog = showing("LoginDialog");
        ((EditText) view(dialog, "edit_login_account")).setText(account);
        ((EditText) view(dialog, "edit_login_password")).setText(password);
        view(dialog, "ht_button_login").performClick();
        // A condition that is already true makes await idle the looper once and return, running
        // whatever the click posted to the main thread.
        await(() -> true);
    }

    /** Runs the main looper until the condition holds (replies come from the SDK's HTTP threads). */
    protected static void await(BooleanSupplier condition) {
        // Deadline of 10,000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task already queued on the main looper, including results that background
            // threads have posted there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives other threads time to post their results before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the SDK's HTTP threads post anything more they would, then runs it. */
    protected static void settle() throws InterruptedException {
        // A fixed 200 ms pause for late posts from other threads, then one idle pass to run them.
        Thread.sleep(200);
        await(() -> true);
    }

    /** The SDK dialog shown under the tag, once it is there. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T showing(String tag) {
        // Both checks are needed: a fragment that has been added but not yet created has no view,
        // and view() would then fail on null.
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The pay page that the SDK started, opened as Android would; null when none was started. */
    protected HTPayActivity payPage() {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start gives null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Building the activity from the recorded intent, as Android would, passes the SDK's
        // extras to it, and setup() runs its lifecycle.
        return started == null ? null : Robolectric.buildActivity(HTPayActivity.class, started).setup().get();
    }

    protected static WebView webView(Activity page) {
        // Looks up the id named ht_web_view in the page's own resources.
        return page.findViewById(HTUtils.getIdByName(page, "id", "ht_web_view"));
    }

    /** Calls a method of a page's "contact" bridge, as the page's script does. */
    protected static Object contact(WebView page, String method, String... args) throws Exception {
        // The shadow returns the object the page registered under the name "contact" through
        // addJavascriptInterface.
        Object contact = shadowOf(page).getJavascriptInterface("contact");
        Class<?>[] types = new Class<?>[args.length];
        // Every bridge argument is passed as a String, so the method is looked up with that many
        // String parameters. A bridge method with other parameter types, or one that is only
        // inherited, is not found by getDeclaredMethod.
        Arrays.fill(types, String.class);
        Method m = contact.getClass().getDeclaredMethod(method, types);
        // Needed because the bridge class or its method may not be public.
        m.setAccessible(true);
        return m.invoke(contact, (Object[]) args);
    }

    /** A view of a dialog, found by its resource name as the SDK finds it. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Fragment dialog, String name) {
        // The id is resolved through the test's activity, while the view is searched only inside
        // the dialog's own view tree.
        return (T) dialog.getView().findViewById(HTUtils.getIdByName(activity, "id", name));
    }
}
