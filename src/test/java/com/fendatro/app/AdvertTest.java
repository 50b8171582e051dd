/*
 * Drives the app's rewarded-ad flow end to end under Robolectric. Each test sets switches on
 * harness.backend, launches MainActivity, waits for the ad config request, calls the page bridge's
 * showAdvert, then checks what reached the server and which javascript: URLs the web view was told
 * to load. PageWebView records those URLs, while LegacyStorageRequest and DeviceStorage place
 * downloads in a folder under external storage for any folder type. setUp empties the recorded
 * URLs and resets the ad module's static singletons, because static fields otherwise keep their
 * values between tests in one run. The helpers play the video, wait out the countdown and collect
 * the upVideoLog reports by their code parameter.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fendatro.advert.core.OwnAdDispatcher;
import com.fendatro.advert.download.AdvertDownloadImpl;
import com.fendatro.advert.download.AdvertDownloadService;
import com.fendatro.advert.holder.WzAdvertActivity;
import com.fendatro.advert.ui.WzAdvertStandardView;
import com.fendatro.media.ChuanshanjiaDispatcher;
import com.fendatro.media.WzAdwords;
import com.fendatro.media.init.ChuanShanJiaInitHelper;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.stubserver.AdActions;
import com.fendatro.stubserver.StubServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lifecycle.WzAdvertLifeCycle;

/** Rewarded video ads from the game page, GroMore and own ads, click and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdvertTest.PageWebView.class, AdvertTest.LegacyStorageRequest.class, AdvertTest.DeviceStorage.class})
public class AdvertTest {

    // The exact URL the page's error callback is loaded with when no ad can be shown; tests wait
    // for it by equality, so its code and text must match character for character.
    private static final String ERROR_CALL = "javascript:onAdError(10001,\"广告正在获取中,请等待或重新点击\")";

    /** The system web view, keeping every URL the page was told to load (its callbacks). */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static because Robolectric, not the test, creates the shadow; a copy-on-write list lets
         * test lambdas iterate it while new URLs are added, and setUp empties it before every
         * test.
         */
        static final List<String> loaded = new CopyOnWriteArrayList<>();

        @Override
        @Implementation
        protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            loaded.add(url);
            // The call still goes to the base shadow, so its own record of the last loaded URL
            // stays current.
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * A download request as the device makes it for this app (targetSdk 28, legacy storage): any
     * public folder may take the file, where Robolectric allows only the standard ones.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Override
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Resolving through Environment routes this call to DeviceStorage below, so a type
            // with or without a leading '/' becomes a folder under external storage; mkdirs makes
            // sure that folder exists before the destination is built from it.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            // Returns the real request so that chained builder calls on it keep working.
            return request;
        }
    }

    /**
     * Public folders as the device names them: the type under external storage, also when it
     * starts with '/' (Robolectric would take such a type as a path of the host).
     */
    @Implements(Environment.class)
    public static class DeviceStorage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // new File(parent, child) resolves even an absolute child under the parent, so the
            // type "/Download" gives <external storage>/Download rather than the host's /Download.
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    private Harness harness;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        // The URL list is static and would otherwise hold loads from earlier tests, which would
        // break the size-2 index and the contains checks.
        PageWebView.loaded.clear();
        freshProcess();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void gromoreVideoRewardsThePageAndReportsEachStage() {
        MainActivity activity = launchWithAds();

        showAdvert(activity);

        // Once the reward call is recorded, the load just before the latest one must be onAdOk.
        assertTrue(Harness.idleUntil(() -> PageWebView.loaded.contains("javascript:onAdReward(true)"), 10000));
        assertEquals("javascript:onAdOk()", PageWebView.loaded.get(PageWebView.loaded.size() - 2));
        // Then the next ad is fetched and loaded (10001).
        assertTrue(codes().toString(), Harness.idleUntil(() -> codes().size() == 5, 10000));
        // codes() sorts its result, so this list is in string order, not in the order the reports
        // were sent.
        assertEquals(List.of("10001", "10003", "10005", "10008", "10015"), codes());
        // The site id asked for the next ad is read from the parameters of the first
        // getAdSiteConfig request.
        assertEquals("948001", harness.server.requests("getAdSiteConfig").get(0).params.get("and_ad_site_id"));
    }

    @Test
    public void whenGromoreHasNoFillTheFloorOwnAdPlays() {
        // Backend switches must be set before launch, because launchWithAds already waits for the
        // ad config request.
        harness.backend.gromoreNoFill = true;
        MainActivity activity = launchWithAds();

        showAdvert(activity);

        WzAdvertActivity ad = adScreen(activity);
        play(ad);
        // report picks the first upVideoLog request with code 10001, so both fields come from the
        // play report of the floor ad that replaced GroMore.
        assertEquals("2", report("10001").get("video_plan_type"));
        assertEquals("7002", report("10001").get("video_site_id"));
        close(ad);
        assertTrue(Harness.idleUntil(() -> PageWebView.loaded.contains("javascript:onAdReward(true)"), 10000));
        assertTrue(PageWebView.loaded.contains("javascript:onAdOk()"));
    }

    @Test
    public void ownAdPlaysItsDownloadedVideoAndReportsOneLife() {
        harness.backend.ownAdOnly = true;
        MainActivity activity = launchWithAds();
        assertTrue(Harness.idleUntil(() -> codes().contains("10001"), 10000));
        // The own ad's video is downloaded during the preload, so the file named by the video hash
        // must exist before showAdvert is called.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), AdActions.VIDEO_HASH + ".mp4").isFile());

        showAdvert(activity);
        WzAdvertActivity ad = adScreen(activity);
        play(ad);
        close(ad);

        assertTrue(Harness.idleUntil(() -> PageWebView.loaded.contains("javascript:onAdReward(true)"), 10000));
        assertTrue(PageWebView.loaded.contains("javascript:onAdOk()"));
        assertTrue(ad.isFinishing());
        // The next ad is fetched for the following show; the close was reported once.
        assertTrue(Harness.idleUntil(() -> harness.server.requests("getAdSiteConfig").size() == 1, 10000));
        // A condition that never holds just lets 300 ms pass, so any duplicate report would have
        // arrived before the codes are compared.
        Harness.idleUntil(() -> false, 300);
        assertEquals(List.of("10001", "10003", "10005", "10008", "10015"), codes());
        // The life id is taken from the play report; every upVideoLog of this show must carry the
        // same one, and the code is the failure message so a mismatch names the report that
        // differs.
        String life = report("10001").get("ad_life_id");
        assertFalse(life.isEmpty());
        for (StubServer.Request report : harness.server.requests("upVideoLog")) {
            assertEquals(report.params.get("code"), life, report.params.get("ad_life_id"));
        }
    }

    @Test
    public void clickPostsTheCheckUrlAndOpensTheWeixinLinkItAnswers() {
        harness.backend.ownAdOnly = true;
        WzAdvertActivity ad = ownAdOnScreen();

        // The click on the ad panel must post to the server's /ad/check path and then open the
        // weixin link from its answer as an ACTION_VIEW intent.
        Harness.find(ad.getWindow().getDecorView(), WzAdvertStandardView.class).performClick();

        assertTrue(Harness.idleUntil(() -> {
            Intent next = shadowOf(ad).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }, 10000));
        assertEquals(Uri.parse(AdActions.WEIXIN_URL), shadowOf(ad).getNextStartedActivity().getData());
        // The check request is tied to the show by the life id from its play report, and its sign
        // must not start with "__".
        StubServer.Request check = harness.server.requests("/ad/check").get(0);
        assertEquals(report("10001").get("ad_life_id"), check.params.get("ad_life_id"));
        assertFalse(check.params.get("sign").startsWith("__"));
        assertTrue(Harness.idleUntil(() -> codes().contains("10007"), 10000));
    }

    @Test
    public void clickOpensTheInstalledAppElseDownloadsChecksAndInstallsTheApk() throws Exception {
        harness.backend.ownAdOnly = true;
        // With adMonitorType "1" the test expects a click to launch the installed package, or else
        // to download its apk.
        harness.backend.adMonitorType = "1";
        WzAdvertActivity ad = ownAdOnScreen();
        View panel = Harness.find(ad.getWindow().getDecorView(), WzAdvertStandardView.class);

        // installApp adds both the package and a launcher activity, so the click can resolve a
        // launch intent whose component is in that package.
        installApp(AdActions.PACKAGE);
        panel.performClick();
        Intent launch = shadowOf(ad).getNextStartedActivity();
        assertEquals(AdActions.PACKAGE, launch.getComponent().getPackageName());

        // Once the package is removed, the next click must start AdvertDownloadService, with the
        // server's apk URL as the download URL extra.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(AdActions.PACKAGE);
        panel.performClick();
        Intent start = shadowOf(ad).getNextStartedService();
        assertEquals(AdvertDownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(harness.server.baseUrl() + "/ad/app.apk", start.getStringExtra(AdvertDownloadService.DOWNLOAD_URL));
        // The system download provider package is installed before the service runs, as it is on a
        // device with downloads enabled.
        installApp("com.android.providers.downloads");
        // startCommand(0, 1) passes flags 0 and start id 1, as the system does for a first start.
        Robolectric.buildService(AdvertDownloadService.class, start).create().startCommand(0, 1);

        // The system's download manager fetches the file and announces it.
        DownloadManager downloads = (DownloadManager) ad.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The service stores its download id in SPUtils under the apk's md5 key; 0L is only the
        // default if nothing was stored.
        long id = (long) SPUtils.get(ad, AdActions.APK_MD5, 0L);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.parse(start.getStringExtra(AdvertDownloadService.DOWNLOAD_URL)), shadowOf(request).getUri());
        // The test plays the download manager's part: it writes the apk bytes to the request's
        // destination and marks the request successful.
        try (FileOutputStream out = new FileOutputStream(shadowOf(request).getDestination().getPath())) {
            out.write(AdActions.APK);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries this download id, and idling the main looper delivers
        // it so the app can check the file and start the install.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        // The install is started from the application context, so it is read from the
        // application's shadow; its data must be a content URI under the app's own file provider
        // authority.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(ad.getPackageName() + ".wanziad.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void twoApksDownloadedAtOnceAreEachCheckedAndInstalled() throws Exception {
        // One service instance takes two downloads before either completes, and each completion is
        // then handled in turn and must start an install for its own file.
        installApp("com.android.providers.downloads");
        Application app = RuntimeEnvironment.getApplication();
        AdvertDownloadService service = Robolectric.buildService(AdvertDownloadService.class).create().get();
        List<String> apks = List.of("first game", "second game");
        for (String apk : apks) {
            // Each download's file name is the md5 of its label, and the service keeps the
            // download id under that same key.
            service.onStartCommand(new Intent().putExtra(AdvertDownloadService.DOWNLOAD_URL, harness.server.baseUrl() + "/ad/app.apk")
                    .putExtra(AdvertDownloadService.DOWNLOAD_FILE_NAME, MD5.getMD5String(apk)), 0, 1);
        }
        DownloadManager downloads = (DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE);
        for (String apk : apks) {
            long id = (long) SPUtils.get(app, MD5.getMD5String(apk), 0L);
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            // The file holds exactly the label whose md5 is its name, so a check of content
            // against name passes for both files.
            Files.write(Paths.get(shadowOf(request).getDestination().getPath()), apk.getBytes(StandardCharsets.UTF_8));
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // install its own broadcast started.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertNotNull(apk, install);
            assertTrue(install.getData().getPath().endsWith(MD5.getMD5String(apk) + ".apk"));
        }
    }

    @Test
    public void feedbackSendsTheChosenTypeOrTheTypedText() {
        harness.backend.ownAdOnly = true;
        WzAdvertActivity ad = ownAdOnScreen();
        View callback = ad.findViewById(Harness.id("standardview_advert_callback"));

        // The first tap opens the feedback dialog, and picking its report item sends one
        // feedbackVideoInfo request with that type; a second tap on the same screen must only show
        // a toast.
        callback.performClick();
        Fragment feedback = Harness.shown(ad, "feedBackDialogFragment");
        feedback.getView().findViewById(Harness.id("feedback_report")).performClick();
        assertTrue(Harness.idleUntil(() -> harness.server.requests("feedbackVideoInfo").size() == 1, 10000));
        assertEquals("举报", harness.server.requests("feedbackVideoInfo").get(0).params.get("feedback_type"));
        callback.performClick();
        assertTrue(Harness.toasted("您已成功提交反馈,请勿重复提交哦!"));

        // The ad screen shown again takes feedback again.
        WzAdvertActivity again = Robolectric.buildActivity(WzAdvertActivity.class, ad.getIntent()).setup().get();
        again.findViewById(Harness.id("standardview_advert_callback")).performClick();
        Harness.<Fragment>shown(again, "feedBackDialogFragment").getView()
                .findViewById(Harness.id("feedback_other_suggest")).performClick();
        // The typed text holds '&' and '=', so it must arrive whole as one content parameter and
        // not be split into more.
        View other = Harness.<Fragment>shown(again, "feedBackOtherDialogFragment").getView();
        ((EditText) other.findViewById(Harness.id("feedback_other_editext"))).setText("广告声音太大&画面=卡");
        other.findViewById(Harness.id("feedback_other_commit")).performClick();
        assertTrue(Harness.idleUntil(() -> harness.server.requests("feedbackVideoInfo").size() == 2, 10000));
        assertEquals("广告声音太大&画面=卡", harness.server.requests("feedbackVideoInfo").get(1).params.get("content"));
        // The second feedback is tied to the same show by the life id from its play report.
        assertEquals(report("10001").get("ad_life_id"), harness.server.requests("feedbackVideoInfo").get(1).params.get("ad_life_id"));
    }

    @Test
    public void withoutAdConfigThePageGetsItsErrorCallback() {
        // With adConfigFails the config request fails, so showAdvert has no ad to play and the
        // page must get ERROR_CALL.
        harness.backend.adConfigFails = true;
        MainActivity activity = launchWithAds();

        showAdvert(activity);

        assertTrue(Harness.idleUntil(() -> PageWebView.loaded.contains(ERROR_CALL), 10000));
    }

    @Test
    public void videosThatCannotBeFetchedEndInThePagesError() {
        harness.backend.ownAdOnly = true;
        harness.backend.adVideoGone = true;
        MainActivity activity = launchWithAds();
        // The preload at start fails (standard, then floor) with no one waiting; the app goes on.
        assertTrue(Harness.idleUntil(() -> codes().equals(List.of("10002", "10002")), 10000));

        // Even after both preload failures, showing an ad must end in the page's error callback
        // while the main activity stays open.
        showAdvert(activity);

        assertTrue(Harness.idleUntil(() -> PageWebView.loaded.contains(ERROR_CALL), 10000));
        assertFalse(activity.isFinishing());
    }

    // ---- the ad screen's player and panel ----

    @Test
    public void aVideoPausedOnTheAdScreenStaysPausedWhenTheScreenComesBack() throws Exception {
        harness.backend.ownAdOnly = true;
        WzAdvertActivity ad = ownAdOnScreen();
        play(ad);
        WzAdvertStandardView view = Harness.find(ad.getWindow().getDecorView(), WzAdvertStandardView.class);

        // After onPauseToPlayByTransation, then onPause and onResume in that order, the player
        // must not be playing.
        view.onPauseToPlayByTransation();
        view.onPause();
        view.onResume();

        // mediaPlayer is a private field read by reflection, so renaming it breaks this test.
        Field player = WzAdvertStandardView.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertFalse(((MediaPlayer) player.get(view)).isPlaying());
    }

    @Test
    public void aVideoFileThatCannotBeOpenedEndsTheAdInThePagesError() {
        harness.backend.ownAdOnly = true;
        WzAdvertActivity ad = ownAdOnScreen();
        // The downloaded video is deleted and the shadow player is told to throw
        // FileNotFoundException for its path before playback starts.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), AdActions.VIDEO_HASH + ".mp4");
        assertTrue(video.delete());
        // The player fails on the missing file as the device's does.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getPath()), new FileNotFoundException());

        play(ad);

        // The ad screen must finish, and the page must get its error callback.
        assertTrue(ad.isFinishing());
        assertTrue(Harness.idleUntil(() -> PageWebView.loaded.contains(ERROR_CALL), 10000));
    }

    @Test
    public void clickOnAnInstalledAppWithNoLauncherScreenIsStillReported() {
        harness.backend.ownAdOnly = true;
        harness.backend.adMonitorType = "1";
        WzAdvertActivity ad = ownAdOnScreen();
        // Only the package is installed, with no launcher activity, so no launch intent resolves;
        // no activity may start, yet the click must still be reported with code 10007.
        PackageInfo info = new PackageInfo();
        info.packageName = AdActions.PACKAGE;
        shadowOf(ad.getPackageManager()).installPackage(info);

        Harness.find(ad.getWindow().getDecorView(), WzAdvertStandardView.class).performClick();

        assertNull(shadowOf(ad).getNextStartedActivity());
        assertTrue(Harness.idleUntil(() -> codes().contains("10007"), 10000));
    }

    // ---- helpers ----

    private MainActivity launchWithAds() {
        // Waits for the single getAndAdConfig request, then lets 200 ms more pass so work that
        // follows the config can begin before the test goes on.
        MainActivity activity = harness.launch();
        assertTrue(Harness.idleUntil(() -> harness.server.requests("getAndAdConfig").size() == 1, 10000));
        Harness.idleUntil(() -> false, 200);
        return activity;
    }

    /** The page calls window.h5And.showAdvert("onAdOk", "onAdError", "onAdReward"). */
    private static void showAdvert(MainActivity activity) {
        // The bridge object is called directly, as the page's script would call it, and the main
        // looper is idled so any posted work runs.
        Harness.bridge(activity).showAdvert("onAdOk", "onAdError", "onAdReward");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The own ad's screen once the app has started it, brought up as Android would. */
    private static WzAdvertActivity adScreen(Activity from) {
        // Waits until the activity has started something, checks that it is the ad screen, and
        // builds that screen through setup with the same intent.
        assertTrue(Harness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WzAdvertActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WzAdvertActivity.class, intent).setup().get();
    }

    private WzAdvertActivity ownAdOnScreen() {
        MainActivity activity = launchWithAds();
        // Waits for the 10001 report so that an own ad is ready before it is shown.
        assertTrue(Harness.idleUntil(() -> codes().contains("10001"), 10000));
        showAdvert(activity);
        return adScreen(activity);
    }

    /** The surface appears and the player plays the downloaded file through (1 s) once. */
    private static void play(WzAdvertActivity ad) {
        // The play helper registers a 1000 ms media entry at the download path so the shadow
        // player can prepare it. It then fires every surfaceCreated callback over a copy of the
        // list, in case a callback changes it, and runs 1500 ms of main-looper time, past the
        // video's end.
        String path = RuntimeEnvironment.getApplication().getFilesDir() + File.separator + AdActions.VIDEO_HASH + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SurfaceView surface = Harness.find(ad.getWindow().getDecorView(), SurfaceView.class);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Waits out the countdown, then taps its close. */
    private static void close(WzAdvertActivity ad) {
        // Polls until the close view is shown, which the test expects once the countdown ends.
        View close = ad.findViewById(Harness.id("view_counttime_close"));
        assertTrue(Harness.idleUntil(() -> close.getVisibility() == View.VISIBLE, 10000));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The codes of the play reports so far, sorted (they are sent side by side). */
    private List<String> codes() {
        // Gathers the code parameter of every upVideoLog request; after sorting, arrivals 10003
        // and then 10001 give [10001, 10003], so order of arrival doesn't matter.
        List<String> codes = new ArrayList<>();
        for (StubServer.Request report : harness.server.requests("upVideoLog")) {
            codes.add(report.params.get("code"));
        }
        Collections.sort(codes);
        return codes;
    }

    // Returns the parameters of the first upVideoLog request with this code; when there is none it
    // fails and lists the codes that did arrive.
    private Map<String, String> report(String code) {
        for (StubServer.Request report : harness.server.requests("upVideoLog")) {
            if (code.equals(report.params.get("code"))) {
                return report.params;
            }
        }
        throw new AssertionError("no report " + code + " in " + codes());
    }

    // Installs the package and registers <package>.MainActivity as its
    // ACTION_MAIN/CATEGORY_LAUNCHER activity, so the package manager can resolve a launch intent
    // for it.
    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /**
     * Each test starts the app as a new process would: the ad module's singletons hold no state
     * from an earlier test.
     */
    private static void freshProcess() throws Exception {
        // Reflection puts the private statics back to their unset values: the init flag, the
        // singleton instances and FileProvider's path cache, which could otherwise keep paths
        // resolved against an earlier test's application.
        Harness.setStatic(WzAdwords.class, "inited", false);
        Harness.setStatic(WzAdwords.class, "mInstance", null);
        Harness.setStatic(OwnAdDispatcher.class, "instance", null);
        Harness.setStatic(ChuanshanjiaDispatcher.class, "instance", null);
        Harness.setStatic(AdvertDownloadImpl.class, "madvertdownloadimpl", null);
        Harness.setStatic(FileProvider.class, "sCache", new HashMap<>());
        ChuanShanJiaInitHelper.chuanshanjiaInit = false;
        // The observers list of the instance that provide() returns is emptied in place, dropping
        // observers left by earlier tests.
        Field observers = WzAdvertLifeCycle.class.getDeclaredField("observers");
        observers.setAccessible(true);
        ((List<?>) observers.get(WzAdvertLifeCycle.provide())).clear();
    }
}
