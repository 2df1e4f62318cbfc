/*
 * Login result callback; both outcomes receive an HTUserInfo.
 */
package com.pelmevan.gamesdk.interfaces;

import com.pelmevan.gamesdk.bean.HTUserInfo;

public interface LoginCallback {

    void loginSuccess(HTUserInfo userInfo);

    void loginFail(HTUserInfo userInfo);
}
