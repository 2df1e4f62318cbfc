/*
 * Verification result: onSuccess gets an age, onFailure gets a result code.
 */
package com.pelmevan.gamesdk.interfaces;

public interface VerifiedCallback {

    int RESULT_CODE_VERIFIED_FAILED_AND_RESUME_GAME = 1;

    int RESULT_CODE_VERIFIED_FAILED_AND_STOP_GAME = 2;

    void onSuccess(int age);

    void onFailure(int resultCode);
}
