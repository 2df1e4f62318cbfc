/*
 * Checks two runtime permissions and reports the outcome through one static PermissionCallback.
 * The callback runs at once when both are already granted, or later when the game forwards the
 * system's answer. permissionRequest must run first so that the callback is stored;
 * onRequestPermissionResult then matches REQUEST_CODE and calls that same callback.
 */
package com.pelmevan.gamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * SDK 所需权限的申请，结果由游戏经 HTApi.onRequestPermissionsResult 转回
 */
public final class Permission {

    /**
     * Public so the forwarding code can match it; results that carry any other request code are
     * ignored.
     */
    public static final int REQUEST_CODE = 0x4854;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only the latest caller's callback is kept, so a second permissionRequest made before the
     * answer arrives replaces the first.
     */
    private static PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void permissionRequest(Activity activity, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        boolean granted = true;
        // Every permission is checked, and one missing permission is enough to request the whole
        // array again.
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // 已全部授权，直接回调
        if (granted) {
            callback.onGranted();
            return;
        }
        activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
    }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // 拒绝任意一项即为未授权
        boolean granted = grantResults.length > 0;
        // An empty result array (an interrupted request) stays false and reports onDenied; results
        // {PERMISSION_GRANTED, PERMISSION_DENIED} also give onDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
