/*
 * Drives the user centre the way a player does: log in, tap the float ball, then open the account,
 * gift, service, message, switch-account and red-packet pages. Each test checks both what the
 * screens show and the resulting state in the Harness backend, such as accounts, sessions and SMS
 * codes. The helpers under "as a player taps" find views by resource name in the shown
 * DialogFragments, type and tap through them, read list rows by building each adapter row, and
 * wait for a dialog by its fragment tag. All of them rely on the activity field set by the launch
 * helpers, so any other helper is called only after a launch.
 */
package com.fendatro.app;

import static com.fendatro.app.Harness.id;
import static com.fendatro.app.Harness.idleUntil;
import static com.fendatro.app.Harness.shown;
import static com.fendatro.app.Harness.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.stubserver.Backend;
import com.fendatro.stubserver.StubServer;
import com.fendatro.wanzih5.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The user centre the float ball opens, and the pages it leads to. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private Harness harness;
    /**
     * Set by each launch. shown, waitShown and the switch tests look up dialogs in this activity.
     */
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
    public void floatBallOpensTheUserCentreAndItsAccountPage() {
        DialogFragment center = loginAndOpenUserCenter("player1", "secret1");

        assertEquals("player1", text(center, "fendatro_user_center_account"));
        List<String> grid = items(center, "fendatro_user_center_gv");
        assertTrue(grid.toString(), grid.containsAll(Arrays.asList("账号", "礼包", "客服", "消息", "切换账号")));
        // The ball is expected to hide while the user centre is open.
        assertEquals(View.GONE, floatBall().getVisibility());

        DialogFragment account = tapItem(center, "fendatro_user_center_gv", "账号", "accountDialog");
        // The account page fills its list only after a server answer, hence the wait for all five
        // rows.
        assertTrue(idleUntil(() -> items(account, "fendatro_lv_items").size() == 5, 10000));
        assertEquals(Arrays.asList("绑定手机", "实名验证", "修改密码", "注销账户", "用户隐私协议"),
                items(account, "fendatro_lv_items"));

        // The agreement row opens no dialog. The tag passed is its URL, which is only valid if
        // that page is shown under its own URL.
        tapItem(account, "fendatro_lv_items", "用户隐私协议", harness.server.baseUrl() + "/agreement.html");
    }

    @Test
    public void guestUpgradeRenamesTheAccountAndAsksForANewLogin() {
        // A guest with a bound phone, so tapping upgrade opens the form straight away rather than
        // the hint.
        Backend.Account guest = harness.backend.addAccount("guest001", "gpass1");
        guest.guest = true;
        guest.phone = "13800000001";
        DialogFragment account = openAccountPage("guest001", "gpass1");
        assertTrue(idleUntil(() -> items(account, "fendatro_lv_items").contains("账号升级"), 10000));

        DialogFragment upgrade = tapItem(account, "fendatro_lv_items", "账号升级", "accountUpgradeDialog");
        tap(upgrade, "fendatro_btn_getverificationcode");
        assertTrue(idleUntil(() -> harness.backend.smsCodes.containsKey("13800000001"), 10000));
        type(upgrade, "fendatro_account_input_account", "hero2024");
        type(upgrade, "fendatro_et_ungraccount_password", "newpass1");
        type(upgrade, "fendatro_verificationcode_input", harness.backend.smsCodes.get("13800000001"));
        // The code field and the upgrade tap both come from the same dialog, which refuses a
        // second tap inside its 300 ms guard.
        pastDoubleTapGuard();
        tap(upgrade, "fendatro_btn_upgrade_account");

        assertTrue(idleUntil(() -> shown(activity, "logoutAfterUpdataAccountDialog") != null, 10000));
        // The upgrade renames the account: the same uid now sits under hero2024, and the old name
        // is gone from both the backend and the accounts kept on the device.
        assertEquals(guest.uid, harness.backend.accounts.get("hero2024").uid);
        assertNull(harness.backend.accounts.get("guest001"));
        assertFalse(accountsKept().contains("guest001"));

        tap(shown(activity, "logoutAfterUpdataAccountDialog"), "fendatro_btn_back_login");
        Harness.loginByAccount(activity, "hero2024", "newpass1");
        // The new name is only kept on the device after a fresh login with it.
        assertTrue(idleUntil(() -> accountsKept().contains("hero2024"), 10000));
    }

    @Test
    public void upgradeNeedsABoundPhoneAndTheRightCode() {
        harness.backend.addAccount("guest002", "gpass2").guest = true;
        DialogFragment account = openAccountPage("guest002", "gpass2");
        assertTrue(idleUntil(() -> items(account, "fendatro_lv_items").contains("账号升级"), 10000));

        // No phone: the hint offers binding one first.
        DialogFragment hint = tapItem(account, "fendatro_lv_items", "账号升级", "accountUpgradeHintDialog");
        // Without a bound phone, the upgrade row opens a hint whose bind button leads to the
        // phone-binding dialog.
        tap(hint, "fendatro_btn_hint_bind");
        DialogFragment bind = waitShown("bindingPhoneDialog");
        bindPhone(bind, "13800000002");
        assertTrue(idleUntil(() -> toasted("手机绑定成功"), 10000));

        DialogFragment upgrade = tapItem(account, "fendatro_lv_items", "账号升级", "accountUpgradeDialog");
        tap(upgrade, "fendatro_btn_getverificationcode");
        assertTrue(idleUntil(() -> harness.backend.smsCodes.containsKey("13800000002"), 10000));
        type(upgrade, "fendatro_account_input_account", "hero2025");
        type(upgrade, "fendatro_et_ungraccount_password", "newpass2");
        // A code that differs from the one sent, so the server must reject it.
        type(upgrade, "fendatro_verificationcode_input", wrongCode("13800000002"));
        pastDoubleTapGuard();
        tap(upgrade, "fendatro_btn_upgrade_account");

        assertTrue(idleUntil(() -> toasted("验证码错误"), 10000));
        assertNotNull(shown(activity, "accountUpgradeDialog"));
        // The failed upgrade leaves the guest account in place and its form open.
        assertNotNull(harness.backend.accounts.get("guest002"));
    }

    @Test
    public void bindPhoneWithTheSmsCode() {
        DialogFragment account = openAccountPage("player1", "secret1");
        DialogFragment bind = tapItem(account, "fendatro_lv_items", "绑定手机", "bindingPhoneDialog");

        bindPhone(bind, "13900000001");

        assertTrue(idleUntil(() -> toasted("手机绑定成功"), 10000));
        assertEquals("13900000001", harness.backend.accounts.get("player1").phone);
        // With a null tag, nothing is awaited. A bound account only gets a toast on a second tap.
        tapItem(account, "fendatro_lv_items", "绑定手机", null);
        assertTrue(toasted("该账户已绑定手机"));
    }

    @Test
    public void bindPhoneRefusesAWrongCodeAndANumberBoundElsewhere() {
        // another account already owns this number, so asking for a code with it must be refused.
        harness.backend.addAccount("other1", "opass1").phone = "13900000002";
        DialogFragment account = openAccountPage("player1", "secret1");
        DialogFragment bind = tapItem(account, "fendatro_lv_items", "绑定手机", "bindingPhoneDialog");

        type(bind, "fendatro_account_phone", "13900000002");
        tap(bind, "fendatro_btn_get_code");
        assertTrue(idleUntil(() -> toasted("该手机号已绑定其他账号"), 10000));

        type(bind, "fendatro_account_phone", "13900000003");
        tap(bind, "fendatro_btn_get_code");
        assertTrue(idleUntil(() -> harness.backend.smsCodes.containsKey("13900000003"), 10000));
        type(bind, "fendatro_et_input_code", wrongCode("13900000003"));
        tap(bind, "fendatro_btn_bind_phone");
        assertTrue(idleUntil(() -> toasted("验证码错误"), 10000));
        // The wrong code leaves player1's phone empty and the binding dialog open.
        assertEquals("", harness.backend.accounts.get("player1").phone);
        assertNotNull(shown(activity, "bindingPhoneDialog"));
    }

    @Test
    public void realNameVerificationMarksTheUserVerified() {
        DialogFragment account = openAccountPage("player1", "secret1");
        DialogFragment form = tapItem(account, "fendatro_lv_items", "实名验证", "authenticationDialog");

        type(form, "fendatro_et_authentication", "张三");
        // Characters 7 to 14 of this ID give the birth date 1990-03-07, which the age check below
        // is computed from.
        type(form, "fendatro_et_input_id", "11010119900307451X");
        tap(form, "fendatro_btn_submit");

        assertTrue(idleUntil(() -> toasted("认证成功"), 10000));
        // fcm goes from 0 to 1 once verification succeeds.
        assertEquals(1, harness.backend.accounts.get("player1").fcm);
        // The log upload that goes just before SDKCallBack.onAuthentication.
        assertTrue(idleUntil(() -> !harness.server.requests("/sdk/error_log").isEmpty(), 10000));
        assertTrue(idleUntil(() -> shown(activity, "authenticationDialog") == null, 10000));
        tapItem(account, "fendatro_lv_items", "实名验证", null);
        assertTrue(toasted("该账户已完成实名验证"));
        // The page's real-name check now answers with the age the server found.
        WebJs h5And = Harness.bridge(activity);
        h5And.authenticationVerify("method", "onAuth");
        // Worked from the same birth date: on a day in 2025 after 7 March, Period gives 35 years,
        // so the page would receive age 35.
        int age = Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears();
        // The answer is expected to reach the game page as a javascript: URL calling the named
        // callback with method 1 and the age.
        assertTrue(idleUntil(() -> ("javascript:onAuth({\"method\":1,\"age\":" + age + "})")
                .equals(LoginTest.gameUrl(activity)), 10000));
    }

    @Test
    public void realNameRefusesAMalformedIdNumber() {
        DialogFragment account = openAccountPage("player1", "secret1");
        DialogFragment form = tapItem(account, "fendatro_lv_items", "实名验证", "authenticationDialog");

        type(form, "fendatro_et_authentication", "张三");
        // Its date digits read 1990-13-07, a thirteenth month, so the form must refuse it before
        // anything changes on the server.
        type(form, "fendatro_et_input_id", "110101199013074514");
        tap(form, "fendatro_btn_submit");

        assertTrue(idleUntil(() -> toasted("身份证号码格式不正确"), 10000));
        assertEquals(0, harness.backend.accounts.get("player1").fcm);
        assertNotNull(shown(activity, "authenticationDialog"));
    }

    @Test
    public void forcedRealNameClosedTwiceLogsOut() {
        // The server refuses the login until the player is verified, offering only 立即认证.
        harness.server.register("login", (params, s) -> {
            // The answer wraps the normal session info, marked to pop the notice with its message
            // and only the verify button, inside a failure with code 100002.
            Map<String, Object> info = harness.backend.sessionInfo(harness.backend.accounts.get(params.get("uname")));
            info.put("is_sm_pop", 1);
            info.put("sm_message", "根据规定,游戏需实名认证后才能进入");
            info.put("sm_buttons", Arrays.asList("btn_autonym"));
            Map<String, Object> answer = StubServer.fail(100002, "请先实名认证");
            answer.put("info", info);
            return answer;
        });
        activity = harness.launch();
        Harness.loginByAccount(activity, "player1", "secret1");
        DialogFragment notice = waitShown("authenticationNoticeDialogn");
        tap(notice, "btn_autonym");
        DialogFragment form = waitShown("authenticationDialog");
        // The form cannot be dismissed by the usual cancel, only by its close button.
        assertFalse(form.isCancelable());

        tap(form, "fendatro_iv_close_dia");
        // The first close only warns and keeps the form, and the second close logs out.
        assertTrue(toasted("游戏强制实名认证，再关闭将会注销游戏"));
        assertNotNull(shown(activity, "authenticationDialog"));
        tap(form, "fendatro_iv_close_dia");

        assertTrue(idleUntil(() -> shown(activity, "authenticationDialog") == null, 10000));
        assertTrue(idleUntil(() -> shown(activity, "logindialog") != null, 10000));
        // After the logout, the SDK holds no user and the login screen is back.
        assertNull(SDK.getInstance().getUser());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndAsksForANewLogin() {
        DialogFragment account = openAccountPage("player1", "secret1");
        DialogFragment change = tapItem(account, "fendatro_lv_items", "修改密码", "changePsdDialog");

        type(change, "fendatro_et_old_password", "wrong1");
        type(change, "fendatro_et_new_password", "secret2");
        int toastsBefore = ShadowToast.shownToastCount();
        tap(change, "fendatro_btn_change_psd");
        assertTrue(idleUntil(() -> toasted("原密码错误"), 10000));
        // The wrong old password must be toasted exactly once for this one tap.
        assertEquals("the error is toasted once", 1, ShadowToast.shownToastCount() - toastsBefore);
        assertEquals("secret1", harness.backend.accounts.get("player1").pwd);

        type(change, "fendatro_et_old_password", "secret1");
        // The second submit comes from the same dialog, so it must wait out the tap guard.
        pastDoubleTapGuard();
        tap(change, "fendatro_btn_change_psd");
        assertTrue(idleUntil(() -> shown(activity, "logoutAfterUpdataAccountDialog") != null, 10000));
        assertEquals("secret2", harness.backend.accounts.get("player1").pwd);
        // A changed password closes the user centre and asks for a new login.
        assertNull(shown(activity, "userCenterDialog"));

        // Login opens on the kept account, now with the new password.
        tap(shown(activity, "logoutAfterUpdataAccountDialog"), "fendatro_btn_back_login");
        // The kept account logs in by fast enter, which only works if it carries the new password.
        tap(waitShown("logindialog"), "fendatro_account_fast_enter");
        assertTrue(idleUntil(() -> SDK.getInstance().getUser() != null, 10000));
    }

    @Test
    public void logOutEndsTheSessionBlanksTheGameAndOpensLogin() {
        DialogFragment account = openAccountPage("player1", "secret1");
        assertEquals(1, harness.backend.sessions.size());

        tapItem(account, "fendatro_lv_items", "注销账户", null);

        assertTrue(idleUntil(() -> shown(activity, "logindialog") != null, 10000));
        // Logging out ends the single backend session, blanks the game page and removes the float
        // ball.
        assertTrue(harness.backend.sessions.isEmpty());
        assertEquals("about:blank", LoginTest.gameUrl(activity));
        assertNull(shown(activity, "userCenterDialog"));
        assertNull(shown(activity, "accountDialog"));
        assertNull(floatBall());
    }

    @Test
    public void switchAccountAddsAnotherAndChoosesAKeptOne() {
        harness.backend.addAccount("player2", "secret2");
        DialogFragment center = loginAndOpenUserCenter("player1", "secret1");
        DialogFragment switcher = tapItem(center, "fendatro_user_center_gv", "切换账号", "switchAccountDialog");
        tapItem(switcher, "fendatro_lv_accounts", "添加账号", null);
        assertTrue(idleUntil(() -> shown(activity, "logindialog") != null, 10000));
        // Adding an account logs out first, so no session is left.
        assertTrue(harness.backend.sessions.isEmpty());

        tap(shown(activity, "logindialog"), "fendatro_account_fast_dismiss");
        Harness.loginByAccount(activity, "player2", "secret2");
        assertTrue(idleUntil(() -> floatBall() != null, 10000));
        center = openUserCenter();
        switcher = tapItem(center, "fendatro_user_center_gv", "切换账号", "switchAccountDialog");
        // The kept accounts list the latest login first, followed by the add row.
        assertEquals(Arrays.asList("player2", "player1", "添加账号"), items(switcher, "fendatro_lv_accounts"));
        tapItem(switcher, "fendatro_lv_accounts", "player1", null);

        assertTrue(idleUntil(() -> shown(activity, "logindialog") != null, 10000));
        tap(shown(activity, "logindialog"), "fendatro_account_fast_enter");
        assertTrue(idleUntil(() -> SDK.getInstance().getUser() != null
                && "player1".equals(SDK.getInstance().getUser().getUsername()), 10000));
        // Switching back leaves one session, the one for player1.
        assertEquals(1, harness.backend.sessions.size());
    }

    @Test
    public void fastLoginModeSwitchesByTypingAnAccount() {
        harness.backend.addAccount("player2", "secret2");
        activity = harness.launch();
        Harness.loginByAccount(activity, "player1", "secret1");
        assertTrue(idleUntil(() -> floatBall() != null, 10000));
        // The flag is set in the package meta-data after login and before the user centre opens,
        // so the centre and account page are built in fast-login mode.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("FENDATRO_USE_FAST_LOGIN", true);
        DialogFragment center = openUserCenter();
        assertFalse(items(center, "fendatro_user_center_gv").contains("切换账号"));

        DialogFragment account = tapItem(center, "fendatro_user_center_gv", "账号", "accountDialog");
        assertTrue(idleUntil(() -> items(account, "fendatro_lv_items").size() == 4, 10000));
        // In this mode, switching moves from the grid into the account page, and the password and
        // log-out rows are absent.
        assertEquals(Arrays.asList("绑定手机", "实名验证", "切换账号", "用户隐私协议"), items(account, "fendatro_lv_items"));
        DialogFragment form = tapItem(account, "fendatro_lv_items", "切换账号", "switchAccountDialog");
        type(form, "fendatro_et_account_switch", "player2");
        type(form, "fendatro_et_password_switch", "secret2");
        tap(form, "fendatro_btn_submit");

        assertTrue(idleUntil(() -> toasted("切换成功,重新登录"), 10000));
        assertTrue(idleUntil(() -> SDK.getInstance().getUser() != null
                && "player2".equals(SDK.getInstance().getUser().getUsername()), 10000));
    }

    @Test
    public void giftsServiceAndMessagesWithTheirRedDot() {
        DialogFragment center = loginAndOpenUserCenter("player1", "secret1");
        String uid = harness.backend.accounts.get("player1").uid;

        DialogFragment gifts = tapItem(center, "fendatro_user_center_gv", "礼包", "giftBagDialog");
        assertTrue(idleUntil(() -> items(gifts, "fendatro_lv_gifts").size() == 2, 10000));
        tapItem(gifts, "fendatro_lv_gifts", "新手礼包", null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The gift's code is expected on the clipboard as "NEW" followed by the account's uid.
        assertEquals("NEW" + uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(gifts, "fendatro_iv_close_dia");

        DialogFragment service = tapItem(center, "fendatro_user_center_gv", "客服", "contactCustomerServicesDialog");
        assertEquals("客服QQ: 12345678", text(service, "fendatro_tv_kf_qq"));
        assertEquals("客服电话: 400-000-0000", text(service, "fendatro_tv_kf_tel"));
        tap(service, "fendatro_iv_close_dia");

        DialogFragment msgs = tapItem(center, "fendatro_user_center_gv", "消息", "msgDialog");
        assertTrue(idleUntil(() -> items(msgs, "fendatro_lv_msgs").size() == 2, 10000));
        // The red dot lives in the user centre, not in the message dialog.
        View dot = center.getDialog().findViewById(id("fendatro_iv_red_dot"));
        tapItem(msgs, "fendatro_lv_msgs", "维护公告", null);
        // The dot is expected to be visible after the first message is opened and to be gone once
        // the second has been.
        assertTrue(idleUntil(() -> dot.getVisibility() == View.VISIBLE, 10000));
        assertEquals("今晚2点停服维护1小时", text(msgs, "fendatro_tv_msg_content"));
        tap(msgs, "fendatro_iv_back_dia");
        tapItem(msgs, "fendatro_lv_msgs", "开服活动", null);
        assertTrue(idleUntil(() -> dot.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void redPacketWithoutRoleDataOnlyToasts() {
        redPacket(new LinkedHashMap<>());
        activity = harness.launch();
        Harness.loginByAccount(activity, "player1", "secret1");
        // loginInitConfig has been requested, and the 300 ms that follows gives its answer time to
        // be applied before the centre opens.
        assertTrue(idleUntil(() -> !harness.server.requests("loginInitConfig").isEmpty(), 10000));
        idleUntil(() -> false, 300);
        DialogFragment center = openUserCenter();

        assertTrue(items(center, "fendatro_user_center_gv").contains("红包"));
        tapItem(center, "fendatro_user_center_gv", "红包", null);
        assertTrue(toasted("需要创角或选择角色进入游戏后才开启红包活动"));
    }

    @Test
    public void redPacketWithTwoOfItsImagesPutsItsCoverOnTheBall() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7×3 PNG is served for every /hb/ path, so a ball image 7 pixels wide can only have
        // come from this server.
        ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        harness.server.register("/hb/", png.toByteArray());
        Map<String, Object> logos = new LinkedHashMap<>();
        logos.put("logo_url_big", harness.server.baseUrl() + "/hb/big.png");
        logos.put("logo_url_small", harness.server.baseUrl() + "/hb/small.png");
        redPacket(logos);
        activity = harness.launch();
        Harness.loginByAccount(activity, "player1", "secret1");

        // The ball must be showing an ImageView whose bitmap came from one of the served logos.
        assertTrue(idleUntil(() -> {
            ImageView ball = floatBall() == null ? null : Harness.find(floatBall(), ImageView.class);
            return ball != null && ball.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ball.getDrawable()).getBitmap().getWidth() == 7;
        }, 10000));
    }

    /** The login config offers the red packet (type 21), with these fields in its activity data. */
    private void redPacket(Map<String, Object> activityData) {
        // The caller's map is filled when the request arrives, so its own keys and these fixed
        // ones travel together under activity_data.
        harness.server.register("loginInitConfig", (params, s) -> {
            activityData.put("status", "1");
            activityData.put("sdk_show_type", "1");
            activityData.put("url", harness.server.baseUrl() + "/hb?g=__GAME_ID__");
            activityData.put("logo_name", "红包");
            activityData.put("type", "21");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("activity_status", 1);
            data.put("internal_imeis", new ArrayList<>());
            data.put("activity_data", activityData);
            Map<String, Object> answer = StubServer.ok(null);
            answer.put("data", data);
            return answer;
        });
    }

    // --- as a player taps ---

    private DialogFragment loginAndOpenUserCenter(String uname, String pwd) {
        activity = harness.launch();
        Harness.loginByAccount(activity, uname, pwd);
        // The float ball only appears after login completes, so its presence is the sign that the
        // user centre can be opened.
        assertTrue(idleUntil(() -> floatBall() != null, 10000));
        return openUserCenter();
    }

    private DialogFragment openAccountPage(String uname, String pwd) {
        return tapItem(loginAndOpenUserCenter(uname, pwd), "fendatro_user_center_gv", "账号", "accountDialog");
    }

    private DialogFragment openUserCenter() {
        floatBall().performClick();
        return waitShown("userCenterDialog");
    }

    /** The float ball's view on the screen, or null when there is none. */
    private static View floatBall() {
        // Reads the FloatView singleton's private mRoot by reflection. A lookup failure becomes an
        // AssertionError, which fails the test.
        try {
            Field root = FloatView.class.getDeclaredField("mRoot");
            root.setAccessible(true);
            return (View) root.get(FloatView.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits out the 300 ms guard the dialogs keep against double taps. */
    private static void pastDoubleTapGuard() {
        // 350 ms gives a 50 ms margin over the 300 ms guard. The result is ignored because the
        // condition is never true.
        idleUntil(() -> false, 350);
    }

    private DialogFragment waitShown(String tag) {
        // Fails with the missing tag's name if the dialog has not appeared within 10 s.
        assertTrue("no " + tag, idleUntil(() -> shown(activity, tag) != null, 10000));
        return shown(activity, tag);
    }

    private static View view(DialogFragment dialog, String idName) {
        return dialog.getDialog().findViewById(id(idName));
    }

    private static void tap(DialogFragment dialog, String idName) {
        view(dialog, idName).performClick();
        // The condition is true from the start and the limit is 0 ms, so this asks for no waiting.
        idleUntil(() -> true, 0);
    }

    private static void type(DialogFragment dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    private static String text(DialogFragment dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    private void bindPhone(DialogFragment bind, String phone) {
        type(bind, "fendatro_account_phone", phone);
        tap(bind, "fendatro_btn_get_code");
        assertTrue(idleUntil(() -> harness.backend.smsCodes.containsKey(phone), 10000));
        type(bind, "fendatro_et_input_code", harness.backend.smsCodes.get(phone));
        tap(bind, "fendatro_btn_bind_phone");
    }

    /** A code other than the one last sent to this phone. */
    private String wrongCode(String phone) {
        // Always differs from the stored code: "000000" gives "111111", and anything else,
        // including no code, gives "000000".
        return "000000".equals(harness.backend.smsCodes.get(phone)) ? "111111" : "000000";
    }

    /** The first text of each row of a list or grid. */
    private static List<String> items(DialogFragment dialog, String idName) {
        AdapterView<?> list = (AdapterView<?>) view(dialog, idName);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew from the adapter with no recycled view, so rows that are not
            // laid out on screen are read too.
            result.add(firstText(list.getAdapter().getView(i, null, (ViewGroup) list)));
        }
        return result;
    }

    /** Taps the row whose first text is this; returns the dialog then shown under tag (if any). */
    private DialogFragment tapItem(DialogFragment dialog, String idName, String item, String tag) {
        AdapterView<?> list = (AdapterView<?>) view(dialog, idName);
        // The wait's result is ignored. The assertion below fails with the rows actually present
        // if the item never showed up.
        idleUntil(() -> items(dialog, idName).contains(item), 5000);
        int position = items(dialog, idName).indexOf(item);
        assertTrue(item + " not in " + items(dialog, idName), position >= 0);
        // The click goes to a freshly built row view at the item's position, with the adapter's id
        // for that row.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position,
                list.getAdapter().getItemId(position));
        idleUntil(() -> true, 0);
        return tag == null ? null : waitShown(tag);
    }

    private static String firstText(View view) {
        TextView text = Harness.find(view, TextView.class);
        // Rows without any TextView yield null.
        return text == null ? null : text.getText().toString();
    }

    private static List<String> accountsKept() {
        List<String> names = new ArrayList<>();
        for (LoginInfo info : LoginInfoUtils.getLoginInfoFormCache()) {
            // The names of the accounts kept on the device, in the order the cache returns them.
            names.add(info.getU());
        }
        return names;
    }
}
