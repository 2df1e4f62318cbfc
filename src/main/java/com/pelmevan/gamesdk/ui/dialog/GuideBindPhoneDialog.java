/*
 * Dialog that prompts the user to bind a phone number with an SMS code, using callbacks that the
 * host sets. The send-code button passes the trimmed phone number, the literal 4 and this dialog
 * to the send-code callback. send() then disables the button for a 60-second countdown. The bind
 * button first requires a non-empty code, showing a toast if it is missing, and then forwards the
 * trimmed phone number and code. Close only dismisses the dialog and calls no callback.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.interfaces.PlatformBindPhoneCallback;
import com.pelmevan.gamesdk.interfaces.PlatformSendCodeCallback;
import com.pelmevan.gamesdk.interfaces.SendOverCallback;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;
import com.pelmevan.gamesdk.utils.ToastUtil;

/**
 * 引导绑定手机弹窗
 */
public class GuideBindPhoneDialog extends BaseDialog implements SendOverCallback {

    EditText phoneInput, codeInput;
    private Button sendCodeButton, bindButton;

    PlatformSendCodeCallback sendCodeCallback;

    PlatformBindPhoneCallback bindPhoneCallback;

    private ImageView closeButton;

    /**
     * Kept so that onDestroyView can stop a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_bind_phone_guide"), container, false);
        phoneInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_enter_phone"));
        codeInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_edit_code"));
        sendCodeButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_button"));
        bindButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_button_bind"));
        // The button label is set in code, so it replaces whatever text the layout gives it.
        bindButton.setText("绑定手机");
        closeButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_close"));
        // Only the phone field is filtered; the code field is trimmed when it is read.
        phoneInput.setFilters(new InputFilter[]{new SpaceFilter()});
        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());
        sendCodeButton.setOnClickListener(v -> {
            if (sendCodeCallback != null) {
                // Same request shape as the password-reset dialog, but with 4 as the type value.
                sendCodeCallback.sendSms(phoneInput.getText().toString().trim(), 4, this);
            }
        });
        bindButton.setOnClickListener(v -> {
            if (bindPhoneCallback != null) {
                // Only the code field is checked, and the check runs on the untrimmed text; the
                // phone field goes through whatever it holds.
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtil.showShort(getActivity(), "请输入验证码");
                    return;
                }
                bindPhoneCallback.bindPhone(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixed size of 320×263 dp, set once the dialog window exists in onStart.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(), 320), HTUtils.dp2px(getActivity(), 263));
    }

    @Override
    public void send() {
        // 60 s countdown with a tick each second. For example, 12,900 ms left shows "12秒后重发"
        // because the division truncates.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // At the end the button is enabled again and its label is restored, so another
                // code can be requested.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                cancel();
            }
        };
        countDownTimer.start();
        // The button stays disabled until onFinish, which blocks repeat requests during the
        // countdown.
        sendCodeButton.setEnabled(false);
    }

    public final void setSendCodeCallback(PlatformSendCodeCallback sendCodeCallback) {
        this.sendCodeCallback = sendCodeCallback;
    }

    public final void setBindPhoneCallback(PlatformBindPhoneCallback bindPhoneCallback) {
        this.bindPhoneCallback = bindPhoneCallback;
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) countDownTimer.cancel(); // 关闭窗口时停止倒计时
        super.onDestroyView();
    }
}
