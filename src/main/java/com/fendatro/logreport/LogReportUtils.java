package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;

import com.fendatro.PayParams;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one entry to the report plug-ins: the heartbeat (logreport.heartbeat.LogReportSDK) and
 * Kuaishou (logreport.sdk.LogReportSDK). Each call is handed to every plug-in in that order; a
 * plug-in that throws is logged and the others still get the call.
 */
public class LogReportUtils {

    private static LogReportUtils instance;

    private final List<LogReportAdapter> adapters = new ArrayList<>();

    private LogReportUtils() {
        adapters.add(new com.fendatro.logreport.heartbeat.LogReportSDK());
        adapters.add(new com.fendatro.logreport.sdk.LogReportSDK());
    }

    public static synchronized LogReportUtils getDefault() {
        if (instance == null) {
            instance = new LogReportUtils();
        }
        return instance;
    }

    private interface Call {
        void on(LogReportAdapter adapter);
    }

    private void each(String name, Call call) {
        for (LogReportAdapter adapter : adapters) {
            try {
                call.on(adapter);
            } catch (RuntimeException e) {
                Log.e("LogReportUtils", name + " failed in " + adapter.getClass().getName() + ": " + e);
            }
        }
    }

    /**
     * Before onCreate. The plug-ins get the Application.
     */
    public void init(Context context) {
        final Context application = context.getApplicationContext();
        each("init", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.initLogReport(application);
            }
        });
    }

    /**
     * With the game's Activity; the heartbeat answers are later handed over with it.
     */
    public void onCreate(final Activity activity) {
        each("onCreate", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onCreateReport(activity);
            }
        });
    }

    public void onResume(final Activity activity) {
        each("onResume", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onResumeReport(activity);
            }
        });
    }

    public void onPause(final Activity activity) {
        each("onPause", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onPauseReport(activity);
            }
        });
    }

    /**
     * After a login; starts the heartbeat.
     */
    public void login(final LoginReturn loginReturn) {
        each("login", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onLoginReport(loginReturn);
            }
        });
    }

    /**
     * After a logout; stops the heartbeat.
     */
    public void logout() {
        each("logout", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onLogoutReport();
            }
        });
    }

    public void onRegisterSuccReport(final Activity activity, final String uname) {
        each("onRegisterSuccReport", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onRegisterReport(activity, uname);
            }
        });
    }

    /**
     * A failed phone-code login, which is also the phone register; the caller has no code.
     */
    public void onLoginErrorReport(final String errorMsg, final String fullMsg, final String dataError) {
        each("onLoginErrorReport", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onRegisterErrorReport(0, errorMsg, fullMsg, dataError);
            }
        });
    }

    public void onPayReportEmulate(final PayParams payParams, final String channelId, final boolean success) {
        each("onPayReportEmulate", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onPayReport(payParams, channelId, success);
            }
        });
    }

    public void onReportInterval(final String action) {
        each("onReportInterval", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onReportInterval(action);
            }
        });
    }

    public void onReportInterval(final String action, final JSONObject extension) {
        each("onReportInterval", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.onReportInterval(action, extension);
            }
        });
    }

    public void setDataCallback(final IReportObserver iReportObserver) {
        each("setDataCallback", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.setDataCallback(iReportObserver);
            }
        });
    }

    /**
     * The heartbeat settings of the init answer: heart_time, use_heart, heart_message_status,
     * heart_custom_status (Integer), customMsg_heart_time, appsInfo_time (Long); times in seconds.
     */
    public void setData(final Map<String, Object> map) {
        each("setData", new Call() {
            public void on(LogReportAdapter adapter) {
                adapter.setData(map);
            }
        });
    }
}
