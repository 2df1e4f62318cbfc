/*
 * Shows the phone-number registration form: phone, SMS code, an agreement checkbox and a link to
 * the agreement text. Tapping the send-code button asks sendCodeCallback to send an SMS and passes
 * this dialog back. The sender then calls send(), which runs a 60-second countdown on the button.
 * Registering is allowed only while the agreement box is checked. The trimmed phone and code then
 * go to registerCallback.platformPhoneRegister. The two navigation views ask loginCallback to open
 * the account login or account register screen and then close this dialog. The agreement link
 * opens a reused WebViewDialog.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.device.AppConfig;
import com.pelmevan.gamesdk.interfaces.PlatformLoginCallback;
import com.pelmevan.gamesdk.interfaces.PlatformRegisterCallback;
import com.pelmevan.gamesdk.interfaces.PlatformSendCodeCallback;
import com.pelmevan.gamesdk.interfaces.SendOverCallback;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;
import com.pelmevan.gamesdk.utils.ToastUtil;

/**
 * 手机号注册窗口
 */

public class PhoneRegisterDialog extends BaseDialog implements SendOverCallback {

    EditText accountInput;
    EditText codeInput;
    CheckBox agreementCheck;
    private Button registerButton;
    private Button sendCodeButton;
    private CountDownTimer timer;
    private TextView toLoginView;
    private TextView toRegisterView;
    private TextView agreementView;

    PlatformRegisterCallback registerCallback;
    PlatformLoginCallback loginCallback;
    PlatformSendCodeCallback sendCodeCallback;
    /**
     * Created the first time the agreement link is tapped and reused afterwards.
     */
    WebViewDialog agreementDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_phone_register"), container, false);

        accountInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_account"));
        codeInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_code"));
        registerButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_button"));
        sendCodeButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_code_button"));
        toLoginView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_to_login"));
        toRegisterView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_to_register"));
        agreementCheck = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_agreement_check"));
        agreementView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_agreement"));

        // The SpaceFilter goes on the phone field only. The code is trimmed when read.
        InputFilter spaceFilter = new SpaceFilter();
        accountInput.setFilters(new InputFilter[]{spaceFilter});
        // An unchecked agreement box shows a short toast and stops the registration. With the box
        // checked but no registerCallback set, the tap does nothing.
        registerButton.setOnClickListener(v -> {
            if(!agreementCheck.isChecked()) {
                ToastUtil.showShort(getActivity(), "请阅读并勾选用户协议！");
                return;
            }
            if (registerCallback != null)
                registerCallback.platformPhoneRegister(accountInput.getText().toString().trim(), codeInput.getText().toString().trim());
        });
        // Nothing is sent without a sendCodeCallback. The button is disabled only when send() is
        // called back.
        sendCodeButton.setOnClickListener(v -> {
            if(sendCodeCallback != null) {
                sendCodeCallback.sendSms(accountInput.getText().toString().trim(), 1, PhoneRegisterDialog.this);
            }
        });
        // Both navigation handlers do nothing and leave the dialog open when loginCallback is
        // null. Otherwise they close it without throwing even after the activity state has been
        // saved.
        toLoginView.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.toCommonLogin();
                dismissAllowingStateLoss();
            }
        });
        toRegisterView.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.toCommonRegister();
                dismissAllowingStateLoss();
            }
        });
        agreementView.setOnClickListener(v -> {
            if (agreementDialog == null) {
                agreementDialog = new WebViewDialog();
            }
            // The URL is read again from the init config on every tap, so it always matches the
            // current config even though the dialog instance is reused.
            agreementDialog.setUrl(AppConfig.getInstance().getInitConfig().getRegisterH5Url());
            agreementDialog.show(getFragmentManager(), "WebViewDialog");
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set in onStart, once the dialog window exists. The window is 320 by 286 dp, converted to
        // pixels for the display density.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(), 320f), HTUtils.dp2px(getActivity(), 286f));
    }

    public final void setRegisterCallback(PlatformRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public final void setLoginCallback(PlatformLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public final void setSendCodeCallback(PlatformSendCodeCallback sendCodeCallback) {
        this.sendCodeCallback = sendCodeCallback;
    }

    /**
     * Each call replaces the timer field with a new 60000 ms timer that ticks every 1000 ms. For
     * example, 30000 ms remaining shows 30 followed by the resend suffix.
     */
    @Override public void send() {
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            // Re-enables the button and restores the get-code label so another code can be
            // requested.
            @Override public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                this.cancel();
            }
        };
        timer.start();
        // Disabling right after start blocks repeat requests during the countdown. Focus then
        // moves to the code field.
        sendCodeButton.setEnabled(false);
        codeInput.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no later tick writes to the button after its view is torn
        // down.
        if (timer != null) timer.cancel(); // 关闭窗口时停止倒计时
        super.onDestroyView();
    }
}
