/*
 * Base for the SDK's dialog fragments, each given a frameless style looked up by name and made
 * non-cancelable, so back press and outside touch do not dismiss it. show sets DialogFragment's
 * private dismissed and shown-by-me flags by reflection, as the base show would, then adds the
 * fragment with a commit that allows state loss, so it can still be shown after the host activity
 * has saved its state.
 */
package com.pelmevan.gamesdk.base;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.pelmevan.gamesdk.utils.HTUtils;

import java.lang.reflect.Field;

public abstract class BaseDialog extends DialogFragment {

    private static final Class<DialogFragment> dialogClass = DialogFragment.class;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int styleResId = HTUtils.getIdByName(getActivity(), "style", "HTCustomDialog");
        setStyle(DialogFragment.STYLE_NO_FRAME, styleResId);
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the field is not found or cannot be set, the error is printed and showing
            // continues.
            Field mDismissed = dialogClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(BaseDialog.this, false);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mShownByMe = dialogClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(BaseDialog.this, true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
