/*
 * Inflates the given layout into this magnet view and keeps its icon, so the icon image can be
 * changed later.
 */
package com.pelmevan.gamesdk.ui.view.floatingView;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.pelmevan.gamesdk.utils.HTUtils;

/**
 * <p>Description 悬浮窗内部实现</p>
 */
public class EnFloatingView extends FloatingMagnetView {
    private final ImageView mIcon;

    public EnFloatingView(@NonNull Context context, @LayoutRes int id) {
        super(context, null);
        inflate(context, id, this);
        // The icon is looked up by resource name, so the inflated layout must contain a view named
        // ht_floating_icon.
        mIcon = findViewById(HTUtils.getIdByName(context, "id", "ht_floating_icon"));
    }

    public void setIconImage(@DrawableRes int resId) {
        mIcon.setImageResource(resId);
    }
}
