/*
 * Shows the account-and-password registration form and fills it with a generated account and a
 * random password when the view is created. The account is built from a prefix, a character pool
 * and a length, all read from the user account config inside AppConfig's init config. Registering
 * requires the agreement box to be checked. The trimmed account and password then go to
 * registerCallback.platformRegister. A checkbox switches the password between masked and plain
 * text. The navigation views ask loginCallback to open phone registration or login and then close
 * this dialog.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;
import com.pelmevan.gamesdk.utils.ToastUtil;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 注册弹窗
 */

public class RegisterDialog extends BaseDialog {

    EditText accountInput;
    EditText passwordInput;
    CheckBox agreementCheck;
    private Button registerButton;
    private TextView toPhoneRegisterView;
    private TextView toLoginView;
    private TextView agreementView;
    private CheckBox passwordToggle;

    PlatformRegisterCallback registerCallback;
    PlatformLoginCallback loginCallback;
    WebViewDialog agreementDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_register"), container, false);

        accountInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_account"));
        passwordInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_password"));
        registerButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_button_register"));
        toLoginView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_to_login"));
        toPhoneRegisterView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_to_phone_register"));
        agreementView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_agreement"));
        passwordToggle = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_check_password"));
        agreementCheck = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_register_check"));

        // One SpaceFilter instance is shared by both fields.
        InputFilter spaceFilter = new SpaceFilter();
        accountInput.setFilters(new InputFilter[]{spaceFilter});
        passwordInput.setFilters(new InputFilter[]{spaceFilter});
        // Checked shows the password as plain text and unchecked masks it again. The state before
        // the first toggle comes from the layout.
        passwordToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // An unchecked agreement box shows a toast and stops the registration. Without a
        // registerCallback, the tap does nothing.
        registerButton.setOnClickListener(v -> {
            if(!agreementCheck.isChecked()) {
                ToastUtil.showShort(getActivity(), "请阅读并勾选用户协议！");
                return;
            }
            if (registerCallback != null)
                registerCallback.platformRegister(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
        });
        // Both navigation handlers do nothing and leave the dialog open when loginCallback is
        // null.
        toPhoneRegisterView.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.toPhoneRegister();
                dismissAllowingStateLoss();
            }
        });
        toLoginView.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.toCommonLogin();
                dismissAllowingStateLoss();
            }
        });
        // The web dialog is created once and reused. Its URL is read again from the init config on
        // each tap.
        agreementView.setOnClickListener(v -> {
            if (agreementDialog == null) {
                agreementDialog = new WebViewDialog();
            }
            agreementDialog.setUrl(AppConfig.getInstance().getInitConfig().getRegisterH5Url());
            agreementDialog.show(getFragmentManager(), "WebViewDialog");
        });


        // Example: prefix "u", pool "abc" and length 3 yield "u" plus three characters each drawn
        // at an index from 0 to 2, such as "ucab". Characters may repeat, and length 0 leaves only
        // the prefix. When length is positive the pool must not be empty, since nextInt(0) throws
        // IllegalArgumentException.
        String prefix = AppConfig.getInstance().getInitConfig().getUserAccountConfig().getPrefix();
        String randomText = AppConfig.getInstance().getInitConfig().getUserAccountConfig().getRandom();
        int randomLength = AppConfig.getInstance().getInitConfig().getUserAccountConfig().getLength();
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < randomLength; i++) {
            buffer.append(randomText.charAt(random.nextInt(randomText.length())));
        }
        // Trimming the random part removes whitespace drawn from the pool only at its ends, which
        // makes the account shorter than prefix plus length.
        String account = prefix.trim() + buffer.toString().trim();
        // six-digit default password, 100000..999999
        String password = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        // Filled into editable fields, so the user may change them. Registration sends whatever
        // the fields hold when the button is tapped.
        accountInput.setText(account);
        passwordInput.setText(password);

        return view;
    }

    @Override public void onStart() {
        super.onStart();

        // 320 by 286 dp, the same size as the phone registration dialog, applied in onStart once
        // the window exists.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(), 320f), HTUtils.dp2px(getActivity(), 286f));
    }

    /**
     * Both setters should be called before the user acts, because taps made while a callback is
     * null are ignored.
     */
    public final void setRegisterCallback(PlatformRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public final void setLoginCallback(PlatformLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

}
