/*
 * Public entry point for runtime permission requests, backed by a UI-less PermissionsFragment that
 * is looked up by tag or added on first use. ensureEach registers the observer under a new request
 * code and reports already-granted and policy-revoked permissions at once through onNext. It sends
 * the rest to the fragment, whose result callback finishes the observer. If nothing is left to
 * request, onGranted or onDenied and then onComplete are called directly.
 */
package com.fendatro.media.utils.permission;

import com.fendatro.sdk.permission.Permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission公开的请求接口
 */

public class Permissions {
    private static final String TAG = "tanwan";
    /**
     * Created lazily, so the fragment transaction runs only when a request or check first needs
     * it.
     */
    Lazy<PermissionsFragment> mPermissionsFragment;

    public Permissions(Activity activity){
        mPermissionsFragment = getLazySingleton(activity.getFragmentManager());
    }

    public Permissions(Fragment fragment){
        // Below API 17 child fragment managers do not exist and the field stays null. Every later
        // method then stops at its API 23 check before using the field.
        if (isJellyBeanMR1()){
            mPermissionsFragment = getLazySingleton(fragment.getChildFragmentManager());
        }
    }

    public void ensureEach(PermissionsObserver permissionsObserver,String... permission){
        requestImplementation(permissionsObserver,permission);
    }

    private void requestImplementation(PermissionsObserver permissionsObserver,String... permission){

        // Below API 23 nothing is requested and the observer receives no calls.
        if(!isMarshMallow()){
            return;
        }

        if (permission == null || permission.length == 0){
            return;
        }

        // Must come before requestPermissionsFromFragment. This call bumps the fragment's request
        // code, and the request is then sent with that new code.
        mPermissionsFragment.get().setOnPermissionCallback(permissionsObserver);

        final List<String> unrequestedPermissions = new ArrayList<>();
        final StringBuilder names = new StringBuilder();

        boolean hasAlreadyGranted = true;

        for (String p : permission) {
            mPermissionsFragment.get().log("Requesting permission " + p);

            if (isGranted(p)) {
                permissionsObserver.onNext(new Permission(p, true, false));
                continue;
            }

            // names collects every permission not already granted, comma-separated, and is passed
            // to onComplete only on the path where nothing is requested.
            if (names.length() == 0) {
                names.append(p);
            } else {
                names.append(",");
                names.append(p);
            }

            if (isRevoked(p)) {
                mPermissionsFragment.get().log("Requesting permission isRevoked" + p);
                permissionsObserver.onNext(new Permission(p, false, false));
                hasAlreadyGranted = false;
                continue;
            }

            hasAlreadyGranted = false;

            // Permissions already pending in the fragment are not requested twice. For example,
            // calling ensureEach(A) twice before any result sends A once; the second call finds
            // nothing to request and reports onDenied and onComplete("A").
            if (!mPermissionsFragment.get().containsPermission(p)) {
                unrequestedPermissions.add(p);
                mPermissionsFragment.get().addPermission(p);
            }
        }

        if (unrequestedPermissions.isEmpty()) {

            // hasAlreadyGranted stays true only when every permission passed isGranted.
            if (hasAlreadyGranted) {
                permissionsObserver.onGranted();
            }else {
                permissionsObserver.onDenied();
            }
            permissionsObserver.onComplete(names.toString());
        } else {
            requestPermissionsFromFragment(unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]));
        }
    }

    private void requestPermissionsFromFragment(String[] permissions) {
        if (isMarshMallow() && mPermissionsFragment != null) {
            mPermissionsFragment.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
            mPermissionsFragment.get().requestPermissions(permissions);
        }
    }

    private Lazy<PermissionsFragment> getLazySingleton(final FragmentManager fragmentManager) {
        return new Lazy<PermissionsFragment>() {

            private PermissionsFragment permissionsFragment;

            // Synchronized so that concurrent first calls create and add only one fragment.
            @Override
            public synchronized PermissionsFragment get() {
                if (permissionsFragment == null) {
                    permissionsFragment = getPermissionsFragment(fragmentManager);
                    permissionsFragment.setLogging(true);
                }
                return permissionsFragment;
            }
        };
    }

    private PermissionsFragment getPermissionsFragment(FragmentManager fragmentManager) {
        PermissionsFragment permissionFragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        boolean isNewInstance = permissionFragment == null;
        if (isNewInstance) {
            permissionFragment = new PermissionsFragment();
            // On API 24+ commitNow attaches the fragment immediately. Older versions commit and
            // then flush pending transactions, so isAdded is true before requestPermissions checks
            // it.
            FragmentTransaction transaction = fragmentManager.beginTransaction().add(permissionFragment, TAG);

            if (isNougat()) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
        return permissionFragment;
    }

    /**
     * Checks if permission is granted.
     *
     * @param permission to be checked.
     * @return true if already granted or false if not.
     */
    public boolean isGranted(String permission) {
        return !isMarshMallow() || mPermissionsFragment.get().isGranted(permission);
    }

    /**
     * Checks if permission has been revoked.
     *
     * @param permission to be checked.
     * @return true if it has been revoked or false if not.
     */
    public boolean isRevoked(String permission) {
        return isMarshMallow() && mPermissionsFragment.get().isRevoked(permission);
    }

    boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }
}
