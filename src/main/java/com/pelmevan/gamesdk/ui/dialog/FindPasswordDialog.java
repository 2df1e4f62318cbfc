/*
 * Password-reset dialog: it collects a phone number, an SMS code and a new password and passes
 * them to callbacks that the host sets before showing it. The send-code button gives the trimmed
 * phone number, the literal 3 and this dialog (as the SendOverCallback) to the send-code callback.
 * send() then runs a 60-second countdown on that button. Submit forwards all three trimmed fields
 * to the find-password callback, and back returns to the common login flow. Each button does
 * nothing while its callback is null.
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

import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.interfaces.PlatformFindPasswordCallback;
import com.pelmevan.gamesdk.interfaces.PlatformLoginCallback;
import com.pelmevan.gamesdk.interfaces.PlatformSendCodeCallback;
import com.pelmevan.gamesdk.interfaces.SendOverCallback;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;

/**
 * 找回密码弹窗
 */
public class FindPasswordDialog extends BaseDialog implements SendOverCallback {

    private ImageView backButton;
    EditText phoneInput, codeInput, newPasswordInput;
    private Button sendCodeButton, submitButton;
    /**
     * Created by send() and kept here only so that onDestroyView can cancel it.
     */
    private CountDownTimer codeTimer;

    PlatformLoginCallback loginCallback;

    PlatformFindPasswordCallback findPasswordCallback;

    PlatformSendCodeCallback sendCodeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_find_password"), container, false);
        backButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_back"));
        phoneInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_find_password_phone"));
        newPasswordInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_new_password"));
        codeInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_find_password_code"));
        sendCodeButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_password_code_button"));
        submitButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_password_button"));
        // Only the phone and new-password fields get the SpaceFilter; the code field is only
        // trimmed when it is read.
        phoneInput.setFilters(new InputFilter[]{new SpaceFilter()});
        newPasswordInput.setFilters(new InputFilter[]{new SpaceFilter()});
        // The dismiss is inside the null check, so with no login callback set the back button
        // leaves the dialog open.
        backButton.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.toCommonLogin();
                dismissAllowingStateLoss();
            }
        });
        sendCodeButton.setOnClickListener(v -> {
            if (sendCodeCallback != null) {
                // The dialog is passed as the SendOverCallback, so the callback side decides when
                // send() starts the countdown.
                sendCodeCallback.sendSms(phoneInput.getText().toString().trim(), 3, this);
            }
        });
        submitButton.setOnClickListener(v -> {
            if (findPasswordCallback != null) {
                // No field is checked for emptiness here; empty strings go to the callback
                // unchanged.
                findPasswordCallback.platformFindPassword(phoneInput.getText().toString().trim(),codeInput.getText().toString().trim(),newPasswordInput.getText().toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixed size of 320×274 dp, converted to pixels for the screen density. It is applied in
        // onStart, once the dialog window exists.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(), 320), HTUtils.dp2px(getActivity(), 274));
    }

    public final void setLoginCallback(PlatformLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public final void setFindPasswordCallback(PlatformFindPasswordCallback findPasswordCallback) {
        this.findPasswordCallback = findPasswordCallback;
    }

    public final void setSendCodeCallback(PlatformSendCodeCallback sendCodeCallback) {
        this.sendCodeCallback = sendCodeCallback;
    }

    @Override
    public void send() {
        // Runs for 60 s with a tick each second. The label is millisUntilFinished / 1000 with
        // integer division, so 45,300 ms left shows "45秒后重发".
        codeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // On finish the button accepts presses again and gets its original label back.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                cancel();
            }
        }.start();
        // Disabling the button right after the timer starts keeps a second press from starting
        // another countdown while this one runs.
        sendCodeButton.setEnabled(false);
        // Moves the cursor to the code field so the user can type the SMS code next.
        codeInput.requestFocus();
    }

    @Override
    public void onDestroyView() {
        if (codeTimer != null) codeTimer.cancel(); // 关闭窗口时停止倒计时
        super.onDestroyView();
    }
}
