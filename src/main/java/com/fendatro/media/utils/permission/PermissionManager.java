/*
 * Requests a configurable set of runtime permissions one at a time, starting with read and write
 * external storage. init records which of them are not yet granted, and isNeedrequestPermissons
 * asks for the first one with request code 1. onRequestPermissionsResult removes each granted head
 * and asks for the next until the list is empty, then notifies the listener. The shared state is
 * the process-wide instance from getDefault, the not-yet-granted list and the stored listener.
 * init must therefore run before isNeedrequestPermissons, and each framework result must be
 * forwarded here.
 */
package com.fendatro.media.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fendatro.sdk.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    /**
     * Request code for the app details settings screen; onActivityForResult matches on it to
     * re-check permissions when that screen returns.
     */
    public static final int PERMISSIONREQUEST = 10086;
    private static PermissionManager instance ;
    private int mRejectTime = 0;

    /**
     * Permissions to check. addPermission replaces this array, so additions must happen before
     * init reads it.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Names still not granted, in the order of the permissions array; element 0 is the one
     * requested next or currently in flight.
     */
    private List<String> unGrantedPermissionList = new ArrayList<>();

    /**
     * Stored from the first result that has a non-empty grant array, so that onActivityForResult
     * can notify it later; clear() drops it.
     */
    PermissionListener mPermissionLinstener;
    public static PermissionManager getDefault(){

        if (instance == null){
            synchronized (PermissionManager.class){
                instance = new PermissionManager();
            }
        }
        return instance;
    }


    /**
     * 添加需要申请的权限
     */
    public PermissionManager addPermission(String permision){
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before
        // appending. For example, the two storage permissions plus CAMERA yield a three-element
        // array. Duplicates are not filtered.
        List<String> permissionsTemp = Arrays.asList(this.permissions);
        List<String> permissionListTemp = new ArrayList<>(permissionsTemp);
        permissionListTemp.add(permision);
        String[] permissionsTemps = new String[permissionListTemp.size()];
        permissionListTemp.toArray(permissionsTemps);
        this.permissions = permissionsTemps;
        return this;
    }


    public void init(Context context){
        initUnGrantedList(context);
    }

    /**
     * 设置没有授权的列表
     * @param context
     */
    private void initUnGrantedList(Context context){
        // Cleared first so that repeated init calls, such as after returning from settings,
        // rebuild the list instead of appending to it.
        unGrantedPermissionList.clear();
        for (int i = 0;i<permissions.length;i++){
            if(ContextCompat.checkSelfPermission(context,permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED){
                unGrantedPermissionList.add(permissions[i]);
            }
        }
    }

    /**
     * 是否需要申请权限
     */
    public boolean isNeedrequestPermissons(Activity activity){
        //判断android版本是否不低于23

        if (Build.VERSION.SDK_INT >= 23) {
            // An empty list means init found everything granted. Otherwise only element 0 is
            // requested, with code 1, and the rest follow one per result in
            // onRequestPermissionsResult.
            if (unGrantedPermissionList.size() == 0){
                //无需申请，直接放行
                return false;
            }else {
                //申请权限
                ActivityCompat.requestPermissions(activity, new String[]{unGrantedPermissionList.get(0)}, 1);
                return true;
            }

        } else {//如果系统小于6.0，默认通过
            return false;
        }
    }


    /**
     * 请求结果是否授权
     */
    public boolean isPermissionResultByGranted(Activity activity){
        boolean result = false;
        // Checks only the two storage permissions, not any added through addPermission.
        result = (ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)&&
        (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        return result;
    }


    /**
     * 判定当前状态的权限申请情况
     */
    private void checkAllpermission(Activity activity){
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            Log.i("READ_EXTERNAL_STORAGE is GRANTED");
        }else {
            Log.i("READ_EXTERNAL_STORAGE is denied");
        }

        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            Log.i("WRITE_EXTERNAL_STORAGE is GRANTED");
        }else {
            Log.i("WRITE_EXTERNAL_STORAGE is denied");
        }

    }

    /**
     * 用户的选择结果
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param mPermissionListener
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults,
                                           PermissionListener mPermissionListener){
        if (mPermissionListener == null){return;}
        // Results with any other code are ignored; 1 is the code used by isNeedrequestPermissons
        // and by the follow-up requests in this method.
        if (requestCode != 1){return;}

        // An empty list here means nothing was pending, so the listener fires at once.
        if (unGrantedPermissionList.size() == 0){
            mPermissionListener.onAllPermissionGranted();
            clear();

        }else {

            if (permissions.length == 0){return;}
            if (grantResults.length == 0){return;}

            if (mPermissionLinstener == null){
                mPermissionLinstener = mPermissionListener;
            }
            if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                Log.i("denied permission ");
                logPermissionList();
                Log.i("requestPermissions is "+permissions[0]);
                //判断用户点击禁止权限后的时候是否需要提示用户进行权限授权
                if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    mPermissionListener.onAllPermissionGranted();
                }else {//点击禁止权限，并且勾选不再提醒的时候
                    mPermissionListener.onAllPermissionGranted();
                }
            }else if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                //允许权限，将已经允许的权限删除
                unGrantedPermissionList.remove(0);

                Log.i("granted permission ");
                logPermissionList();

                //判定有无剩余的没有请求的权限，如果有则调起
                if (unGrantedPermissionList.size() == 0){
                    mPermissionListener.onAllPermissionGranted();
                    clear();
                }else {
                    // Trace with both storage permissions missing: the first result grants READ
                    // and it is removed. WRITE then becomes element 0 and is requested here. When
                    // its grant arrives the list is empty and the listener fires.
                    String currentReq = unGrantedPermissionList.get(0);
                    Log.i("requestPermissions is "+currentReq);
                    //申请权限
                    ActivityCompat.requestPermissions(activity, new String[]{currentReq}, 1);
                }
            }
        }
    }


    /**
     * Logs every name still pending, one line each.
     */
    private void logPermissionList(){
        for(int i = 0;i<unGrantedPermissionList.size();i++){
            Log.i("剩下的申请的权限是： "+unGrantedPermissionList.get(i));
        }
    }

    private void toSetPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, PERMISSIONREQUEST);
    }



    private String seletPermissionMsg(String permission){
        StringBuilder msg = new StringBuilder("当前游戏缺少必要的");
        switch (permission){
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg.append("读取储存卡权限");
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg.append("写入储存卡权限");
                break;
            default:
                break;
        }
        msg.append(",请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权");
        return msg.toString();
    }


    public void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("onActivityForResult ");
        // On return from settings the list is rebuilt. If nothing is missing the stored listener
        // is notified; otherwise the head is requested again with code 1.
        if(requestCode == PERMISSIONREQUEST){
            init(activity);
            if(!isNeedrequestPermissons(activity)){
                mPermissionLinstener.onAllPermissionGranted();
                clear();
            }
        }
    }

    public void onDestroy() {
        // Drops the shared instance, so the next getDefault builds a fresh one with the default
        // permission array.
        instance = null;
    }


    private void clear(){
        mPermissionLinstener = null;
    }


}
