package com.pelmevan.gamesdk.account;

import android.view.View;

/**
 * Switch-account button on the auto-login popup shown by startLogin.
 */
final class SwitchAccountListener implements View.OnClickListener {
    final LoginController controller;
    // 在 SwitchAccountListener 构造方法中初始化 controller
    SwitchAccountListener(LoginController loginController) {
        this.controller = loginController;
    }

    // 重写 onClick 方法以处理按钮点击事件
    @Override
    public void onClick(View view) {
        // 移除 delayedLoginRunnable Runnable 任务
        controller.handler.removeCallbacks(controller.delayedLoginRunnable);
        // 调用 AccountManager 实例的 switchAccount 方法并调用 toSwitchAccount 方法
        AccountManager.getInstance().switchAccount().toSwitchAccount();
        // 关闭 loginPopup
        controller.loginPopup.dismiss();
    }
}
