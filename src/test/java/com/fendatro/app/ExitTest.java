/*
 * Robolectric test of MainActivity's back handling once an account has logged in through Harness.
 * A back key press and onBackPressed must each raise an AlertDialog asking 确定退出游戏. Its positive
 * button closes it and leaves the game page as it was. Its neutral button finishes the activity
 * and calls System.exit, which continueAndCatchExit intercepts with a temporary SecurityManager,
 * so the JVM survives and the requested status can be checked.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

/** The back key asks before leaving the game. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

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
    public void backKeyAsksAndOnlyContinuingFinishes() {
        MainActivity activity = harness.launch();
        Harness.loginByAccount(activity, "player1", "secret1");
        // The game URL is kept so the test can later prove that cancelling neither reloaded nor
        // changed the game page.
        assertTrue(Harness.idleUntil(() -> LoginTest.gameUrl(activity) != null, 10000));
        String game = LoginTest.gameUrl(activity);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        assertEquals("确定退出游戏", shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 取消退出
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(asked.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(game, LoginTest.gameUrl(activity));

        // The system's back asks too, instead of closing the game before the question.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog object proves that the second back built a new question rather than
        // showing the first one again.
        assertNotSame(asked, again);
        assertTrue(again.isShowing());
        assertFalse(activity.isFinishing());

        // The value returned is the status the neutral button's handler gave to System.exit; -1
        // would mean exit was never called.
        assertEquals(0, continueAndCatchExit(again));   // 继续退出
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps 继续退出 with System.exit blocked, so the test JVM lives on; the status it asked for.
     */
    @SuppressWarnings("removal")
    private static int continueAndCatchExit(AlertDialog dialog) {
        // A one-element array lets the anonymous SecurityManager write the status; it stays -1 if
        // checkExit never runs.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so exit is the only call blocked and
        // the rest of the click handling runs as usual.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing is what keeps System.exit from ending the JVM; the exception travels
                // out through performClick or the looper idle and is caught below.
                throw new SecurityException("System.exit(" + code + ") blocked in the test");
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // what the blocked System.exit throws out of the button's handler
        } finally {
            // Restored in finally, so later tests run under the previous manager even when the
            // click throws.
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
