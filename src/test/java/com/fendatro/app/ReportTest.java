/*
 * Checks the reporting layer against the Harness server: the heartbeat around login and logout,
 * the real-name notice a heartbeat can open, one-time activation on first start, the ks register
 * and pay reports, Reporter's batching, and how ReportAssemble converts and copies its timings.
 * setUp clears process-wide statics through freshProcess before it builds a Harness. Without this,
 * singletons, bus observers and TurboAgent's call log would carry over from an earlier test. The
 * private helpers filter the server's recorded requests by path and one parameter, and they read
 * event keys out of an up_log batch's JSON data.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.fendatro.PayParams;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.stubserver.StubServer.Request;
import com.fendatro.wanzih5.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.kwai.monitor.log.TurboAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The heartbeat, the event reports, the real-name notice they drive, and Kuaishou. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private Harness harness;

    @Before
    public void setUp() throws Exception {
        // This must come before new Harness(), so the app starts from cleared statics rather than
        // from what the last test left behind.
        freshProcess();
        harness = new Harness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void loginStartsTheHeartbeatAndLogoutStopsIt() {
        harness.backend.heartTime = 1;
        MainActivity activity = harness.launch();
        Harness.loginByAccount(activity, "player1", "secret1");

        // With heartTime 1, two beats fit easily inside the 5 s wait. The last test shows that an
        // init time of 2 becomes 2000 ms.
        assertTrue(Harness.idleUntil(() -> hearts("heart").size() >= 2, 5000));
        Request online = hearts("justOnline").get(0);
        assertEquals(harness.backend.accounts.get("player1").uid, online.params.get("uid"));
        assertEquals("player1", online.params.get("uname"));
        assertEquals("1284", online.params.get("appid"));
        // The first request to /api/index.php must be the getCustomData poll, starting from max_id
        // 0.
        Request poll = harness.server.requests("/api/index.php").get(0);
        assertEquals("getCustomData", poll.params.get("a"));
        assertEquals("0", poll.params.get("max_id"));

        API.getInstance().logout(activity);

        assertTrue(Harness.idleUntil(() -> hearts("offLine").size() == 1, 5000));
        // Beats are counted once offLine is seen. The last assertion expects no beat beyond this
        // count during the following 2.5 s, which shows the heartbeat has stopped.
        int beats = hearts("heart").size();
        // The events still waiting (the login screen's report codes, 100: its account page) leave
        // with the logout.
        assertTrue(Harness.idleUntil(() -> keys(lastBatch()).contains("100"), 3000));
        assertEquals("1284", lastBatch().params.get("appid"));
        assertEquals("1.7.2", lastBatch().params.get("sdkversion"));
        // assertFalse expects the condition never to hold within 2500 ms.
        assertFalse(Harness.idleUntil(() -> hearts("heart").size() > beats, 2500));
    }

    @Test
    public void aHeartbeatAskingForRealNameOpensTheNotice() {
        harness.backend.heartAsksRealName = true;
        MainActivity activity = harness.launch();
        Harness.loginByAccount(activity, "player1", "secret1");

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "authenticationNoticeDialogn") != null, 5000));
        // The expected layout is the notice text with both the wait and verify buttons showing and
        // the logout button hidden.
        Dialog notice = ((DialogFragment) Harness.shown(activity, "authenticationNoticeDialogn")).getDialog();
        TextView content = notice.findViewById(Harness.id("fendatro_txt_authentication_content"));
        assertEquals("根据国家规定，游戏用户需要进行实名认证", content.getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(Harness.id("btn_wait_autonym")).getVisibility());
        assertEquals(View.VISIBLE, notice.findViewById(Harness.id("btn_autonym")).getVisibility());
        assertEquals(View.GONE, notice.findViewById(Harness.id("btn_submit_logout")).getVisibility());

        // Choosing to verify later must close the notice.
        notice.findViewById(Harness.id("btn_wait_autonym")).performClick();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "authenticationNoticeDialogn") == null, 3000));
        // Logging out, which the first test shows stops the heartbeat, ends the session inside the
        // test.
        API.getInstance().logout(activity);
    }

    @Test
    public void firstStartActivatesOnceOnly() {
        MainActivity first = harness.launch();

        // The boolean key is only set once the first start has been handled, so waiting on it
        // orders the checks after activation.
        assertTrue(Harness.idleUntil(() -> RUtils.getStringKeyForBoolValue(first, "NOT_FIRST_START_APP"), 5000));
        assertTrue(TurboAgent.CALLS.contains("onAppActive"));
        Request activate = ksReports("activate_app").get(0);
        assertEquals("17", activate.params.get("ad_id"));
        assertEquals("10001", activate.params.get("media_app_id"));

        // A second launch in the same state must neither report activate_app again nor call
        // onAppActive again. TurboAgent's init, however, runs on each launch, so its entry is
        // counted twice.
        harness.relaunch();

        assertFalse(Harness.idleUntil(() -> ksReports("activate_app").size() > 1, 1500));
        assertEquals(1, Collections.frequency(TurboAgent.CALLS, "onAppActive"));
        assertEquals(2, Collections.frequency(TurboAgent.CALLS, "init appId=10001 appName=ycqst2 channel=1"));
    }

    /** Register and pay reach Kuaishou only after the server's answer, with its request id. */
    @Test
    public void kuaishouRegisterAndPayFollowTheServersAnswer() {
        MainActivity activity = harness.launch();
        // noOrder has no order ID, and paid carries "order-1".
        PayParams noOrder = new PayParams();
        PayParams paid = new PayParams();
        paid.setOrderID("order-1");

        LogReportUtils.getDefault().onRegisterSuccReport(activity, "player1");
        LogReportUtils.getDefault().onPayReportEmulate(noOrder, "1", true);
        LogReportUtils.getDefault().onPayReportEmulate(paid, "1", true);

        // Both pay emulations reach /go_adnotify/ks/pay, but only one purchase report is expected:
        // the one for "order-1".
        assertTrue(Harness.idleUntil(() -> ksReports("register").size() == 1 && ksReports("purchase").size() == 1
                && harness.server.requests("/go_adnotify/ks/pay").size() == 2, 5000));
        // The result is ignored: a condition that is never true just spends the 300 ms.
        Harness.idleUntil(() -> false, 300);   // time for a wrong second onPay to show
        // last_request_id must carry the id from the server's answer, which is why the report
        // waits for that answer.
        assertTrue(ksReports("register").get(0).params.get("last_request_id").startsWith("ks-"));
        Request purchase = ksReports("purchase").get(0);
        assertEquals("order-1", purchase.params.get("order_id"));
        assertTrue(purchase.params.get("last_request_id").startsWith("ks-"));
        assertTrue(TurboAgent.CALLS.contains("onRegister"));
        assertEquals(1, Collections.frequency(TurboAgent.CALLS, "onPay 6.0"));
    }

    /** Events leave as one batch when uploadNumbers wait, or internalTime after the first. */
    @Test
    public void aBatchLeavesWhenFullOrAfterTheInterval() {
        // Heartbeat off, 1500 ms interval and batches of 3. Only the fourth URL slot is set,
        // pointing event uploads at the test server.
        Reporter.init(RuntimeEnvironment.getApplication(), new ReportAssemble.Builder()
                .setIsUseHeart(false)
                .setMemoryCacheTime(100)
                .setInternalTime(1500)
                .setUploadNumbers(3)
                .setUrlConfig(UrlConfig.createUriConfig("", "", "", harness.server.baseUrl() + "/sdk/up_log/info"))
                .build(), null);
        Reporter.offLine();   // sends what an earlier run left waiting

        // t1 to t3 fill a batch of 3 and leave at once, so within 1 s. t4 waits alone for the 1500
        // ms interval.
        Reporter.reportInterval("t1");
        Reporter.reportInterval("t2");
        Reporter.reportInterval("t3");
        Reporter.reportInterval("t4");
        // start is read after t4 was reported, so the timer behind t4's batch began slightly
        // earlier. The check against 1400 rather than 1500 leaves room for that gap.
        long start = System.currentTimeMillis();

        assertTrue(Harness.idleUntil(() -> testBatches().size() == 1, 1000));
        assertEquals(Arrays.asList("t1", "t2", "t3"), keys(testBatches().get(0)));
        assertTrue(Harness.idleUntil(() -> testBatches().size() == 2, 4000));
        assertEquals(Collections.singletonList("t4"), keys(testBatches().get(1)));
        assertTrue(System.currentTimeMillis() - start >= 1400);
    }

    /** The init answer's times are seconds; the copy Builder keeps every setting. */
    @Test
    public void initTimesBecomeMillisecondsAndACopyKeepsThem() {
        harness.backend.heartTime = 2;
        MainActivity activity = harness.launch();
        // The login dialog opening shows that init has finished and its answer has been applied to
        // the ReportAssemble read below.
        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null, 10000));

        ReportAssemble assemble = TaskMaker.getInstance().getReportAssemble();
        // Seconds times 1000: heartTime 2 gives 2000, and the other two expect 120 s and 864_000 s
        // from the init answer.
        assertEquals(2000, assemble.getSessionTime());
        assertEquals(120_000, assemble.getCustomerAndMsgCenterTime());
        assertEquals(864_000_000L, assemble.getAppsInfoInternalTime());

        assemble.setJustUseHeart(true);
        assemble.setJustOnLineTime(5000);
        assemble.setMax_id(7);
        // The copy must keep the three values just set and also the ones init derived, such as the
        // 200_000 after-login time this test never sets.
        ReportAssemble copy = assemble.newBuilder().build();
        assertTrue(copy.isJustUseHeart());
        assertEquals(5000, copy.getJustOnLineTime());
        assertEquals(200_000, copy.getAppsInfoAfterLoginTime());
        assertEquals(7, copy.getMax_id());
        assertEquals(2000, copy.getSessionTime());
        assertEquals(864_000_000L, copy.getAppsInfoInternalTime());
    }

    private List<Request> hearts(String type) {
        return requests("/sdk/heart", "type", type);
    }

    private List<Request> ksReports(String action) {
        return requests("/go_adnotify/ks/report_suc", "action_type", action);
    }

    /** The requests to this path whose parameter key had this value. */
    private List<Request> requests(String path, String key, String value) {
        List<Request> result = new ArrayList<>();
        for (Request request : harness.server.requests(path)) {
            // value.equals rather than the param's equals, so a request without this key is simply
            // skipped.
            if (value.equals(request.params.get(key))) {
                result.add(request);
            }
        }
        return result;
    }

    private Request lastBatch() {
        List<Request> batches = harness.server.requests("/sdk/up_log/info");
        // null when no batch has arrived yet; keys turns null into an empty list.
        return batches.isEmpty() ? null : batches.get(batches.size() - 1);
    }

    /** The event batches holding this test's keys t1..t4. */
    private List<Request> testBatches() {
        List<Request> result = new ArrayList<>();
        for (Request request : harness.server.requests("/sdk/up_log/info")) {
            for (String key : keys(request)) {
                if (key.matches("t[1-4]")) {
                    result.add(request);
                    // The break adds a batch once, however many of t1 to t4 it holds.
                    break;
                }
            }
        }
        return result;
    }

    /** The event keys of an up_log batch, in order. */
    private static List<String> keys(Request batch) {
        List<String> keys = new ArrayList<>();
        // Batches of any other log_type give no keys, and neither does a null batch.
        if (batch != null && "event".equals(batch.params.get("log_type"))) {
            JsonArray events = JsonParser.parseString(batch.params.get("data")).getAsJsonArray();
            for (JsonElement event : events) {
                keys.add(event.getAsJsonObject().get("key").getAsString());
            }
        }
        return keys;
    }

    /**
     * What a new app process starts with: the report plug-ins (made once per process, each
     * bound to its first activity), the heartbeat's bus observers, and the notice's showing flag.
     */
    private static void freshProcess() throws Exception {
        Harness.setStatic(LogReportUtils.class, "instance", null);
        Field observers = Reporter.class.getDeclaredField("observers");
        // The static list is emptied in place rather than replaced.
        observers.setAccessible(true);
        ((List<?>) observers.get(null)).clear();
        Harness.setStatic(AuthenticationNoticeDialogn.class, "isShowing", false);
        Harness.setStatic(AuthenticationNoticeDialogn.class, "mInstance", null);
        TurboAgent.CALLS.clear();
    }
}
