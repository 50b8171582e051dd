/*
 * One shared loader runs every download on a single worker thread, so requests are served one at a
 * time in arrival order. Bitmaps return to the view through a main-looper handler. The cache map
 * is concurrent because the worker writes it while callers on other threads read it.
 */
package com.fendatro.advert.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fendatro.sdk.log.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image URL into an ImageView: download and decode on a worker thread, set on the main
 * thread. With cache true the bitmap is kept in memory for the next call with the same URL.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<>();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(final String url, final ImageView imageView, final boolean useCache) {
        // An empty URL or a null view does nothing at all; no download starts and the view is left
        // as it was.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // With useCache false the map is neither read nor written, so a URL cached by an earlier
        // true call is still downloaded again.
        Bitmap cached = useCache ? cache.get(url) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each wait up to 10000 ms, so one stalled host can hold the
                    // single worker, and every request queued behind it, for about 20 seconds.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream gives null for data it cannot decode; the view keeps its old
                    // image and nothing is cached.
                    if (bitmap == null) {
                        Log.e("ImageLoader", "not an image: " + url);
                        return;
                    }
                    if (useCache) {
                        cache.put(url, bitmap);
                    }
                    // A view may only be changed on the main thread, so the worker hands the
                    // bitmap over instead of setting it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any network or read error is only logged; the view keeps its previous image.
                    Log.e("ImageLoader", "load " + url + " failed: " + e);
                } finally {
                    // Runs after success, a non-image and an error alike, so each connection is
                    // released.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
