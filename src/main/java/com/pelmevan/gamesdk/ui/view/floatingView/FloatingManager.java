/*
 * Shows a floating icon over a host activity and opens the user center when it is tapped. init
 * stores the activity and registers a click listener on the FloatingView from get(); onStart,
 * onStop and onDestroy attach, detach and remove the icon. Results reach mHandler on the main
 * thread: a failure shows its text as a toast, and a success opens HTCenterActivity and stores the
 * UserCenterBean.
 */
package com.pelmevan.gamesdk.ui.view.floatingView;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.bean.UserCenterBean;
import com.pelmevan.gamesdk.http.UserInfoProcess;
import com.pelmevan.gamesdk.ui.activity.HTCenterActivity;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.ToastUtil;

/**
 * <p>Description 浮标管理</p>
 *
 */
public class FloatingManager {
    private Activity mContext;
    /**
     * Bound to the main looper, so toasts and the activity start run on the UI thread whichever
     * thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 获取用户中心信息失败，obj 为提示文字
                case 16:
                    if (msg.obj != null) {
                        ToastUtil.showShort(mContext, (String) msg.obj);
                    }
                    break;
                // 获取用户中心信息成功，obj 为 UserCenterBean
                case 9:
                    if (msg.obj != null) {
                        // The bean is stored within this same main-thread message, so it is in the
                        // session before the started activity's callbacks run there.
                        toCenterActivity();
                        UserSession.getInstance().setUserCenterBean((UserCenterBean) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Call this first: onStart, onStop, the login toast and toCenterActivity all use mContext.
     */
    public void init(Activity context) {
        mContext = context;
        FloatingView.get().setContext(context);
        FloatingView.get().add().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                if (checkOnline()) {
                    UserInfoProcess userInfoProcess = new UserInfoProcess();
                    userInfoProcess.setHandler(mHandler);
                }
            }
        });
    }

    private boolean checkOnline() {
        // A null or empty uid counts as logged out, so the user gets a toast and the tap does
        // nothing more.
        if (TextUtils.isEmpty(UserSession.getInstance().getUid())) {
            ToastUtil.showShort(mContext, "账号未登录，请先完成登录");
            return false;
        }
        return true;
    }

    public void show() {
        FloatingView.get().add();
    }

    public void onResume() {
    }

    public void onStart() {
        FloatingView.get().attach(mContext);
    }

    public void onStop() {
        FloatingView.get().detach(mContext);
    }

    public void onDestroy() {
        FloatingView.get().remove();
    }

    private void toCenterActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, HTCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // The enter animation is found by resource name, and 0 means no exit animation.
        mContext.overridePendingTransition(HTUtils.getIdByName(mContext, "anim", "ht_animation_in"), 0);
    }
}
