/*
 * Static helpers for an ad SDK that read app, device, network and display facts, many of them
 * cached in static fields so later calls skip the lookup. Agent and site ids come from two asset
 * ini files: the getPackage* getters read only the assets, while getAgentId and getSiteId also
 * mirror the asset value into a per-package directory on external storage. Once that external copy
 * exists, its contents win over the asset on later calls. No method clears the caches, so a cached
 * value lasts for the life of the process. That includes an asset-only fallback.
 */
package com.fendatro.advert.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fendatro.sdk.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CommonUtils {
    /**
     * Used only as the tag for the two Log.e calls.
     */
    private static final String TAG = "CommonFunctionUtils";
    private static String versionName;
    private static int mVersionCode;


    /**
     * Empty means the id has not been obtained yet. getDeviceParams fills it only when the
     * phone-state permission is granted, so a denied call leaves it empty and the next call tries
     * again.
     */
    private static String uuid = "";//缓存uuid避免重复生成

    /**
     * Zero marks the value as unset, since no real SDK level is zero.
     */
    private static int androidApi;


     /**
      * Stays empty until the first getScreenResolution call, which then caches the result even
      * when it is "0x0".
      */
     private static  String screenResolution = ""; //获取屏幕参数

    /**
     * Time in milliseconds of the last click that was accepted. The field is shared by every
     * caller, so a click checked anywhere moves the window for all of them.
     */
    private static long mLastClickTime=0;

    //两次点击间隔小于delay毫秒时视为快速点击
    public static boolean isFastDoubleClick(long delay) {
        // Example: delay 500, last accepted click at 1000, now 1300: 300 < 500 gives true and the
        // stored time stays 1000. A burst of quick clicks is therefore measured from the first
        // accepted click. The very first call compares against 0, so it returns false.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (timeD >= delay) {
            mLastClickTime = time;
            return false;
        } else {
            return true;
        }
    }
    /**
     * Stays null until getAgentId or getSiteId reads or writes the external file successfully.
     * After an I/O failure it stays null, so the next call repeats the whole sequence.
     */
    private static String mOutAgentId=null;
    private static String mOutSiteId= null;
    /**
     * Caches for the asset-only getters. Once set, including to the fallback, these values never
     * change.
     */
    private static String packageAgentId;
    private static String packageSiteId;


    //获取包内的默认渠道
    public static String getPackageAgentId(Context context){
        // The asset text is used as read, with no trimming, unlike getAgentId, which strips
        // spaces.
        if(!TextUtils.isEmpty(packageAgentId)){
            return packageAgentId;
        }
        try {
            InputStream open = context.getAssets().open("fendatroGameConfig.ini");
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            open.close();
            packageAgentId = new String(bytes,"UTF-8");
        } catch (IOException e) {
            // Fallback when the asset is missing or unreadable. It is cached too, so the asset is
            // not read again.
            packageAgentId="100000";
        }
        return packageAgentId;
    }

    //获取包内的默认广告位id
    public static String getPackageSiteId(Context context){
        // Same flow as getPackageAgentId, using the place asset instead.
        if (!TextUtils.isEmpty(packageSiteId)) {
            return packageSiteId;
        }
        try {
            InputStream open = context.getAssets().open("fendatroGamePlace.ini");
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            open.close();
            packageSiteId = new String(bytes,"UTF-8");
        } catch (IOException e) {
            packageSiteId="100000";
        }
        return packageSiteId;
    }

    //获取agentid
    public static String getAgentId(Context context) {

       /*内存中存在数据时直接返回数据*/
        //外部文件存在时读取外部文件，不存在时把assets下的渠道号写入外部文件
        //若File中出现异常，则返回安装包的默认渠道号

        /*第一步：判断内存中是否有数据，有就直接返回*/
        if (!TextUtils.isEmpty(mOutAgentId)) {
            // Serves the cached value. Otherwise it reads the asset default, then prefers an
            // existing external copy or creates one from the asset.
            return mOutAgentId;
        }
        //获取assets下面的参数数据
        String assestAgentId = "100000";
        // Any read error is swallowed, so the default set just above stays in place.
        try {
            InputStream open = context.getAssets().open("fendatroGameConfig.ini");
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            open.close();
            assestAgentId = new String(bytes, "UTF-8");
        } catch (IOException e) {

        }
        // Both paths are rebuilt on every call from the external storage root and the package
        // name, so each installed app gets its own directory.
        String outDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName();
        String outPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName()+"/fendatroGameConfig.ini";

        File file = new File(outDir);
        File files = new File(outPath);
        // Stays true unless a write of the asset value completes. A successful read of an existing
        // file returns early and never reaches the check below.
        boolean isIoError = true;
        if (file.exists()) {
            if (files.exists()) {
                //文件存在

                try {
                    // The existing external file overrides the asset, so a new package carrying a
                    // different asset value has no effect while this file exists.
                    InputStream open = new FileInputStream(files);

                    byte[] bytes = new byte[open.available()];
                    open.read(bytes);
                    open.close();
                    String id = new String(bytes, "UTF-8");
                    Log.i("out_agentid exist , assest_agentid : " + id);
                    // Example: "  1234 5\n" trims to "1234 5", and removing runs of spaces gives
                    // "12345". Only space characters are removed from the middle.
                    mOutAgentId = id.trim().replaceAll(" +", "");
                    return mOutAgentId;
                } catch (IOException e) {
                    // A read failure falls through with isIoError still true, so the asset value
                    // is returned without being cached.
                    Log.i("读取文件异常 : " + e.getMessage());
                }

            } else {
                try {
                    // The directory exists but the file does not, so the asset value is written to
                    // create it.
                    FileOutputStream outputStream = new FileOutputStream(files);
                    byte[] bytes = assestAgentId.getBytes();
                    outputStream.write(bytes);
                    outputStream.flush();
                    outputStream.close();
                    isIoError = false;
                } catch (Exception e) {
                    Log.i("创建或写文件异常 : " + e.getMessage());
                }
            }

        } else {
            try {
                Log.i("目录不存在，创建目录 : " + files);
                // The result of mkdirs is ignored. If it fails, createNewFile or the stream
                // throws, and the catch leaves isIoError true.
                file.mkdirs();
                files.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(files);
                byte[] bytes = assestAgentId.getBytes();
                outputStream.write(bytes);
                outputStream.flush();
                outputStream.close();
                isIoError = false;
            } catch (Exception e) {
                Log.i("创建目录异常或创建文件异常或写文件异常 : " + e.getMessage());
            }
        }

        // Only a completed write caches the asset value as the external id.
        if(!isIoError){
            mOutAgentId = assestAgentId.trim().replaceAll(" +", "");
            Log.i("out_agentid don't exist , successfully create out agentid , assest_agentid : " + mOutAgentId);
            return mOutAgentId;
        } else {
            Log.i("agentid io error, use package agentid , assest_agentid : " + assestAgentId);
            // The value is not cached, so the next call retries the file creation.
            return assestAgentId.trim().replaceAll(" +", "");
        }
    }


    //获取SiteId
    public static String getSiteId(Context context) {
        //内存中存在数据时直接返回数据
        if (!TextUtils.isEmpty(mOutSiteId)) {
            // Same sequence as getAgentId, but it uses the place asset and a place file in the
            // same per-package directory.
            return mOutSiteId;
        }
        //获取assets下面的参数数据
        String assestsAgentId = "100000";
        try {
            InputStream open = context.getAssets().open("fendatroGamePlace.ini");
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            open.close();
            assestsAgentId = new String(bytes, "UTF-8");
        } catch (IOException e) {

        }
        //判断当前文件是否存在
        boolean isIoError = true;
        String outPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName()+"/fendatroGamePlace.ini";
        String outDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName();
        File zipDir = new File(outPath);
        File WZDir = new File(outDir);
        if (WZDir.exists()) {
            if (zipDir.exists()) {
                //文件存在
                try {
                    InputStream open = new FileInputStream(zipDir);
                    byte[] bytes = new byte[open.available()];
                    open.read(bytes);
                    open.close();
                    String id = new String(bytes, "UTF-8");
                    Log.i("out_agentid exist , assest_siteid : " + id);
                    // Spaces are stripped the same way as for the agent id, and the result is
                    // cached.
                    mOutSiteId = id.trim().replaceAll(" +", "");
                    return mOutSiteId;
                } catch (IOException e) {
                    Log.i("读取文件异常 : " + e.getMessage());
                }
            } else {
                //文件不存在
                try {
                    FileOutputStream outputStream = new FileOutputStream(zipDir);
                    byte[] bytes = assestsAgentId.getBytes();
                    outputStream.write(bytes);
                    outputStream.flush();
                    outputStream.close();
                    isIoError = false;
                } catch (Exception e) {
                    Log.i("创建或写文件异常 : " + e.getMessage());
                }
            }

        } else {
            try {
                Log.i("目录不存在，创建目录 : " + zipDir);
                WZDir.mkdirs();
                zipDir.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(zipDir);
                byte[] bytes = assestsAgentId.getBytes();
                outputStream.write(bytes);
                outputStream.flush();
                outputStream.close();
                isIoError = false;
            } catch (Exception e) {
                Log.i("创建目录异常或创建文件异常或写文件异常 : " + e.getMessage());
            }
        }

        // Caching happens only after a completed write; read or write failures fall through to
        // return the trimmed asset value.
        if (!isIoError) {
            mOutSiteId = assestsAgentId.trim().replaceAll(" +", "");
            Log.i("out siteid don't exist , successfully create out siteid , assest_siteid : " + mOutSiteId);
            return mOutSiteId;
        } else {
            Log.i("agentid io error, use package agentid , assest_agentid : " + assestsAgentId);
            return assestsAgentId.trim().replaceAll(" +", "");
        }
    }

    public static int getAPIVersion(){
        // The first call reads Build.VERSION.SDK_INT, and later calls return the stored copy.
        if (androidApi != 0) {
            return androidApi;
        }else {
            androidApi = Build.VERSION.SDK_INT;
        }
        return androidApi;

    }

    /**
     * 获取内部版本号
     */
    public static int getVersionCode(Context ctx) {
        // If the package lookup fails, the stored value is 0, so it acts as unset and the next
        // call retries.
        if (mVersionCode != 0) {
            return mVersionCode;
        }
        int versionCode = 0;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersionCode = versionCode;
        return mVersionCode;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceParams(Context context) {//唯一标识
        // The id is rebuilt on each call until a non-empty value is stored.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        Log.i("uuid is null");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The id is built only with the phone-state permission. Its form is
            // "<androidId>-<deviceId>", and a null part appears as "null" in the string, for
            // example "abc123-null".
            int i = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (i == PackageManager.PERMISSION_GRANTED) {
                String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String tmDevice = tm.getDeviceId();
                uuid = androidId + "-" + tmDevice;
            } else {
                Log.i("uuid can't get because permission isn't allowed");
            }
        } catch (Exception e) {
            // Any exception leaves uuid empty, and the caller gets "".
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context ctx) {
        // If the lookup fails, versionName stays null, null is returned, and the next call
        // retries.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        // 包管理操作管理类
        PackageManager pm = ctx.getPackageManager();
        try {
            // 获取包的信息
            PackageInfo packinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not find this application, really strange."
                    + e.toString());
        }
        return versionName;
    }

    /**
     * 获取AppName
     *
     * @return appName
     */
    public static String getAppName(Context context) {
        // Not cached. It returns "" when the package lookup fails.
        String appName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 判断是否有网络
     */
    public static boolean isNetWorkAvailable(Context mContext) {
        // True only when there is an active network that reports itself available. With no active
        // network, info is null and the result is false.
        boolean var = false;
        ConnectivityManager con = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = con.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            var = true;
        } else {
            var = false;
        }
        return var;
    }


    /**
     * 获取IP地址，未获取到时返回1001
     */
    public static long getIPAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // 1001 is returned when the Wi-Fi address is 0. Otherwise the packed int is widened to
        // long, and widening keeps its sign, so a negative int stays negative.
        long ip = 1001;
        int ipAddr = wifiInfo.getIpAddress();
        if (ipAddr != 0) {
            ip = ipAddr;
        }
        return ip;
    }

    /**
     * 获取设备分辨率
     */
    public static String getPhoneDisplay(Context mContext) {
        // "Unknown" is returned on failure. The format is height*width, for example "1920*1080" on
        // a 1080-wide portrait screen, which is the reverse of getScreenResolution's "1080x1920".
        String var = "Unknown";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            var = h + "*" + w;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return var;
    }

    /**
     * 读取SIM卡
     */
    public static boolean readSIMCard(Activity mActivity) {
        // Only SIM_STATE_READY gives true. Absent and every other state, such as locked or
        // unknown, give false.
        boolean var = false;
        TelephonyManager mTelephonyManager = (TelephonyManager) mActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mTelephonyManager.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                break;
            case TelephonyManager.SIM_STATE_READY:
                var = true;
                break;
        }
        return var;
    }

    //动态加载图片
    public static Drawable loadImageFrom(Context context, String imageUrl) {
        //此方法加载网络图片
        Drawable d = null;
        String fileName = "";
        if (imageUrl == null) {
            return null;
        }
        if (imageUrl != null && imageUrl.length() != 0) {
            // The cache key is the text after the last '/', so a URL ending in /img/a.png maps to
            // "a.png". Two URLs with the same last segment share one cached file. A URL with no
            // '/' uses the whole string, since lastIndexOf returns -1.
            fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        }

        //如果图片缓存目录中存在，则直接读取，否则从网络下载
        File tmp = new File(context.getCacheDir(), fileName);
        // Cache hit: the image is decoded from the file with no network access.
        if (tmp.isFile()) {
            d = Drawable.createFromPath(tmp.toString());

        } else {
            //管道流 写入 文件; 网络流 从网络读取
            try (FileOutputStream out = new FileOutputStream(tmp);
                 InputStream is = new URL(imageUrl).openStream()) {
                //循环读取流里的数据
                int i = is.read();
                // Copies one byte at a time until read returns -1 at the end of the stream.
                while (i != -1) {
                    out.write(i);
                    //循环读取流里的数据
                    i = is.read();
                }
                // Closes the file before decoding so every written byte is on disk. The later
                // close from try-with-resources repeats it without effect.
                out.close();
                d = Drawable.createFromPath(tmp.toString());
            } catch (Exception e) {
                // On any failure the partly written file is deleted, so a later call downloads it
                // again, and this call returns null.
                e.printStackTrace();
                //未下载完整的文件不留作缓存
                tmp.delete();
            }
        }
        return d;
    }
    /**
     * 获取屏幕参数
     */
    public static String getScreenResolution(Context context){
        //这个方法有可能返回0 0
        if (!TextUtils.isEmpty(screenResolution )) {
            return screenResolution;
        }
        // Gives width then height, for example "1080x1920". The result is cached even when it is
        // "0x0", since that string is not empty.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = metrics.widthPixels+"x"+metrics.heightPixels;
        return screenResolution;
    }


    public static String getVersion(Context ctx) {
        // 包管理操作管理类
        String version ="$Revision: df3d962eabe7 $";
        // Not cached, unlike getVersionName. The initial string is returned only when the package
        // lookup fails.
        PackageManager pm = ctx.getPackageManager();
        try {
          // 获取包的信息
            PackageInfo packinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            version=packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not find this application, really strange." + e.toString());
        }
        return version;
    }

}
