/*
 * Registers nine user-centre handlers on the Backend's StubServer and answers them from in-memory
 * state; all but unlogin first look up the session's account through backend.account and give
 * NO_SESSION when it is null. Phone binding takes two calls: bind_phone_code stores the phone in
 * pendingPhones under the uid and sends a code, then bind_phone checks that code through
 * backend.smsCodeMatches before it sets the phone and clears both entries. The type 2 upgrade
 * likewise needs a code for the already bound phone, which accountUpCode sends; it then files the
 * account under its new name and points that account's sessions at it. The two notices are fixed
 * in register, read marks are kept per uid in readNotices, and gift_list builds two fixed gifts
 * whose codes are made from the uid.
 */
package com.fendatro.stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend's user-centre actions: account upgrade, phone binding, real-name
 * check, password change, logout, notices and gifts. Each needs a logged-in session (phpsessid).
 */
class UserCenterActions {

    private final Backend backend;
    /** The phone a bind_phone_code was sent to, by the account's uid. */
    private final Map<String, String> pendingPhones = new ConcurrentHashMap<>();
    /** The notices get_gg lists: id, title, content, time. */
    private final List<Map<String, Object>> notices = new ArrayList<>();
    /** The ids of the notices each account (uid) has read. */
    private final Map<String, Set<String>> readNotices = new ConcurrentHashMap<>();

    private UserCenterActions(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        UserCenterActions a = new UserCenterActions(backend);
        a.notices.add(notice("1", "维护公告", "今晚2点停服维护1小时", "2024-05-01"));
        a.notices.add(notice("2", "开服活动", "新区开服,登录即送礼包", "2024-05-02"));
        StubServer server = backend.server;
        server.register("accountUp", (params, s) -> a.accountUp(params));
        server.register("accountUpCode", (params, s) -> a.accountUpCode(params));
        server.register("bind_phone_code", (params, s) -> a.bindPhoneCode(params));
        server.register("bind_phone", (params, s) -> a.bindPhone(params));
        server.register("setFcm", (params, s) -> a.setFcm(params));
        server.register("change_password", (params, s) -> a.changePassword(params));
        server.register("unlogin", (params, s) -> a.unlogin(params));
        server.register("get_gg", (params, s) -> a.getGg(params));
        server.register("gift_list", (params, s) -> a.gifts(params));
    }

    private static final Object NO_SESSION = StubServer.fail(0, "登录已失效,请重新登录");

    /** type 1: may the account still be upgraded; type 2: the upgrade (a new name and password). */
    private Object accountUp(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        if (!account.uid.equals(params.get("uid"))) {
            return StubServer.fail(0, "账号信息不符");
        }
        if (!"2".equals(params.get("type"))) {
            return StubServer.ok(java.util.Collections.singletonMap("state", account.guest ? 1 : 0));
        }
        String uname = String.valueOf(params.get("uname"));
        String pwd = String.valueOf(params.get("pwd"));
        if (!account.guest) {
            return StubServer.fail(0, "该账号无需升级");
        }
        if (account.phone.isEmpty()) {
            return StubServer.fail(0, "请先绑定手机");
        }
        if (!backend.smsCodeMatches(account.phone, params.get("phone_code"))) {
            return StubServer.fail(0, "验证码错误");
        }
        if (!uname.matches("[A-Za-z][A-Za-z0-9_]{5,19}")) {
            return StubServer.fail(0, "账号须为6-20位字母、数字或下划线,以字母开头");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            return StubServer.fail(0, "密码须为6-20位");
        }
        if (backend.accounts.containsKey(uname)) {
            return StubServer.fail(0, "账号已存在");
        }
        Backend.Account renamed = new Backend.Account(account.uid, uname, pwd);
        renamed.phone = account.phone;
        renamed.fcm = account.fcm;
        renamed.age = account.age;
        backend.accounts.remove(account.uname);
        backend.accounts.put(uname, renamed);
        backend.sessions.replaceAll((id, name) -> name.equals(account.uname) ? uname : name);
        backend.smsCodes.remove(account.phone);
        return StubServer.ok(null);
    }

    /** The upgrade's code, sent to the account's bound phone. */
    private Object accountUpCode(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        if (account.phone.isEmpty()) {
            return StubServer.fail(0, "请先绑定手机");
        }
        backend.sendSmsCode(account.phone);
        return StubServer.ok(null);
    }

    private Object bindPhoneCode(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        String phone = String.valueOf(params.get("phone"));
        if (!account.uname.equals(params.get("uname"))) {
            return StubServer.fail(0, "账号信息不符");
        }
        if (!account.phone.isEmpty()) {
            return StubServer.fail(0, "该账户已绑定手机");
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            return StubServer.fail(0, "手机号格式不正确");
        }
        for (Backend.Account other : backend.accounts.values()) {
            if (phone.equals(other.phone)) {
                return StubServer.fail(0, "该手机号已绑定其他账号");
            }
        }
        pendingPhones.put(account.uid, phone);
        backend.sendSmsCode(phone);
        return StubServer.ok(null);
    }

    /** Binds the phone the last bind_phone_code went to, when the code is its code. */
    private Object bindPhone(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        String phone = pendingPhones.get(account.uid);
        if (phone == null) {
            return StubServer.fail(0, "请先获取验证码");
        }
        if (!backend.smsCodeMatches(phone, params.get("code"))) {
            return StubServer.fail(0, "验证码错误");
        }
        account.phone = phone;
        pendingPhones.remove(account.uid);
        backend.smsCodes.remove(phone);
        return StubServer.ok(null);
    }

    /** The real-name check: a name and an 18-character ID number holding a real birth date. */
    private Object setFcm(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        if (!account.uname.equals(params.get("uname"))) {
            return StubServer.fail(0, "账号信息不符");
        }
        String truename = String.valueOf(params.get("truename")).trim();
        String idcard = String.valueOf(params.get("idcard")).trim();
        if (!truename.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return StubServer.fail(0, "请输入正确的姓名");
        }
        LocalDate birth = birthDate(idcard);
        if (birth == null) {
            return StubServer.fail(0, "身份证号码格式不正确");
        }
        account.fcm = 1;
        account.age = Period.between(birth, LocalDate.now()).getYears();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("age", account.age);
        info.put("adult", account.age >= 18 ? 1 : 0);
        return StubServer.ok(info);
    }

    /** The birth date of an ID number of the 18-character form (17 digits, then a digit or X). */
    static LocalDate birthDate(String idcard) {
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) || birth.getYear() < 1900 ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Object changePassword(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        if (!account.uname.equals(params.get("uname"))) {
            return StubServer.fail(0, "账号信息不符");
        }
        if (!account.pwd.equals(params.get("pwd"))) {
            return StubServer.fail(0, "原密码错误");
        }
        String newPwd = String.valueOf(params.get("new_pwd"));
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            return StubServer.fail(0, "密码须为6-20位");
        }
        account.pwd = newPwd;
        return StubServer.ok(null);
    }

    /** Ends the request's session. */
    private Object unlogin(Map<String, String> params) {
        if (backend.sessions.remove(String.valueOf(params.get("phpsessid"))) == null) {
            return NO_SESSION;
        }
        return StubServer.ok(null);
    }

    /** The notices: type 0 the unread count (nums), type 1 the list, type 2 marks one (id) read. */
    private Object getGg(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        Set<String> read = readNotices.computeIfAbsent(account.uid, k -> ConcurrentHashMap.newKeySet());
        String type = String.valueOf(params.get("type"));
        if ("2".equals(type)) {
            String id = String.valueOf(params.get("id"));
            if (notice(id) == null) {
                return StubServer.fail(0, "消息不存在");
            }
            read.add(id);
            return StubServer.ok(null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int unread = 0;
        for (Map<String, Object> notice : notices) {
            Map<String, Object> item = new LinkedHashMap<>(notice);
            boolean isRead = read.contains(String.valueOf(notice.get("id")));
            item.put("read", isRead ? "1" : "0");
            unread += isRead ? 0 : 1;
            list.add(item);
        }
        if ("0".equals(type)) {
            Map<String, Object> answer = StubServer.ok(null);
            answer.put("nums", unread);
            return answer;
        }
        return StubServer.ok(list);
    }

    private Map<String, Object> notice(String id) {
        for (Map<String, Object> notice : notices) {
            if (id.equals(String.valueOf(notice.get("id")))) {
                return notice;
            }
        }
        return null;
    }

    private Object gifts(Map<String, String> params) {
        Backend.Account account = backend.account(params);
        if (account == null) {
            return NO_SESSION;
        }
        if (!account.uid.equals(params.get("uid"))) {
            return StubServer.fail(0, "账号信息不符");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(gift("新手礼包", "金币x1000", "NEW" + account.uid));
        list.add(gift("每日礼包", "体力x50", "DAY" + account.uid));
        return StubServer.ok(list);
    }

    private static Map<String, Object> gift(String name, String content, String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("content", content);
        m.put("code", code);
        return m;
    }

    private static Map<String, Object> notice(String id, String title, String content, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", title);
        m.put("content", content);
        m.put("time", time);
        return m;
    }
}
