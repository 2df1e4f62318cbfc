/*
 * Builds the layout of the phone-number authorization dialog for a PhoneNumberAuthHelper, sized
 * from the current screen and orientation. configAuthPage reads the screen size in dp through
 * HTUtils and picks dialog proportions by orientation and by whether isAllScreenDevice reports a
 * tall screen. It then derives control offsets from the dialog height and hands one AuthUIConfig
 * to the helper. isAllScreenDevice keeps its answer in static fields for the life of the process,
 * and updateScreenSize rewrites the same public width and height fields.
 */
package com.pelmevan.gamesdk.ui.view.oauthLoginView;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.pelmevan.gamesdk.device.AppConfig;
import com.pelmevan.gamesdk.utils.HTUtils;

public class DialogPortConfig {

    private PhoneNumberAuthHelper mAuthHelper;
    private Activity mActivity;

    /**
     * configAuthPage reads resources from the activity and writes config into the helper, so both
     * must be non-null before it runs.
     */
    public DialogPortConfig(Activity mActivity, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        this.mActivity = mActivity;
        this.mAuthHelper = phoneNumberAuthHelper;
    }


    public void configAuthPage() {
        // Custom XML and view registrations left on the helper from an earlier setup are removed
        // first, so only the config built below applies.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Any value other than landscape, including undefined, takes the portrait branch below.
        int screenOrientation = mActivity.getResources().getConfiguration().orientation;

        int navHeight, logBtnLeftMargin, logBtnHeight, logBtnTextSize;

        // Each call overwrites the public dp fields, including values stored earlier by
        // updateScreenSize.
        mScreenHeightDp = HTUtils.px2dp(mActivity, HTUtils.getScreenHeightPixels(mActivity));
        mScreenWidthDp = HTUtils.px2dp(mActivity, HTUtils.getScreenWidthPixels(mActivity));

        int dialogHeight, dialogWidth, windowMode,
                logoOffsetY, numFieldOffsetY, switchOffsetY, sloganOffsetY, logBtnOffsetY;

        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Tall screens get a narrower dialog in landscape (42% instead of 58% of the width)
            // and a shorter one in portrait (45% instead of 60% of the height).
            if (isAllScreenDevice(mActivity)) {
                dialogWidth = (int) (0.42f * mScreenWidthDp);
                dialogHeight = (int) (0.82f * mScreenHeightDp);
            } else {
                dialogWidth = (int) (0.58f * mScreenWidthDp);
                dialogHeight = (int) (0.86f * mScreenHeightDp);
            }

            windowMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        } else {
            if (isAllScreenDevice(mActivity)) {
                dialogWidth = (int) (0.83f * mScreenWidthDp);
                dialogHeight = (int) (0.45f * mScreenHeightDp);
            } else {
                dialogWidth = (int) (0.83f * mScreenWidthDp);
                dialogHeight = (int) (0.6f * mScreenHeightDp);
            }

            windowMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        //各控件的高度和位移按弹窗高度的十分之一为单位计算
        navHeight = dialogHeight / 10;
        // Worked example, portrait 360 x 640 dp, ratio below 2: the dialog is 298 x 384 and
        // navHeight is 38. The login button is (int) 45.6 = 45 high and sits at 152, the slogan is
        // at 114, the switch link is at (int) 212.8 = 212, and the button width below is 298 - 42
        // = 256.
        logBtnHeight = (int) (navHeight * 1.2d);
        logBtnLeftMargin = 30;
        logBtnTextSize = 17;
        sloganOffsetY = navHeight * 3;
        logoOffsetY = 0;
        // The logo offset, number field offset, button margin and text size are fixed and do not
        // scale with the dialog.
        numFieldOffsetY = 57;
        switchOffsetY = (int) (navHeight * 5.6d);
        logBtnOffsetY = navHeight * 4;


        // The full config is rebuilt on every call. The privacy link comes from the SDK config in
        // AppConfig, and the privacy checkbox is hidden with its state left unchecked.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", AppConfig.getInstance().getSdkConfig().getPrivateH5Url().trim())
                .setPrivacyBefore("登录即同意")
                .setPrivacyEnd("并使用本机号码登录")
                .setPrivacyTextSize(11)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#7daeff"))
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                //是否隐藏导航栏
                .setNavHidden(true)
                .setSwitchAccHidden(false)
                //是否隐藏返回按钮
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setSwitchAccText(">>切换账号<<")
                .setSwitchAccTextSize(14)
                .setSwitchAccTextColor(Color.parseColor("#7e7e7e"))
                .setSwitchOffsetY(switchOffsetY)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)
                .setNavReturnImgPath("ht_back_black")
                .setLogoOffsetY(logoOffsetY)
                .setLogoWidth(143)
                .setLogoHeight(41)
                .setLogoImgPath("ht_logo")
                .setNumFieldOffsetY(numFieldOffsetY)
                .setNumberSize(20)
                .setLogBtnWidth(dialogWidth - 42)
                .setLogBtnMarginLeftAndRight(logBtnLeftMargin)
                .setLogBtnHeight(logBtnHeight)
                .setLogBtnTextSize(logBtnTextSize)
                .setLogBtnBackgroundPath("ht_button_color_selector")
                .setLogBtnOffsetY(logBtnOffsetY)
                .setSloganText("")
                .setSloganOffsetY(sloganOffsetY)
                .setSloganTextSize(12)
                .setPageBackgroundPath("dialog_page_background")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(windowMode)
                .create());
    }

    /**
     * 根据Activity方向（支持传感器正方向）更新长宽值
     */
    protected void updateScreenSize(int mPresetScreenOrientation) {
        // Measures the current dp size, then lets a preset orientation override the real display
        // rotation. Landscape presets count as ROTATION_90 and portrait presets as ROTATION_180;
        // any other value keeps the display's own rotation.
        int screenHeight = HTUtils.px2dp(mActivity, HTUtils.getScreenHeightPixels(mActivity));
        int screenWidth = HTUtils.px2dp(mActivity, HTUtils.getScreenWidthPixels(mActivity));
        int displayRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND is replaced by the activity's requested orientation, which then goes through the
        // same switch.
        if (mPresetScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            mPresetScreenOrientation = mActivity.getRequestedOrientation();
        }
        switch (mPresetScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                displayRotation = Surface.ROTATION_90;
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                displayRotation = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        // Sideways rotations swap the measured values. For example, a landscape preset with a
        // measured 360 wide by 800 high gives mScreenWidthDp 800 and mScreenHeightDp 360. An
        // unknown rotation leaves both fields unchanged.
        switch (displayRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mScreenWidthDp = screenWidth;
                mScreenHeightDp = screenHeight;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = screenHeight;
                mScreenHeightDp = screenWidth;
                break;
            default:
                break;
        }
    }

    /**
     * Screen size in dp, written by configAuthPage and updateScreenSize.
     */
    public int mScreenHeightDp;
    public int mScreenWidthDp;

    //全面屏判断结果的缓存
    private static volatile boolean mHasCheckAllScreen;
    /**
     * Static, so the first result holds for every instance and context until the process ends.
     */
    private static volatile boolean mIsAllScreenDevice;

    /**
     * 判断是否是全面屏
     *
     * @param context 上下文
     * @return true全面屏，false非全面屏
     */
    public static boolean isAllScreenDevice(Context context) {
        // A display counts as tall when its real long side is at least twice its short side. The
        // answer is computed once and after that is served from the cache.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The flag is set before the check, so the early return below API 21 also leaves false
        // cached.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width;
            float height;
            // Sorting the sides gives the same result in either orientation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // For example, 1080 x 2160 gives exactly 2.0 and counts as tall, while 1080 x 1920
            // gives about 1.78 and does not.
            if (height / width >= 2f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }
}
