/*
 * Static readers of CPU, RAM, storage and screen facts taken from sysfs, /proc, StatFs and system
 * services. Most are returned as strings, and failures become "" or "0" instead of exceptions.
 * Memory and storage byte counts are divided by unit_size, so their numeric meaning depends on the
 * API level.
 */
package com.fendatro.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class MobileInfoUtil {

    /** 单位 */
    private static final int unit_size = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ? 1024 : 1000;

    /** 获取CPU最大频率（单位MHZ） */
    public static String getCpuMaxFrep() {
        // Reads the sysfs value in 24-byte chunks. Trailing zero bytes and the newline are dropped
        // by parseDouble's whitespace trimming. The kHz value is divided by 1000, so "1800000"
        // becomes "1800" MHz; any failure gives "".
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();

            if(!TextUtils.isEmpty(result)){
                result = String.valueOf((int) (Double.parseDouble(result) / 1000));
            }

        } catch (Exception e) {
            result = "";
        }
        return result.trim();
    }

    /** 获取Cpu名字 */
    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text;
            // 首行可能是处理器序号（processor : 0），名字在 Processor、model name 或 Hardware 行
            while ((text = br.readLine()) != null) {
                // Splits on the first colon followed by whitespace into at most two parts, so only
                // "label: value" lines qualify.
                String[] array = text.split(":\\s+", 2);
                if (array.length == 2 && array[0].trim().matches("Processor|model name|Hardware")) {
                    return array[1];
                }
            }
            return "";
        } catch (IOException e) {
            return "";
        }
    }

    /** 获取硬件型号 */
    public static String getCpuHardWare() {
        return Build.HARDWARE;
    }

    /** 获取CPU核数 */
    public static int getCpuCores(){
        int cores = 0;
        try{
            // The filter accepts "cpu" followed by a single digit, that is cpu0 to cpu9. If the
            // directory cannot be listed, the resulting exception is caught and 0 is returned.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        }catch (Exception e){
            return 0;
        }
        return cores;
    }

    /** 过滤非CPU文件即cpuX以外的文件名 */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    /** 获取RAM总内存（单位KB） */
    public static String getRamTotalMemory(){
        long bytesTotal = 0;
        try{
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // Assumes the first meminfo line is the total in kB. For example, 3809928 kB times
            // 1024 is 3901366272 bytes, reported as 3809928 up to API 24 and 3901366 above it; any
            // failure gives "0".
            String[] fields = br.readLine().split("\\s+");
            for (String num : fields) {
            }
            bytesTotal = Long.valueOf(fields[1]) * 1024L;
            br.close();
        }catch (Exception e){
            bytesTotal = 0;
        }
        return String.valueOf(bytesTotal / unit_size);
    }

    /** 获取当前可用RAM内存（单位KB） */
    public static String getRamAvailableMemory(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // With no ActivityManager, availMem keeps its default of 0 and "0" is returned.
        if(am != null) {
            am.getMemoryInfo(mi);
        }
        return String.valueOf(mi.availMem / unit_size);
    }

    /** 获取ROM总内存（单位KB） */
    public static String getRomTotalMemory(){
        String path = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(path);
        // The total size of the data partition in bytes is block count times block size, then
        // divided by unit_size.
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return String.valueOf(totalBlocks * blockSize / unit_size);
    }

    /** 获取ROM当前可用内存（单位KB） */
    public static String getRomAvailableMemory(){
        String path = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks;
        // From API 18 the long-returning variant is used; older releases have only the int
        // version.
        if(Build.VERSION.SDK_INT >= 18) {
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            availableBlocks = statFs.getAvailableBlocks();
        }
        return String.valueOf(availableBlocks * blockSize / unit_size);
    }

    /** 获取屏幕分辨率 */
    public static String getScreenResolution(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Formats width before height in pixels, for example "1080x2340".
        return String.valueOf(dm.widthPixels + "x" + dm.heightPixels);
    }

}
