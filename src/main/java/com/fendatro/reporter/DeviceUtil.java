/*
 * Static accessors for device, system and app details. Values that need an application Context
 * take it from the TaskMaker singleton and throw a RuntimeException if TaskMaker has not been
 * initialized, so callers must initialize it first. The Build fields, the CPU, total memory and
 * disk readers, getOs, and getAppName (which takes its own Context) skip that check. Every value
 * comes back as a String except getCpuCount, which returns an int.
 */
package com.fendatro.reporter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fendatro.reporter.util.ReportUtil;

/**
 * 获取设备信息工具
 */
public class DeviceUtil {

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        // Without this guard, getApplication would be read from an uninitialized TaskMaker; the
        // same check precedes every Context-based getter here.
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getDeviceId(TaskMaker.getInstance().getApplication());
    }

    /**
     * 获取android id
     */
    public static String getAndroidId() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getAndroid(TaskMaker.getInstance().getApplication());
    }

    public static String getUUID(){
        // Joins the two ids with a hyphen, so androidId abc and deviceId 123 give abc-123. It
        // throws when TaskMaker is uninitialized, because both parts do.
        return DeviceUtil.getAndroidId()+"-"+DeviceUtil.getDeviceId();
    }

    /**
     * 获取手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取android系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取网络类型
     */
    public static String getNetWordType() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        // Concatenating with the empty string turns whatever ReportUtil returns into a String.
        return "" + ReportUtil
                .getNetWordType(TaskMaker.getInstance().getApplication());
    }

    /**
     * 返回的是程序的名称
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String app_name = "";
        // If the package cannot be found, the exception is printed and the empty string is
        // returned, so empty means the label could not be read.
        try {
            PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            app_name = packageinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_name;
    }

    /**
     * 获取APP版本名
     */
    public static String getAppVersionName() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getAppVersionName(TaskMaker.getInstance().getApplication());
    }

    /**
     * 获取appVersionCode
     */
    public static String getAppVersionCode() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        // The version code becomes text the same way, for example 42 becomes "42".
        return "" + ReportUtil.getAppVersionCode(TaskMaker.getInstance().getApplication());
    }

    /**
     * 获取系统内存总量
     */
    public static String getMemoy() {
        // Unlike getRemainMemory, this needs no Context and skips the initialization check.
        return ReportUtil.getRamTotalMemory();
    }

    /**
     * 获取系统剩余内存
     */
    public static String getRemainMemory() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil
                .getRamAvailableMemory(TaskMaker.getInstance().getApplication());
    }

    /**
     * 获取CPU 型号
     */
    public static String getCpuHardWare() {
        return ReportUtil.getCpuHardWare();
    }

    /**
     * 获取CPU核心数
     */
    public static int getCpuCount() {
        return ReportUtil.getCpuCores();
    }

    /**
     * 获取CPU最大频率
     */
    public static String getCpuMaxFrequency() {
        return ReportUtil.getCpuMaxFrep();
    }

    /**
     * 获取硬盘空间
     */
    public static String getDiskSize() {
        return ReportUtil.getRomTotalMemory();
    }

    /**
     * 获取剩余空间
     */
    public static String getRemainDiskSize() {
        return ReportUtil.getRomAvailableMemory();
    }

    /**
     * 获取分辩率
     */
    public static String getResolution() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil
                .getScreenResolution(TaskMaker.getInstance().getApplication());
    }

    /**
     * 获取操作系统名称
     */
    public static String getOs() {
        // A fixed value; no lookup is done.
        return "android";
    }

}
