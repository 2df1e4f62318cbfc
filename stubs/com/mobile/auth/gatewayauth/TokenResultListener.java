// Stand-in for the carrier's one-tap phone sign-in service: receives each result as a JSON string
// (see model.TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
