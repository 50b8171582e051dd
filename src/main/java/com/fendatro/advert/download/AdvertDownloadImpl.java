/*
 * Downloads an APK through the system DownloadManager, checks its MD5 and launches the installer,
 * with the expected MD5 doubling as the file name. startDown() reuses a finished, verified copy,
 * skips a request whose earlier task is still active, opens the URL in a browser when the download
 * provider is disabled, and otherwise enqueues a new task. A completion broadcast drives
 * checkStatus(), which renames the file and then installs or deletes it.
 */
package com.fendatro.advert.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class AdvertDownloadImpl {
    /**
     * Lazily created single instance, so the receiver state and download count below are shared by
     * every caller.
     */
    private static AdvertDownloadImpl madvertdownloadimpl;
    /**
     * Obtained in startDown() and reused afterwards, and checkStatus() queries it, so it relies on
     * startDown() having set it.
     */
    private  DownloadManager downloader;
    /**
     * Last context given to startDown(). It is later used for preferences, toasts, the installer
     * and receiver registration.
     */
    private Context context;
    /**
     * Suffix for the preference key fileMd5 + "end". The key is set true once a download of that
     * MD5 completes and reset to false when the finished file fails its MD5 check.
     */
    private String tagEnd="end";
    /**
     * Tracks whether mReceiver is currently registered, so registering or unregistering twice in a
     * row does nothing.
     */
    private boolean downloadReceiverStatus =false;
    /**
     * Downloads enqueued but not yet seen completing or failing. The receiver is unregistered when
     * this reaches zero.
     */
    private int downloadCount = 0;
    public static final String StoragePublicDirectory = "/WzAdvertDownload/";

    public static AdvertDownloadImpl getInstance(){
        if (madvertdownloadimpl==null){
            synchronized (AdvertDownloadImpl.class){
                if (madvertdownloadimpl==null){
                    madvertdownloadimpl=new AdvertDownloadImpl();
                }
            }
        }
        return madvertdownloadimpl;
    }

    /**
     * Completion also covers failed downloads, so the id, which defaults to 0 if absent, is
     * checked against DownloadManager for the real outcome.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long taskId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    checkStatus(taskId);
            }
        }
    };

    /**
     * Paused, pending and running only log, success verifies and installs, and failure shows a
     * toast. The cursor is closed even when no row matches.
     */
    private void checkStatus(long taskId) {
        DownloadManager.Query Query =new DownloadManager.Query();
        Query.setFilterById(taskId);
        Cursor c = downloader.query(Query);
        if (c!=null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i("STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.i("STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    Log.i("STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.i("downloadTaskId "+taskId+" STATUS_SUCCESSFUL" );
                    // startDown() stored the MD5 under the task id, so this recovers it. An
                    // unknown id yields an empty name.
                    String fileName = (String)SPUtils.get(context,""+taskId,"");
                    SPUtils.put(context,fileName+tagEnd,true);
                    // The download was saved without an extension under the MD5 name, so this is
                    // the raw file, and the .apk copy is produced by renaming it.
                    String apkpath = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory).getPath() + "/"+fileName;
                    File file = new File(apkpath);
                    if(file.exists()){
                        File newFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory),fileName+".apk");
                        file.renameTo(newFile);
                        // The name is the expected MD5 itself, so a file whose hash differs from
                        // its own name is rejected.
                        if (matchesMd5(newFile, fileName)) {
                            installApk(apkpath+".apk");
                        } else {
                            Log.e("apk md5 mismatch, expected " + fileName);
                            newFile.delete();
                            // Resetting the done flag makes the next startDown() for this MD5 skip
                            // the local copy and download again.
                            SPUtils.put(context,fileName+tagEnd,false);
                        }
                        //其他下载仍在进行时不注销广播
                        if (--downloadCount <= 0) {
                            unregisterReceiver();
                        }
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.i("DownloadManager.STATUS_FAILED , reason = "+c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));
                    Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                    if (--downloadCount <= 0) {
                        unregisterReceiver();
                    }
                    break;
            }
        }
        if(c!=null)c.close();
    }



    /**
     * fileMd5 is both the APK's expected hash and its file name, and mUrl is the source.
     * Exceptions in registration, query or enqueue are logged and swallowed, so the caller gets no
     * failure signal.
     */
    public void startDown(Context context,String mUrl,String fileMd5){
            this.context = context;
            File directory = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
            if(!directory.exists() && !directory.isDirectory()) {
                directory.mkdirs();
            }

            Log.i("apkFileMd5 = "+fileMd5);
            String tagApkName = fileMd5+".apk";
            String downloadApkPath = directory.getPath()+"/"+tagApkName;
            // Done flag written by checkStatus(). A file with the right name but without this flag
            // is not reused.
            boolean flag= (boolean) SPUtils.get(context,fileMd5+tagEnd,false);
            File[]  files = directory.listFiles();
            if(files!=null){
                for (int i=0;i<files.length;i++){
                    if(tagApkName.equals(files[i].getName()) && flag){
                        // Even a flagged copy is hashed again. If it no longer matches, it is
                        // deleted and the code falls through to a fresh download.
                        if (matchesMd5(files[i], fileMd5)) {
                            Log.i("命中downloadApkPath = "+downloadApkPath);
                            installApk(downloadApkPath);
                            return;
                        }
                        Log.e("apk md5 mismatch, expected " + fileMd5);
                        files[i].delete();
                        break;
                    }
                }
            }
            // Task id saved by an earlier enqueue for this MD5, or 0 when none was saved.
            long downloadTaskId = (long)SPUtils.get(context, fileMd5, new Long(0));
            Log.i("apkFileMd5 = "+fileMd5+" downloadTaskId = "+downloadTaskId);
            try {
                registerDownloadStatus();
                PackageManager pm = context.getPackageManager();
                int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                        || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    // download manager is disabled, open the link in a browser instead
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    webIntent.setData(Uri.parse(mUrl));
                    context.startActivity(webIntent);
                } else {
                    if (downloader == null ){
                        downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    }
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadTaskId);
                    Log.i("downloadTask:" + downloadTaskId);
                    Cursor cursor = downloader.query(query);

                    // An earlier task for this MD5 that is still pending, running or paused means
                    // a duplicate request, so a toast is shown and nothing is enqueued. Finished,
                    // failed or unknown tasks fall through.
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        if(DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status  || DownloadManager.STATUS_PAUSED == status ){
                                cursor.close();
                                Toast.makeText(context, "后台正在下载中，无需重复下载", Toast.LENGTH_LONG).show();
                                return;
                            }
                    }
                    cursor.close();

                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
                    request.setVisibleInDownloadsUi(true);
                    request.setMimeType("application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }

                    // Saved under the MD5 without .apk, since the last four characters are cut:
                    // abc.apk becomes abc. checkStatus() adds the extension later by renaming.
                    request.setDestinationInExternalPublicDir(StoragePublicDirectory, tagApkName.substring(0,tagApkName.length()-4));
                    downloadTaskId = downloader.enqueue(request);
                    downloadCount++;
                    // Two-way mapping: task id to MD5 lets checkStatus() find the file name, and
                    // MD5 to task id lets the next startDown() detect an active duplicate.
                    SPUtils.put(context,downloadTaskId+"",fileMd5);
                    SPUtils.put(context,fileMd5,downloadTaskId);
                    Toast.makeText(context, "下载开始", Toast.LENGTH_LONG).show();

                }

            } catch (Exception e) {

                Log.e(e.getMessage());
                e.printStackTrace();
            }

    }

    /**
     * True only for a regular file whose lowercase-hex MD5 equals expectedMd5, trimmed and
     * compared ignoring case. Null inputs and any read or digest error give false.
     */
    private static boolean matchesMd5(File file, String expectedMd5) {
        if (expectedMd5 == null || file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns byte -1 into 255, printed as ff, and %02x pads 10 to 0a, so the
                // 16-byte digest always yields 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            Log.e(e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    //注册广播
    private void registerDownloadStatus(){
        // Registers on the application context, so the receiver is not tied to the context passed
        // in.
        if(context!=null && !downloadReceiverStatus){
            downloadReceiverStatus = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.getApplicationContext().registerReceiver(mReceiver, filter);
        }

    }
    public void unregisterReceiver() {
        if (context!=null  && downloadReceiverStatus){
            context.getApplicationContext().unregisterReceiver(mReceiver);
            downloadReceiverStatus = false;
        }
    }

    /**
     * Returns silently if the file is missing. From Android N, a FileProvider content URI with
     * authority package name + .wanziad.fileProvider and a read grant replaces the file URI, which
     * N refuses to share.
     */
    public  void installApk(String downloadApkPath) {
        try {
            File Downloadfile = new File(downloadApkPath);
            if(!Downloadfile.exists()){
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the stored context may be a service rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context,
                        context.getPackageName()+".wanziad.fileProvider", Downloadfile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(Downloadfile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e){
            Log.e(e.getMessage());
            e.printStackTrace();
        }
    }

    public interface DownloadListener{
        void onDownloadProgress();
        void onDownloadFinish();

    }
}
