/*
 * Callback PermissionManager calls when its request sequence ends.
 */
package com.fendatro.media.utils.permission;

/**
 * Permission請求回調
 */

public interface PermissionListener {

    void onAllPermissionGranted();


}
