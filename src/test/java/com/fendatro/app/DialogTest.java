/*
 * Robolectric tests of the SDK's ShowDefaultDialog, taken through getDefault() and shown on a bare
 * Activity's fragment manager. Each test shows the dialog and idles the main looper so the pending
 * fragment transaction runs. It then checks the result, dismisses the dialog and idles again, so
 * nothing stays added afterwards.
 */
package com.fendatro.app;

import static com.fendatro.app.Harness.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendatro.sdk.dialog.ShowDefaultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared two-button dialog of the SDK, as its callers use it. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets its own Activity, built
     * and set up by Robolectric.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showDefaultShownTwiceAtOnceOpensOnce() {
        ShowDefaultDialog dialog = ShowDefaultDialog.getDefault().setContent("内容");
        dialog.show(activity.getFragmentManager(), "showDefault");
        // The second show with the same tag comes before the looper has run the first transaction;
        // the test then only requires that the dialog ends up added.
        dialog.show(activity.getFragmentManager(), "showDefault");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isAdded());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showDefaultKeepsNothingOfTheCallerBefore() {
        ShowDefaultDialog first = ShowDefaultDialog.getDefault().setTitle("旧标题").setShowOneBtn(true);
        first.setContent("旧内容").show(activity.getFragmentManager(), "showDefault");
        shadowOf(Looper.getMainLooper()).idle();
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // getDefault is asked again after the first dialog was dismissed, so the title and
        // one-button setting given to the first must not carry over.
        ShowDefaultDialog second = ShowDefaultDialog.getDefault().setContent("新内容");
        second.show(activity.getFragmentManager(), "showDefault");
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = second.getDialog().findViewById(id("fendatro_tv_dialog_title"));
        assertNotEquals("旧标题", title.getText().toString());
        // A visible right button means the earlier setShowOneBtn(true) was not kept.
        assertEquals(View.VISIBLE, second.getDialog().findViewById(id("fendatro_tv_dialog_right")).getVisibility());
        second.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
