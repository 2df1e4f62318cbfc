/*
 * Shows a phone-number and SMS-code form whose actions go to callbacks set through the three
 * setters. Tapping the send-code button asks sendCodeCallback to send an SMS and passes this
 * dialog as the SendOverCallback. The sender then calls send(), which starts a 60-second countdown
 * that keeps the button disabled. The main button passes the phone and code to
 * registerCallback.platformPhoneRegister. The two navigation views ask loginCallback to switch
 * screens and then close this dialog. onDestroyView cancels any countdown still running.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.interfaces.PlatformLoginCallback;
import com.pelmevan.gamesdk.interfaces.PlatformRegisterCallback;
import com.pelmevan.gamesdk.interfaces.PlatformSendCodeCallback;
import com.pelmevan.gamesdk.interfaces.SendOverCallback;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;

/**
 * 验证码登录
 */

public class PhoneLoginDialog extends BaseDialog implements SendOverCallback {

    EditText phoneInput;
    EditText codeInput;

    private Button sendCodeButton;
    private CountDownTimer timer;
    private Button loginButton;
    private TextView quickRegisterView;
    private ImageView backView;

    PlatformLoginCallback loginCallback;
    PlatformRegisterCallback registerCallback;
    PlatformSendCodeCallback sendCodeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_phone_login"), container, false);

        phoneInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_login_phone"));
        codeInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_login_code"));
        sendCodeButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_button"));
        loginButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_login_button"));
        quickRegisterView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_quick"));
        backView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_back"));

        // The SpaceFilter goes on the phone field only. Both fields are trimmed when their text is
        // read for a callback.
        InputFilter spaceFilter = new SpaceFilter();
        phoneInput.setFilters(new InputFilter[]{spaceFilter});
        // Nothing is sent when no sendCodeCallback is set. The button is disabled only when the
        // sender calls send() back, not at tap time.
        sendCodeButton.setOnClickListener(v -> {
            if(sendCodeCallback != null) {
                sendCodeCallback.sendSms(phoneInput.getText().toString().trim(), 1, PhoneLoginDialog.this);
            }
        });
        loginButton.setOnClickListener(v -> {
            if (registerCallback != null)
                registerCallback.platformPhoneRegister(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
        });
        // When loginCallback is null, navigation is skipped and the dialog stays open.
        // dismissAllowingStateLoss closes the dialog without throwing even if the activity state
        // has already been saved.
        quickRegisterView.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.toCommonRegister();
                dismissAllowingStateLoss();
            }
        });
        backView.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.toCommonLogin();
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override public void onStart() {
        super.onStart();

        // Set in onStart because the dialog window exists by then. The 320 by 246 dp size is
        // converted to pixels for the display density.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(), 320f), HTUtils.dp2px(getActivity(), 246f));
    }

    public final void setLoginCallback(PlatformLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public final void setRegisterCallback(PlatformRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public final void setSendCodeCallback(PlatformSendCodeCallback sendCodeCallback) {
        this.sendCodeCallback = sendCodeCallback;
    }

    /**
     * Each call stores a new timer in the field, which onDestroyView cancels. The timer runs 60000
     * ms and ticks every 1000 ms. For example, 45000 ms remaining shows 45 followed by the resend
     * suffix, since integer division drops the milliseconds.
     */
    @Override public void send() {
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            // Restores the button to its enabled get-code state so the user can request another
            // code.
            @Override public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                this.cancel();
            }
        };
        timer.start();
        // Disabled right after start so no second request can be made while counting down. Focus
        // then moves to the code field for entry.
        sendCodeButton.setEnabled(false);
        codeInput.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no later tick writes to a button whose view is being torn
        // down.
        if (timer != null) timer.cancel(); // 关闭窗口时停止倒计时
        super.onDestroyView();
    }
}
