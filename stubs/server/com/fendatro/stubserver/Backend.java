package com.fendatro.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's backend behind the stand-in server: the SDK settings (init), and the
 * game page. Tests change the public settings before the app asks for them.
 */
public class Backend {

    /** The init answer asks for the privacy agreement and the permission steps. */
    public boolean askPrivacyAgreement = false;
    /** The init answer is an error (ret 0). */
    public boolean initFails = false;

    public final StubServer server;

    private Backend(StubServer server) {
        this.server = server;
    }

    /** Registers every action of the backend on the server. */
    public static Backend install(StubServer server) {
        Backend backend = new Backend(server);
        server.register("init", (params, s) -> backend.init());
        server.register("readPrivacyAgreement", (params, s) -> StubServer.ok(null));
        server.register("/agreement.html", "<html><body>用户协议与隐私政策</body></html>".getBytes(StandardCharsets.UTF_8));
        server.register("/h_g/", ("<html><head><title>game</title></head><body>game</body></html>")
                .getBytes(StandardCharsets.UTF_8));
        return backend;
    }

    private Object init() {
        if (initFails) {
            return StubServer.fail(0, "服务器维护中");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("agreement_url", server.baseUrl() + "/agreement.html");
        info.put("can_normal_login", 1);
        info.put("can_normal_reg", 1);
        info.put("can_mobile_login", 1);
        info.put("can_one_click_login", 0);
        info.put("check_login_virtual", 0);
        info.put("check_reg_virtual", 0);
        info.put("heart_time", 60);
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
        return c;
    }

    private static Map<String, Object> titled(String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content);
        return m;
    }
}
