/*
 * Builds a two-button confirmation dialog from the ht_dialog_alert layout. onCreateView reads the
 * message and force-update flag once, so setMessage and setForceUpdate must be called before the
 * view is created. Each button click is passed unchanged to the matching listener the caller
 * supplied. onStart then sets the window to 320 by 135 dp.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.utils.HTUtils;

/**
 * 注销提示
 */

public class LogoutDialog extends BaseDialog {

    /**
     * Found by resource name at runtime, so the layout must define views with the ids cancel and
     * confirm.
     */
    private Button cancelButton;
    private Button confirmButton;

    private String message;
    private boolean forceUpdate;

    View.OnClickListener cancelListener;
    View.OnClickListener confirmListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_alert"), null);
        TextView messageView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "dialog_message"));
        cancelButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "cancel"));
        cancelButton.setText("取消");
        confirmButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "confirm"));
        confirmButton.setText("确定");
        // In force-update mode the left button is relabelled as the update action and the right
        // one as exit. The listeners stay the same, so the caller must wire cancelListener to
        // updating and confirmListener to exiting.
        if (forceUpdate) {
            cancelButton.setText("去更新");
            confirmButton.setText("退出");
        }
        // A null message falls back to the default logout question. An empty string is still shown
        // as set.
        if (message != null) messageView.setText(message);
        else messageView.setText("确定注销登录？");

        // The lambdas read the listener fields when clicked, not when created, so a listener set
        // after the view exists is still used.
        cancelButton.setOnClickListener(v -> cancelListener.onClick(v));
        confirmButton.setOnClickListener(v -> confirmListener.onClick(v));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(), 320f), HTUtils.dp2px(getActivity(), 135f));
    }

    public final void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public final void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public final void setMessage(String msg) {
        this.message = msg;
    }

    public final void setForceUpdate() {
        this.forceUpdate = true;
    }

}
