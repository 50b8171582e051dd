package com.fendatro.app;

import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): launches MainActivity as Android does, under Robolectric, against the
 * stand-in server, prints the app's log, and ends once the app waits for the player at the login
 * screen. Not a test: run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Harness harness = new Harness();
        harness.backend.askPrivacyAgreement = Boolean.getBoolean("agreement");
        System.out.println("[start] stand-in server at " + harness.server.baseUrl());
        MainActivity activity = harness.launch();
        boolean waiting = Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null
                || Harness.shown(activity, "TemporaryAgreementDialog") != null, 20000);
        System.out.println(waiting
                ? "[start] the app waits for the player: " + (Harness.shown(activity, "logindialog") != null
                        ? "the login screen is open" : "the privacy agreement is open")
                : "[start] nothing opened within 20 s");
        harness.stop();
    }
}
