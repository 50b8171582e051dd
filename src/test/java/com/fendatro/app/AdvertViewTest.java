/*
 * Tests the own ad screen's Banner card and CounterView countdown on a plain Activity, driven by
 * main-looper time and by thread snapshots. Banner tests check the card title and that onDestroy
 * stops the button's swing animation. CounterView tests count the threads it starts, wait for its
 * close view, and record onVoiceOpen calls in the voice list that counter() wires up. They need no
 * server and no harness state.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.ui.banner.Banner;
import com.fendatro.advert.ui.countdown.CounterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The own ad screen's card (Banner) and countdown (CounterView) on their own. */
@RunWith(RobolectricTestRunner.class)
public class AdvertViewTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity and an
     * empty voice list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> voice = new ArrayList<>();

    @Test
    public void bannerMadeInCodeShowsTheAdCard() {
        WzAdParams params = new WzAdParams();
        params.setCardTitle("万字传说");
        Banner banner = new Banner(activity);

        banner.setMediaInfo(params);

        assertEquals("万字传说", ((TextView) banner.findViewById(Harness.id("banner_title"))).getText().toString());
    }

    @Test
    public void destroyedBannersSwingNoMore() {
        LinearLayout root = new LinearLayout(activity);
        Banner resting = new Banner(activity, null);
        root.addView(resting);
        activity.setContentView(root);
        // Running 2000 ms first carries the first banner past its swings before the second banner
        // is added.
        idleFor(2000);
        // One banner rests 10 s after its burst of swings; the other's first swing is under way.
        Banner swinging = new Banner(activity, null);
        root.addView(swinging);
        // Pulling one frame at the current time starts the second banner's animation, so it is
        // mid-swing when both are destroyed.
        button(swinging).getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        Animation rest = button(resting).getAnimation();
        Animation swing = button(swinging).getAnimation();

        resting.onDestroy();
        swinging.onDestroy();
        idleFor(15000);

        // assertSame checks the animation objects themselves: after onDestroy and 15 s, longer
        // than the 10 s rest, neither button may have been given a new animation.
        assertSame(rest, button(resting).getAnimation());
        assertSame(swing, button(swinging).getAnimation());
    }

    @Test
    public void counterMadeFromLayoutStartsOneCountingThread() {
        // Snapshots the live threads, so the set difference after construction holds just the
        // threads the constructor started; exactly one is allowed.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        new CounterView(activity, null);

        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertEquals(1, started.size());
    }

    @Test
    public void counterStartedRightAwayCountsDownToItsClose() {
        CounterView counter = new CounterView(activity, null);
        // With the time set to 1 and start called at once, the close view must become visible
        // within 5000 ms.
        counter.setTime(1);
        counter.start();

        View close = counter.findViewById(Harness.id("view_counttime_close"));
        assertTrue(Harness.idleUntil(() -> close.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void counterVoiceIconTurnsTheSoundOffAndOn() {
        CounterView counter = counter();
        View icon = counter.findViewById(Harness.id("view_counttime_voice"));

        icon.performClick();
        icon.performClick();

        // The first tap turns the sound off and the second turns it on, so the callback must see
        // false and then true.
        assertEquals(List.of(false, true), voice);
    }

    @Test
    public void counterPausedAndDestroyedBeforeZeroStopsCounting() {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        CounterView counter = counter();
        counter.start();
        // Lets the counting thread run for 300 ms before the pause and destroy.
        Harness.idleUntil(() -> false, 300);

        counter.onPause();
        counter.onDestroy();

        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        // Every thread started since the snapshot, including the one the constructor made, must
        // have ended within 3 s.
        assertTrue(Harness.idleUntil(() -> started.stream().noneMatch(Thread::isAlive), 3000));
    }

    // ---- helpers ----

    private CounterView counter() {
        CounterView counter = new CounterView(activity, null);
        // Only onVoiceOpen records anything, because these tests check the voice callback alone.
        counter.setCounterCallback(new CounterView.CounterCallback() {
            @Override
            public void onCountFinish() {
            }

            @Override
            public void onCountSkip() {
            }

            @Override
            public void onCountClose() {
            }

            @Override
            public void onVoiceOpen(boolean isOpen) {
                voice.add(isOpen);
            }
        });
        return counter;
    }

    private static View button(Banner banner) {
        return banner.findViewById(Harness.id("banner_check_detail"));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
