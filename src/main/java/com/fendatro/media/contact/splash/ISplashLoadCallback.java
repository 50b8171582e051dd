/*
 * Splash-specific name for the common load callback, adding no methods of its own.
 */
package com.fendatro.media.contact.splash;

import com.fendatro.media.common.ICommonLoadCallback;

public interface ISplashLoadCallback extends ICommonLoadCallback {

}
