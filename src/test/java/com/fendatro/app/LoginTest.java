package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 8: the ways into the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Harness harness;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void accountLoginLoadsTheGameWithTheUsersParams() {
        MainActivity activity = harness.launch();

        Harness.loginByAccount(activity, "player1", "secret1");

        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        String url = gameUrl(activity);
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "/h_g/"));
        assertTrue(url, url.contains("uname=player1"));
        assertTrue(url, url.contains("uid=" + harness.backend.accounts.get("player1").uid));
        assertTrue(Harness.toasted("亲爱的player1,欢迎回来"));
        assertEquals("player1", LoginInfoUtils.getLoginInfoFormCache().get(0).getU());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity activity = harness.launch();

        Harness.loginByAccount(activity, "player1", "nope");

        assertTrue(Harness.idleUntil(() -> Harness.toasted("密码错误"), 10000));
        assertNotNull(Harness.shown(activity, "logindialog"));
    }

    /** The address the game's web view was last told to load. */
    static String gameUrl(MainActivity activity) {
        WebView web = Harness.find(activity.findViewById(com.fendatro.wanzih5.R.id.llGame), WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }
}
