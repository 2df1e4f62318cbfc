/*
 * Declares showing and hiding a menu and icon, and setting the drawable.
 */
package com.pelmevan.gamesdk.ui.view.floatingView;

/**
 * <p>Description View动画</p>
 *
 */
public interface IAnimation {
    void setImageDrawable();
    void hideMenu();
    void showMenu();
    void showIcon();
    void hideIcon();
}
