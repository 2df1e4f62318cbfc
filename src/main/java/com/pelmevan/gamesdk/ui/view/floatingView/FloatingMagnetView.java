/*
 * Frame layout dragged by the finger. On down it records the raw touch point and its own position;
 * on each move it shifts by the raw delta; on up it either reports a click to the listener, when
 * movement stayed under touch slop on both axes, or snaps horizontally to the nearer edge of its
 * parent. It consumes every touch event.
 */
package com.pelmevan.gamesdk.ui.view.floatingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * <p>Description 可拖动的悬浮窗，松手后吸附到较近的左右边缘</p>
 */
public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener mMagnetViewListener;
    /**
     * Platform touch slop in pixels, already scaled for screen density.
     */
    private final int mTouchSlop;

    // 按下时的触摸位置与视图位置
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta independent of the view moving under the
                // finger: down at raw x 300 with view x 40, then a move to raw x 350, puts the
                // view at x 90.
                setX(mDownX + event.getRawX() - mDownRawX);
                setY(mDownY + event.getRawY() - mDownRawY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Measured from the down point only, so a drag that ends back near where it
                // started still counts as a click.
                if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    // 几乎没动，视为点击
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                } else {
                    moveToEdge();
                }
                break;
        }
        // Returning true for every action is what makes the later move and up events come to this
        // view.
        return true;
    }

    /**
     * Snaps to the left or right edge of the parent, whichever is nearer.
     */
    private void moveToEdge() {
        // With no parent, or one that is not a View, no snap happens.
        if (!(getParent() instanceof View)) {
            return;
        }
        int parentWidth = ((View) getParent()).getWidth();
        // Compares the view's centre with the parent's centre: in a 1080 px parent, a 120 px view
        // at x 500 has centre 560, which is not below 540, so it moves to x 960.
        boolean nearLeft = getX() + getWidth() / 2f < parentWidth / 2f;
        setX(nearLeft ? 0 : parentWidth - getWidth());
    }
}
