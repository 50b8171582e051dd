package com.fendatro.media.utils.permission;

import com.fendatro.sdk.permission.Permission;

/**
 * Permission回调器
 */

public interface PermissionsObserver {

    /**
     * Issued requested permission to observer
     *
     * @param permission permission granted
     */
    void onNext(Permission permission);

    /**
     * Receives comma-separated names of permissions not granted. The string is empty when all are
     * granted.
     */
    void onComplete(String revokedPermissions);

    void onGranted();

    void onDenied();


}
