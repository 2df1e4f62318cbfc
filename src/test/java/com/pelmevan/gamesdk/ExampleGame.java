/*
 * Runs a game-like flow end to end against a local PlatformServer: htInit, then htLogin from
 * initSuccess, then the pool channel's onCreate and login. It prints every callback and the
 * visible SDK dialog after each phase. The ht.sdk.server system property is set to the address
 * returned by start before any SDK call, so every SDK request goes to that server. runFor is
 * called between phases because responses and screens arrive on the main looper, which runs only
 * when idled.
 */
package com.pelmevan.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.pelmevan.gamesdk.bean.HTUserInfo;
import com.pelmevan.gamesdk.interfaces.InitCallback;
import com.pelmevan.gamesdk.interfaces.LoginCallback;
import com.pelmevan.gamesdk.server.PlatformServer;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: a game starting the SDK against the platform-server stand-in, run by
 * `mvn -q test -Dtest=ExampleGame` (outside the default test run). It prints each SDK callback and
 * the screen the SDK shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    private Activity game;

    @Test
    public void play() throws Exception {
        // The game id and key here must match the ones passed to htInit below.
        PlatformServer server = new PlatformServer("1001", "test-game-key");
        System.setProperty("ht.sdk.server", server.start());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The player grants what the SDK asks for.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HTApi.getInstance().htInit(game, "1001", "test-game-key", new InitCallback() {
            @Override
            public void initSuccess() {
                System.out.println("SDK: initSuccess");
                // Login starts only from initSuccess, so it never runs before init has finished.
                HTApi.getInstance().htLogin(game, new LoginCallback() {
                    @Override
                    public void loginSuccess(HTUserInfo info) {
                        System.out.println("SDK: loginSuccess uid=" + info.getUid());
                    }

                    @Override
                    public void loginFail(HTUserInfo info) {
                        System.out.println("SDK: loginFail " + info.getMsg());
                    }
                });
            }

            @Override
            public void initFail() {
                System.out.println("SDK: initFail");
            }
        });
        runFor(3000);
        printScreen();

        // The pool framework's part: it sets its listeners, then calls the channel.
        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        // The listeners are assigned before onCreate and login, so callbacks made during those
        // calls find them set.
        channel.callBackListener = (code, msg) -> System.out.println("pool: poolSdkCallBack " + code + " " + msg);
        channel.logoutListener = () -> System.out.println("pool: onLogoutSuccess");
        channel.loginListener = new PoolLoginListener() {
            @Override
            public void onLoginSuccess(String poolUserId) {
                System.out.println("pool: onLoginSuccess " + poolUserId);
            }

            @Override
            public void onLoginFailed(String msg) {
                System.out.println("pool: onLoginFailed " + msg);
            }
        };
        channel.onCreate(game);
        runFor(3000);
        channel.login(game, "example");
        runFor(3000);
        printScreen();
        server.stop();
    }

    /** Lets the SDK's requests come back and its screens open, as a running game would. */
    private static void runFor(long millis) throws InterruptedException {
        // Loops on wall-clock time: each pass runs the main looper's ready tasks, then sleeps 20
        // ms so that responses from other threads can post new ones.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void printScreen() {
        // Only these four tags are checked, and a dialog is printed only while it is visible.
        for (String tag : new String[]{"LoginDialog", "RegisterDialog", "PhoneRegisterDialog", "LoadingDialog"}) {
            Fragment shown = game.getFragmentManager().findFragmentByTag(tag);
            if (shown != null && shown.isVisible()) {
                System.out.println("screen: " + tag);
            }
        }
    }
}
