/*
 * Exercises pieces of the ad module directly under Robolectric, each against a fresh plain
 * Activity from setUp: a reward load started before GMMediationAdSdk has a config, the image
 * loader's cache, how permission answers are routed by request code, and CommomDialog giving up
 * its default instance once its activity is destroyed. tearDown nulls the static WzAdwords
 * instance that one test installs, so it cannot carry into later tests.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.fendatro.advert.common.ContextHolder;
import com.fendatro.media.WzAdwords;
import com.fendatro.media.common.CommomDialog;
import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.gromore.reward.GromoreReward;
import com.fendatro.media.utils.CommonUtils;
import com.fendatro.media.utils.permission.Permissions;
import com.fendatro.media.utils.permission.PermissionsFragment;
import com.fendatro.media.utils.permission.PermissionsObserver;
import com.fendatro.sdk.permission.Permission;
import com.fendatro.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The ad module's own parts (com.fendatro.media) that no screen test reaches on its own. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so every test starts with ContextHolder bound to the
        // Robolectric application.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        Harness.setStatic(WzAdwords.class, "mInstance", null);
    }

    @Test
    public void rewardLoadedBeforeTheMediationConfigUsesItsAdId() throws Exception {
        // A WzAdwords built with a null second argument becomes the static instance. The next line
        // nulls GMMediationAdSdk's static config, so the load below starts with no mediation
        // config at all.
        Harness.setStatic(WzAdwords.class, "mInstance", new WzAdwords(RuntimeEnvironment.getApplication(), null));
        Harness.setStatic(GMMediationAdSdk.class, "config", null);
        List<String> results = new ArrayList<>();
        // The callback records "loaded" or the error message. The single-entry list expected at
        // the end means the load must end in one success and no error, even though it was asked
        // for before any config existed.
        new GromoreReward().loadRewardVideo(activity, "948001", "life", new ICommonLoadCallback() {
            @Override
            public void onLoaded(String placeId) {
                results.add("loaded");
            }

            @Override
            public void onLoadedError(int errorCode, String errorMessage, String adPlatform) {
                results.add(errorMessage);
            }
        });

        GMMediationAdSdk.initialize(activity, new GMAdConfig.Builder().setAppId("5001").build());
        // The config only arrives at the line above. Idling the main looper lets the work posted
        // in response run before results is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("loaded"), results);
    }

    @Test
    public void anImageAlreadyInTheCacheIsNotFetchedAgain() throws Exception {
        StubServer server = new StubServer().register("/img/", new byte[] {1, 2, 3});
        String url = server.start() + "/img/ad.png";
        try {
            CommonUtils.loadImageFrom(activity, url);
            CommonUtils.loadImageFrom(activity, url);
            // Two loads but one recorded request: the second must be answered from the cache.
            assertEquals(1, server.requests("/img/ad.png").size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void eachPermissionRequestGetsItsOwnAnswer() {
        List<String> granted = new ArrayList<>();
        Permissions permissions = new Permissions(activity);
        permissions.ensureEach(observer(granted, "camera"), Manifest.permission.CAMERA);
        // This is read right after the first request and before the second starts, so it is the
        // camera request's code.
        int first = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        permissions.ensureEach(observer(granted, "audio"), Manifest.permission.RECORD_AUDIO);

        // Permissions adds its fragment under this tag, and the system's answer is fed to that
        // fragment directly.
        PermissionsFragment fragment = (PermissionsFragment) activity.getFragmentManager().findFragmentByTag("tanwan");
        // Only the camera request is answered, through its own code. If the audio observer also
        // fired, granted would be ["camera", "audio"] and the check would fail.
        fragment.onRequestPermissionsResult(first, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("camera"), granted);
    }

    @Test
    public void theSharedDialogLetsGoOfAFinishedActivity() {
        CommomDialog dialog = CommomDialog.getDefault().setContent("内容").setRightClickListener(v -> activity.finish());
        dialog.show(activity.getFragmentManager(), "commom");
        // Runs the pending show transaction now, so the dialog is attached before the activity is
        // torn down.
        activity.getFragmentManager().executePendingTransactions();

        controller.pause().stop().destroy();

        // After the destroy, getDefault must hand out a new dialog rather than the one tied to the
        // dead activity.
        assertNotSame(dialog, CommomDialog.getDefault());
    }

    /**
     * Builds an observer that adds its name to granted on onGranted and ignores every other
     * callback.
     */
    private static PermissionsObserver observer(List<String> granted, String name) {
        return new PermissionsObserver() {
            @Override
            public void onNext(Permission permission) {
            }

            @Override
            public void onComplete(String revokedPermissions) {
            }

            @Override
            public void onGranted() {
                granted.add(name);
            }

            @Override
            public void onDenied() {
            }
        };
    }
}
