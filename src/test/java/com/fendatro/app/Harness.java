package com.fendatro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.stubserver.Backend;
import com.fendatro.stubserver.StubServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: the stand-in server with the backend, the one setting pointed at it,
 * the launcher activity started as Android does, and waiting while the main looper runs.
 */
public class Harness {

    public final StubServer server = new StubServer();
    public final Backend backend = Backend.install(server);
    public ActivityController<MainActivity> controller;

    public Harness() throws IOException {
        BaseService.setDomain(server.start());
    }

    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds; false when it still doesn't after ms. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The shown fragment under this tag, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? (T) fragment : null;
    }
}
