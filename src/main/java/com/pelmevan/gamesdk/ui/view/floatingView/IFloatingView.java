/*
 * Operations on the floating icon: adding and removing it, replacing its view, icon, layout
 * parameters or listener, and attaching it to a FrameLayout or an Activity. Each operation except
 * getView returns FloatingView, so calls chain, as in add().listener(...).
 */
package com.pelmevan.gamesdk.ui.view.floatingView;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * <p>Description 接口定义</p>
 *
 */
public interface IFloatingView {
    FloatingMagnetView getView();

    FloatingView add();

    FloatingView remove();

    FloatingView customView(FloatingMagnetView view);

    FloatingView customView(@LayoutRes int resource);

    FloatingView icon(@DrawableRes int resId);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView listener(MagnetViewListener magnetViewListener);

    FloatingView attach(FrameLayout container);

    FloatingView detach(FrameLayout container);

    FloatingView attach(Activity activity);

    FloatingView detach(Activity activity);
}
