package com.fendatro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import android.os.Looper;

import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.stubserver.Backend;
import com.fendatro.stubserver.StubServer;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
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

    /** The next start of the app: this activity goes, a new launcher activity comes. */
    public MainActivity relaunch() {
        controller.pause().stop().destroy();
        return launch();
    }

    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Logs in through the login dialog's account page as a player does: 已有账号, account and
     * password, 登录. Returns when the login dialog has closed.
     */
    public static void loginByAccount(Activity activity, String uname, String pwd) {
        tapAccountLogin(activity, uname, pwd);
        idleUntil(() -> shown(activity, "logindialog") == null, 10000);
    }

    /** loginByAccount up to the tap on 登录, for what follows the tap (a check, an error). */
    public static void tapAccountLogin(Activity activity, String uname, String pwd) {
        Dialog dialog = loginDialog(activity);
        TextView button = dialog.findViewById(id("fendatro_btn_login_account"));
        if ("注册".contentEquals(button.getText())) {
            dialog.findViewById(id("fendatro_tv_registeraccount")).performClick();
            idleUntil(() -> "登录".contentEquals(button.getText()), 5000);
        }
        ((TextView) dialog.findViewById(id("fendatro_account_login_account"))).setText(uname);
        ((TextView) dialog.findViewById(id("fendatro_account_login_password"))).setText(pwd);
        dialog.findViewById(id("fendatro_btn_login_account")).performClick();
    }

    /** The first view of this class in the tree under root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a toast with this text was shown, plain or with a view of its own. */
    public static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView view = toast.getView() == null ? null : find(toast.getView(), TextView.class);
            if (view != null && text.contentEquals(view.getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** Sets a static field, private or not: resets the app's singletons between tests. */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The login dialog once it shows. */
    public static Dialog loginDialog(Activity activity) {
        if (!idleUntil(() -> shown(activity, "logindialog") != null, 10000)) {
            throw new AssertionError("no login dialog");
        }
        return ((DialogFragment) shown(activity, "logindialog")).getDialog();
    }

    /** The game's web view, or null before the game is shown. */
    public static WebView gameView(Activity activity) {
        return find(activity.findViewById(R.id.llGame), WebView.class);
    }

    /** What the game page calls window.h5And. */
    public static WebJs bridge(Activity activity) {
        return (WebJs) shadowOf(gameView(activity)).getJavascriptInterface("h5And");
    }

    /** A resource id of the app by its name. */
    public static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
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
