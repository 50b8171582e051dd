/*
 * Declares one setup call taking the application and an app id and key.
 */
package com.fendatro.media;

import android.app.Application;

public interface IAdEngine {

    void Initialize(Application application, String mFendatroAppId, String mFendatroAppKey);

}
