/*
 * Collects the old password, a new one and its repetition, and hands all three to a
 * change-password callback. Each field drops spaces through SpaceFilter and has its own checkbox
 * that switches it between masked and plain text. Confirm trims the three values and passes them
 * on only when a callback has been set; no comparison or length check is made here and the dialog
 * does not close itself. The back button dismisses it, and onStart fixes the window at 320 by 288
 * dp.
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
import android.widget.ImageView;

import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.interfaces.PlatformChangePasswordCallback;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SpaceFilter;

public class ChangePasswordDialog extends BaseDialog {

    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    private CheckBox oldPasswordToggle;
    private CheckBox newPasswordToggle;
    private CheckBox confirmPasswordToggle;
    private Button confirmButton;
    private ImageView backButton;

    /**
     * Null until the setter is called; while null, tapping confirm does nothing.
     */
    PlatformChangePasswordCallback changePasswordCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_change_password"), container, false);
        oldPasswordInput = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_edit_old_password"));
        newPasswordInput = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_edit_new_password"));
        newPasswordInput.setHint("请输入新密码");
        confirmPasswordInput = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_edit_new_password_again"));
        confirmPasswordInput.setHint("请再次输入密码");
        oldPasswordToggle = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_check_old_password"));
        newPasswordToggle = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_check"));
        confirmPasswordToggle = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_check_again"));
        confirmButton = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_button_confirm"));
        backButton = rootView.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_back"));

        // setFilters replaces any filters declared in the layout, so each password field keeps
        // only SpaceFilter.
        oldPasswordInput.setFilters(new InputFilter[]{new SpaceFilter()});
        newPasswordInput.setFilters(new InputFilter[]{new SpaceFilter()});
        confirmPasswordInput.setFilters(new InputFilter[]{new SpaceFilter()});
        backButton.setOnClickListener(view -> {
            dismiss();
        });
        // Checked shows the text in plain form, unchecked masks it again; each checkbox changes
        // only its own field.
        oldPasswordToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        newPasswordToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        confirmPasswordToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // The new and repeated passwords are passed separately, so any match check happens in the
        // callback.
        confirmButton.setOnClickListener(view -> {
            if(changePasswordCallback != null){
                changePasswordCallback.changePassword(oldPasswordInput.getText().toString().trim(),
                        newPasswordInput.getText().toString().trim(),
                        confirmPasswordInput.getText().toString().trim());
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taller than the bind-phone dialog to fit the third input row.
        getDialog().getWindow().setLayout(HTUtils.dp2px(getActivity(),320),HTUtils.dp2px(getActivity(),288));
    }

    /**
     * Read at click time, so it can be set before or after the dialog is shown.
     */
    public final void setChangePasswordCallback(PlatformChangePasswordCallback changePasswordCallback) {
        this.changePasswordCallback = changePasswordCallback;
    }
}
