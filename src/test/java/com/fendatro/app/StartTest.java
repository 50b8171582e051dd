/*
 * Launches MainActivity against the Harness backend and checks what opens first. When asked, the
 * agreement comes before the login screen. Without it, the login screen follows init. A failed
 * init opens nothing until the background is tapped. An unanswered agreement is asked again at the
 * next start, and login still opens when an optional permission is refused for good. setUp grants
 * phone state and storage permissions, so only a test that denies one meets a permission prompt. A
 * last test checks PermissionDataManager's official-package answer on a plain Activity.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;

import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.permission.PermissionDataManager;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The launcher opens, init runs, the agreement when asked, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Harness harness;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        // These three are granted up front, so permission requests do not stand between init and
        // the dialogs under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void agreementFirstThenLogin() {
        harness.backend.askPrivacyAgreement = true;
        MainActivity activity = harness.launch();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "TemporaryAgreementDialog") != null, 10000));
        assertNull(Harness.shown(activity, "logindialog"));
        DialogFragment agreement = Harness.shown(activity, "TemporaryAgreementDialog");
        // Agreeing leads to the "logdialog", whose right button must be tapped before login opens.
        agreement.getDialog().findViewById(Harness.id("fendatro_btn_agreement_agree")).performClick();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logdialog") != null, 10000));
        DialogFragment log = Harness.shown(activity, "logdialog");
        log.getDialog().findViewById(Harness.id("fendatro_tv_dialog_right")).performClick();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null, 10000));
        // The agreement must be read from the server once, not again on the way to login.
        assertEquals(1, harness.server.requests("readPrivacyAgreement").size());
    }

    @Test
    public void withoutAgreementLoginOpensAfterInit() {
        MainActivity activity = harness.launch();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null, 10000));
        assertNotNull(activity.findViewById(R.id.llGame));
        // The agreement URL comes from the init answer and points at the test server.
        assertEquals(harness.server.baseUrl() + "/agreement.html", BaseInfo.argeement_url);
        assertNull(Harness.shown(activity, "TemporaryAgreementDialog"));
    }

    @Test
    public void failedInitOpensNothingUntilTheBackgroundIsTapped() {
        harness.backend.initFails = true;
        MainActivity activity = harness.launch();

        // Exactly one init request, and after a further second still no login screen.
        assertTrue(Harness.idleUntil(() -> harness.server.requests("init").size() == 1, 10000));
        assertFalse(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null, 1000));

        // Cleared before the tap, so the retry that the tap starts succeeds and makes a second
        // init request.
        harness.backend.initFails = false;
        activity.findViewById(R.id.llGame_iv_background).performClick();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null, 10000));
        assertEquals(2, harness.server.requests("init").size());
    }

    @Test
    public void agreementLeftUnansweredIsAskedAgainAtTheNextStart() {
        harness.backend.askPrivacyAgreement = true;
        MainActivity first = harness.launch();
        assertTrue(Harness.idleUntil(() -> Harness.shown(first, "TemporaryAgreementDialog") != null, 10000));

        // A relaunch without answering the agreement must show it again and not skip to login.
        MainActivity again = harness.relaunch();
        assertTrue(Harness.idleUntil(() -> Harness.shown(again, "TemporaryAgreementDialog") != null, 10000));
        assertNull(Harness.shown(again, "logindialog"));
    }

    @Test
    public void optionalPhoneStateRefusedForGoodStillOpensLogin() {
        harness.backend.askPrivacyAgreement = true;
        // Privacy config with the agreement popup and auth log off, and the phone-state cancel
        // type set to CONTINUE.
        harness.backend.privacyConfig.put("is_show_privacy_agreement", 0);
        harness.backend.privacyConfig.put("auth_log_status", 0);
        harness.backend.privacyConfig.put("auth_imei_origin", Collections.singletonMap("cancel_type", "CONTINUE"));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // READ_PHONE_STATE is denied and marked "request" in SPUtils under its own name, the state
        // in which it counts as already asked.
        SPUtils.put(RuntimeEnvironment.getApplication(), Manifest.permission.READ_PHONE_STATE, "request");
        MainActivity activity = harness.launch();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null, 10000));
    }

    @Test
    public void officialPackageIsKnownWithinTheWeek() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last permission request time is stored as now in seconds, which sits within the week
        // the test name refers to.
        SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
        Initialation.InfoBean.PrivacyAgreementConfigBean config = new Gson().fromJson("{\"auth_log_status\":1}",
                Initialation.InfoBean.PrivacyAgreementConfigBean.class);

        // A config holding only auth_log_status 1 is enough for the package to count as official.
        assertTrue(new PermissionDataManager(activity, config, null).isOfficialPackage());
    }
}
