/*
 * Init result callback, with one method for success and one for failure.
 */
package com.pelmevan.gamesdk.interfaces;

public interface InitCallback {
    void initSuccess();

    void initFail();
}
