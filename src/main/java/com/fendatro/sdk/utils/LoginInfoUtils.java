/*
 * Keeps a history of saved logins as a JSON array of username-to-password objects. The list is
 * stored either in a file on external storage or in shared preferences under
 * "fendatro_account_list". Each public operation loads the whole list through
 * getLoginInfoFormCache, changes it in memory, and writes it back whole through
 * saveLoginStrToCache. Both of those pick the store by storage permission and by the
 * "FENDATRO_LOGIN_TRANSFER_PACKAGE" metadata flag. Separate preference keys hold the latest
 * account, password and save-password flag, which getLastLoginInfo checks before the list. Both
 * paths require SDK.getInstance().application to be set.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {


    /**
     * The main directory and file pair, used for reading and writing when the transfer flag is
     * off.
     */
    private static File mDirFile = new File(Constants.ACCOUNT_DIR_PATH);

    private static File mFileFile = new File(Constants.ACCOUNT_FILE_PATH);

    /**
     * The second account store, read only once, during the transfer merge.
     */
    private static File mTanwanDirFile = new File(Constants.TANWAN_ACCOUNT_DIR_PATH);

    private static File mTanwanFileFile = new File(Constants.TANWAN_ACCOUNT_FILE_PATH);

    /**
     * The store read and written while the transfer flag is on, once the merge has run.
     */
    private static File mTransferDirFile = new File(Constants.TRANSFER_ACCOUNT_DIR_PATH);

    private static File mTransferFileFile = new File(Constants.TRANSFER_ACCOUNT_FILE_PATH);

    /**
     * The presence of this file marks the merge as done; its content is never read.
     */
    private static File mTransferFlagFile = new File(Constants.TRANSFER_FLAG_FILE_PATH);

    /**
     * <p>
     * Description: 获取文件的所有账号信息
     * </p>
     *
     * @return : {@link List<LoginInfo> <br>}
     */
    public static List<LoginInfo> getLoginInfoFormCache() {
        Application application = SDK.getInstance().application;
        // Without read permission the preference copy is the only source, whatever the metadata
        // flag says.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return changeStrToList(RUtils.getStringKeyForValue(application, "fendatro_account_list"));
        }

        List<LoginInfo> loginInfoList;
        if (CommonUtils.getBooleanFromMateData(application,
                "FENDATRO_LOGIN_TRANSFER_PACKAGE")) {
            // On the first read with the flag set, main-file entries are followed by entries from
            // the second store. Duplicates across the two stores are kept. The merged list is
            // saved to the transfer location, or to preferences if write permission is missing,
            // and the flag file is then created so the merge runs only once.
            if (!mTransferFlagFile.exists()) {
                loginInfoList = getLoginInfoListFormSD(mDirFile, mFileFile);
                loginInfoList.addAll(getLoginInfoListFormSD(mTanwanDirFile, mTanwanFileFile));
                saveLoginStrToCache(changeListToStr(loginInfoList));
                // The flag is written after the save; if it cannot be written, the merge runs
                // again on the next read.
                setTransferFlagFile();
            } else {
                loginInfoList = getLoginInfoListFormSD(mTransferDirFile, mTransferFileFile);
            }
        } else if (mFileFile.exists()) {
            // An existing main file is used even if it is empty, and the preference copy is then
            // ignored.
            loginInfoList = getLoginInfoListFormSD(mDirFile, mFileFile);
        } else {
            // 文件还没写过时，账号只存在preference里
            loginInfoList = changeStrToList(RUtils.getStringKeyForValue(application, "fendatro_account_list"));
        }
        return loginInfoList;
    }

    /**
     * Creates the transfer directory if needed and writes the marker. Failures are only logged,
     * which leaves the merge to repeat.
     */
    private static void setTransferFlagFile() {
        try {
            if (!mTransferDirFile.exists()) {
                mTransferDirFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(mTransferFlagFile);
            fos.write("true".getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * An empty or unreadable file yields a new empty mutable list, so callers can always add to
     * the result.
     */
    private static List<LoginInfo> getLoginInfoListFormSD(File dirFile, File fileFile) {
        List<LoginInfo> loginInfoList;
        String account = getLoginStrFromSD(dirFile, fileFile);//获得保存在文件中的账号
        if (!TextUtils.isEmpty(account)) {
            loginInfoList = changeStrToList(account);//字符转给list
            Log.i("history account count is " + loginInfoList.size());
        } else {
            loginInfoList = new ArrayList<LoginInfo>();
        }
        return loginInfoList;
    }

    /**
     * <p>
     * Description: 保存用户的信息到缓存，同时更新文件存储的账号信息
     * </p>
     *
     * @param context
     * @param username
     * @param pwd
     * @param isSavePwd : {@link void <br>}
     */
    public static void saveLoginInfoToCache(Context context, String username, String pwd, boolean isSavePwd) {

        // Nothing is stored when the username, password and save flag all equal the preference
        // values; username and pwd must not be null.
        String accountCache = RUtils.getStringKeyForValue(context, "fendatro_account");
        String passwordCache = RUtils.getStringKeyForValue(context, "fendatro_password");
        Boolean isSavePwdCache = RUtils.getStringKeyForBoolValue(context, "fendatro_issave");
        if (username.equals(accountCache) && pwd.equals(passwordCache)
                && isSavePwd == isSavePwdCache) {
            return;

        }
        // 存到preference
        RUtils.setSharePreferences(context, "fendatro_account", username);
        RUtils.setSharePreferences(context, "fendatro_password", pwd);
        RUtils.setSharePreferences(context, "fendatro_issave", isSavePwd);
        // The list is loaded only after the preferences are updated, from whichever store
        // getLoginInfoFormCache selects.
        List<LoginInfo> loginInfoList = getLoginInfoFormCache();
        LoginInfo savedLoginInfo = new LoginInfo();
        savedLoginInfo.setU(username);
        savedLoginInfo.setP(pwd);

        // Every entry with this username is removed. The i-- rechecks the element that shifted
        // into the removed slot, so in [a, b, b] both b entries go.
        for (int i = 0; i < loginInfoList.size(); i++) {
            if (loginInfoList.get(i).getU().equals(username)) {
                loginInfoList.remove(i--);
            }
        }
        // Appending keeps the list ordered from oldest to newest, which getLastLoginInfo relies on
        // when it takes the last element.
        loginInfoList.add(savedLoginInfo);// 存储最新的
        String loginInfoStr = changeListToStr(loginInfoList);
        saveLoginStrToCache(loginInfoStr);
    }

    /**
     * Removes only the first entry with the name. If that name is the current preference account,
     * the stored account and password are cleared through BaseInfo.gContext. The list is written
     * back even when nothing matched.
     */
    public static void delAccountFormSDCard(String usename) {
        List<LoginInfo> listtemp = getLoginInfoFormCache();
        if (listtemp == null || listtemp.size() == 0) {
            return;
        }
        for (int i = 0; i < listtemp.size(); i++) {
            String accounttemp = listtemp.get(i).getU();
            if (accounttemp.equals(usename)) {
                String accountCache = RUtils.getStringKeyForValue(BaseInfo.gContext, "fendatro_account");
                if (usename.equals(accountCache)) {
                    Log.i("account.equals(FENDATRO_ACCOUNT)");
                    RUtils.setSharePreferences(BaseInfo.gContext, "fendatro_account", "");
                    RUtils.setSharePreferences(BaseInfo.gContext, "fendatro_password", "");
                }
                listtemp.remove(i);
                break;
            }

        }
        String loginInfoStr = changeListToStr(listtemp);
        saveLoginStrToCache(loginInfoStr);
    }

    /**
     * <p>
     * Description: 查看账号是否存在sdcard里面
     * </p>
     *
     * @param account
     * @return : {@link boolean <br>}
     */
    public static boolean hasAccountFormCache(String account) {
        Log.i("account : " + account);
        List<LoginInfo> cacheLoginInfoList = getLoginInfoFormCache();
        // The match is exact and case-sensitive on the username.
        for (int i = 0; i < cacheLoginInfoList.size(); i++) {
            if (cacheLoginInfoList.get(i).getU().equals(account)) {
                Log.i("for account : " + account);
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Description: 把保存的用户信息读取出来
     * </p>
     *
     * @param dirFile
     * @param mFileFile
     * @return : {@link String <br>}
     */
    private static String getLoginStrFromSD(File dirFile, File mFileFile) {
        // File lines are joined without separators. The result is "" when the file is missing or
        // unreadable, and the directory is created as a side effect.
        String account = "";
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            FileReader fis = new FileReader(mFileFile);

            BufferedReader reader = new BufferedReader(fis);
            StringBuffer buffer = new StringBuffer();
            String text = null;
            while ((text = reader.readLine()) != null) {
                buffer.append(text);
            }
            account = buffer.toString();
            reader.close();
        } catch (Exception e) {
            Log.e(e.getMessage());
            Log.e(dirFile.getAbsolutePath() + " is not exists getLoginInfoFormSDCard()");

        }
        return account;
    }

    /**
     * <p>
     * Description: 保存account到文件
     * </p>
     *
     * @param loginInfoStr : {@link void <br>}
     */
    private static void saveLoginStrToCache(String loginInfoStr) {

        Application application = SDK.getInstance().application;

        // Without write permission the list goes to preferences only, which matches where the read
        // path falls back without read permission.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            RUtils.setSharePreferences(application, "fendatro_account_list", loginInfoStr);
            return;
        }


        File dir;
        File file;
        // The same metadata flag as on the read path picks the file, so reads and writes use the
        // same location.
        if (CommonUtils.getBooleanFromMateData(application,
                "FENDATRO_LOGIN_TRANSFER_PACKAGE")) {
            dir = mTransferDirFile;
            file = mTransferFileFile;
        } else {
            dir = mDirFile;
            file = mFileFile;
        }

        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // FileOutputStream truncates the file, so the whole stored list is replaced.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(loginInfoStr.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e(e.getMessage().toString());
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Description: 把保存的用户信息转化为list
     * </p>
     *
     * @param json
     * @return : {@link List<LoginInfo> <br>}
     */
    private static List<LoginInfo> changeStrToList(String json) {
        // Each key of each object becomes one entry, so {"a":"1","b":"2"} yields two entries. On
        // malformed JSON the entries parsed before the error are kept, and an entirely invalid
        // string gives an empty list.
        List<LoginInfo> loginInfoList = new ArrayList<LoginInfo>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject objX = array.getJSONObject(i);
                JSONArray jsonArray = objX.names();
                if (null != jsonArray) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        LoginInfo loginInfo = new LoginInfo();
                        String username = jsonArray.getString(j);
                        String password = objX.getString(username);
                        loginInfo.setU(username);
                        loginInfo.setP(password);
                        loginInfoList.add(loginInfo);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(e.getMessage());
        }
        return loginInfoList;
    }

    /**
     * <p>
     * Description: 把loginList转化为string
     * </p>
     *
     * @param list
     * @return : {@link String<br>}
     */
    private static String changeListToStr(List<LoginInfo> list) {
        // Writes one single-key object per entry, for example [{"alice":"p1"},{"bob":"p2"}]. An
        // entry whose put fails still adds an empty object, which reads back as no entries.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject indexObj = new JSONObject();
            try {
                indexObj.put(list.get(i).getU(), list.get(i).getP());
            } catch (JSONException e) {
                Log.e(e.getMessage());
                e.printStackTrace();
            }
            jsonArray.put(indexObj);
        }
        return jsonArray.toString();
    }

    /**
     * <p>
     * Description: 获得最近登录过的用户
     * </p>
     *
     * @param context
     * @return : {@link LoginInfo <br>}
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> loginInfoList) {
        String account = RUtils.getStringKeyForValue(context, "fendatro_account");
        String password = RUtils.getStringKeyForValue(context, "fendatro_password");
        Boolean isSavePwd = RUtils.getStringKeyForBoolValue(context, "fendatro_issave");

        LoginInfo loginInfo = new LoginInfo();
        // The preference account is used only when both account and password are non-empty, and
        // its password is blanked unless the save flag is set. Otherwise the last, most recently
        // saved list entry is returned as the list's own object. With an empty or null list, the
        // result is an empty LoginInfo.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // 有最近登录的一个用户
            loginInfo.setU(account);
            if (isSavePwd) {
                loginInfo.setP(password);
            } else {
                loginInfo.setP("");
            }
        } else if (loginInfoList != null && loginInfoList.size() > 0) {
            // 选取最近登录的一个用户
            loginInfo = loginInfoList.get(loginInfoList.size() - 1);
        }
        return loginInfo;
    }

}
