/*
 * Static helpers that read device facts from build constants, the shell, /proc/meminfo, storage
 * statistics and system services, with no state shared between calls. The root check runs through
 * isCanExecute, which lists a file with ls -l and inspects its permission string. Both memory
 * getters read meminfo through getMemInfoIype. The removable-storage size depends on
 * getExtendedMemoryPath, which finds a volume by reflection. Failures are mostly logged and turned
 * into false, 0, "" or null rather than thrown.
 */
package com.fendatro.sdk.utils;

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

public class HardWareUtils {
    public static String getCPU() {
        String[] supportedABIS;
        // From API 21 the full ABI list is available in preference order; older releases only
        // expose the primary and secondary ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportedABIS = Build.SUPPORTED_ABIS;
        } else {
            supportedABIS = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        StringBuilder sb = new StringBuilder();
        for (String abi : supportedABIS) {
            sb.append(abi);
            sb.append(',');
        }

        // Only the first, preferred ABI is returned, for example "arm64-v8a" from ["arm64-v8a",
        // "armeabi-v7a"].
        return "" + supportedABIS[0];

    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidApi() {
        return Build.VERSION.SDK_INT;
    }

    public static String getRom() {
        return Build.MANUFACTURER;
    }

    /**
     * <p>Description: 是否root 规则：</p>
     *
     * @return : {@link Boolean <br>}
     */
    public static boolean isRoot() {
        // Root is reported when either of the two su locations exists and its listing shows an
        // executable or setuid owner bit. The existence test runs first, so no shell process is
        // started for a missing file.
        return (new File("/system/bin/su").exists() && isCanExecute(
                "/system/bin/su")) || (new File("/system/xbin/su").exists() && isCanExecute("/system/xbin/su"));
    }

    /**
     * In ls -l output the fourth character is the owner's execute slot. For "-rwsr-xr-x" index 3
     * is 's', giving true; for "-rw-r--r--" it is '-', giving false. No output, a line shorter
     * than four characters, or any exception also gives false.
     */
    private static boolean isCanExecute(String filePath) {
        java.lang.Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            // 获取返回内容
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally  {
            // The child process is destroyed on every path, including the early true return.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Returns the MemAvailable figure from meminfo as a decimal string, which meminfo reports in
     * kB; the context argument is not read.
     */
    public static String getMemoryFree(Context context) {
        return getMemInfoIype(MemoryMsg.AVAILABLE_MEM);
    }

    /**
     * <p>Description: 获取总内存数 </p>
     *
     * @param context
     * @return : {@link String <br>}
     */
    public static String getMemoryTotal(Context context) {
        return getMemInfoIype(MemoryMsg.TOTAL_MEMORY);
    }

    /**
     * The annotation marks which constants are valid for getMemInfoIype's type argument; each
     * constant is the label of a meminfo line.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface MemoryMsg {
        String TOTAL_MEMORY = "MemTotal";
        String AVAILABLE_MEM = "MemAvailable";
    }

    /**
     * Takes the first line containing type and keeps only its digit characters, so "MemTotal:
     * 3809928 kB" becomes "3809928". Returns "" when no line matches, and null when the file
     * cannot be opened or read.
     */
    public static String getMemInfoIype(@MemoryMsg String type) {
        try {
            FileReader fr = new FileReader("proc/meminfo");
            //BufferedReader方便读取一行
            BufferedReader br = new BufferedReader(fr, 4096);
            char[] vSize = null;
            String line = null;
            while ((line = br.readLine()) != null) {
                // The match uses contains rather than a prefix test, so the label may appear
                // anywhere in the line, and the first matching line wins.
                if (line.contains(type)) {
                    vSize = line.toCharArray();
                    break;
                }
            }
            br.close();
            if (vSize != null) {
                StringBuffer sb = new StringBuffer();
                for (char c : vSize) {
                    if (c <= '9' && c >= '0') {
                        sb.append(c);
                    }
                }
                // Parsing through a long drops any leading zeros from the digit string.
                long ret = Long.parseLong(sb.toString());
                return ret + "";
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
     * 网络连接
     *
     * @param context
     * @return
     */
    public static boolean isWifiContected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on devices without a Wi-Fi network type; that case counts as
        // not connected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * <p>Description: 获取SDCARD剩余存储空间 </p>
     *
     * @return : {@link long <br>}
     */
    public static long getSDAvailableSize(Context context) {
        // The result is in KB and counts space usable by the app on the first removable volume. It
        // stays 0 when primary external storage is not mounted or no removable volume is found.
        // For example, 4096-byte blocks times 1000 available blocks divided by 1024 gives 4000.
        long SDAvailableSize = 0;
        String sDcString = Environment.getExternalStorageState();
        String memoryPath = getExtendedMemoryPath(context);
        // The mount state comes from primary external storage, while the statistics are read from
        // the removable volume's path.
        if (sDcString.equals(Environment.MEDIA_MOUNTED) && !TextUtils.isEmpty(memoryPath)) {
            android.os.StatFs statfs = new android.os.StatFs(memoryPath);
            // 获取SDCard上每个block的SIZE
            long nBlocSize = statfs.getBlockSize();
            // 获取可供程序使用的Block的数量
            long nAvailaBlock = statfs.getAvailableBlocks();

            // 计算 SDCard 剩余大小KB
            SDAvailableSize = nBlocSize * nAvailaBlock / 1024;
        }
        return SDAvailableSize;
    }

    /**
     * Calls StorageManager.getVolumeList and StorageVolume.getPath and isRemovable through
     * reflection. Returns the path of the first removable volume in list order, or null if none is
     * removable or any reflective step fails.
     */
    private static String getExtendedMemoryPath(Context context) {
        StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class
                    .forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");

            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (removable) {
                    return path;
                }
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
     * <p>Description: 内置存储空间 </p>
     *
     * @param context
     * @return : {@link long <br>}
     */
    public static long getInternalAvailableSpace(Context context) {
        // Space on the data partition that is available to apps, in KB: available blocks times
        // block size, divided by 1024.
        long availableSpace = 0L;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        availableSpace = availableBlocks * blockSize;
        availableSpace = availableSpace / 1024;
        return availableSpace;

    }

    /**
     * <p>Description:  </p>
     *
     * @param context
     * @return : {@link true:后台 <br>}
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // With no process list the app is reported as not in the background.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name is checked. The result is true
            // only when its importance is exactly IMPORTANCE_BACKGROUND, so every other importance
            // level gives false.
            if (appProcess.processName.equals(context.getPackageName())) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100
                GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                 */
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        // If no process matches the package name, the result is false.
        return false;
    }
}
