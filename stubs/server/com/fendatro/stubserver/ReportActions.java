/*
 * Registers six path handlers on the backend's StubServer, each checking its parameters and
 * answering through StubServer.ok or fail. The heartbeat and message-poll handlers also need uname
 * to name a backend account whose uid equals the uid parameter. The Kuaishou register and pay
 * handlers take their request_id from one counter shared by both, so across the two they answer
 * ks-1, ks-2 and onward in call order.
 */
package com.fendatro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the report service (heartbeat, message-centre poll, event and app-info upload) and the Kuaishou
 * attribution actions of the ad-notify service. The server records every request; these check
 * what the app sends and answer as the app's beans read them (HeartBeat, KSRegisterBean,
 * KSPayBean, KSReportBean).
 */
final class ReportActions {

    /** The newest message id the message-centre poll answers. */
    static final long CUSTOM_MAX_ID = 7;

    private static final List<String> HEART_TYPES = Arrays.asList("justOnline", "heart", "offLine");
    private static final List<String> KS_ACTIONS =
            Arrays.asList("activate_app", "register", "purchase", "createRole", "roleLevelUp");
    private static final String KS_AD_ID = "17";

    private static final AtomicInteger nextRequestId = new AtomicInteger(1);

    private ReportActions() {
    }

    static void register(Backend backend) {
        StubServer server = backend.server;
        server.register("/sdk/heart", (params, s) -> heart(backend, params));
        server.register("/api/index.php", (params, s) -> customData(backend, params));
        server.register("/sdk/up_log/info", (params, s) -> upLog(params));
        server.register("/go_adnotify/ks/register", (params, s) -> ksRegister(params));
        server.register("/go_adnotify/ks/pay", (params, s) -> ksPay(params));
        server.register("/go_adnotify/ks/report_suc", (params, s) -> ksReport(params));
    }

    /** The reporting user must be an account under that name. */
    private static boolean knownUser(Backend backend, Map<String, String> params) {
        Backend.Account account = backend.accounts.get(String.valueOf(params.get("uname")));
        return account != null && account.uid.equals(params.get("uid"));
    }

    private static Object heart(Backend backend, Map<String, String> params) {
        if (!HEART_TYPES.contains(params.get("type"))) {
            return StubServer.fail(0, "心跳类型错误");
        }
        if (isEmpty(params.get("appid")) || !knownUser(backend, params)) {
            return StubServer.fail(0, "用户不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("use_heart", 1);
        if (backend.heartAsksRealName) {
            info.put("is_sm_pop", 1);
            info.put("sm_message", "根据国家规定，游戏用户需要进行实名认证");
            info.put("sm_buttons", Arrays.asList("btn_wait_autonym", "btn_autonym"));
        } else {
            info.put("is_sm_pop", 0);
        }
        return StubServer.ok(info);
    }

    private static Object customData(Backend backend, Map<String, String> params) {
        if (!"Custom".equals(params.get("c")) || !"getCustomData".equals(params.get("a"))) {
            return StubServer.fail(0, "no such api");
        }
        if (!knownUser(backend, params)) {
            return StubServer.fail(0, "用户不存在");
        }
        try {
            Long.parseLong(String.valueOf(params.get("max_id")));
        } catch (NumberFormatException e) {
            return StubServer.fail(0, "max_id 错误");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("max_id", CUSTOM_MAX_ID);
        info.put("list", Collections.emptyList());
        return StubServer.ok(info);
    }

    /** log_type event: data is a JSON array of {key, time, fields}; app_info: the device facts. */
    private static Object upLog(Map<String, String> params) {
        if (isEmpty(params.get("appid"))) {
            return StubServer.fail(0, "appid 为空");
        }
        String type = params.get("log_type");
        if ("app_info".equals(type)) {
            return StubServer.ok(null);
        }
        if (!"event".equals(type)) {
            return StubServer.fail(0, "log_type 错误");
        }
        try {
            JsonArray events = JsonParser.parseString(String.valueOf(params.get("data"))).getAsJsonArray();
            for (JsonElement event : events) {
                JsonObject object = event.getAsJsonObject();
                if (!object.has("key") || !object.has("time")) {
                    return StubServer.fail(0, "事件缺少 key/time");
                }
            }
        } catch (RuntimeException e) {
            return StubServer.fail(0, "data 不是事件数组");
        }
        return StubServer.ok(null);
    }

    private static Object ksRegister(Map<String, String> params) {
        if (!KS_AD_ID.equals(params.get("ad_id")) || isEmpty(params.get("media_app_id"))) {
            return StubServer.fail(0, "媒体参数错误");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("request_id", "ks-" + nextRequestId.getAndIncrement());
        return StubServer.ok(info);
    }

    private static Object ksPay(Map<String, String> params) {
        if (!KS_AD_ID.equals(params.get("ad_id")) || isEmpty(params.get("media_app_id"))) {
            return StubServer.fail(0, "媒体参数错误");
        }
        if (isEmpty(params.get("order_id"))) {
            return StubServer.fail(0, "订单不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("money", 6.0);
        info.put("request_id", "ks-" + nextRequestId.getAndIncrement());
        return StubServer.ok(info);
    }

    private static Object ksReport(Map<String, String> params) {
        String action = params.get("action_type");
        if (!KS_AD_ID.equals(params.get("ad_id")) || !KS_ACTIONS.contains(action)) {
            return StubServer.fail(0, "上报类型错误");
        }
        if ("purchase".equals(action) && isEmpty(params.get("order_id"))) {
            return StubServer.fail(0, "订单不存在");
        }
        return StubServer.ok(null);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
