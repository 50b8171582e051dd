package com.fendatro.sdk.dialog.callback;

/**
 * Told when a dialog of the user centre has logged the user out, so the one that opened it can
 * close too.
 */
public interface LogOutListern {
    void logOut();
}
