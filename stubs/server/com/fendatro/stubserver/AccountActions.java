package com.fendatro.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The stand-in backend's sign-in actions beyond login: phone login by SMS code, quick register,
 * the device's accounts, the web check page before login/register, and the config after login
 * with its red-packet logos.
 */
final class AccountActions {

    /**
     * Eleven digits starting with 1, e.g. 13000000000; a ten-digit number or one written with +86
     * fails.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /**
     * A letter, then 5 to 15 letters or digits, so 6 to 16 characters in all, as reg's error text
     * says; names from freeAccount such as fd004213 match.
     */
    private static final Pattern UNAME = Pattern.compile("[A-Za-z][A-Za-z0-9]{5,15}");
    /**
     * Order matters: loginInitConfig hands out indexes 0 to 3 as the big, big red, small and small
     * red logos, and register pairs the same indexes with red, orange, pink and magenta.
     */
    private static final String[] LOGOS = {"hb_big.png", "hb_big_red.png", "hb_small.png", "hb_small_red.png"};

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    /** The session a sent code belongs to, to its phone. */
    private final Map<String, String> codeSessions = new ConcurrentHashMap<>();

    private AccountActions(Backend backend) {
        this.backend = backend;
    }

    /**
     * The handlers of the one instance share codeSessions and the random source.
     */
    static void register(Backend backend) {
        AccountActions actions = new AccountActions(backend);
        StubServer server = backend.server;
        server.register("get_login_phone_code", (params, s) -> actions.sendCode(params));
        server.register("check_login_phone_code", (params, s) -> actions.checkCode(params));
        server.register("get_reg_user", (params, s) -> actions.freeAccount());
        server.register("reg", (params, s) -> actions.reg(params));
        server.register("getuuid", (params, s) -> actions.deviceAccounts(params));
        server.register("loginInitConfig", (params, s) -> actions.loginInitConfig(params));
        server.register("/verify.html", (params, s) -> actions.verifyPage());
        server.register("/hb/activity.html", "<html><body>红包活动</body></html>".getBytes(StandardCharsets.UTF_8));
        Color[] colors = {Color.RED, Color.ORANGE, Color.PINK, Color.MAGENTA};
        // Each logo is a 48 by 48 PNG in the colour at the same index, so hb_big.png is plain red.
        for (int i = 0; i < LOGOS.length; i++) {
            server.register("/hb/" + LOGOS[i], png(colors[i]));
        }
    }

    private Object sendCode(Map<String, String> params) {
        // String.valueOf turns a missing phone into the text null, which the pattern rejects like
        // any other bad number.
        String phone = String.valueOf(params.get("phone"));
        if (!PHONE.matcher(phone).matches()) {
            return StubServer.fail(0, "手机号格式不正确");
        }
        // A 32-character hex id. Each request makes a new one, and sessions from earlier requests
        // for the same phone stay in the map until one is used.
        String sessionid = UUID.randomUUID().toString().replace("-", "");
        backend.sendSmsCode(phone);
        codeSessions.put(sessionid, phone);
        Map<String, Object> answer = StubServer.ok(null);
        answer.put("sessionid", sessionid);
        return answer;
    }

    /** The code's session and the code; a phone with no account yet gets one. */
    private Object checkCode(Map<String, String> params) {
        // An unknown or absent phpsessid finds no phone, so the code is never checked.
        String phone = codeSessions.get(String.valueOf(params.get("phpsessid")));
        if (phone == null) {
            return StubServer.fail(0, "请先获取验证码");
        }
        if (!backend.smsCodeMatches(phone, params.get("code"))) {
            return StubServer.fail(0, "验证码错误");
        }
        // After a match, both the session and the phone's stored code are dropped, so the same
        // code cannot log in twice.
        codeSessions.remove(String.valueOf(params.get("phpsessid")));
        backend.smsCodes.remove(phone);
        Backend.Account account = null;
        // There is no break, so if several accounts share the phone, the last one the map yields
        // is used.
        for (Backend.Account a : backend.accounts.values()) {
            if (phone.equals(a.phone)) {
                account = a;
            }
        }
        if (account == null) {
            // A new phone becomes its own user name, with a random 8-character password that is
            // not returned here; the phone is then set on the account.
            account = backend.addAccount(phone, randomText(8));
            account.phone = phone;
        }
        return StubServer.ok(backend.sessionInfo(account));
    }

    private Object freeAccount() {
        String uname;
        do {
            // fd plus six zero-padded digits, e.g. 4213 gives fd004213. A taken name is redrawn,
            // but the name is not reserved, so reg still checks for a clash.
            uname = "fd" + String.format("%06d", random.nextInt(1000000));
        } while (backend.accounts.containsKey(uname));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uname", uname);
        info.put("pwd", randomText(8));
        return StubServer.ok(info);
    }

    private Object reg(Map<String, String> params) {
        String uname = String.valueOf(params.get("uname"));
        String pwd = String.valueOf(params.get("pwd"));
        if (!UNAME.matcher(uname).matches()) {
            return StubServer.fail(0, "账号须为6-16位字母或数字，以字母开头");
        }
        // Only the length is checked: 6 to 20 characters of any kind. Because the ticket check
        // runs last, a bad name or password is refused before ticketPassed is consulted.
        if (pwd.length() < 6 || pwd.length() > 20) {
            return StubServer.fail(0, "密码须为6-20位");
        }
        if (!backend.ticketPassed(params)) {
            return StubServer.fail(0, "请先完成安全验证");
        }
        // The lock makes the taken check and addAccount one step for callers that also lock
        // accounts, so two reg calls for the same name cannot both add it.
        synchronized (backend.accounts) {
            if (backend.accounts.containsKey(uname)) {
                return StubServer.fail(0, "该账号已被注册");
            }
            backend.addAccount(uname, pwd);
        }
        String sessionid = backend.openSession(uname);
        Map<String, Object> answer = StubServer.ok(null);
        answer.put("sessionid", sessionid);
        return answer;
    }

    /** The accounts logged in from the device the request names (uuid), each with its password's MD5. */
    private Object deviceAccounts(Map<String, String> params) {
        List<Map<String, String>> lists = new ArrayList<>();
        // An unknown or missing uuid gives an empty list; otherwise there is one entry per user
        // name in the device's set.
        for (String uname : backend.deviceAccounts.getOrDefault(String.valueOf(params.get("uuid")),
                Collections.emptySet())) {
            Backend.Account account = backend.accounts.get(uname);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("u", uname);
            // The password goes out as Backend.md5 of the stored one.
            item.put("p", Backend.md5(account.pwd));
            lists.add(item);
        }
        Map<String, Object> answer = StubServer.ok(null);
        answer.put("lists", lists);
        return answer;
    }

    private Object loginInitConfig(Map<String, String> params) {
        // The only check is that the user name exists; every account gets the same config.
        if (!backend.accounts.containsKey(String.valueOf(params.get("uname")))) {
            return StubServer.fail(0, "账号不存在");
        }
        // The urls point back at the paths register bound on this server, e.g. a base B gives
        // B/hb/hb_big.png.
        String base = backend.server.baseUrl() + "/hb/";
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("status", "1");
        activity.put("sdk_show_type", "1");
        activity.put("url", base + "activity.html");
        activity.put("logo_url_big", base + LOGOS[0]);
        activity.put("logo_url_big_red", base + LOGOS[1]);
        activity.put("logo_url_small", base + LOGOS[2]);
        activity.put("logo_url_small_red", base + LOGOS[3]);
        activity.put("logo_name", "红包");
        activity.put("type", "1");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activity_status", 1);
        data.put("internal_imeis", Collections.singletonList("860000000000001"));
        data.put("activity_data", activity);
        Map<String, Object> answer = StubServer.ok(null);
        answer.put("data", data);
        return answer;
    }

    /**
     * The web check: passing it hands a fresh ticket to the app through
     * window.fendatroVerify.onTicketData(JSON.stringify({csession_id, sig, token})).
     */
    private Object verifyPage() {
        String csessionId = randomText(12);
        String sig = randomText(16);
        String token = randomText(16);
        // Each page load mints a new ticket and stores it in backend.tickets under its token, as
        // csession_id and sig joined by a slash.
        backend.tickets.put(token, csessionId + "/" + sig);
        // The three values come only from randomText's letters and digits, so they sit inside the
        // JavaScript string literals without escaping.
        return "<html><head><meta charset=\"utf-8\"><title>安全验证</title></head><body>"
                + "<button onclick=\"pass()\">点击完成验证</button><script>"
                + "var ticket = {\"csession_id\":\"" + csessionId + "\",\"sig\":\"" + sig + "\",\"token\":\"" + token + "\"};"
                + "function pass(){window.fendatroVerify.onTicketData(JSON.stringify(ticket));}"
                + "</script></body></html>";
    }

    private String randomText(int length) {
        // 32 characters, the letters without l and o and the digits 2 to 9, so each character
        // carries 5 bits and 8 characters carry 40.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
