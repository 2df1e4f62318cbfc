/*
 * Process-wide singleton owning one floating ball. setContext supplies the Context, add builds the
 * ball from the ht_floating_view layout, listener forwards clicks, and attach or detach move it
 * into and out of an Activity's content frame. Order matters: setContext before add, and add
 * before listener or attach, since both do nothing while the ball is null. remove takes it off its
 * parent and clears it, so the next add builds a new one.
 */
package com.pelmevan.gamesdk.ui.view.floatingView;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelmevan.gamesdk.utils.HTUtils;

/**
 * <p>Description 悬浮窗管理：单例，创建悬浮球并挂到 Activity 的内容区</p>
 */
public class FloatingView {

    private static FloatingView instance;
    /**
     * Used by add both to look up the layout id and to construct the view.
     */
    private Context mContext;
    private FloatingMagnetView mEnFloatingView;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    public FloatingView setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Creates the floating ball once; later calls keep the same view.
     */
    public FloatingView add() {
        if (mEnFloatingView != null) {
            return this;
        }
        // getIdByName yields 0 when the layout name is not found, and that 0 is passed on
        // unchanged.
        mEnFloatingView = new EnFloatingView(mContext, HTUtils.getIdByName(mContext, "layout", "ht_floating_view"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Start and vertical centre place the ball at the left middle of the content frame;
        // dragging later repositions it with setX and setY.
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mEnFloatingView.setLayoutParams(params);
        return this;
    }

    public FloatingView remove() {
        if (mEnFloatingView != null && mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mEnFloatingView = null;
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout container = getActivityRoot(activity);
        if (container == null || mEnFloatingView == null) {
            return this;
        }
        // Already in this container, so a repeated attach neither removes nor re-adds the view.
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        // 先从原来的父布局移除
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        // A view can have only one parent; the earlier removal is what keeps addView from throwing
        // IllegalStateException here.
        container.addView(mEnFloatingView);
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout container = getActivityRoot(activity);
        // Removes only when the ball sits in this activity's container, so detaching a different
        // activity leaves it where it is.
        if (container != null && mEnFloatingView != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        return this;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        // android.R.id.content is the frame that holds the activity's content view.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
