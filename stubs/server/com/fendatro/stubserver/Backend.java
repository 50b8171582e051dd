package com.fendatro.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the game's backend behind the stand-in server: the SDK settings (init), login and
 * the game page; AccountActions adds phone login, register and the device's accounts. Tests change the public settings before the app asks for them.
 */
public class Backend {

    /** The init answer asks for the privacy agreement and the permission steps. */
    public boolean askPrivacyAgreement = false;
    /** Fields put over the privacy_agreement_config of the init answer. */
    public final Map<String, Object> privacyConfig = new LinkedHashMap<>();
    /** The init answer is an error (ret 0). */
    public boolean initFails = false;
    /** The init answer's heartbeat interval, in seconds. */
    public int heartTime = 60;
    /** The heartbeat answers ask for real-name (is_sm_pop 1 with a message and buttons). */
    public boolean heartAsksRealName = false;
    /** Ads (AdActions): the GroMore slot has no fill, so the floor own ad stands in. */
    public boolean gromoreNoFill = false;
    /** Ads: the config's ad site is the own ad (the GroMore app is still listed). */
    public boolean ownAdOnly = false;
    /** Ads: the own ads' videos (standard and floor) are gone from the server. */
    public boolean adVideoGone = false;
    /** Ads: getAndAdConfig answers an error. */
    public boolean adConfigFails = false;
    /** Ads: the own ad's monitor_type, "2" (check url answers a weixin: link) or "1" (app). */
    public String adMonitorType = "2";
    /** Check before login and register: 0 none, 1 the web check page (/verify.html), 2 the app's own code. */
    public int verifyType = 0;
    /** A login of an account without real-name answers ret 100002 with the real-name notice. */
    public boolean loginAsksRealName = false;
    /** The init answer's can_mobile_login: 0 turns phone login off. */
    public int mobileLogin = 1;

    public final StubServer server;
    /** Accounts by name; a new backend holds player1 / secret1. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Logged-in sessions: the phpsessid the app sends back, to the account's name. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The accounts logged in from each device (the uuid the app sends), for getuuid. */
    public final Map<String, Set<String>> deviceAccounts = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (the stand-in prints it instead of sending it). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Tickets the web check page handed out and not used yet: token to "csession_id/sig". */
    public final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();

    /** One account as the backend keeps it. */
    public static class Account {
        public final String uid;
        public final String uname;
        public String pwd;
        public String phone = "";
        public int fcm;
        public int age;
        /** A guest account, which accountUp may upgrade once to a name and password of its own. */
        public boolean guest;

        Account(String uid, String uname, String pwd) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
        }
    }

    private Backend(StubServer server) {
        this.server = server;
    }

    /** Registers every action of the backend on the server. */
    public static Backend install(StubServer server) {
        Backend backend = new Backend(server);
        server.register("init", (params, s) -> backend.init());
        server.register("readPrivacyAgreement", (params, s) -> StubServer.ok(null));
        server.register("login", (params, s) -> backend.login(params));
        backend.addAccount("player1", "secret1");
        server.register("/agreement.html", "<html><body>用户协议与隐私政策</body></html>".getBytes(StandardCharsets.UTF_8));
        server.register("/h_g/", ("<html><head><title>game</title></head><body>game</body></html>")
                .getBytes(StandardCharsets.UTF_8));
        ReportActions.register(backend);
        AdActions.register(backend);
        UserCenterActions.register(backend);
        AccountActions.register(backend);
        return backend;
    }

    public Account addAccount(String uname, String pwd) {
        Account account = new Account(String.valueOf(nextUid.getAndIncrement()), uname, pwd);
        accounts.put(uname, account);
        return account;
    }

    /** The account of the session the request carries (phpsessid), or null. */
    public Account account(Map<String, String> params) {
        String uname = sessions.get(String.valueOf(params.get("phpsessid")));
        return uname == null ? null : accounts.get(uname);
    }

    /** A password is sent as typed (type 1) or as its MD5 (type 2, 32 characters). */
    private Object login(Map<String, String> params) {
        Account account = accounts.get(String.valueOf(params.get("uname")));
        String pwd = String.valueOf(params.get("pwd"));
        if (account == null) {
            return StubServer.fail(0, "账号不存在");
        }
        boolean right = "2".equals(params.get("type")) ? pwd.equals(md5(account.pwd)) : pwd.equals(account.pwd);
        if (!right) {
            return StubServer.fail(0, "密码错误");
        }
        // a login right after reg carries the session reg opened instead of a ticket
        if (!account.uname.equals(sessions.get(String.valueOf(params.get("phpsessid")))) && !ticketPassed(params)) {
            return StubServer.fail(0, "请先完成安全验证");
        }
        if (loginAsksRealName && account.fcm == 0) {
            Map<String, Object> answer = StubServer.fail(100002, "根据国家规定，请先完成实名认证");
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("is_sm_pop", 1);
            notice.put("sm_message", "您的账号尚未实名认证，请先完成实名认证");
            notice.put("sm_buttons", Arrays.asList("btn_wait_autonym", "btn_autonym"));
            answer.put("info", notice);
            return answer;
        }
        deviceAccounts.computeIfAbsent(String.valueOf(params.get("uuid")), k -> ConcurrentHashMap.newKeySet())
                .add(account.uname);
        return StubServer.ok(sessionInfo(account));
    }

    /** With the web check on, a request must carry a ticket the check page gave out; each is used once. */
    public boolean ticketPassed(Map<String, String> params) {
        if (verifyType != 1) {
            return true;
        }
        String issued = tickets.remove(String.valueOf(params.get("auth_token")));
        return issued != null && issued.equals(params.get("auth_csession_id") + "/" + params.get("auth_sig"));
    }

    /** A new session for the account's name; its id is the phpsessid the app sends back. */
    public String openSession(String uname) {
        String sessionid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionid, uname);
        return sessionid;
    }

    /** Makes a 6-digit code for the phone and keeps it; prints it in place of the SMS. */
    public void sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
    }

    /** Whether the code is the last one sent to the phone. */
    public boolean smsCodeMatches(String phone, String code) {
        String sent = smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    /** Opens a session for the account and answers the login info the app reads. */
    public Map<String, Object> sessionInfo(Account account) {
        String sessionid = openSession(account.uname);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", account.uid);
        info.put("uname", account.uname);
        info.put("p", md5(account.pwd));
        info.put("sessionid", sessionid);
        info.put("fcm", account.fcm);
        info.put("age", account.age);
        info.put("adult", account.age >= 18 ? 1 : 0);
        info.put("bindPhone", account.phone.isEmpty() ? 0 : 1);
        info.put("cp_login_callback_type", 1);
        info.put("ys_wz_0001", java.util.Collections.singletonMap("login", 1));
        return info;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object init() {
        if (initFails) {
            return StubServer.fail(0, "服务器维护中");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("agreement_url", server.baseUrl() + "/agreement.html");
        info.put("can_normal_login", 1);
        info.put("can_normal_reg", 1);
        info.put("can_mobile_login", mobileLogin);
        info.put("can_one_click_login", 0);
        info.put("check_login_virtual", verifyType == 0 ? 0 : 1);
        info.put("check_reg_virtual", verifyType == 0 ? 0 : 1);
        info.put("virtual_check_type", verifyType);
        info.put("check_login_virtual_url", server.baseUrl() + "/verify.html");
        info.put("check_reg_virtual_url", server.baseUrl() + "/verify.html");
        info.put("heart_time", heartTime);
        info.put("use_heart", 1);
        info.put("heart_message_status", 1);
        info.put("heart_custom_status", 1);
        info.put("customMsg_heart_time", 120);
        info.put("use_check_info", 0);
        info.put("check_info_time", 864000);
        Map<String, Object> kf = new LinkedHashMap<>();
        kf.put("kfq", "12345678");
        kf.put("kft", "400-000-0000");
        info.put("kf_info", kf);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("sCus", 1);
        config.put("mCus", 1);
        info.put("config", config);
        if (askPrivacyAgreement) {
            info.put("privacy_agreement_config", privacyConfig());
        }
        return StubServer.ok(info);
    }

    private Map<String, Object> privacyConfig() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("is_show_privacy_agreement", 1);
        c.put("privacy_agreement_url", server.baseUrl() + "/agreement.html");
        c.put("auth_log_status", 1);
        c.put("auth_log", titled("日志收集", "为了改善服务，我们会收集运行日志"));
        c.put("auth_store_status", 0);
        c.put("auth_store", titled("存储权限", "用于保存账号"));
        c.put("auth_store_desc_status", 0);
        c.put("auth_store_desc", titled("存储权限", "没有存储权限将无法保存账号"));
        c.put("auth_imei_status", 0);
        c.put("auth_imei", titled("电话权限", "用于识别设备"));
        c.put("auth_imei_desc_status", 0);
        c.put("auth_imei_desc", titled("电话权限", "没有电话权限将无法识别设备"));
        c.putAll(privacyConfig);
        return c;
    }

    private static Map<String, Object> titled(String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content);
        return m;
    }
}
