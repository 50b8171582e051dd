/*
 * Static helpers that read device facts from Build fields, the meminfo file, a shell listing,
 * StatFs and system services. Most methods are independent one-shot queries. getCPU alone caches
 * its answer in a static field. The two memory methods share getMemInfoIype, and the SD-card size
 * relies on getExtendedMemoryPath. Storage sizes are returned in kilobytes, and memory figures as
 * the digit string from the matching meminfo line.
 */
package com.fendatro.advert.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * @desc 检测硬件操作
 */

public class HardWareUtils {

    /**
     * Filled by the first getCPU call and returned unchanged by later calls.
     */
    private static String cpu ;

    /**
     * 设备cpu
     */
    public static String getCPU(){

        if(!TextUtils.isEmpty(cpu)){
            return cpu;
        }

        String[] abis ;
        // API 21 and later expose the full ABI list; older releases only have the primary and
        // secondary ABI fields.
        if (Build.VERSION.SDK_INT >= 21) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        StringBuilder abiList = new StringBuilder();
        for (String abi : abis) {
            abiList.append(abi).append(',');
        }
        // Only the first, preferred ABI is kept, e.g. "arm64-v8a" from
        // {"arm64-v8a","armeabi-v7a"}; the empty-string prefix turns a null entry into "null".
        cpu = "" + abis[0];
        return cpu;
    }

    /**
     * 设备品牌
     */
    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /**
     * 设备模型,如:Xiaomimi2
     */
    public static String getSystemModel(){
        return Build.MODEL;
    }

    /**
     * Android 系统版本
     */
    public static String getAndroidVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Android api level 级别
     * */
    public static int getAndroidApi(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * 厂商,如xiaomi
     * */
    public static String getRom(){
        return Build.MANUFACTURER;
    }

    /**
     * 是否root
     * */
    public static boolean isRoot(){
        // Reports root only when an su binary exists in one of the two checked locations and its
        // listing shows an execute or setuid bit.
        if (new File("/system/bin/su").exists() && isCanExecute("/system/bin/su")) {
            return true;
        }
        if (new File("/system/xbin/su").exists() && isCanExecute("/system/xbin/su")) {
            return  true;
        }
        return false;
    }

    private static boolean isCanExecute(String filePath) {
        Process process = null;
        try {
            // Runs ls -l and inspects only its first output line; the process is destroyed in
            // finally whether or not parsing succeeds.
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                // Index 3 is the owner execute position in a listing like "-rwsr-xr-x", where 's'
                // means setuid plus execute and 'x' means plain execute.
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (Exception e) {
            // Any failure to run the command or read its output falls through to false.
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * 系统可用内存
     * */
    public static String getMemoryFree(Context context){
        // The context parameter is not used; the figure comes from the MemAvailable line.
        return getMemInfoIype(MemoryMsg.AVAILABLE_MEM);
    }

    /**
     * 系统内存总量
     * */
    public static String getMemoryTotal(Context context){
        return getMemInfoIype(MemoryMsg.TOTAL_MEMORY);
    }

    /**
     * Keeps only the digits of the first line containing type, so "MemTotal:  3814324 kB" yields
     * "3814324". Returns "" when no line matches and null when the file cannot be opened or read.
     */
    public static String getMemInfoIype(@MemoryMsg String type) {
        FileReader fr = null;
        String result = null;
        try {
            fr = new FileReader("proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 4096);
            String line = null;
            char[] memoryLine = null;
            //读/proc/meminfo的内容，这个文件的格式是固定的
            while ((line = br.readLine()) != null) {
                // Uses contains rather than startsWith, so the first line mentioning type anywhere
                // wins.
                if (line.contains(type)) {
                    memoryLine = line.toCharArray();
                    break;
                }
            }
            br.close();
            if (memoryLine != null) {
                StringBuffer availableMem = new StringBuffer();
                for (char current : memoryLine) {
                    if (current <= '9' && current >= '0')
                        availableMem.append(current);
                }
                // Parsing through Long drops leading zeros; the two labels in MemoryMsg hold no
                // digits, so only the value remains.
                result = Long.parseLong(availableMem.toString()) + "";
                return result;
            }
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The constants serve as the allowed values for getMemInfoIype's type parameter and are the
     * exact labels in the meminfo file.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface MemoryMsg{
        String AVAILABLE_MEM = "MemAvailable";
        String TOTAL_MEMORY = "MemTotal";
    }

    /**
     * Wifi 是否联通
     * */
    public static boolean isWifiContected(Context context) {
        // Only the Wi-Fi network type is queried; when no Wi-Fi info is returned the result is
        // false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) return networkInfo.isConnected();
        return false;
    }

    /**
     * 获取sd卡的可用空间
     */
    public static long getSDAvailableSize(Context context) {
        // sdCardInfo stays 0 unless external storage is mounted and a removable volume path was
        // found.
        long blockSize, availableBlocks, size,sdCardInfo = 0;
        String sDcString = Environment.getExternalStorageState();
        String extendedMemoryPath = getExtendedMemoryPath(context);
        if (sDcString.equals(Environment.MEDIA_MOUNTED) && !TextUtils.isEmpty(extendedMemoryPath)) {
            StatFs statFs = new StatFs(extendedMemoryPath);
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
            // Free bytes are block size times available blocks, then divided by 1024: 4096-byte
            // blocks with 2000 available gives 8,192,000 bytes, returned as 8000.
            size = blockSize * availableBlocks;
            sdCardInfo = size / 1024;
        }
        return sdCardInfo;
    }

    /**
     * Calls StorageManager.getVolumeList and StorageVolume's getPath and isRemovable by
     * reflection, returning the path of the first volume flagged removable, or null when none is
     * found or reflection fails.
     */
    private static String getExtendedMemoryPath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz = null;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (removable) return path;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取内置存储的可用存储空间
     */
    public static long getInternalAvailableSpace(Context context) {
        // Measures the data partition; the result is available blocks times block size divided by
        // 1024, i.e. kilobytes.
        String path = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        return (availableBlocks * blockSize) / 1024;
    }

    /**
     * 本软件是否在后台运行
     */
    public static boolean isBackground(Context context) {
        // Finds this app's entry among running processes by package name and compares its
        // importance to the background level; returns false if no listed process matches.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }
}
