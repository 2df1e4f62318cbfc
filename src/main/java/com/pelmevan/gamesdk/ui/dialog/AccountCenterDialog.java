/*
 * Builds the account center panel from layout resources looked up by name and wires each entry to
 * an action. Password change and phone binding go through an AccountActions instance created with
 * the host activity. Expense, login record and real-name entries each open a web dialog, with the
 * URL run through SignedRequest.buildSignedUrl at tap time. Logout asks for confirmation in a
 * LogoutDialog, and confirming it switches the account, closes this panel and finishes the host
 * activity.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevan.gamesdk.account.AccountActions;
import com.pelmevan.gamesdk.account.AccountManager;
import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.http.signed.SignedRequest;
import com.pelmevan.gamesdk.utils.HTUtils;

import java.util.regex.Pattern;

/**
 * Account center panel. Each tap on one of the three web entries opens a new WebViewDialog, and
 * their URLs are signed when clicked.
 */
public class AccountCenterDialog extends BaseDialog {
    /**
     * View fields are filled in onCreateView and are null until it has run.
     */
    private ImageView closeButton;
    private TextView changePasswordText;
    private TextView bindPhoneText;
    private TextView realNameText;
    private TextView expenseText;
    private TextView loginRecordText;
    private TextView logoutText;

    /**
     * Overwritten on every web-entry tap, so it only ever refers to the most recently opened web
     * dialog.
     */
    WebViewDialog webViewDialog;
    AccountActions accountActions;
    LogoutDialog logoutDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_account_center"), container, false);
        //账号信息网格布局
        GridLayout infoGrid = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "qw_account_info_grid"));
        changePasswordText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_change_password"));
        String userAccount = UserSession.getInstance().getUserCenterBean().getAccount();
        // matches() requires the whole account to be digits, so "10086" removes the entry while
        // "user1" keeps it.
        if(Pattern.compile("[0-9]*").matcher(userAccount).matches()){
            //纯数字账号，移除修改密码按钮
            infoGrid.removeView(changePasswordText);
        }
        bindPhoneText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_bind_phone"));
        bindPhoneText.setText("绑定手机");
        realNameText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_real_name"));
        realNameText.setText("实名认证");
        expenseText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_expense"));
        expenseText.setText("消费记录");
        loginRecordText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_login"));
        loginRecordText.setText("登录记录");
        logoutText = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_logout"));
        logoutText.setText("注销登录");
        closeButton = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_close"));

        // Created before the listeners are attached, so the null checks in them pass once the view
        // exists.
        accountActions = new AccountActions(getActivity());
        closeButton.setOnClickListener(view -> {
            dismiss();
        });
        changePasswordText.setOnClickListener(view -> {
            if(accountActions != null){
                accountActions.showChangePasswordDialog();
            }
        });
        bindPhoneText.setOnClickListener(view -> {
            if(accountActions != null){
                accountActions.showBindPhoneDialog();
            }
        });
        realNameText.setOnClickListener(view -> {
            // A new dialog for each tap: showing one that is already added would throw.
            webViewDialog = new WebViewDialog();
            webViewDialog.setUrl(SignedRequest.buildSignedUrl("https://api.gamesdk.example/ly/user/idcardh5"));
            webViewDialog.show(getFragmentManager(), "WebViewDialog");
        });
        expenseText.setOnClickListener(view -> {
            webViewDialog = new WebViewDialog();
            webViewDialog.setUrl(SignedRequest.buildSignedUrl("https://api.gamesdk.example/ly/user/paylogh5"));
            webViewDialog.show(getFragmentManager(), "WebViewDialog");
        });
        loginRecordText.setOnClickListener(view -> {
            webViewDialog = new WebViewDialog();
            webViewDialog.setUrl(SignedRequest.buildSignedUrl("https://api.gamesdk.example/ly/user/loginlogh5"));
            webViewDialog.show(getFragmentManager(), "WebViewDialog");
        });
        logoutText.setOnClickListener(view -> {
            logoutDialog = new LogoutDialog();
            // Cancel closes only the confirmation; the account center stays open.
            logoutDialog.setCancelListener(v -> {
                logoutDialog.dismiss();
            });
            // Order matters: the account switch runs first, then this panel is dismissed, then the
            // hosting activity is finished.
            logoutDialog.setConfirmListener(v -> {
                AccountManager.getInstance().switchAccount().toSwitchAccount();
                dismiss();
                getActivity().finish();
            });
            logoutDialog.show(getFragmentManager(), "logoutDialog");
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog window exists by then; width is the screen width in
        // pixels and height fills the parent.
        getDialog().getWindow().setLayout(HTUtils.getScreenWidthPixels(getActivity()),WindowManager.LayoutParams.MATCH_PARENT);
    }


}
