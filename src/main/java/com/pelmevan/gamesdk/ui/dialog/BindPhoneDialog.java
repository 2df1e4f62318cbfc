/*
 * Binds a phone number to the account, or replaces an already bound one, depending on whether the
 * session holds a phone. With no phone it is one step: a code is requested for the typed number
 * and confirm passes number and code to bindPhone. With a phone it is two steps: a code goes to
 * the old number, a non-empty code is stored and the view switches to new-number entry, then
 * confirm passes old and new numbers and codes to changePhone. The send and bind work is done by
 * callbacks set through the setters; this dialog passes itself to sendSms so that send() can start
 * a 60-second resend countdown.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.interfaces.PlatformBindPhoneCallback;
import com.pelmevan.gamesdk.interfaces.PlatformSendCodeCallback;
import com.pelmevan.gamesdk.interfaces.SendOverCallback;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;
import com.pelmevan.gamesdk.utils.ToastUtil;

public class BindPhoneDialog extends BaseDialog implements SendOverCallback {

    private TextView bindNumberText;
    EditText phoneInput;
    EditText codeInput;
    Button sendCodeButton;
    Button confirmButton;
    LinearLayout phoneLayout;
    RelativeLayout codeLayout;
    private ImageView backButton;
    TextView titleText;
    /**
     * Replaced on each send(); cancelled when stepping to the new number and when the view is
     * destroyed.
     */
    CountDownTimer codeTimer;

    String oldPhone;
    String oldCode;
    String newPhone;
    String newCode;
    /**
     * Selects the step in the two-step flow; it is set to true once and never reset here.
     */
    boolean codeVerified = false;

    PlatformSendCodeCallback sendCodeCallback;
    PlatformBindPhoneCallback bindPhoneCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_bind_phone"), container, false);
        titleText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_bind_title"));
        phoneInput = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_enter_phone"));
        phoneLayout = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_layout_bind_phone_one"));
        codeLayout = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_layout_bind_phone_two"));
        bindNumberText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_bind_number"));
        codeInput = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_edit_code"));
        sendCodeButton = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_code_button"));
        confirmButton = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_button_bind"));
        backButton = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_back"));

        // Read once when the view is created; null or empty means no phone is bound.
        oldPhone = UserSession.getInstance().getUserCenterBean().getPhone();

        if(hasBoundPhone()){
            //绑定过手机号
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            // Keeps the first three characters and everything from index 8, so "13812345678" shows
            // as "138*****678"; substring(8) needs the number to be at least 8 characters long.
            bindNumberText.setText(oldPhone.substring(0,3).concat("*****").concat(oldPhone.substring(8)));
            confirmButton.setText("下一步");
            titleText.setText("换绑手机");
        }else{
            //没有绑定过手机号
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            titleText.setText("绑定手机号");
        }

        // setFilters replaces the whole filter array, so only SpaceFilter applies to the phone
        // field; the code field gets no filter and is trimmed on read instead.
        phoneInput.setFilters(new InputFilter[]{new SpaceFilter()});

        backButton.setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });
        sendCodeButton.setOnClickListener(view -> {
            String phone;
            // Step one of a change sends to the stored old number; every other case sends to
            // whatever is typed.
            if(hasBoundPhone() && !codeVerified){
                //绑定过手机号，且未验证过旧手机号
                phone = oldPhone;
            }else{
                phone = phoneInput.getText().toString().trim();
            }
            if(sendCodeCallback != null){
                if(hasBoundPhone() && !codeVerified){
                    // Type 5 is used only for the old number in step one, type 4 for any typed
                    // number; passing this lets the callback call send() to start the countdown.
                    sendCodeCallback.sendSms(phone, 5, this);
                } else {
                    sendCodeCallback.sendSms(phone, 4, this);
                }
            }
        });
        confirmButton.setOnClickListener(view -> {
            if(bindPhoneCallback != null){
                if(hasBoundPhone()){
                    //绑定过手机号
                    if(!codeVerified){
                        //第一步，验证旧手机号
                        String code = codeInput.getText().toString();
                        // Only emptiness is checked; the old code is kept and sent later together
                        // with the new phone.
                        if(TextUtils.isEmpty(code)){
                            // Nothing is sent here; the code is only checked for emptiness and
                            // kept for the later changePhone call.
                            ToastUtil.showShort(getActivity(),"请输入验证码");
                        }else{
                            codeVerified = true;
                            oldCode = codeInput.getText().toString().trim();
                            //重置UI，进入下一步
                            phoneLayout.setVisibility(View.VISIBLE);
                            codeLayout.setVisibility(View.GONE);
                            phoneInput.requestFocus();
                            // Re-enabled and reset because the countdown from the old-number send
                            // would otherwise keep the button disabled while the new number still
                            // needs a code.
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setText("获取验证码");
                            if(codeTimer != null){
                                codeTimer.cancel();
                            }
                            codeInput.setText("");
                            titleText.setText("验证新手机");
                            confirmButton.setText("确定");
                        }
                    }else{
                        //第二步，绑定新手机号
                        newPhone = phoneInput.getText().toString().trim();
                        newCode = codeInput.getText().toString().trim();
                        // No format or emptiness check is made on this step; the callback receives
                        // the trimmed values as they are.
                        bindPhoneCallback.changePhone(oldPhone, oldCode, newPhone, newCode);
                    }
                }else{
                    //未绑定过手机号，绑定新手机号
                    String phone = phoneInput.getText().toString().trim();
                    String code = codeInput.getText().toString().trim();
                    bindPhoneCallback.bindPhone(phone, code);
                }
            }
        });

        return rootView;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both mean no phone is bound.
     */
    final boolean hasBoundPhone(){
        return !TextUtils.isEmpty(oldPhone);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixed 320 by 258 dp, converted to pixels for the current screen.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(),320),HTUtils.dp2px(getActivity(),258));
    }

    @Override
    public void send() {
        // Runs 60000 ms in 1000 ms ticks; a tick with 42000 ms left shows "42秒后重发".
        codeTimer = new CountDownTimer(60 * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                cancel();
            }
        };
        codeTimer.start();
        // Stays disabled until onFinish or the step switch enables it again.
        sendCodeButton.setEnabled(false);
        codeInput.requestFocus();
    }

    public final void setSendCodeCallback(PlatformSendCodeCallback sendCodeCallback) {
        this.sendCodeCallback = sendCodeCallback;
    }

    public final void setBindPhoneCallback(PlatformBindPhoneCallback bindPhoneCallback) {
        this.bindPhoneCallback = bindPhoneCallback;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the views go away so no later tick writes to a destroyed button.
        if (codeTimer != null) codeTimer.cancel(); // 关闭窗口时停止倒计时
        super.onDestroyView();
    }
}
