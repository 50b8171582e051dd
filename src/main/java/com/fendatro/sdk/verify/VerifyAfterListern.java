package com.fendatro.sdk.verify;

/**
 * The outcome of the in-game verification code check.
 */
public interface VerifyAfterListern {

    void verifySuccessfully();

    void verificationFailed();
}
