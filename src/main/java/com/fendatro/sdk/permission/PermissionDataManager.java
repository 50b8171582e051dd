/*
 * Runs a startup consent flow on an Activity and reports the outcome to a PermissionListern. The
 * flow is an optional privacy agreement dialog, then an optional log consent dialog, then runtime
 * requests for storage and phone-state access. The constructor uses a stored timestamp to decide
 * whether the flow runs at all, and start() enters it. From there control moves by callbacks: each
 * dialog button or permission result updates the PermissionTips list and calls checkPermission()
 * again, which picks the next entry to handle until none is left. The host must forward
 * onActivityResult so that a return from the app settings screen resumes the check, and refusing a
 * mandatory step ends the process with System.exit.
 */
package com.fendatro.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.fendatro.SDK;
import com.fendatro.media.common.CommomDialog;
import com.fendatro.media.utils.permission.Permissions;
import com.fendatro.media.utils.permission.PermissionsObserver;
import com.fendatro.sdk.dialog.TemporaryAgreementDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @descripion 权限逻辑
 */
public class PermissionDataManager {

    private Activity activity;
    private final String AGREEMENT = "agreement";
    /**
     * Preferences key for log consent: agreeLog stores AGREEMENT under it, and any non-empty value
     * there skips the log dialog on later runs.
     */
    private final String LOG = "log";
    /**
     * Public preferences key that prepareStartActivity sets to "first" each time the flow finishes
     * through it.
     */
    public final static String FIRST = "FIRST";
    private PermissionListern permissionListern;
    /**
     * Built only when realRequestPermission is true. Index 0 is storage and 1 is phone state, and
     * this order is the priority that checkPermission follows.
     */
    private List<PermissionTips> mPermissionTips;
    private Initialation.InfoBean.PrivacyAgreementConfigBean dataDTO;
    private boolean realRequestPermission;


    public PermissionDataManager(Activity activity, Initialation.InfoBean.PrivacyAgreementConfigBean dataDTO, PermissionListern permissionListern) {
        this.permissionListern = permissionListern;
        this.activity = activity;
        this.dataDTO = dataDTO;
        // The saved value is in seconds. A default of 0 means no time has been saved yet, so the
        // difference always exceeds a week and the flow runs.
        long intervalTime = (long) SPUtils.get(activity, "permission_request_interval", 0L);
        // The flow runs when more than 604800 s (7 × 24 × 3600) have passed. For example, a value
        // saved at 1,000,000 with now at 1,700,000 gives 700,000 > 604,800, so the flow runs.
        long nowTime = System.currentTimeMillis() / 1000;
        // 大于一周
        if (nowTime - intervalTime > 3600 * 24 * 7) {
            realRequestPermission = true;
            // The time is kept only when the flow completes, so a run that ends in a refusal
            // and exit asks again at the next start.
            initPermissionData();
        } else {
            // In this case start() reports NONEEDED_REQUEST_PERMISSION at once and mPermissionTips
            // stays null.
            realRequestPermission = false;
        }
    }

    private void initPermissionData() {

        mPermissionTips = new ArrayList<>();

        // Each array is one request group. Only element 0 is checked for grant status and used as
        // the preferences key and dialog tag.
        List<String[]> permissionList = new ArrayList<>();
        //storage权限
        String[] store = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionList.add(store);
        //imei权限
        String[] imei = new String[]{Manifest.permission.READ_PHONE_STATE};
        permissionList.add(imei);

        // An entry is mandatory when its origin config is missing or its cancel type is empty;
        // otherwise it is mandatory only when the cancel type is "EXIT_GAME", and any other value
        // makes it optional.
        boolean[] isMustArray = new boolean[]{
                dataDTO.getAuth_store_origin() == null ? true : TextUtils.isEmpty(dataDTO.getAuth_store_origin().getCancel_type()) ? true : dataDTO.getAuth_store_origin().getCancel_type().equals("EXIT_GAME"),
                dataDTO.getAuth_imei_origin() == null ? true : TextUtils.isEmpty(dataDTO.getAuth_imei_origin().getCancel_type()) ? true : dataDTO.getAuth_imei_origin().getCancel_type().equals("EXIT_GAME")
        };

        // These arrays run parallel to permissionList: slot 0 is storage and slot 1 is phone
        // state.
        String[] titleArray = new String[]{dataDTO.getAuth_store().getTitle(), dataDTO.getAuth_imei().getTitle()};
        String[] tipContentArray = new String[]{dataDTO.getAuth_store().getContent(), dataDTO.getAuth_imei().getContent()};
        String[] confirmContentArray = new String[]{dataDTO.getAuth_store_desc().getContent(), dataDTO.getAuth_imei_desc().getContent()};

        for (int i = 0; i < permissionList.size(); i++) {
            PermissionTips PermissionTips = new PermissionTips();
            PermissionTips.title = titleArray[i];
            PermissionTips.tipContent = tipContentArray[i];
            PermissionTips.confirmContent = confirmContentArray[i];

            PermissionTips.isMust = isMustArray[i];
            PermissionTips.permissions = permissionList.get(i);
            // A stored "request" written by showPermissionDialog means the entry was asked for in
            // an earlier run, so checkPermission relies on shouldShowRequestPermissionRationale to
            // choose between the tip dialog and the settings guide.
            if (!TextUtils.isEmpty((String) SPUtils.get(activity, PermissionTips.permissions[0], ""))) {
                PermissionTips.isFirstRequest = false;
            }

            // A status of 1 shows the dialog. A tip status of 0 goes straight to the system
            // request, and the confirm dialog is skipped in favour of the no-UI branch for any
            // value other than 1.
            if (i == 0) {
                PermissionTips.isShowTipDialog = dataDTO.getAuth_store_status();
                PermissionTips.isShowConfirmDialog = dataDTO.getAuth_store_desc_status();
            } else if (i == 1) {
                PermissionTips.isShowTipDialog = dataDTO.getAuth_imei_status();
                PermissionTips.isShowConfirmDialog = dataDTO.getAuth_imei_desc_status();
            }
            mPermissionTips.add(PermissionTips);
        }

    }

    public void start() {

        // A skipped flow reports without saving a new time, so the week is still counted from the
        // last completed run.
        if (!realRequestPermission) {
            if (permissionListern != null) {
                permissionListern.onPermissionSucc(Code.NONEEDED_REQUEST_PERMISSION, "无需走权限申请流程");
            }
            return;
        }
        if (dataDTO.getIs_show_privacy_agreement() == 1) {
            Log.i("dataDTO.getIs_show_privacy_agreement() == 1");
            showAgreementDialog();
        } else {
            Log.i("dataDTO.getIs_show_privacy_agreement() == 0");
            // The log consent dialog is shown only until agreement has been stored.
            if (TextUtils.isEmpty((String) SPUtils.get(activity, LOG, ""))) {
                showLogDialog();
            } else {
                // Below API 23, permissions are granted at install, so there is nothing to
                // request; unlike agreementResult, this path saves no time.
                if (Build.VERSION.SDK_INT >= 23) {
                    Log.i("Build.VERSION.SDK_INT >= 23, checkPermission");
                    checkPermission();
                } else {
                    if (permissionListern != null) {
                        permissionListern.onPermissionSucc(Code.NONEEDED_REQUEST_PERMISSION, "无需走权限申请流程");
                    }
                }
            }
        }

    }

    public boolean isOfficialPackage() {
        // Returns false only when all five dialog status flags are zero; any non-zero flag makes
        // it true.
        return dataDTO.getAuth_log_status() != 0 || dataDTO.getAuth_imei_desc_status() != 0 || dataDTO.getAuth_imei_status() != 0 || dataDTO.getAuth_store_desc_status() != 0 || dataDTO.getAuth_store_status() != 0;
    }

    private void showAgreementDialog() {

        // start() calls this only when the flag is 1. A value of 0 continues with agreementResult,
        // and any other value does nothing.
        if (dataDTO.getIs_show_privacy_agreement() == 1) {

            String media = SDK.getInstance().getSDKParams().getString("media");
            // When the "media" SDK parameter is "JRTT" (any case), the agreement dialog and the
            // readPrivacyAgreement call are both skipped.
            if (!TextUtils.isEmpty(media) && media.equalsIgnoreCase("JRTT")) {
                agreementResult();
                return;
            }
            Log.i("showWebAgreement");
            TemporaryAgreementDialog temporaryAgreementDialog = new TemporaryAgreementDialog();
            Bundle bundle = new Bundle();
            // The dialog receives the whole config as a Parcelable under the key
            // "PermissionDataManager".
            bundle.putParcelable("PermissionDataManager", dataDTO);
            temporaryAgreementDialog.setArguments(bundle);
            temporaryAgreementDialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {
                    System.exit(0);
                }

                @Override
                public void onRightButtonClick() {
                    // The read mark is posted before the flow moves on to the log and permission
                    // steps.
                    alreadyReadPrivacy();
                    agreementResult();
                }
            });
            // Not cancelable, so the back key cannot bypass the choice; the only ways out are exit
            // or agree.
            temporaryAgreementDialog.setCancelable(false);
            temporaryAgreementDialog.show(activity.getFragmentManager(), "TemporaryAgreementDialog");

        } else if (dataDTO.getIs_show_privacy_agreement() == 0) {
            agreementResult();
        }
    }

    /**
     * Same branching as the else part of start(), except that below API 23 it saves the time and
     * reports GET_PERMISSION_SUCCESS.
     */
    private void agreementResult() {

        if (TextUtils.isEmpty((String) SPUtils.get(activity, LOG, ""))) {
            showLogDialog();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                checkPermission();
            } else {
                SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
                if (permissionListern != null) {
                    permissionListern.onPermissionSucc(Code.GET_PERMISSION_SUCCESS, "权限获取成功");
                }
            }
        }
    }

    private void showLogDialog() {
        // A status of 1 shows the dialog and 0 agrees without asking. Any other value shows
        // nothing and calls no further step, so the listener is never notified.
        if (dataDTO.getAuth_log_status() == 1) {
            final CommomDialog commomDialog = new CommomDialog();
            commomDialog.setTitle(dataDTO.getAuth_log().getTitle())
                    .setContent(dataDTO.getAuth_log().getContent())
                    .setDiaCancelable(false)
                    .setRightText("同意")
                    .setLiftText("拒绝")
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commomDialog.dismiss();
                            agreeLog();
                        }
                    })
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commomDialog.dismiss();
                            System.exit(0);
                        }
                    });
            commomDialog.show(activity.getFragmentManager(), "logdialog");
        } else if (dataDTO.getAuth_log_status() == 0) {
            agreeLog();
        }

    }

    private void agreeLog() {
        // Must be stored before the check, so that a later run with the same preferences skips the
        // log dialog.
        SPUtils.put(activity, LOG, AGREEMENT);
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission();
        } else {
            SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
            if (permissionListern != null) {
                permissionListern.onPermissionSucc(Code.GET_PERMISSION_SUCCESS, "权限获取成功");
            }
        }
    }


    /**
     * @descripion取权限
     */
    private void checkPermission() {

        PermissionTips currentNeedPermission = null;
        int index = -1;
        // Picks the first entry in list order whose main permission is not granted and that is
        // either still unasked (-100) or mandatory. Optional entries already answered are passed
        // over.
        for (int i = 0; i < mPermissionTips.size(); i++) {
            if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(activity, mPermissionTips.get(i).permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                if (mPermissionTips.get(i).result == -100 || mPermissionTips.get(i).isMust) {
                    index = i;
                    currentNeedPermission = mPermissionTips.get(i);
                    break;
                }
            }
        }

        if (currentNeedPermission != null) {
            Log.i("currentNeedPermission.result = " + currentNeedPermission.result);
            if (currentNeedPermission.result == -100) {
                // On the first ask, or when the system says a rationale should be shown, the tip
                // dialog and then the system request are used. Otherwise the user has chosen not
                // to be asked again, so only the settings guide can help.
                if (currentNeedPermission.isFirstRequest || ActivityCompat.shouldShowRequestPermissionRationale(activity, currentNeedPermission.permissions[0])) {
                    Log.i("showPermissionTipsDialog");
                    showPermissionTipsDialog(currentNeedPermission, index);
                } else {
                    //用户选择了不再询问,再次点击权限时，弹出 引导取开启权限
                    Log.i("mPermissionTips.get(index).result = -1;");
                    mPermissionTips.get(index).result = -1;
                    currentNeedPermission.result = -1;
                    showPermissionConfirmDialog(currentNeedPermission, index);
                }
            } else if (currentNeedPermission.result == -1 && currentNeedPermission.isMust) {
                //拒绝过但是必须要
                Log.i("currentNeedPermission.result == -1 && currentNeedPermission.isMust");
                // A mandatory entry that was refused keeps coming back here after each recheck,
                // until it is granted or the app exits.
                showPermissionConfirmDialog(currentNeedPermission, index);
            } else {
                Log.i("prepareStartActivity");
                // Reached, for example, by a mandatory entry with result 1 whose permission is
                // still not granted; the flow ends as rejected.
                prepareStartActivity(Code.REJECT_PERMISSION);
            }

        } else {
            Log.i("prepareStartActivity");
            // Reports success even when optional entries were refused. For example, with storage
            // granted and optional phone state at -1, no entry is picked and the code is 200.
            prepareStartActivity(Code.GET_PERMISSION_SUCCESS);
        }
    }


    private void prepareStartActivity(int code) {
        SPUtils.put(activity, FIRST, "first");
        // Saving the time here starts the one-week wait that the constructor checks.
        SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
        if (permissionListern != null) {
            String msg = "";
            if (code == Code.GET_PERMISSION_SUCCESS)
                msg = "获取权限成功";
            else if (code == Code.NONEEDED_REQUEST_PERMISSION)
                msg = "不需要申请权限";
            else if (code == Code.REJECT_PERMISSION)
                msg = "拒绝权限但是允许进入游戏";

            // A rejection is also delivered through onPermissionSucc, with the REJECT_PERMISSION
            // code.
            permissionListern.onPermissionSucc(code, msg);
        }
    }

    private void showPermissionConfirmDialog(final PermissionTips permissionTips, final int index) {
        if (permissionTips.isShowConfirmDialog == 1) {
            new AlertDialog.Builder(activity)
                    .setMessage(permissionTips.confirmContent)
                    .setCancelable(false)
                    .setPositiveButton(permissionTips.isMust ? "关闭" : "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closing on a mandatory entry ends the process.
                            if (permissionTips.isMust) {
                                System.exit(0);
                            } else {
                                // A length of 1 is the phone-state entry: it is marked refused and
                                // the recheck passes over it. A length of 2 is storage, which
                                // reports REJECT_PERMISSION directly without saving the time or
                                // FIRST.
                                if (permissionTips.permissions.length == 1) {
                                    permissionTips.result = -1;
                                    checkPermission();
                                } else if (permissionTips.permissions.length == 2) {
                                    if (permissionListern != null) {
                                        permissionListern.onPermissionSucc(Code.REJECT_PERMISSION, "非必须,检查包可以继续玩游戏");
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton("去开启权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            // Request code 200 is matched in onActivityResult, which reruns the
                            // check after returning from settings.
                            activity.startActivityForResult(intent, 200);
                        }
                    }).create().show();
        } else {

            // With the confirm dialog turned off, a mandatory entry exits at once. An optional
            // storage entry ends the flow as rejected, and an optional phone-state entry is marked
            // denied and the check moves on, as its confirm dialog's cancel does.
            if (permissionTips.permissions.length == 1) {
                if (permissionTips.isMust) {
                    System.exit(0);
                } else {
                    permissionTips.result = -1;
                    checkPermission();
                }
            } else if (permissionTips.permissions.length == 2) {
                if (permissionTips.isMust) {
                    System.exit(0);
                } else {
                    prepareStartActivity(Code.REJECT_PERMISSION);
                }
            }
        }
    }


    private void showPermissionTipsDialog(final PermissionTips permissionTips, final int index) {
        // A value of 1 shows the tip dialog and 0 goes straight to the system request; any other
        // value stops the flow without a callback.
        if (permissionTips.isShowTipDialog == 1) {
            final CommomDialog commomDialog = new CommomDialog();
            Log.i("permissionTips.isShowTipDialog == 1");
            Log.i("permissionTips.title = " + permissionTips.title);
            Log.i("permissionTips.tipContent = " + permissionTips.tipContent);
            commomDialog.setTitle(permissionTips.title)
                    .setContent(permissionTips.tipContent)
                    .setDiaCancelable(false)
                    .setRightText("同意")
                    .setLiftText("拒绝")
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("setRightClickListener showPermissionDialog(permissionTips, index)");
                            commomDialog.dismiss();
                            showPermissionDialog(permissionTips, index);
                        }
                    })
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("setLiftClickListener checkPermission");
                            commomDialog.dismiss();
                            // Refusing the tip counts as a denial. The recheck then passes over an
                            // optional entry, or sends a mandatory one to the confirm dialog.
                            mPermissionTips.get(index).result = -1;
                            checkPermission();
                        }
                    });
            // The permission name is used as the fragment tag, so each entry's dialog has its own
            // tag.
            commomDialog.show(activity.getFragmentManager(), mPermissionTips.get(index).permissions[0]);
        } else if (permissionTips.isShowTipDialog == 0) {
            Log.i("permissionTips.isShowTipDialog == 0");
            Log.i("permissionTips.title = " + permissionTips.title);
            Log.i("permissionTips.tipContent = " + permissionTips.tipContent);
            showPermissionDialog(permissionTips, index);
        }

    }

    private void showPermissionDialog(final PermissionTips permissionTips, final int index) {
        Log.i("showPermissionDialog");
        Log.i("permissionTips.title = " + permissionTips.title);
        Log.i("permissionTips.tipContent = " + permissionTips.tipContent);
        // Persisting "request" makes isFirstRequest false for this entry in later runs as well.
        mPermissionTips.get(index).isFirstRequest = false;
        SPUtils.put(activity, permissionTips.permissions[0], "request");
        Permissions permissions = new Permissions(activity);
        PermissionsObserver mObserver = new PermissionsObserver() {
            @Override
            public void onComplete(String log) {
            }

            @Override
            public void onNext(Permission permission) {
            }

            // Either result updates the entry and calls checkPermission again, which drives the
            // flow to its next step.
            @Override
            public void onDenied() {
                mPermissionTips.get(index).result = -1;
                checkPermission();
            }

            @Override
            public void onGranted() {
                mPermissionTips.get(index).result = 1;
                checkPermission();
            }
        };
        // The whole group is requested, but only its first permission is later checked for grant
        // status.
        permissions.ensureEach(mObserver, permissionTips.permissions);
    }


    /**
     * Holds the mutable state of one request group during a single run; checkPermission reads it
     * and the dialog callbacks update it.
     */
    class PermissionTips {
        public String title;
        public String tipContent;
        public String confirmContent;
        public String[] permissions;
        public boolean isMust;
        /**
         * Cleared in initPermissionData when an earlier run stored a request for this group, and
         * cleared in memory once the system request is made.
         */
        public boolean isFirstRequest = true;
        public int result = -100; //-100 第一次请求权限, 1 同意权限， -1 拒绝权限
        public int isShowTipDialog = 1;
        public int isShowConfirmDialog = 1;
    }

    /**
     * Result codes passed to onPermissionSucc.
     */
    public static class Code {
        public static int GET_PERMISSION_SUCCESS = 200; //权限获取成功
        public static int REJECT_PERMISSION = 202; //拒绝权限
        public static int NONEEDED_REQUEST_PERMISSION = 203; //不需要申请权限
    }


    public interface PermissionListern {
        /**
         * Receives each outcome this class reports, with the code set to one of the Code values.
         */
        void onPermissionSucc(int code, String msg);

        void onPermissionReject(int code, String msg);
    }

    /**
     * Must be called from the host Activity's onActivityResult. Returning from the settings screen
     * rechecks, so a permission switched on there is found granted, and a still-missing mandatory
     * one shows the confirm dialog again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 200 || requestCode == 20500) {
            checkPermission();
        }
    }

    /**
     * 接口名称：协议已读
     * 接口描述：用户阅读 《游戏相关隐私协议》 点击【允许】时，调用此接口为用户打标
     */
    public void alreadyReadPrivacy() {
        // Posts the "readPrivacyAgreement" action to the base URL.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("readPrivacyAgreement")
                .build()
                .execute();
    }

}
