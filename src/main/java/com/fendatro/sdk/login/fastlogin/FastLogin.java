/*
 * Entry point that runs one fast login through a new FastLoginImp.
 */
package com.fendatro.sdk.login.fastlogin;

import android.app.Activity;

public class FastLogin {


    public static void  login(Activity activity){
        new FastLoginImp().login(activity);
    }
}
