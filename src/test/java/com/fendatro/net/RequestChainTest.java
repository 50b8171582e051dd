/*
 * Sends real requests through the SDK's HTTP chain to a local StubServer and checks which
 * CallBackAdapter hook each answer reaches, with what code, message and bean, and on which thread.
 * setUp starts a fresh server for every test and points BaseService at it, so each test registers
 * its handlers before calling send, and tearDown stops it. send fills one shared Outcome from
 * whichever hook fires, blocks until a final hook has run, then drains the main looper so later
 * hooks of the same answer land too.
 */
package com.fendatro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.app.Harness;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.media.net.http.HttpRequestBuilder;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HttpUtils → PostFormBuilder → RequestCall → OkHttpManger against the stand-in server, and the
 * answer back on the main thread through Callback's rules; the progress dialog while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {

    /**
     * Bean parsed from the answer; in the echo test the map given to StubServer.ok ends up under
     * info, so uname=alice comes back as info.user_name "alice".
     */
    public static class NameBean extends BaseData {
        Info info;

        static class Info {
            String user_name;
        }
    }

    /** What one request ended in: which callback, with what, and on which looper. */
    static class Outcome {
        String path;
        int code;
        String msg;
        NameBean bean;
        /**
         * Set by a hook by comparing its own looper with the main looper.
         */
        boolean onMainThread;
        /**
         * Sampled once, right after execute returns and before any idling, so it shows whether the
         * dialog was up while the request was still in flight.
         */
        boolean dialogShownWhileRunning;
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        server = new StubServer();
        // The address that start returns becomes the domain every request in the test is sent to.
        BaseService.setDomain(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ret1ReachesOnNextWithTheBeanFilled() {
        server.register("net_echo", (params, s) ->
                StubServer.ok(Collections.singletonMap("user_name", params.get("uname"))));

        Outcome outcome = send("net_echo", null);

        assertEquals("onNext", outcome.path);
        assertTrue(outcome.onMainThread);
        assertEquals("alice", outcome.bean.info.user_name);
        // The server keeps the params of each call it got, which proves uname really went out with
        // the request.
        assertEquals("alice", server.requests("net_echo").get(0).params.get("uname"));
    }

    @Test
    public void otherRetReachesOnErrorAfterToastAndOnErrorJavaBean() {
        server.register("net_refuse", (params, s) -> StubServer.fail(2, "wrong password"));

        Outcome outcome = send("net_refuse", null);

        // onErrorJavaBean overwrites the path after onErrorAfterToast has set code and msg, so
        // reading both proves each hook ran and in that order.
        assertEquals("onErrorJavaBean", outcome.path);
        assertEquals(2, outcome.code);
        assertEquals("wrong password", outcome.msg);
        assertEquals(2, outcome.bean.getRet());
        assertEquals("wrong password", outcome.bean.getMsg());
    }

    @Test
    public void bodyWithoutRetReachesOnErrorAfterToast() {
        server.register("net_msg_only", (params, s) -> "{\"msg\":\"maintenance\"}");
        server.register("net_garbage", (params, s) -> "<html>oops</html>");

        Outcome withMsg = send("net_msg_only", null);
        Outcome garbage = send("net_garbage", null);

        assertEquals("onErrorAfterToast", withMsg.path);
        // A body with msg but no ret gives code 10010 and passes msg through; an unparsable body
        // gives 10011 with a message ending in ":" plus the action.
        assertEquals(10010, withMsg.code);
        assertEquals("maintenance", withMsg.msg);
        assertEquals(10011, garbage.code);
        assertTrue(garbage.msg, garbage.msg.endsWith(":net_garbage"));
    }

    @Test
    public void serverThatDoesNotAnswerReachesOnErrorAfterToast() {
        // With the server stopped the connection fails, which the chain turns into code 1001,
        // still delivered on the main thread.
        server.stop();

        Outcome outcome = send("net_echo", null);

        assertEquals("onErrorAfterToast", outcome.path);
        assertEquals(1001, outcome.code);
        assertTrue(outcome.onMainThread);
    }

    @Test
    public void progressDialogShowsWhileTheRequestRuns() {
        server.register("net_echo", (params, s) -> StubServer.ok(null));
        // setup drives the activity to resumed so the progress dialog has a live window to attach
        // to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Outcome outcome = send("net_echo", activity);

        assertTrue(outcome.dialogShownWhileRunning);
        assertEquals("onNext", outcome.path);
        // By the time onNext has run the dialog has been dismissed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Posts do=action with uname=alice the way the sdk does (with the progress dialog over the
     * activity when one is given), and waits for the answer.
     */
    private Outcome send(String action, Activity activity) {
        // Stays null until onNext or onErrorAfterToast runs; onErrorJavaBean never sets it, so for
        // a ret other than 1 the wait ends on onErrorAfterToast.
        final AtomicReference<Outcome> done = new AtomicReference<>();
        final Outcome outcome = new Outcome();
        // addDo puts the action into the do param, and every call sends uname=alice.
        HttpRequestBuilder builder = HttpUtils.getInstance().postBASE_URL().addDo(action).addParams("uname", "alice");
        if (activity != null) {
            builder.isShowprogressDia(activity, true, "loading");
        }
        builder.build()
                .execute(new CallBackAdapter<NameBean>(NameBean.class) {
                    @Override
                    protected void onNext(NameBean bean) {
                        outcome.path = "onNext";
                        outcome.bean = bean;
                        outcome.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                        done.set(outcome);
                    }

                    @Override
                    protected void onErrorAfterToast(int code, String msg, String error) {
                        outcome.path = "onErrorAfterToast";
                        outcome.code = code;
                        outcome.msg = msg;
                        outcome.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                        done.set(outcome);
                    }

                    @Override
                    protected void onErrorJavaBean(NameBean bean) {
                        // Comes after onErrorAfterToast for an answer with ret other than 1.
                        outcome.path = "onErrorJavaBean";
                        outcome.bean = bean;
                    }
                });
        outcome.dialogShownWhileRunning = ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing();
        // Polls until a final hook has set done, giving up after 15000 ms, after which the assert
        // below names the action that timed out.
        Harness.idleUntil(() -> done.get() != null, 15000);
        // The error callbacks of one answer run in one main-thread message: idle once more.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no callback within 15 s for " + action, done.get());
        assertSame(outcome, done.get());
        return outcome;
    }
}
