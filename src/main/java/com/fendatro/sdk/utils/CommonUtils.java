/*
 * Static helpers for an Android SDK: reading identifiers from bundled asset files and mirroring
 * them to external storage, building a device identifier string, reading package info and manifest
 * meta-data, converting IPv4 addresses, deleting directory trees and fetching cached images.
 * Several methods memoize results in static fields, so the first successful lookup fixes the value
 * for the rest of the process. getAgentId and getSiteId build on getPackageAgentId and
 * getPackageSiteId: the packaged value seeds a per-package file on external storage, and once that
 * file exists it takes precedence over the asset. Most other helpers swallow failures and return a
 * default such as 0, -1, an empty string or null.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.json.JsonSerializer;
import com.fendatro.media.net.utilss.reflection.ReflectionUtils;
import com.fendatro.media.net.utilss.reflection.TypeDiscoverInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every member except netDialog is static, and the cached identifier
 * fields are shared by all callers in the process.
 */
public class CommonUtils {
    /**
     * Tag passed to Log.e in the version lookups; the other log calls here go through Log.i
     * without it.
     */
    private final static String TAG = "CommonFunctionUtils";

    /**
     * Time of the last accepted click in epoch milliseconds; it starts at 0, so the first call
     * always counts as a new click.
     */
    private static long  mLastClickTime;

    /**
     * Returns true when this call comes less than time milliseconds after the last accepted click.
     * Only accepted clicks move the timestamp, so rapid taps are all measured against the first
     * one. With time 500 and a click accepted at 1000, a tap at 1300 returns true and leaves 1000
     * stored, and a tap at 1500 returns false and stores 1500.
     */
    public static boolean isFastDoubleClick(long time) {
        long currentClickTime = System.currentTimeMillis();

        if (currentClickTime-mLastClickTime>=time) {
            mLastClickTime = currentClickTime;
            return false;
        }else{
            return true;
        }

    }

    /**
     * Memo for the packaged value; once it is non-empty, it is returned without opening the assets
     * again.
     */
    private static String packageAgentId;
    /**
     * Reads an asset file whole and returns its text decoded as UTF-8. On IOException, for example
     * a missing asset, it falls back to the fixed value "100000". Either result is stored in
     * packageAgentId, so the fallback also sticks for the process. An empty asset yields an empty
     * string, which the isEmpty check treats as uncached, so the asset is read again on the next
     * call.
     */
    public static String getPackageAgentId(Context context){
        if(!TextUtils.isEmpty(packageAgentId)){
            Log.i("packageAgentId exits : " + packageAgentId +" return");
            return packageAgentId;
        }else{
            Log.i("packageAgentId not exits , get it ");
            String assest_agentid = "";
            try {

                InputStream is =  context.getAssets().open("fendatroGameConfig.ini");

                // The buffer is sized from available() and filled by a single read; the text is
                // returned as is, without trimming.
                int lenght = is.available();
                byte[]  buffer = new byte[lenght];
                is.read(buffer);

                is.close();

                assest_agentid = new String(buffer,"UTF-8");
                packageAgentId = assest_agentid;
                return assest_agentid;
            } catch (IOException e) {
                assest_agentid  = "100000";
                Log.i(e.getMessage());
                packageAgentId = assest_agentid;
                return assest_agentid;
            }
        }
    }

    /**
     * Memo for getPackageSiteId, following the same rules as packageAgentId.
     */
    private static String packageSiteId;
    /**
     * Same scheme as getPackageAgentId for a second asset file, with its own cache and the same
     * "100000" fallback.
     */
    public static String getPackageSiteId(Context context){
        if(!TextUtils.isEmpty(packageSiteId)){
            Log.i("packageAgentId exits : " + packageSiteId +" return");
            return packageSiteId;
        }else{
            String assest_siteid = "";
            try {
                InputStream is =  context.getAssets().open("fendatroGamePlace.ini");

                int lenght = is.available();
                byte[]  buffer = new byte[lenght];
                is.read(buffer);

                is.close();

                assest_siteid = new String(buffer,"UTF-8");
                packageSiteId = assest_siteid;
                return assest_siteid;
            } catch (IOException e) {
                assest_siteid  = "100000";
                Log.i(e.getMessage());
                packageSiteId = assest_siteid;
                return assest_siteid;
            }
        }
    }

    /**
     * Memo for getAgentId; it is set only after the external file is read or written successfully,
     * so failed attempts are retried on the next call.
     */
    private static String mOutAgentId;
    //尝试获取外部agentid
    public static String getAgentId(Context context){

        // Resolves the agent id in this order: the cached value, then the external file, then the
        // packaged value, which also seeds that file. Whatever is taken from the file or cached
        // has leading and trailing whitespace trimmed and every space removed, so " 12 34\n"
        // becomes "1234".
        if(!TextUtils.isEmpty(mOutAgentId)){
            Log.i("use var mOutAgentId , assest_agentid : " + mOutAgentId);
            return mOutAgentId;
        }

        boolean bWriteFail = false;
        // Fetched before the permission checks so that every early return below has a value; those
        // returns give the packaged text untrimmed and do not cache it.
        String assest_agentid = getPackageAgentId(context);

        // Below API 23 only the write check can fail. From API 23 on, a missing read grant returns
        // first and otherwise the write grant is checked too, so both grants are needed to reach
        // external storage.
        if ((Build.VERSION.SDK_INT >= 23) && (ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)) {
            return assest_agentid;
        }else if(ActivityCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            return assest_agentid;
        }

        // The directory and the file both live under a per-package folder on external storage, so
        // each app using these helpers keeps its own copy.
        String outpath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/fendatro/" + context.getPackageName();
        String outfile = Environment.getExternalStorageDirectory().getAbsolutePath() +"/fendatro/" + context.getPackageName() + "/fendatroGameConfig.ini";

        File file = new File(outpath);
        File fileFile = new File(outfile );
        // There are three cases. If the file exists, it is read. If the folder exists without the
        // file, the packaged value is written to it. If the folder is missing, it is created with
        // mkdirs before writing.
        if(file.exists()){
            
            //处理读取外部agentid
            if(fileFile.exists()){
                try {
                    InputStream is =  new FileInputStream(fileFile);

                    int lenght = is.available();
                    byte[]  buffer = new byte[lenght];
                    is.read(buffer);

                    is.close();

                    assest_agentid = new String(buffer,"UTF-8");

                    Log.i("out_agentid exist , assest_agentid : " + assest_agentid);

                    // A file read wins over the asset: once the file exists, later calls return
                    // its content even if the packaged value changes.
                    mOutAgentId = assest_agentid.trim().replaceAll(" +","");
                    return mOutAgentId;
                } catch (IOException e) {
                    bWriteFail = true;
                    Log.i("读取文件异常 : " + e.getMessage());
                }
            }else{

                //创建并写文件
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(fileFile);

                    // getBytes uses the platform default charset while reads decode as UTF-8;
                    // Android's default charset is UTF-8, so the round trip matches.
                    fos.write(assest_agentid.getBytes());

                    fos.flush();
                    fos.close();
                    bWriteFail = false;
                } catch (Exception e) {
                    bWriteFail = true;
                    Log.i("创建或写文件异常 : " + e.getMessage());
                }

            }
        }else{
            //创建并写文件
            FileOutputStream fos = null;
            try {

                Log.i("目录不存在，创建目录 : " + fileFile);

                // mkdirs and createNewFile report some failures by returning false rather than
                // throwing; only an exception from them or from the stream sets bWriteFail.
                file.mkdirs();
                fileFile.createNewFile();

                fos = new FileOutputStream(fileFile);
                fos.write(assest_agentid.getBytes());

                fos.flush();
                fos.close();

                bWriteFail = false;

            } catch (Exception e) {
                bWriteFail = true;
                Log.i("创建目录异常或创建文件异常或写文件异常 : " + e.getMessage());
            }
        }
        // On any read or write failure, the trimmed packaged value is returned but not cached, so
        // the next call tries the file again.
        if(bWriteFail){
            Log.i("agentid io error, use package agentid , assest_agentid : " + assest_agentid);
             return assest_agentid.trim().replaceAll(" +","");
        }


        // Reached only after the packaged value has been written out; that value becomes the
        // cached result.
        mOutAgentId = assest_agentid.trim().replaceAll(" +","");
        Log.i("out_agentid don't exist , successfully create out agentid , assest_agentid : " + mOutAgentId);
        return mOutAgentId;
    }

    /**
     * Memo for getSiteId, filled under the same rules as mOutAgentId.
     */
    private static String mOutSiteId;
    //尝试获取外部siteid
    public static String getSiteId(Context context){
        // Mirrors getAgentId for the site id, using getPackageSiteId as the seed and a separate
        // file in the same per-package folder. The permission checks, precedence and trimming
        // behave the same way.
        if(!TextUtils.isEmpty(mOutSiteId)){
            Log.i("use var mOutSiteId , assest_siteid : " + mOutSiteId);
            return mOutSiteId;
        }

        //初始包内值
        String assest_siteid = getPackageSiteId(context);

        if ((Build.VERSION.SDK_INT >= 23) && (ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)) {
            return assest_siteid;
        }else if(ActivityCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            return assest_siteid;
        }

        boolean bWriteFail = false;
        // Same folder as the agent id file, so whichever of the two methods runs first creates it
        // and the other only adds its own file.
        String outfile = Environment.getExternalStorageDirectory().getAbsolutePath() +"/fendatro/"
                + context.getPackageName() + "/fendatroGamePlace.ini";
        String outpath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/fendatro/" + context.getPackageName();

        File fileFile = new File(outfile);
        File file = new File(outpath);
        if(file.exists()){

            //处理读取外部siteid
            if(fileFile.exists()){
                try {
                    InputStream is =  new FileInputStream(fileFile);

                    int lenght = is.available();
                    byte[]  buffer = new byte[lenght];
                    is.read(buffer);

                    is.close();

                    assest_siteid = new String(buffer,"UTF-8");
                    Log.i("out_agentid exist , assest_siteid : " + assest_siteid);

                    // For example, file content "20 1\n" is cached as "201".
                    mOutSiteId = assest_siteid.trim().replaceAll(" +","");
                    return mOutSiteId;
                } catch (IOException e) {
                    bWriteFail = true;
                    Log.i("读取文件异常 : " + e.getMessage());
                }
            }else{
                //创建并写文件
                FileOutputStream fos = null;
                try {

                    fos = new FileOutputStream(fileFile);
                    fos.write(assest_siteid.getBytes());

                    fos.flush();
                    fos.close();

                    bWriteFail = false;
                } catch (Exception e) {
                    bWriteFail = true;
                    Log.i("创建或写文件异常 : " + e.getMessage());
                }
            }
        }else{
            //创建并写文件
            FileOutputStream fos = null;
            try {

                Log.i("目录不存在，创建目录 : " + fileFile);

                file.mkdirs();
                fileFile.createNewFile();

                fos = new FileOutputStream(fileFile);
                fos.write(assest_siteid.getBytes());

                fos.flush();
                fos.close();

                bWriteFail = false;
            } catch (Exception e) {
                bWriteFail = true;
                Log.i("创建目录异常或创建文件异常或写文件异常 : " + e.getMessage());
            }
        }
        // As in getAgentId, a failure returns the trimmed packaged value without caching it.
        if(bWriteFail){
            Log.i("agentid io error, use package agentid , assest_agentid : " + assest_siteid);
             return assest_siteid.trim().replaceAll(" +","");
        }

        mOutSiteId = assest_siteid.trim().replaceAll(" +","");
        Log.i("out siteid don't exist , successfully create out siteid , assest_siteid : " + mOutSiteId);
        return mOutSiteId;
    }


    public static Object jsonToObject(TypeDiscoverInfo tdi, String json) throws Exception{
        // Parses the JSON text with JsonSerializer and hands the result to ReflectionUtils to
        // build an object of the type described by tdi; any parsing or building exception goes to
        // the caller.
        return ReflectionUtils.buildStrongTypeObject(tdi, new JsonSerializer().deSerialize(json));
    }

    //返回系统版本信息
    public static int getAPIVersion(Activity act){
        // The activity argument is not used; the result is the running platform's API level.
        return Build.VERSION.SDK_INT;
    }

    //获取当前应用版本信息
    public static int getVersionCode(Context context){
        // Stays 0 when the package lookup throws.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Memo for getDeviceParams. After the first call it is never empty, because the result always
     * holds at least the "-" separator.
     */
    private static String uuid = "";
    /**
     * Builds "<ANDROID_ID>-<device id>". The device id is read below API 23, and from API 23 to 28
     * only when READ_PHONE_STATE is granted. From API 29 on, or without the grant, it stays empty
     * and the result ends in "-". A null context falls back to the SDK application context.
     */
    public static String getDeviceParams(Context context) {
        if(!TextUtils.isEmpty(uuid)){
            return uuid;
        }else{
            Log.i("uuid is null, go get it");
            context = (null == context ? SDK.getInstance().application : context);

            String UUID = "";
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);

            //唯一设备号
            String imei = "";
            // Read before the telephony block, so an exception there still leaves the ANDROID_ID
            // part in place.
            UUID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                if((Build.VERSION.SDK_INT >= 23) && (Build.VERSION.SDK_INT < 29)){
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        imei = TelephonyMgr.getDeviceId();
                    }else{
                        Log.i("attempt to get imei, but permission disallowed");
                    }

                }else if(Build.VERSION.SDK_INT < 23){
                    imei = TelephonyMgr.getDeviceId();
                }else{
                    Log.i("it is above or equal android 10 , can't get imei");
                }

            }catch(Exception e){
                // Exceptions from getDeviceId are logged and swallowed, leaving the device id
                // empty.
                e.printStackTrace();
                Log.i("excepiton rised when getting imei");
            }

            // For example, ANDROID_ID "a1b2" with no device id gives "a1b2-".
            UUID += "-" + imei;
            uuid = UUID;
            return uuid;
        }
    }

    private static String imei = "";
    /**
     * Returns the device id when READ_PHONE_STATE is granted to the passed context, otherwise an
     * empty string. The TelephonyManager comes from BaseInfo.gContext, or from the SDK application
     * when that is null, while the permission check uses the argument.
     */
    public static String getImei(Context context) {

        if(!TextUtils.isEmpty(imei)){
            return imei;
        }else{
            Context gContext = BaseInfo.gContext;

            //唯一设备号
            TelephonyManager TelephonyMgr = (TelephonyManager) (null == gContext ? SDK.getInstance().application : gContext)
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // This local shadows the static field of the same name, so the returned value comes
            // from this call's lookup.
            String imei = "";
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {
                    imei = TelephonyMgr.getDeviceId();
                }else{
                    Log.i("imei can't get because permission isn't allowed");
                }

            }catch(Exception e){
                Log.i("excepiton rised when getting imei");
                e.printStackTrace();
            }

            return imei;
        }
    }


    // 返回当前程序版本名
    public static String getVersion(Context context) {
        // Fixed default returned when the package lookup fails; otherwise the manifest version
        // name is returned.
        String version = "$Revision: df3d962eabe7 $";

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName;
        } catch (NameNotFoundException e) {
            Log.e(TAG,"Can not find this application, really strange." + e.toString());
        }

        return version;
    }

    // 返回当前程序版本名（去掉点号）
    public static String getVersionInt(Context context) {
        // Same lookup as getVersion with the dots removed, so "2.10.3" becomes "2103"; on failure
        // the default is returned unchanged.
        String version = "$Revision: df3d962eabe7 $";

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName;

            version = version.replace(".", "");
        } catch (NameNotFoundException e) {
            Log.e(TAG,"Can not find this application, really strange." + e.toString());
        }

        return version;
    }

    /**
     * Version of this SDK itself, independent of the host app's version.
     */
    public static final String VERSION = "1.7.2";

    public static String getSdkVersionInt(){
        // "1.7.2" gives "172".
        return VERSION.replace(".", "");
    }

    // 返回当前程序名
    public static String getAppName(Context context){
        // Returns the app's label as text, or an empty string when the package lookup throws.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String appName = "";

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    // 返回当前程序图标
    public static Drawable getAppIcon(Context context){
        // Returns null when the package lookup throws.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        Drawable appIcon = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appIcon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // False when there is no active network or it reports itself unavailable.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the Wi-Fi IPv4 address as packed by WifiInfo, with the first octet in the lowest
     * byte. A value of 0, which WifiInfo reports when no address is assigned, is replaced by 1001.
     */
    public static long getIPAdress(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo =  wifiManager.getConnectionInfo();

        // getIpAddress returns an int. Widening it to long sign-extends values whose top byte is
        // 128 or more, and the 0xff masks in getStringIPAdress cancel that out.
        long ip = wifiInfo.getIpAddress();
        if(ip==0){
            ip = 1001;
        }
        return ip;
    }

    //联调控制类型
    public static String getControlType(Context context){
        // Reads the whole asset as UTF-8 text, or returns "login,logout" when the asset cannot be
        // opened or read; the text is not trimmed or split here.
        AssetManager assestManager =  context.getAssets();

        String assest_ctrltype  = "login,logout";
        try {
            InputStream is =  assestManager.open("fendatroCtrlType.ini");

            int lenght = is.available();
            byte[]  buffer = new byte[lenght];
            is.read(buffer);

            is.close();

            assest_ctrltype = new String(buffer,"UTF-8");


        } catch (IOException e) {
            assest_ctrltype  = "login,logout";

        }
        return assest_ctrltype;
    }



    public static String getStringIPAdress(Context context) {
        long ip = getIPAdress(context);

        int st1=(int)(ip&0xff);
        int st2=(int)((ip>>8)&0xff);
        int st3=(int)((ip>>16)&0xff);
        int st4=(int)((ip>>24)&0xff);
        return (st1+"."+st2+"."+st3+"."+st4);
    }



    public static long ip2int(String ip) {
        String[] items = ip.split("\\.");
        return Long.valueOf(items[0]) << 24 | Long.valueOf(items[1]) << 16|Long.valueOf(items[2]) << 8 | Long.valueOf(items[3]);
    }

    /**
     * Opens the package installer for the given file. NEW_TASK is needed because the context may
     * not be an activity.
     */
    public static void install(File file,Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Returns "height*width" in pixels, for example "1920*1080" on a portrait 1080 by 1920 screen,
     * or "Unknown" if reading the metrics throws.
     */
    public static String getPhoneDisplay(Context context){

        DisplayMetrics dm;
        try {
            dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            return String.valueOf(height) + "*" + String.valueOf(width);

        } catch (Exception  e) {
            e.printStackTrace();
        }

        return "Unknown";
    }

    /**
     * Null-safe; it dismisses only a dialog that is currently showing.
     */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 删除指定目录下文件及目录
     * @param dir 目录路径
     */
    public static void deleteDir(String dir) {

        // Deletes the directory and everything under it, depth first. Each subdirectory is emptied
        // by recursion before its own delete, and the directory itself is removed last. A missing
        // path or a plain file is left untouched.
        File dirFile = new File(dir);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || (!dirFile.isDirectory())) {
            return;
        } else {

            // An empty directory is deleted here and again below; the second delete just returns
            // false.
            if(dirFile.listFiles().length == 0)
                dirFile.delete();
            else {
                for (File file : dirFile.listFiles()) {
                    if (file.isDirectory()) {
                        deleteDir(file.getAbsolutePath());
                    }
                    file.delete();
                }
            }
            dirFile.delete();
        }
    }

    /**
     * Empties the directory but keeps it: files are deleted directly and subdirectories are
     * removed whole through deleteDir.
     */
    public static void deleteSubFile(String dir){
        File dirFile = new File(dir);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || (!dirFile.isDirectory())) {
            return;
        } else {

            for (File file : dirFile.listFiles()) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                }
                else{
                    file.delete();
                }
            }
        }
    }

    /**
     * Above API 7 it brings the home screen forward and then ends the process with System.exit(0);
     * older levels ask ActivityManager to restart the package instead.
     */
    public static void exitApp(Context context) {
        if (Build.VERSION.SDK_INT > 7) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }
    }

    /**
     * 判断是否安装目标应用
     * @param appPackageName  应用包名
     * @return 是否安装目标应用
     */
    public static boolean isAppInstalled(Context context,String appPackageName) {
        // Lists every installed package and checks for an exact package-name match; a null list
        // makes the result false.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }

        return pName.contains(appPackageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Map拼接成请求参数
     * @param params
     * @return
     */
    public static String getRequestData(Map<String, String> params, String encode) {
        // Joins entries as key=value pairs separated by '&', URL-encoding only the values with the
        // given charset. A map of a to "1" and b to "x y" gives "a=1&b=x+y" with UTF-8. Pair order
        // follows the map's iteration order. An empty map makes deleteCharAt throw, which is
        // caught, so the result is "".
        StringBuffer stringBuffer = new StringBuffer(); //存储封装好的请求体信息
        try {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length()-1);    //将最后一个“&”删除
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * SIM卡检测
     * @param context
     * @return true：正常；false：异常 (包括没有SIM卡)
     */
    public static boolean readSIMCard(Activity context) {
        // Only SIM_STATE_READY counts as usable; absent, locked and unknown states all give false.
        boolean isSIMReady = true;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        int sim_state = telephonyManager.getSimState();
        switch (sim_state) {
            case TelephonyManager.SIM_STATE_READY:
                //可读，SIM卡存在
                isSIMReady = true;
                break;
            default:
                isSIMReady = false;
        }

        return isSIMReady;
    }

    /**
     * 对话框
     * @param context
     * @param title
     * @param content
     */
    public void netDialog(final Activity context, String title, String content) {
        // An instance method, so callers need a CommonUtils object. With setCancelable(false), the
        // back button and outside taps do not close the dialog; only its single button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Returns -1 when the app has no meta-data bundle at all, 0 when the key is missing or holds a
     * non-int value, and 0 when the lookup throws, since the exception is swallowed.
     */
    public static int getIntFromMateData(Context context,String key){
        PackageManager pm = context.getPackageManager();
        int ret = 0;
        try{
            ApplicationInfo ai =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bd = ai.metaData;
            if(bd != null){
                ret = bd.getInt(key, 0);//第二个参数为默认值
            }else
                ret = -1;
        }catch(Exception e){
        }
        return ret;
    }

    /**
     * Same rules as getIntFromMateData for long values: -1 without a bundle, and 0 for a missing
     * key, a value of another type or a failed lookup.
     */
    public static long getLongFromMateData(Context context,String key){
        PackageManager pm = context.getPackageManager();
        long ret = 0;
        try{
            ApplicationInfo ai =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bd = ai.metaData;
            if(bd != null){
                ret = bd.getLong(key, 0);//第二个参数为默认值
            }else
                ret = -1;
        }catch(Exception e){
        }
        return ret;
    }

    /**
     * Converts any stored value to text by string concatenation, so an integer 5 yields "5" and
     * true yields "true". A missing key, a missing bundle or a failed lookup yields "".
     */
    public static String getStringFromMateData(Context context,String key){

        PackageManager pm = context.getPackageManager();
        String ret = "";
        try{
            ApplicationInfo ai =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bd = ai.metaData;
            if(bd != null){
                if(bd.get(key) == null){
                    ret = "";
                }else{
                    ret = bd.get(key)+"";
                    if(TextUtils.isEmpty(ret)){
                        ret = "";
                    }
                }
            }
        }catch(Exception e){
            ret = "";
        }
        return ret;
    }

    /**
     * Defaults to false when the key is missing.
     */
    public static boolean getBooleanFromMateData(Context context,String key){
        return getBooleanFromMateData(context, key, false);
    }

    /**
     * Returns def when there is no bundle, when the key is missing or not a boolean, or when the
     * lookup throws.
     */
    public static boolean getBooleanFromMateData(Context context,String key ,boolean def){
        PackageManager pm = context.getPackageManager();
        try{
            ApplicationInfo ai =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bd = ai.metaData;
            if(bd != null){
                return bd.getBoolean(key, def);
            }
            return def;
        }catch(Exception e){
            return def;
        }
    }

    /**
     * Returns the raw stored object, whose type depends on how the manifest declared it, or null
     * when the key or the bundle is missing or the lookup throws.
     */
    public static Object getObjectFromMateData(Context context, String key){
        PackageManager pm = context.getPackageManager();
        try{
            ApplicationInfo ai =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bd = ai.metaData;
            if(bd != null){
                return bd.get(key);
            }
        }catch(Exception e){
            return null;
        }
        return null;
    }

    /**
     * Load image from the url.
     *
     * @param url the url of image
     * @return the drawable of image
     */
    public static Drawable loadImageFrom(Context context,String url) {
        if(url == null)
            return null;
        final File path = context.getCacheDir();
        final String fileName;
        if(url==null || url.length()==0){
            fileName = "";
        }else{
            int index = url.lastIndexOf('/') + 1;
            fileName = url.substring(index);
        }
        final File file = new File(path,fileName);
        Drawable drawable = null;
        if(file.exists() && file.isFile()){
            drawable = Drawable.createFromPath(file.toString());
        }else{
            try (OutputStream outStream = new FileOutputStream(file);
                 InputStream inStream = new URL(url).openStream()) {
                int ch ;
                // Copies one byte per read call until the stream reports the end of input.
                while( (ch = inStream.read()) != -1)
                    outStream.write(ch);
                outStream.close();
                inStream.close();

                // createFromPath returns null if the bytes are not a decodable image, and the
                // downloaded file is kept in that case.
                drawable = Drawable.createFromPath(file.toString());
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }
        }
        return drawable;
    }


}
