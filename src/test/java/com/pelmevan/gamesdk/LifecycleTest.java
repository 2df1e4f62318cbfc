/*
 * Checks how HTApi's lifecycle hooks and permission helpers act on a Robolectric activity. After
 * init the floating ball is the content view's first child. Stop removes it, start adds it back,
 * and destroy removes it for good. Resume and pause reach the analytics libraries, seen only
 * through their log tags. The permission test records, in order, each answer the game's callback
 * receives.
 */
package com.pelmevan.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.pelmevan.gamesdk.ui.view.floatingView.FloatingMagnetView;
import com.pelmevan.gamesdk.utils.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends SdkTestSupport {

    @Test
    public void lifecycleMovesBallAndReachesAnalytics() {
        init(GAME_KEY);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FloatingMagnetView);
        HTApi.getInstance().onStop();
        assertEquals(0, content.getChildCount());
        HTApi.getInstance().onStart();
        assertEquals(1, content.getChildCount());
        HTApi.getInstance().onResume();
        HTApi.getInstance().onPause();
        // The analytics calls are checked only after all four hooks have run, through the messages
        // logged under each tag.
        assertTrue(logs("GDTAction").contains("START_APP"));
        assertTrue(logs("AppLog").contains("onResume") && logs("AppLog").contains("onPause"));
        assertTrue(logs("TurboAgent").contains("onPageResume Activity"));
        assertTrue(logs("TurboAgent").contains("onPagePause Activity"));
        HTApi.getInstance().onDestroy();
        assertEquals(0, content.getChildCount());
        // After onDestroy, a start no longer restores the ball.
        HTApi.getInstance().onStart();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void permissionRequestAsksAndResultAnswersGame() {
        StringBuilder answers = new StringBuilder();
        Permission.PermissionCallback callback = new Permission.PermissionCallback() {
            @Override
            public void onGranted() {
                answers.append("granted ");
            }

            @Override
            public void onDenied() {
                answers.append("denied ");
            }
        };
        HTApi.getInstance().permissionRequest(activity, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, request.requestedPermissions);
        int ok = PackageManager.PERMISSION_GRANTED;
        // Three results are fed in: all granted, then one denied, then a wrong request code. The
        // expected string shows that the third result is ignored.
        HTApi.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{ok, ok});
        HTApi.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{ok, PackageManager.PERMISSION_DENIED});
        HTApi.getInstance().onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[]{ok, ok});
        assertEquals("granted denied ", answers.toString());
        // 已授权时不再申请，直接回调
        grantPermissions();
        HTApi.getInstance().permissionRequest(activity, callback);
        assertEquals("granted denied granted ", answers.toString());
    }

    /**
     * Joins every logged message for a tag, one per line, so contains can find a phrase in any of
     * them.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }
}
