/*
 * Tests the h5And bridge the game page calls. loginAndGetBridge launches MainActivity, logs in,
 * waits for a game URL containing /h_g/ and returns the bridge. Each bridge call answers by
 * loading a javascript: URL into the web view, and answer() waits until the current URL starts
 * with the callback's name and returns it whole.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.stubserver.Backend;
import com.fendatro.wanzih5.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game page asks the app through h5And and gets its callback called. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private Harness harness;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void pageAsksTheBridgeAndGetsItsCallbacks() throws Exception {
        WebJs h5And = loginAndGetBridge("player1", "secret1");

        h5And.authenticationVerify("method", "onAuth");
        // A freshly created account answers method 0 to both checks, while the configured account
        // in the next test answers 1.
        assertEquals("javascript:onAuth({\"method\":0})", answer("javascript:onAuth("));
        h5And.phoneVerify("method", "onPhone");
        assertEquals("javascript:onPhone({\"method\":0})", answer("javascript:onPhone("));
        h5And.getDeviceInfo("onDevice");
        String device = answer("javascript:onDevice(");
        // Strips the callback name and the closing parenthesis so that only the JSON argument is
        // parsed.
        JSONObject info = new JSONObject(device.substring("javascript:onDevice(".length(), device.length() - 1));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemversion"));
        assertEquals(Build.BRAND, info.getString("devicebrand"));
        assertEquals(Build.MODEL, info.getString("model"));

        h5And.openUrl("https://example.com/gift?id=7");
        Harness.idleUntil(() -> true, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/gift?id=7"), intent.getData());
    }

    @Test
    public void verifiedUserWithAPhoneGetsAgeAndBoundPhone() {
        // The account's fcm, age and phone are set in the backend before login, so age 30 must
        // come back along with method 1.
        Backend.Account account = harness.backend.addAccount("adult1", "apass1");
        account.fcm = 1;
        account.age = 30;
        account.phone = "13700000001";
        WebJs h5And = loginAndGetBridge("adult1", "apass1");

        h5And.authenticationVerify("method", "onAuth");
        assertEquals("javascript:onAuth({\"method\":1,\"age\":30})", answer("javascript:onAuth("));
        h5And.phoneVerify("method", "onPhone");
        assertEquals("javascript:onPhone({\"method\":1})", answer("javascript:onPhone("));
    }

    private WebJs loginAndGetBridge(String uname, String pwd) {
        activity = harness.launch();
        Harness.loginByAccount(activity, uname, pwd);
        // gameUrl can be null before the page loads, so it is checked for null before contains is
        // called.
        assertTrue(Harness.idleUntil(() -> LoginTest.gameUrl(activity) != null
                && LoginTest.gameUrl(activity).contains("/h_g/"), 10000));
        return Harness.bridge(activity);
    }

    /** The page's callback call, once the web view has been told to load it. */
    private String answer(String prefix) {
        // Answers are matched by prefix, since the argument that follows the callback name varies.
        assertTrue(Harness.idleUntil(() -> LoginTest.gameUrl(activity).startsWith(prefix), 10000));
        return LoginTest.gameUrl(activity);
    }
}
