/*
 * UI-less fragment that issues runtime permission requests and turns the framework result into
 * observer calls. Each observer is stored under its own request code, and mPermissions tracks
 * names awaiting a result. The result handler reports each permission through onNext, then calls
 * onComplete with the denied names, then onDenied if any was denied and onGranted otherwise.
 */
package com.fendatro.media.utils.permission;

import com.fendatro.sdk.permission.Permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission后台Fragment
 */

public class PermissionsFragment extends Fragment {

    private static final String TAG = "fendatro";
    /**
     * Observers keyed by request code. An entry is removed once its result has arrived.
     */
    private SparseArray<PermissionsObserver> mCallbackStorage = new SparseArray<>();
    /**
     * Names sent to the framework and not yet answered; Permissions uses this list to avoid
     * requesting the same name twice.
     */
    private List<String> mPermissions = new ArrayList<>();
    /**
     * Holds the last code handed out. It starts at 42, so the first observer is stored under 43.
     */
    private int PERMISSIONS_REQUEST_CODE = 42;
    private boolean mLogging;


    public PermissionsFragment() {
        // Empty constructor for system
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes so the callback map survives until the result
        // arrives.
        setRetainInstance(true);
    }


    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(String[] permissions) {

        // Skips the request when the fragment is not attached, since requestPermissions needs a
        // host activity. The code sent is the one just assigned by setOnPermissionCallback.
        if (isMarshMallow() && isAdded()) {
            requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Receive permission result from the framework
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for codes with no stored observer are dropped. Rationale flags are gathered per
        // permission before the results are handed off.
        if (getMatchedPermissionCallback(requestCode) != null && isMarshMallow()) {
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            onRequestPermissionsResult(requestCode, permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    /**
     * Handle permission results
     */
    private void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        PermissionsObserver permissionsObserver = getMatchedPermissionCallback(requestCode);
        // The entry is removed up front, so a repeated result for the same code finds no observer.
        mCallbackStorage.remove(requestCode);
        List<Permission> resultPermissionList = new ArrayList<Permission>();
        final StringBuilder revokesPermission = new StringBuilder();

        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            if (permissionsObserver == null) {
                // If we have a no callback, log some error and leave.
                Log.e(TAG,"Permissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // The name is no longer pending, so a later ensureEach may request it again.
            mPermissions.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Permission result = new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale[i]);
            if (!result.granted){


                if (revokesPermission.length() == 0){
                    revokesPermission.append(result.name);
                }else {
                    revokesPermission.append(",");
                    revokesPermission.append(result.name);
                }

            }
            resultPermissionList.add(result);
            permissionsObserver.onNext(result);
        }

        // Example: permissions [A, B] with results [GRANTED, DENIED] give onNext(A granted),
        // onNext(B denied), onComplete("B"), then onDenied.
        permissionsObserver.onComplete(revokesPermission.toString());

        // Stops at the first denial, so onDenied fires at most once and onGranted fires only when
        // all were granted.
        for (int i = 0, size = permissions.length; i < size; i++) {
            if (!resultPermissionList.get(i).granted) {
                permissionsObserver.onDenied();
                return;
            }
        }

        permissionsObserver.onGranted();
    }

    /**
     * Check if permission is granted
     *
     * @param permission asked permission
     * @return true if granted, otherwise false
     */
    boolean isGranted(String permission) {
        Activity activity = getActivity();
        return activity != null && isMarshMallow()
                && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check if permission is revoked
     *
     * @param permission asked permission
     * @return true if revoked, otherwise false
     */
    boolean isRevoked(String permission) {
        Activity activity = getActivity();
        // Revoked here means blocked by device policy, not denied by the user.
        return activity != null && isMarshMallow()
                && activity.getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Must run before requestPermissions, which sends the incremented code.
     */
    void setOnPermissionCallback(PermissionsObserver permissionsObserver) {
        // Each request gets a new request code bound to its observer
        mCallbackStorage.put(++PERMISSIONS_REQUEST_CODE, permissionsObserver);
    }

    private PermissionsObserver getMatchedPermissionCallback(int requestCode) {
        return mCallbackStorage.get(requestCode);
    }

    boolean containsPermission(String permission) {
        return mPermissions.contains(permission);
    }

    void addPermission(String permission) {
        mPermissions.add(permission);
    }

    void setLogging(boolean logging) {
        mLogging = logging;
    }

    void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }
}
