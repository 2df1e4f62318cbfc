/*
 * Handles password changes, phone binding and rebinding, and sending SMS verification codes for
 * one activity. The show methods create dialogs that call back into this object. The callback
 * methods check the input, showing a toast and stopping if it is incomplete, and otherwise build a
 * request object that carries the shared main-looper handler. That handler switches on msg.what to
 * show toasts, store the new phone in the UserSession user center bean, and dismiss the dialog
 * held in a field. A password change that succeeds also finishes the activity and starts an
 * account switch.
 */
package com.pelmevan.gamesdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelmevan.gamesdk.http.BindPhoneRequest;
import com.pelmevan.gamesdk.http.ChangePasswordRequest;
import com.pelmevan.gamesdk.http.ChangePhoneRequest;
import com.pelmevan.gamesdk.http.SendCodeProcess;
import com.pelmevan.gamesdk.interfaces.PlatformBindPhoneCallback;
import com.pelmevan.gamesdk.interfaces.PlatformChangePasswordCallback;
import com.pelmevan.gamesdk.interfaces.PlatformSendCodeCallback;
import com.pelmevan.gamesdk.interfaces.SendOverCallback;
import com.pelmevan.gamesdk.ui.dialog.BindPhoneDialog;
import com.pelmevan.gamesdk.ui.dialog.ChangePasswordDialog;
import com.pelmevan.gamesdk.utils.HTLog;
import com.pelmevan.gamesdk.utils.ToastUtil;

/**
 * 修改密码、绑定/换绑手机及验证码相关操作
 */
public final class AccountActions implements PlatformBindPhoneCallback, PlatformChangePasswordCallback, PlatformSendCodeCallback {

    //修改密码Dialog
    private ChangePasswordDialog changePasswordDialog;

    //验证码发送成功回调
    private SendOverCallback sendOverCallback;

    //绑定手机号码Dialog
    private BindPhoneDialog bindPhoneDialog;

    /**
     * Used for every toast, as the source of the fragment manager for both dialogs, and finished
     * after a successful password change.
     */
    private Activity activity;

    public AccountActions(Activity activity){
        this.activity = activity;
    }

    /**
     * 弹出修改密码窗口
     */
    public final void showChangePasswordDialog(){
        // A new password dialog for each show, as for the bind dialog: showing one that is
        // already added would throw.
        changePasswordDialog = new ChangePasswordDialog();
        changePasswordDialog.setChangePasswordCallback(this);
        changePasswordDialog.show(activity.getFragmentManager(), "ChangePasswordDialog");
    }

    /**
     * 弹出绑定手机窗口
     */
    public final void showBindPhoneDialog(){
        // The dialog gets this object as both its bind callback and its send-code callback, so
        // submitting and requesting a code both come back to bindPhone or changePhone and to
        // sendSms.
        bindPhoneDialog = new BindPhoneDialog();
        bindPhoneDialog.setBindPhoneCallback(this);
        bindPhoneDialog.setSendCodeCallback(this);
        bindPhoneDialog.show(activity.getFragmentManager(), "BindPhoneDialog");
    }


    /**
     * The handler is bound to the main looper, so handleMessage runs on the UI thread whichever
     * thread posts to it; the toasts and dialog dismissals below need that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes come in pairs of success and failure: 7/8 password, 19/20 bind, 17/18 code
            // sending, 33/34 rebind. The failure cases cast obj to String as the text to show. Any
            // other code is ignored.
            switch (msg.what) {
                //修改密码成功
                case 7:
                    ToastUtil.showShort(activity, "密码修改成功");
                    //取消修改密码弹窗
                    if (changePasswordDialog != null){
                        // The result can arrive after the activity has saved its state.
                        changePasswordDialog.dismissAllowingStateLoss();
                    }
                    // The dialog is dismissed before the activity finishes, and the account switch
                    // starts only after that.
                    activity.finish();
                    //切换账号
                    AccountManager.getInstance().switchAccount().toSwitchAccount();
                    break;
                //修改密码失败
                case 8:
                    if (msg.obj != null) {
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;

                //绑定手机成功
                case 19:
                    if (msg.obj != null) {
                        String phone = (String)msg.obj;
                        // obj carries the newly bound phone; getUserCenterBean must return a
                        // non-null bean here or this line throws.
                        UserSession.getInstance().getUserCenterBean().setPhone(phone);
                    }
                    //取消绑定手机弹窗
                    if (bindPhoneDialog != null){
                        bindPhoneDialog.dismissAllowingStateLoss();
                    }
                    ToastUtil.showShort(activity, "绑定手机成功");
                    break;
                //用户手机绑定失败
                case 20:
                    // On a bind failure the dialog stays open, so the user can correct the input
                    // and submit again.
                    if (msg.obj != null){
                        HTLog.d("USER_BIND_PHONE_FAIL-"+msg.obj);
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;

                //验证码发送成功
                case 17:
                    ToastUtil.showShort(activity, "验证码已发送，请注意查收");
                    if (sendOverCallback != null){
                        // This runs the callback saved by the most recent sendSms call.
                        sendOverCallback.send();
                    }
                    break;
                //验证码发送失败
                case 18:
                    if (msg.obj != null) {
                        HTLog.d("VERIFY_CODE_REQUEST_FAIL-"+msg.obj);
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;

                //换绑手机成功
                case 33:
                    //更新用户中心的手机号
                    if (msg.obj != null){
                        String phone = (String)msg.obj;
                        UserSession.getInstance().getUserCenterBean().setPhone(phone);
                    }
                    //取消绑定手机弹窗
                    if (bindPhoneDialog != null){
                        bindPhoneDialog.dismissAllowingStateLoss();
                    }
                    ToastUtil.showShort(activity, "换绑手机成功");
                    break;

                //修改手机号码失败
                case 34:
                    // Unlike a bind failure, a rebind failure also closes the dialog after the
                    // longer toast.
                    if (msg.obj != null){
                        HTLog.d("CHANGE_PHONE_FAIL-"+msg.obj);
                        ToastUtil.showLong(activity, (String) msg.obj);
                    }
                    //取消绑定手机弹窗
                    if (bindPhoneDialog != null){
                        bindPhoneDialog.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    };

    @Override
    public final void changePassword(String passwd, String newPasswd, String ckPasswd) {
        // The checks run in order and stop at the first that fails. Old "a", new "b", confirm "c"
        // gives the mismatch toast. Old "a", new "a", confirm "a" passes the second check and
        // gives the same-as-old toast.
        if (TextUtils.isEmpty(passwd) || TextUtils.isEmpty(newPasswd) || TextUtils.isEmpty(ckPasswd)){
            ToastUtil.showShort(activity, "新输入完整的密码信息");
            return;
        } else if(!newPasswd.equals(ckPasswd)){
            ToastUtil.showShort(activity, "新密码不一致");
            return;
        } else if (passwd.equals(newPasswd)){
            ToastUtil.showShort(activity, "新密码与旧密码不能一致");
            return;
        }

        // The request is built only after all three checks pass, with the confirmation passed
        // along as well.
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        changePasswordRequest.setPasswd(passwd);
        changePasswordRequest.setNewPasswd(newPasswd);
        changePasswordRequest.setCkPasswd(ckPasswd);
        changePasswordRequest.setHandler(handler);
    }

    @Override
    public final void bindPhone(String phone, String verificationCode) {
        // Only presence is checked here, not the format of the phone number or the code.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(activity, "请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(verificationCode)){
            ToastUtil.showShort(activity, "请输入验证码");
            return;
        }

        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        bindPhoneRequest.setPhone(phone);
        bindPhoneRequest.setSmsCode(verificationCode);
        bindPhoneRequest.setHandler(handler);
    }

    @Override
    public final void changePhone(String phone, String verificationCode, String newPhone, String newVerificationCode) {
        // Only the new phone and new code are checked. The old phone and its code go into the
        // request as received, even if they are empty.
        if (TextUtils.isEmpty(newPhone)){
            ToastUtil.showShort(activity, "请输入新手机号");
            return;
        } else if(TextUtils.isEmpty(newVerificationCode)){
            ToastUtil.showShort(activity, "请输入验证码");
            return;
        }

        ChangePhoneRequest changePhoneRequest = new ChangePhoneRequest();
        changePhoneRequest.setUnPhone(phone);
        changePhoneRequest.setUnSmsCode(verificationCode);
        changePhoneRequest.setPhone(newPhone);
        changePhoneRequest.setSmsCode(newVerificationCode);
        changePhoneRequest.setHandler(handler);
    }


    /**
     * smsType is passed through unchanged, so the same method serves both the bind and the rebind
     * dialogs.
     */
    @Override
    public final void sendSms(String phone, int smsType, SendOverCallback sendOverCallback) {
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(activity, "请输入手机号");
        } else { //发送手机验证码
            // The callback is stored before the request is built, so a later success message runs
            // the newest callback. An empty phone leaves any earlier callback in place.
            this.sendOverCallback = sendOverCallback;

            SendCodeProcess sendCodeProcess = new SendCodeProcess();
            sendCodeProcess.setPhone(phone);
            sendCodeProcess.setSmsType(smsType);
            sendCodeProcess.setHandler(handler);
        }
    }


}
