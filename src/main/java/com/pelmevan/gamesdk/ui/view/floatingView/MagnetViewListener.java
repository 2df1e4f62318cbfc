/*
 * Callbacks a floating magnet view fires when tapped or removed.
 */
package com.pelmevan.gamesdk.ui.view.floatingView;

/**
 * <p>Description 悬浮窗点击与移除回调</p>
 *
 */
public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);

    void onRemove(FloatingMagnetView magnetView);
}
