/*
 * Started service that passes a download URL and a file name from its start intent to
 * AdvertDownloadImpl.startDown(). It drops that object's completion receiver when destroyed, and
 * it cannot be bound.
 */
package com.fendatro.advert.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fendatro.sdk.log.Log;

public class AdvertDownloadService extends Service {


    /**
     * Intent extra keys. The DOWNLOAD_FILE_NAME value is passed as startDown()'s fileMd5, so it
     * must be the APK's MD5.
     */
    public  static final String DOWNLOAD_URL ="DOWNLOAD_URL";
    public  static  final String DOWNLOAD_FILE_PATH ="DOWNLOAD_FILE_PATH";
    public  static  final String DOWNLOAD_FILE_NAME ="DOWNLOAD_FILE_NAME";

    @Override
    public void onCreate() {
        Log.i(getClass().getName() + " onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(getClass().getName() + " onBind");
        return null;
    }




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(getClass().getName() + " onStartCommand");
        // A null intent, which a restarted sticky service can receive, is skipped rather than
        // started with no URL.
        if (intent != null) {
            String DOWNLOAD_URL_VALUE = intent.getStringExtra(DOWNLOAD_URL);
            String DOWNLOAD_FILE_NAME_VALUE = intent.getStringExtra(DOWNLOAD_FILE_NAME);
            AdvertDownloadImpl.getInstance().startDown(this,DOWNLOAD_URL_VALUE,DOWNLOAD_FILE_NAME_VALUE);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdvertDownloadImpl.getInstance().unregisterReceiver();
    }



}
