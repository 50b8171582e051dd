/*
 * Downloads an image over HttpURLConnection and decodes it into a Bitmap. It returns null on a
 * non-200 status or on any exception, and logs each case with the URL.
 */
package com.fendatro.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fendatro.sdk.log.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image. Blocking: call it off the main thread. Null when it cannot be had.
 */
public class DownloadImgUtils {

    public static Bitmap downloadImgByUrl(String urlStr) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Each timeout is 10 s, so a dead host can block the caller about 10 s to connect plus
            // up to 10 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("downloadImgByUrl " + urlStr + " answered " + conn.getResponseCode());
                return null;
            }
            is = conn.getInputStream();
            // decodeStream returns null itself when the bytes are not an image it can decode.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Log.e("downloadImgByUrl " + urlStr + " failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every return path; a failed close is ignored so that disconnect still runs.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
