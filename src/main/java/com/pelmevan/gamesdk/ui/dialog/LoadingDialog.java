/*
 * Small frameless dialog that shows a spinning loading image. onCreateView inflates the layout and
 * finds the image. onStart sizes the window to 45×45 dp and attaches an endlessly repeating
 * rotation, and onDismiss cancels it. show() returns early when the fragment manager is already
 * destroyed. It also removes this fragment before showing it again, and prints any exception
 * instead of throwing it.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.utils.HTUtils;

/**
 * 自定义loading圈圈
 */
public class LoadingDialog extends BaseDialog {

    private ImageView loadingImage;

    private Animation rotateAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_loading_layout"), container, false);
        loadingImage = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_loading"));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setLayout(HTUtils.dp2px(getActivity(), 45), HTUtils.dp2px(getActivity(), 45));
        // Rotates from 0 to 359 degrees about the image centre, because the pivot is 0.5 of the
        // image's own width and height.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Endless repeats: one linear turn every 800 ms at a constant speed.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // setAnimation only attaches the animation. With no start time set, it begins when the
        // image is next drawn.
        loadingImage.setAnimation(rotateAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style, with the theme looked up by resource name at runtime.
        setStyle(STYLE_NO_FRAME, HTUtils.getIdByName(getActivity(), "style", "HTTipDialog"));
        setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the rotation before the base dismiss handling runs.
        rotateAnimation.cancel();
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only from API 17, so the check runs only on versions
        // above JELLY_BEAN (16).
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        try{
            // Removing this fragment first lets the same instance be shown again after an earlier
            // show. Any exception from either step is only printed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
