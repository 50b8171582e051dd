/*
 * Reporter keeps all report state in static fields and does its work as tasks on TaskMaker's
 * executor; public calls made before init are logged and dropped. Each periodic send is a
 * self-rescheduling chain: an entry call cancels the pending ScheduledFuture and schedules the
 * tick, and the tick schedules itself again after each run. Sends are blocking OkHttp posts on the
 * worker, and answers reach observers through one main-looper Handler, so they arrive in the order
 * they were posted. Delays from ReportAssemble are taken as milliseconds.
 */
package com.fendatro.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.reporter.observer.IReportObserver;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the heartbeat and the event reports (POST forms: the IGameParam common params plus uid,
 * uname, oaid and fcm) to the UrlConfig addresses, on TaskMaker's worker thread, at the times
 * ReportAssemble gives:
 * - heart url: "justOnline" once at login, "heart" every sessionTime while useHeart, "offLine" at
 *   logout (type, online_time in seconds); each answer but the last goes to the bus observers.
 * - custom url: every customerAndMsgCenterTime while useMsg or useCustom (max_id); the answer's
 *   info.max_id is kept and the answer goes to the bus observers.
 * - log url: event batches (log_type=event, data = JSON array of {key,time,fields}), sent when
 *   uploadNumbers events wait or internalTime has passed since the first; and app info
 *   (log_type=app_info) appsInfoAfterLoginTime after login, then every appsInfoInternalTime.
 * Observers are called on the main thread.
 */
public class Reporter {

    /**
     * One client shared by every send; each post can block the worker thread up to these 10-second
     * connect and read limits.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Copy-on-write, so the main thread can iterate while addBusObserver adds from another thread
     * without a ConcurrentModificationException.
     */
    private static final List<IReportObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by mainHandler(); read it through that method, not directly.
     */
    private static Handler mainHandler;

    /**
     * The volatile identity fields are set from caller threads and read on the worker when
     * commonParams builds each form; until they are set, they send empty strings.
     */
    private static volatile IGameParam gameParam;
    private static volatile String oaid = "";
    private static volatile String fcm = "";
    private static volatile String uid = "";
    private static volatile String uname = "";

    // Touched only on the worker thread.
    private static final List<JSONObject> batch = new ArrayList<>();
    /**
     * Pending flush timer; null means no timer is running, so the next queued event starts one.
     */
    private static ScheduledFuture<?> batchFuture;
    /**
     * Each holds the next scheduled run of its tick chain, so an entry call can cancel it before
     * starting a new one and two chains of the same kind do not run side by side.
     */
    private static ScheduledFuture<?> heartFuture;
    private static ScheduledFuture<?> customFuture;
    private static ScheduledFuture<?> appInfoFuture;
    /**
     * Login time in epoch milliseconds; 0 means not online and makes online_time 0.
     */
    private static long onlineSince;

    public static void init(Context context, ReportAssemble assemble, TaskMaker.InitCallback callback) {
        // Must come before any other call here, since run() drops work until TaskMaker reports it
        // is initialised.
        TaskMaker.getInstance().init(context, assemble, callback);
    }

    public static void setGameParam(IGameParam param) {
        gameParam = param;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static void setFcm(String value) {
        fcm = value;
    }

    public static void setUserUniqueId(String userId, String userName) {
        uid = userId;
        uname = userName;
    }

    public static void addBusObserver(IReportObserver observer) {
        observers.add(observer);
    }

    public static void reSetUrl(UrlConfig urlConfig) {
        // Before init there is no ReportAssemble to update, so the new urls are ignored.
        if (TaskMaker.getInstance().isInitEd()) {
            assemble().reSetUrlConfig(urlConfig);
        }
    }

    //===== online =====

    public static void justOnLine() {
        run("justOnLine", new Runnable() {
            @Override
            public void run() {
                // Set before the justOnline heart, so that heart's online_time is 0 and later
                // hearts count from here.
                onlineSince = System.currentTimeMillis();
                // isJustUseHeart lets the justOnline heart go out even when the periodic heartbeat
                // is off.
                if (assemble().useHeart() || assemble().isJustUseHeart()) {
                    sendHeart("justOnline", true);
                }
                // Posted after sendHeart returns, and deliver posts on the same Handler first, so
                // observers see any justOnline answer before onJustOnline.
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (IReportObserver observer : observers) {
                            observer.onJustOnline();
                        }
                    }
                });
            }
        });
    }

    public static void onLine() {
        run("onLine", new Runnable() {
            @Override
            public void run() {
                // Cancelling first keeps a repeated onLine from starting a second heart chain; the
                // first beat waits a full sessionTime.
                cancel(heartFuture);
                heartFuture = schedule(heartTick, assemble().getSessionTime());
            }
        });
    }

    private static final Runnable heartTick = new Runnable() {
        @Override
        public void run() {
            if (assemble().useHeart()) {
                sendHeart("heart", true);
            }
            // Rescheduled even when useHeart is off, so turning it on later resumes the beats
            // without another onLine.
            heartFuture = schedule(this, assemble().getSessionTime());
        }
    };

    public static void customMsgOnline() {
        run("customMsgOnline", new Runnable() {
            @Override
            public void run() {
                cancel(customFuture);
                // Delay 0 polls at once, then every customerAndMsgCenterTime.
                customFuture = schedule(customTick, 0);
            }
        });
    }

    private static final Runnable customTick = new Runnable() {
        @Override
        public void run() {
            try {
                if (assemble().isUseMsg() || assemble().isUseCustom()) {
                    Map<String, String> params = commonParams();
                    params.put("max_id", String.valueOf(assemble().getMax_id()));
                    String answer = post(assemble().getUrlConfig().getCustomMsgUrl(), params);
                    if (answer != null) {
                        JSONObject info = new JSONObject(answer).optJSONObject("info");
                        // max_id only grows: with 40 kept, an answer of 35 leaves 40 and an answer
                        // of 52 stores 52; a missing max_id reads as 0.
                        if (info != null && info.optLong("max_id") > assemble().getMax_id()) {
                            assemble().setMax_id(info.optLong("max_id"));
                        }
                        // The answer is delivered even when max_id did not change.
                        deliver("customMsg", answer);
                    }
                }
            } catch (Exception e) {
                Logger.i("customMsg failed: " + e);
            }
            // Outside the try, so a bad answer or failed post still keeps the poll going.
            customFuture = schedule(this, assemble().getCustomerAndMsgCenterTime());
        }
    };

    public static void onAppInfo() {
        run("onAppInfo", new Runnable() {
            @Override
            public void run() {
                cancel(appInfoFuture);
                // The first app info waits appsInfoAfterLoginTime; each later one waits
                // appsInfoInternalTime.
                appInfoFuture = schedule(appInfoTick, assemble().getAppsInfoAfterLoginTime());
            }
        });
    }

    private static final Runnable appInfoTick = new Runnable() {
        @Override
        public void run() {
            try {
                Map<String, String> params = commonParams();
                params.put("log_type", "app_info");
                // The answer is not read.
                post(assemble().getUrlConfig().getLogUrl(), params);
            } catch (Exception e) {
                Logger.i("appInfo failed: " + e);
            }
            appInfoFuture = schedule(this, assemble().getAppsInfoInternalTime());
        }
    };

    /**
     * Stops the heartbeat and app info, tells the server, and sends the events still waiting.
     */
    public static void offLine() {
        run("offLine", new Runnable() {
            @Override
            public void run() {
                // Only the heart and app info chains stop here; the custom poll is stopped by
                // offCustomMsgLine.
                cancel(heartFuture);
                cancel(appInfoFuture);
                heartFuture = null;
                appInfoFuture = null;
                // The offLine heart goes out before onlineSince is cleared, so it carries the
                // session length, e.g. 125,500 ms online gives online_time 125; its answer is not
                // delivered.
                if (assemble().useHeart()) {
                    sendHeart("offLine", false);
                }
                onlineSince = 0;
                // Events still waiting are sent now instead of waiting for their timer.
                flushBatch();
            }
        });
    }

    public static void offCustomMsgLine() {
        run("offCustomMsgLine", new Runnable() {
            @Override
            public void run() {
                cancel(customFuture);
                customFuture = null;
            }
        });
    }

    //===== events =====

    public static void reportInterval(final String key, final Object... fields) {
        // Built on the caller's thread, so time is the moment of the call, not of sending.
        final JSONObject event = event(key, fields);
        run("reportInterval", new Runnable() {
            @Override
            public void run() {
                batch.add(event);
                // With uploadNumbers 3, the first event starts the internalTime timer and the
                // third sends all three at once, cancelling that timer; a value of 1 or less sends
                // each event alone.
                if (batch.size() >= assemble().getUploadNumbers()) {
                    flushBatch();
                } else if (batchFuture == null) {
                    batchFuture = schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before flushing so the first event after this send starts a
                            // fresh timer.
                            batchFuture = null;
                            flushBatch();
                        }
                    }, assemble().getInternalTime());
                }
            }
        });
    }

    public static void reportRightNow(final String key, final Object... fields) {
        final JSONObject event = event(key, fields);
        run("reportRightNow", new Runnable() {
            @Override
            public void run() {
                // Sent alone at once; events waiting in batch are left as they are.
                List<JSONObject> one = new ArrayList<>();
                one.add(event);
                sendEvents(one);
            }
        });
    }

    private static JSONObject event(String key, Object... fields) {
        JSONObject event = new JSONObject();
        try {
            event.put("key", key);
            // Seconds since the epoch.
            event.put("time", System.currentTimeMillis() / 1000);
            JSONArray list = new JSONArray();
            if (fields != null) {
                for (Object field : fields) {
                    // A JSONObject field stays a nested object; anything else becomes its text,
                    // with null becoming "null".
                    list.put(field instanceof JSONObject ? field : String.valueOf(field));
                }
            }
            event.put("fields", list);
        } catch (Exception e) {
            Logger.i("event " + key + ": " + e);
        }
        return event;
    }

    private static void flushBatch() {
        // A flush by count or by offLine makes the pending timer pointless, so it is cancelled
        // here.
        cancel(batchFuture);
        batchFuture = null;
        if (batch.isEmpty()) {
            return;
        }
        // Copied and cleared before sending, so the events leave the batch whether or not the post
        // succeeds.
        List<JSONObject> events = new ArrayList<>(batch);
        batch.clear();
        sendEvents(events);
    }

    private static void sendEvents(List<JSONObject> events) {
        try {
            Map<String, String> params = commonParams();
            params.put("log_type", "event");
            // The events go as one JSON array string, each element holding key, time and fields.
            params.put("data", new JSONArray(events).toString());
            post(assemble().getUrlConfig().getLogUrl(), params);
        } catch (Exception e) {
            Logger.i("events failed: " + e);
        }
    }

    //===== sending =====

    private static void sendHeart(String type, boolean toObservers) {
        try {
            Map<String, String> params = commonParams();
            params.put("type", type);
            // Integer division truncates, so 125,999 ms online gives 125.
            long online = onlineSince == 0 ? 0 : (System.currentTimeMillis() - onlineSince) / 1000;
            params.put("online_time", String.valueOf(online));
            String answer = post(assemble().getUrlConfig().getHeartUrl(), params);
            // offLine passes toObservers false, so its answer is only logged by post.
            if (answer != null && toObservers) {
                deliver(type, answer);
            }
        } catch (Exception e) {
            Logger.i(type + " failed: " + e);
        }
    }

    private static void deliver(String type, String answer) {
        final HeartCallbackWraper wraper = new HeartCallbackWraper();
        wraper.setData(answer);
        // Records the worker thread that got the answer, since the observers run later on the main
        // thread.
        wraper.setThreadName(Thread.currentThread().getName());
        wraper.setType(type);
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (IReportObserver observer : observers) {
                    observer.onDataArrived(wraper);
                }
            }
        });
    }

    private static Map<String, String> commonParams() {
        // A fresh map per call, so each send can add its own keys; uid, uname, oaid and fcm go in
        // after the game params and replace any key of the same name.
        Map<String, String> params = new HashMap<>();
        if (gameParam != null) {
            params.putAll(gameParam.getGameParams());
        }
        params.put("uid", uid);
        params.put("uname", uname);
        params.put("oaid", oaid);
        params.put("fcm", fcm);
        return params;
    }

    /**
     * The answer's text, or null when the url is empty or the request fails.
     */
    private static String post(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            // Logs type for heart sends or log_type for log sends.
            Logger.i("no url, not sent: " + (params.containsKey("type") ? params.get("type") : params.get("log_type")));
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of the form.
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // Blocking call on the worker; try-with-resources closes the response.
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            Logger.i("post " + url + " -> " + response.code() + " " + body);
            // Only a 2xx answer is returned; any other code gives null, so nothing is delivered or
            // stored for it.
            return response.isSuccessful() ? body : null;
        } catch (Exception e) {
            Logger.i("post " + url + " failed: " + e);
            return null;
        }
    }

    //===== worker =====

    private static ReportAssemble assemble() {
        return TaskMaker.getInstance().getReportAssemble();
    }

    private static void run(String name, Runnable task) {
        // Calls before init are dropped, not queued.
        if (!TaskMaker.getInstance().isInitEd()) {
            Logger.i(name + " before Reporter.init, ignored");
            return;
        }
        TaskMaker.getInstance().getExecutor().execute(task);
    }

    private static ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        // Delays are taken as milliseconds.
        return TaskMaker.getInstance().getExecutor().schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    private static void cancel(ScheduledFuture<?> future) {
        if (future != null) {
            // false leaves a run already in progress to finish.
            future.cancel(false);
        }
    }

    /**
     * Synchronized so two threads asking at once share one Handler on the main looper.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
