/*
 * Robolectric tests of the ways MainActivity lets a player into the game: account, phone and SMS
 * code, quick register, login history, channel accounts, check pages, auto-login, fast guest login
 * and the real-name notice. Each test starts a fresh Harness, whose stub server and Backend answer
 * the app's requests. It drives the dialogs through their views and the main looper, and takes a
 * loaded URL in the game web view as entry into the game. Tests that change manifest meta-data
 * record the old values through putMeta, and tearDown stops the harness and then puts those values
 * back.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** The ways into the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Built anew before each test, so every test gets its own server, backend and launched
     * activities.
     */
    private Harness harness;
    /**
     * The value each meta-data key had before its first putMeta in the running test; null when the
     * key was absent.
     */
    private final Map<String, Object> metaBefore = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
    }

    @After
    public void tearDown() {
        harness.stop();
        Bundle meta = meta();
        for (Map.Entry<String, Object> e : metaBefore.entrySet()) {
            // Each touched key is removed and then put back with its old type; a key that had no
            // value before stays removed, so the Bundle ends as it was.
            meta.remove(e.getKey());
            if (e.getValue() instanceof Integer) {
                meta.putInt(e.getKey(), (Integer) e.getValue());
            } else if (e.getValue() instanceof Boolean) {
                meta.putBoolean(e.getKey(), (Boolean) e.getValue());
            } else if (e.getValue() != null) {
                meta.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    @Test
    public void accountLoginLoadsTheGameWithTheUsersParams() {
        // The password holds &, = and a space, so the login only succeeds if these characters
        // reach the backend intact.
        harness.backend.accounts.get("player1").pwd = "se&cr=t 1";
        MainActivity activity = harness.launch();

        Harness.loginByAccount(activity, "player1", "se&cr=t 1");

        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        String url = gameUrl(activity);
        // The game page lies under /h_g/ on the stub server, and its query carries the user's name
        // and the uid the backend holds for player1.
        assertTrue(url, url.startsWith(harness.server.baseUrl() + "/h_g/"));
        assertTrue(url, url.contains("uname=player1"));
        assertTrue(url, url.contains("uid=" + harness.backend.accounts.get("player1").uid));
        assertTrue(Harness.toasted("亲爱的player1,欢迎回来"));
        // Index 0 of the cached logins is the account just used.
        assertEquals("player1", LoginInfoUtils.getLoginInfoFormCache().get(0).getU());
        // loginInitConfig: the red-packet activity, and its logos fetched and kept
        String hb = harness.server.baseUrl() + "/hb/";
        // BaseInfo's small logo URL is set asynchronously after login, so the test waits for it
        // before reading the other BaseInfo fields.
        assertTrue(Harness.idleUntil(() -> (hb + "hb_small.png").equals(BaseInfo.logo_url_small), 10000));
        assertEquals(hb + "activity.html", BaseInfo.activity_url);
        assertEquals(1, BaseInfo.activity_status);
        File files = activity.getFilesDir();
        // All four logo files must be downloaded into the app's files directory and be non-empty.
        assertTrue(Harness.idleUntil(() -> Arrays.stream(new String[]{"hb_big.png", "hb_big_red.png",
                "hb_small.png", "hb_small_red.png"}).allMatch(n -> new File(files, n).length() > 0), 10000));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheLoginOpen() {
        MainActivity activity = harness.launch();

        // An empty password is rejected with a toast before any request is sent; the single login
        // request counted at the end confirms it.
        Harness.tapAccountLogin(activity, "player1", "");
        assertTrue(Harness.toasted("请输入密码"));

        Harness.tapAccountLogin(activity, "player1", "nope");

        assertTrue(Harness.idleUntil(() -> Harness.toasted("密码错误"), 10000));
        assertNotNull(Harness.shown(activity, "logindialog"));
        assertEquals(1, harness.server.requests("login").size());
    }

    @Test
    public void phoneLoginWithTheSmsCodeAfterAWrongOne() {
        MainActivity activity = harness.launch();
        Dialog dialog = Harness.loginDialog(activity);
        // Switches the login dialog to its phone page before the number is typed.
        dialog.findViewById(Harness.id("fendatro_tv_phonelogin")).performClick();
        ((TextView) dialog.findViewById(Harness.id("fendatro_phonenum_input"))).setText("13800000001");
        dialog.findViewById(Harness.id("fendatro_btn_getverificationcode")).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.toasted("发送验证码成功"), 10000));
        // The code the backend made for this number, read straight from the stub instead of from
        // an SMS.
        String code = harness.backend.smsCodes.get("13800000001");
        TextView codeInput = dialog.findViewById(Harness.id("fendatro_verificationcode_input"));

        // Picks a code certain to differ from the real one: 111111 when the real one is 000000,
        // 000000 otherwise.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(Harness.id("fendatro_btn_login_account")).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.toasted("验证码错误"), 10000));
        assertNotNull(Harness.shown(activity, "logindialog"));

        codeInput.setText(code);
        dialog.findViewById(Harness.id("fendatro_btn_login_account")).performClick();

        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        assertTrue(gameUrl(activity), gameUrl(activity).contains("uname=13800000001"));
        // The phone login created a backend account under the number, with the number stored as
        // its phone.
        assertEquals("13800000001", harness.backend.accounts.get("13800000001").phone);
        assertNull(Harness.shown(activity, "logindialog"));
    }

    @Test
    public void quickRegisterLogsTheNewAccountInAfterATakenName() {
        MainActivity activity = harness.launch();
        Dialog dialog = Harness.loginDialog(activity);
        TextView account = dialog.findViewById(Harness.id("fendatro_account_login_account"));
        // The register page fills in a suggested account name asynchronously, so the test waits
        // for it.
        assertTrue(Harness.idleUntil(() -> account.getText().length() > 0, 10000));
        String taken = account.getText().toString();
        // Putting the suggested name on the backend first makes the quick register fail as already
        // taken.
        harness.backend.addAccount(taken, "someone1");

        dialog.findViewById(Harness.id("fendatro_btn_login_account")).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.toasted("该账号已被注册"), 10000));
        // No register-success dialog may follow the failure.
        assertNull(Harness.shown(activity, "registerQuickDialog"));

        // The refresh icon asks for another suggested name; the wait ends once the field shows a
        // different one.
        dialog.findViewById(Harness.id("iv_login_refurbish")).performClick();
        assertTrue(Harness.idleUntil(() -> !taken.contentEquals(account.getText()), 10000));
        String uname = register(activity);

        DialogFragment shown = Harness.shown(activity, "registerQuickDialog");
        // The register-success dialog shows the new account as 账号： followed by its name.
        assertEquals("账号：" + uname, ((TextView) shown.getDialog()
                .findViewById(Harness.id("fendatro_tv_register_account"))).getText().toString());
        assertTrue(harness.backend.accounts.containsKey(uname));
        assertEquals(uname, LoginInfoUtils.getLoginInfoFormCache().get(0).getU());
    }

    @Test
    public void historyPageDeletesOneAndLogsInWithTheChosenOne() {
        MainActivity activity = harness.launch();
        Harness.loginDialog(activity);
        // The three accounts exist on the backend and are cached in this order; player3, saved
        // last, is then expected as the prefilled account.
        for (String uname : new String[]{"player1", "player2", "player3"}) {
            harness.backend.addAccount(uname, "secret1");
            LoginInfoUtils.saveLoginInfoToCache(activity, uname, "secret1", true);
        }
        // The dialog was opened before the cache was filled; reopening it makes it read the saved
        // accounts.
        Dialog dialog = reopenLogin(activity);
        TextView account = dialog.findViewById(Harness.id("fendatro_et_account_login_account"));
        assertTrue(Harness.idleUntil(() -> "player3".contentEquals(account.getText()), 5000));

        dialog.findViewById(Harness.id("fendatro_account_login_more")).performClick();
        // Child 3 of a history row is its delete button, so afterwards the cache keeps only the
        // two other accounts.
        historyRow("player2").getChildAt(3).performClick();
        assertEquals(Arrays.asList("player1", "player3"), LoginInfoUtils.getLoginInfoFormCache().stream()
                .map(i -> i.getU()).sorted().collect(Collectors.toList()));
        // Child 1 is the name; tapping it puts player1 into the account field.
        historyRow("player1").getChildAt(1).performClick();
        assertEquals("player1", account.getText().toString());
        dialog.findViewById(Harness.id("fendatro_account_fast_enter")).performClick();

        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        assertTrue(gameUrl(activity), gameUrl(activity).contains("uname=player1"));
    }

    @Test
    public void historyPageOfAnotherChannelLogsInWithTheServersAccount() {
        // With these meta-data values, the reopened history page takes its account from the
        // backend's list for this device rather than waiting on local entries.
        putMeta("FENDATRO_CHANNELID", "2");
        putMeta("FENDATRO_IS_YYB_GUIDE", true);
        MainActivity activity = harness.launch();
        Dialog none = reopenLogin(activity);
        // Waits until the app has sent getuuid; the backend has no account for the device yet, so
        // fast enter meets an empty field.
        assertTrue(Harness.idleUntil(() -> !harness.server.requests("getuuid").isEmpty(), 5000));
        none.findViewById(Harness.id("fendatro_account_fast_enter")).performClick();
        assertTrue(Harness.toasted("请输入账号"));
        // The device uuid the app sent in its first init request is the key of the backend's
        // per-device account set.
        String device = harness.server.requests("init").get(0).params.get("uuid");
        harness.backend.deviceAccounts.put(device, new HashSet<>(Arrays.asList("player1")));
        Dialog dialog = reopenLogin(activity);
        TextView account = dialog.findViewById(Harness.id("fendatro_et_account_login_account"));
        assertTrue(Harness.idleUntil(() -> "player1".contentEquals(account.getText()), 10000));

        dialog.findViewById(Harness.id("fendatro_account_fast_enter")).performClick();

        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        assertTrue(gameUrl(activity), gameUrl(activity).contains("uname=player1"));
        // The login request carries the channel id set above as its type parameter.
        assertEquals("2", harness.server.requests("login").get(0).params.get("type"));
    }

    @Test
    public void backOnTheFirstPageAndLeavingTheFastViewKeepThePages() {
        harness.backend.mobileLogin = 0;
        MainActivity first = harness.launch();
        Harness.loginDialog(first);
        // An account is cached before the relaunch, so the new activity's login dialog starts with
        // a saved account.
        LoginInfoUtils.saveLoginInfoToCache(first, "player1", "secret1", true);
        MainActivity activity = harness.relaunch();
        Dialog dialog = Harness.loginDialog(activity);
        dialog.findViewById(Harness.id("fendatro_btn_login_back")).performClick();
        // Back on the first page must leave exactly one page in the dialog's page container.
        assertEquals(1, ((ViewGroup) dialog.findViewById(Harness.id("fendatro_linearlayout_logincontrol"))).getChildCount());

        dialog = reopenLogin(activity);
        dialog.findViewById(Harness.id("fendatro_account_fast_dismiss")).performClick();
        // After the fast view is dismissed, the phone login link must be INVISIBLE, neither
        // VISIBLE nor GONE.
        assertEquals(View.INVISIBLE, dialog.findViewById(Harness.id("fendatro_tv_phonelogin")).getVisibility());
    }

    /**
     * Closes the first login dialog (opened before this device had any account) and opens it
     * again by a tap on the background, as a player who saw the login before.
     */
    private static Dialog reopenLogin(MainActivity activity) {
        Dialog first = Harness.loginDialog(activity);
        SPUtils.put(activity, "already_show_logindialog", true);
        first.findViewById(Harness.id("fendatro_btn_login_close")).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") == null, 5000));
        // With the flag set, a tap on the llGame background brings the login dialog back; the wait
        // above makes sure the old one has closed first.
        activity.findViewById(com.fendatro.wanzih5.R.id.llGame_iv_background).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "logindialog") != null, 5000));
        return ((DialogFragment) Harness.shown(activity, "logindialog")).getDialog();
    }

    @Test
    public void webCheckBeforeLoginHandsItsTicketToTheLogin() throws Exception {
        // With verifyType 1, the login opens a check web page in verifyDialog before it goes on.
        harness.backend.verifyType = 1;
        MainActivity activity = harness.launch();

        Harness.tapAccountLogin(activity, "player1", "secret1");
        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "verifyDialog") != null, 10000));
        WebView web = Harness.find(((DialogFragment) Harness.shown(activity, "verifyDialog")).getDialog()
                .getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(harness.server.baseUrl() + "/verify.html", url);
        // passCheckPage hands the page's ticket to the app's bridge, after which the login request
        // must carry an auth_token.
        passCheckPage(web, url);

        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        assertNull(Harness.shown(activity, "verifyDialog"));
        assertNotNull(harness.server.requests("login").get(0).params.get("auth_token"));
    }

    @Test
    public void inAppCodeBeforeRegisterThenTheRegisterGoesOn() {
        // With verifyType 2, the register first raises an AlertDialog with a code to type, and no
        // reg request is sent until it is answered.
        harness.backend.verifyType = 2;
        MainActivity activity = harness.launch();
        Dialog dialog = Harness.loginDialog(activity);
        TextView account = dialog.findViewById(Harness.id("fendatro_account_login_account"));
        assertTrue(Harness.idleUntil(() -> account.getText().length() > 0, 10000));

        dialog.findViewById(Harness.id("fendatro_btn_login_account")).performClick();
        AlertDialog check = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(harness.server.requests("reg").isEmpty());
        EditText input = Harness.find(check.getWindow().getDecorView(), EditText.class);
        // The code is read from the first child of the EditText's parent, where the dialog shows
        // it, and typed back into the input.
        input.setText(((TextView) ((ViewGroup) input.getParent()).getChildAt(0)).getText());
        check.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        assertTrue(gameUrl(activity).contains("uname=" + account.getText()));
    }

    @Test
    public void autoLoginWithTheSavedAccountAfterRegisterAndItsSwitch() {
        MainActivity first = harness.launch();
        Dialog dialog = Harness.loginDialog(first);
        TextView account = dialog.findViewById(Harness.id("fendatro_account_login_account"));
        assertTrue(Harness.idleUntil(() -> account.getText().length() > 0, 10000));
        String uname = register(first);

        MainActivity second = harness.relaunch();
        // The auto-login bar appears instead of the login dialog, and its text starts with the
        // saved name.
        PopupWindow pop = awaitPop(null);
        assertTrue(((TextView) pop.getContentView().findViewById(Harness.id("fendatro_tv_loading_text")))
                .getText().toString().startsWith(uname));
        assertNull(Harness.shown(second, "logindialog"));
        // Advancing the main looper's clock by three seconds lets the bar's pending login go
        // ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Harness.idleUntil(() -> gameUrl(second) != null, 10000));
        assertTrue(gameUrl(second).contains("uname=" + uname));

        MainActivity third = harness.relaunch();
        // Login requests so far; tapping switch account on the bar must add none.
        int logins = harness.server.requests("login").size();
        // awaitPop(pop) waits for a bar other than the one from the second launch.
        awaitPop(pop).getContentView().findViewById(Harness.id("fendatro_btn_swiaccount")).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.shown(third, "logindialog") != null, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A fixed half-second wait, since the condition never holds, gives any late login request
        // time to reach the server.
        Harness.idleUntil(() -> false, 500);
        assertEquals(logins, harness.server.requests("login").size());
    }

    @Test
    public void loginAfterRegisterThatIsNoFirstLoginStillEntersTheGame() {
        MainActivity activity = harness.launch();
        Harness.loginDialog(activity);
        // Calls ControlCenter's registerSuccess directly with its fourth argument false, as if a
        // register had finished; the game must still load for player1 without the register-success
        // dialog.
        ControlCenter.getInstance().registerSuccess(activity, "player1", "secret1", false, "1", "");
        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        assertTrue(gameUrl(activity).contains("uname=player1"));
        assertNull(Harness.shown(activity, "registerQuickDialog"));
    }

    /** The auto-login bar once it shows (a newer one than before). */
    private static PopupWindow awaitPop(PopupWindow before) {
        // The latest popup only counts when it differs from before and is showing, so a bar left
        // from an earlier launch is not taken.
        assertTrue(Harness.idleUntil(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop != before && pop.isShowing();
        }, 5000));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void fastLoginModeMakesAGuestAccountThenReusesIt() {
        // In fast login mode the first launch registers a guest account by itself and goes
        // straight into the game, with no login dialog.
        putMeta("FENDATRO_USE_FAST_LOGIN", true);
        MainActivity first = harness.launch();
        assertTrue(Harness.idleUntil(() -> gameUrl(first) != null, 10000));
        assertEquals(1, harness.server.requests("reg").size());
        String uname = harness.server.requests("reg").get(0).params.get("uname");
        assertTrue(gameUrl(first).contains("uname=" + uname));
        assertNotNull(Harness.shown(first, "registerQuickDialog"));
        assertNull(Harness.shown(first, "logindialog"));
        // storage reading allowed only after the guest account was kept
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The relaunch must log the same guest in again without a second reg request.
        MainActivity second = harness.relaunch();

        assertTrue(Harness.idleUntil(() -> gameUrl(second) != null, 10000));
        assertTrue(gameUrl(second).contains("uname=" + uname));
        assertEquals(1, harness.server.requests("reg").size());
    }

    @Test
    public void realNameNoticeWhenTheLoginAsksForIt() {
        // The backend's login answer asks for real-name verification, so a notice dialog comes
        // before the game.
        harness.backend.loginAsksRealName = true;
        MainActivity activity = harness.launch();

        Harness.tapAccountLogin(activity, "player1", "secret1");
        DialogFragment notice = awaitNotice(activity);
        assertEquals(View.VISIBLE, notice.getDialog().findViewById(Harness.id("btn_autonym")).getVisibility());
        assertEquals(View.GONE, notice.getDialog().findViewById(Harness.id("btn_submit_logout")).getVisibility());
        // btn_wait_autonym closes the notice without opening the authentication form.
        notice.getDialog().findViewById(Harness.id("btn_wait_autonym")).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "authenticationNoticeDialogn") == null, 5000));
        assertNull(Harness.shown(activity, "authenticationDialog"));

        Harness.tapAccountLogin(activity, "player1", "secret1");
        // The second login taps btn_autonym instead, which replaces the notice with the
        // authentication form and keeps the game from loading.
        awaitNotice(activity).getDialog().findViewById(Harness.id("btn_autonym")).performClick();

        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "authenticationDialog") != null, 5000));
        assertNull(Harness.shown(activity, "authenticationNoticeDialogn"));
        assertNull(gameUrl(activity));
        DialogFragment form = Harness.shown(activity, "authenticationDialog");
        form.getDialog().findViewById(Harness.id("fendatro_iv_close_dia")).performClick();
        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "authenticationDialog") == null, 5000));
    }

    private static DialogFragment awaitNotice(MainActivity activity) {
        // Waits for the notice and checks its text before the caller taps one of its buttons.
        assertTrue(Harness.idleUntil(() -> Harness.shown(activity, "authenticationNoticeDialogn") != null, 10000));
        DialogFragment notice = Harness.shown(activity, "authenticationNoticeDialogn");
        assertEquals("您的账号尚未实名认证，请先完成实名认证", ((TextView) notice.getDialog()
                .findViewById(Harness.id("fendatro_txt_authentication_content"))).getText().toString());
        return notice;
    }

    /** Taps 注册 on the register page as filled; returns the name once it is in the game. */
    private String register(MainActivity activity) {
        Dialog dialog = Harness.loginDialog(activity);
        // The prefilled name is read before the tap, then must appear in the game URL, with the
        // register-success dialog shown.
        String uname = ((TextView) dialog.findViewById(Harness.id("fendatro_account_login_account"))).getText().toString();
        dialog.findViewById(Harness.id("fendatro_btn_login_account")).performClick();
        assertTrue(Harness.idleUntil(() -> gameUrl(activity) != null, 10000));
        assertTrue(gameUrl(activity), gameUrl(activity).contains("uname=" + uname));
        assertNotNull(Harness.shown(activity, "registerQuickDialog"));
        return uname;
    }

    /** As the check page does when the player passes it: its ticket to window.fendatroVerify. */
    private static void passCheckPage(WebView web, String url) throws Exception {
        String page;
        // Fetches the check page from the stub server over a real connection, to take the ticket
        // its script holds.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The pattern stops at the first closing brace, so it only captures a ticket object with
        // no nested objects.
        Matcher ticket = Pattern.compile("var ticket = (\\{[^}]*\\});").matcher(page);
        assertTrue(page, ticket.find());
        Object js = shadowOf(web).getJavascriptInterface("fendatroVerify");
        // onTicketData is looked up by reflection on the interface object's own class, which the
        // test does not name.
        Method onTicketData = js.getClass().getMethod("onTicketData", String.class);
        onTicketData.setAccessible(true);
        // The captured object text is passed as a string, as the page's own call would pass it.
        onTicketData.invoke(js, ticket.group(1));
    }

    /**
     * The row of the history drop-down that shows this account. The adapter gives the row's views
     * the row's position as id, so they are taken by place: 1 the name, 3 the delete button.
     */
    private static ViewGroup historyRow(String uname) {
        // The history drop-down is the latest popup window, and its content view is the ListView
        // itself.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built afresh from the adapter rather than taken from the list's laid-out
            // children; a row counts only when it has four children and child 1 shows the name.
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 4
                    && uname.contentEquals(((TextView) ((ViewGroup) row).getChildAt(1)).getText())) {
                return (ViewGroup) row;
            }
        }
        throw new AssertionError("no row " + uname);
    }

    /** Sets a manifest meta-data value for this test (put back afterwards). */
    private void putMeta(String key, Object value) {
        Bundle meta = meta();
        // Only the first change of a key in a test records its old value, so a second putMeta
        // cannot overwrite the original.
        if (!metaBefore.containsKey(key)) {
            metaBefore.put(key, meta.get(key));
        }
        // Booleans stay booleans; any other value is stored as a string, as the channel id "2" is.
        if (value instanceof Boolean) {
            meta.putBoolean(key, (Boolean) value);
        } else {
            meta.putString(key, String.valueOf(value));
        }
    }

    private static Bundle meta() {
        // Reads the mutable package info Robolectric keeps, so values changed here are what the
        // app reads from its meta-data later in the test.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
    }

    /** The address the game's web view was last told to load. */
    static String gameUrl(MainActivity activity) {
        WebView web = Harness.gameView(activity);
        // Null until a web view exists under llGame; after that, the last URL Robolectric saw it
        // load.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }
}
