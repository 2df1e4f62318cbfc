/*
 * Account-and-password login dialog that also links to the other login screens. It fills the
 * account field from a saved value and offers a dropdown of accounts supplied by the login
 * callback. The login button sends the trimmed account and password, plus true, to platformLogin.
 * The register, code-login and forgot-password links each dismiss the dialog before asking the
 * callback to switch screens. setSavedAccount must be called before the view is created, because
 * the value is read only in onCreateView.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmevan.gamesdk.adapter.AccountAdapter;
import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.interfaces.PlatformLoginCallback;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;

import java.util.ArrayList;

/**
 * 登陆弹窗
 */
public class LoginDialog extends BaseDialog {

    EditText accountInput, passwordInput;

    /**
     * 忘记密码
     */
    private Button forgetPasswordButton;

    ImageView clearAccountButton, accountListButton;

    /**
     * 登录
     */
    private Button loginButton;

    /**
     * 注册
     */
    private TextView registerText;

    /**
     * 验证码登录
     */
    private TextView codeLoginText;

    PlatformLoginCallback loginCallback;

    /**
     * Built anew on each dropdown press when the callback returns a non-null list.
     */
    ListView accountListView;

    /**
     * Replaced with a new PopupWindow on each press while a login callback is set.
     */
    PopupWindow accountPopup;

    /**
     * True while the dropdown is visible. The popup's dismiss listener resets it, so the next
     * press can open the dropdown again.
     */
    boolean popupShowing;

    private String savedAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_login"), container, false);
        accountInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "edit_login_account"));
        // A null or empty saved account leaves the field with the layout's text.
        if (!TextUtils.isEmpty(savedAccount)) {
            accountInput.setText(savedAccount);
        }
        passwordInput = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "edit_login_password"));

        forgetPasswordButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "btn_forget_pwd"));
        forgetPasswordButton.setText("忘记密码？");

        clearAccountButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_delete"));
        // Sets the clear button's starting state. After that, the text watcher added below keeps
        // it in sync.
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            clearAccountButton.setVisibility(View.GONE);
        }
        accountListButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_account_list"));
        loginButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_button_login"));
        registerText = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "quick_register"));
        codeLoginText = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "code_login"));
        accountInput.setFilters(new InputFilter[]{new SpaceFilter()});
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the account, including typing, clearing or picking from the
                // dropdown, empties the password. The initial setText above runs before this
                // watcher is added, so it does not clear anything.
                passwordInput.setText("");
                if (TextUtils.isEmpty(s)) {
                    clearAccountButton.setVisibility(View.GONE);
                } else {
                    clearAccountButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordInput.setFilters(new InputFilter[]{new SpaceFilter()});
        loginButton.setOnClickListener(v -> {
            if (loginCallback != null) {
                // No empty check is done here; the trimmed values, even if empty, go straight to
                // the callback.
                loginCallback.platformLogin(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim(), true);
            }
        });

        clearAccountButton.setOnClickListener(v -> accountInput.setText(""));

        accountListButton.setOnClickListener(v -> {
            // The list stays null when there is no callback or the callback returns null. In that
            // case the press can only dismiss an existing popup.
            ArrayList<String> list = null;
            //展示列表
            if (loginCallback != null) {
                list = loginCallback.platformPopupAccount();
                if (list != null) {
                    AccountAdapter accountAdapter = new AccountAdapter(getActivity(), list);
                    accountListView = new ListView(getActivity());
                    accountListView.setVerticalScrollBarEnabled(false);
                    accountListView.setAdapter(accountAdapter);
                    // list is reassigned above, so the inner listener needs this copy that never
                    // changes.
                    ArrayList<String> finalList = list;
                    accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This setText also fires the watcher, which already clears the
                            // password.
                            accountInput.setText(finalList.get(position));
                            passwordInput.setText("");
                            accountPopup.dismiss();
                        }
                    });
                }
                // The popup is as wide as the account row. For example, widths of 200 + 30 + 30 px
                // give a 260 px popup.
                int width = accountInput.getWidth() + accountListButton.getWidth() + clearAccountButton.getWidth();
                // false makes the popup non-focusable, so the keyboard and the account field keep
                // input focus.
                accountPopup = new PopupWindow(accountListView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                // Touches outside the popup dismiss it, which runs the listener that resets
                // popupShowing.
                accountPopup.setOutsideTouchable(true);
                accountPopup.setBackgroundDrawable(getResources().getDrawable(HTUtils.getIdByName(getActivity(), "drawable", "ht_bg_list_popup")));
                accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupShowing = false;
                    }
                });
            }

            // Acts as a toggle: the dropdown opens only when it is not already showing and the
            // list has at least one entry; otherwise the popup is dismissed.
            if (!popupShowing && list != null && list.size() != 0) {
                // Anchored below the account field, shifted 2 px left and 8 px down.
                accountPopup.showAsDropDown(accountInput, -2, 8);
                popupShowing = true;
            } else if (accountPopup != null) {
                accountPopup.dismiss();
            }
        });

        registerText.setOnClickListener(v -> {
            if (loginCallback != null) {
                // The login dialog is dismissed before the callback opens the next screen.
                dismissAllowingStateLoss();
                loginCallback.toCommonRegister();
            }
        });

        codeLoginText.setOnClickListener(v -> {
            if (loginCallback != null) {
                dismissAllowingStateLoss();
                loginCallback.toCodeLogin();
            }
        });

        forgetPasswordButton.setOnClickListener(v -> {
            if (loginCallback != null) {
                dismissAllowingStateLoss();
                loginCallback.toFindPassword();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixed size of 320×260 dp, applied in onStart once the dialog window exists.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(), 320), HTUtils.dp2px(getActivity(), 260));
    }

    public final void setLoginCallback(PlatformLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Only read in onCreateView, so a value set after the view is created is not shown.
     */
    public final void setSavedAccount(String savedAccount) {
        this.savedAccount = savedAccount;
    }
}
