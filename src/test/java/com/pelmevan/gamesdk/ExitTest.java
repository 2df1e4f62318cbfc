/*
 * Drives the exit confirmation dialog that htExit shows under Robolectric. The positive button
 * closes it without calling the game's exit callback. The negative button, labelled 退出, runs the
 * callback and leaves the session uid empty.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelmevan.gamesdk.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends SdkTestSupport {

    @Test
    public void exitConfirmedClearsSessionAndCallsGame() {
        login("player1", "secret1");
        final boolean[] exited = new boolean[1];
        // A one-element array lets the lambda set a flag that the test can read afterwards.
        HTApi.getInstance().htExit(() -> exited[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertFalse("取消 does nothing", exited[0]);

        // A second htExit call raises a new dialog, so the latest dialog is fetched again.
        HTApi.getInstance().htExit(() -> exited[0] = true);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> exited[0]);
        assertTrue(UserSession.getInstance().getUid().isEmpty());
    }
}
