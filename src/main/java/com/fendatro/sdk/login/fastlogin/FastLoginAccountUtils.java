/*
 * Saves and restores one account and password pair for fast login, encoded as a single-key JSON
 * object with the account as key and the password as value. A save always writes to shared
 * preferences, and also to a file in external storage when write permission is granted. A read
 * prefers the file when read permission is granted and falls back to the preference copy. Deleting
 * removes only the file copy.
 */
package com.fendatro.sdk.login.fastlogin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.RUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginAccountUtils {



    public void saveLoginStrToCache(String account,String pwd){
        String loginStr=changeObjToStr(account,pwd);
        Application application = SDK.getInstance().application;
        // The preference copy is written first and without conditions, so it exists even when the
        // file write below is skipped or fails.
        RUtils.setSharePreferences(application,  "fendatro_fast_login_account",loginStr);

        // 有写存储权限时同时保存到本地文件
       if( ActivityCompat.checkSelfPermission(application, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED){

           File accountDir=new File(Constants.ACCOUNT_DIR_PATH);
           File  fastLoginFile= new File(Constants.FAST_LOGIN_ACCOUNT_FILE_PATH);
           try {
               if (!accountDir.exists()){
                   accountDir.mkdirs();
               }
               FileOutputStream fos;
               // FileOutputStream opened without append, so each save replaces the earlier pair in
               // the file.
               fos = new FileOutputStream(fastLoginFile);
               fos.write(loginStr.getBytes());
               fos.close();
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
    }

    /**
     * Removes only the file. The preference copy is left in place, so getLoginInfo can still
     * return the last saved pair.
     */
    public void deleteFastLogin(){
        File accountDir=new File(Constants.ACCOUNT_DIR_PATH);
        File fastLoginFile= new File(Constants.FAST_LOGIN_ACCOUNT_FILE_PATH);

        if (accountDir.exists()){
            if (fastLoginFile.exists()){
                try{
                    fastLoginFile.delete();
                }catch (SecurityException  e){
                    e.printStackTrace();
                }
            }
        }
    }


    public LoginInfo getLoginInfo(){
         Application application = SDK.getInstance().application;
         String account ="";

        boolean  canReadExternalStorage=ActivityCompat.checkSelfPermission(application, "android.permission.READ_EXTERNAL_STORAGE")==PackageManager.PERMISSION_GRANTED;
        if (canReadExternalStorage){
            account = getLoginStrFromSD();
        }
        // 文件里没有（保存时无写权限或文件已删）时用preference里的
        if (TextUtils.isEmpty(account)){
            account=RUtils.getStringKeyForValue(application,"fendatro_fast_login_account");
        }

        // An empty result from both sources gives null, which FastLoginImp treats as "no saved
        // account".
        return changeStrToObj(account);
    }


    /**
     * Returns the file content, or an empty string when the directory or file is missing or a read
     * fails before the content is built.
     */
    private  String getLoginStrFromSD(){
        String res="";
        File accountDir=new File(Constants.ACCOUNT_DIR_PATH);
        File  fastLoginFile= new File(Constants.FAST_LOGIN_ACCOUNT_FILE_PATH);
        if (!accountDir.exists()){
            return res;
        }

        if(!fastLoginFile.exists()){
            return res;
        }

        try {
            BufferedReader bufReader =new BufferedReader (new FileReader(fastLoginFile));

            StringBuffer sb=new StringBuffer() ;

            String line =null;

            while ((line=bufReader.readLine())!=null) {

                // Lines are joined without separators. This is enough for the single-line JSON
                // that changeObjToStr writes.
                sb.append(line);

            }

            res=sb.toString();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }


    /**
     * Returns null for empty input. It also returns null when parsing fails or the object has no
     * keys, because the exception is caught and loginInfo is still null.
     */
    private LoginInfo changeStrToObj(String data){
        if (TextUtils.isEmpty(data)){
            return null;
        }
        LoginInfo loginInfo=null;
        try {
            JSONObject jobj=new JSONObject(data);
            JSONArray names = jobj.names();
            // Takes the first key as the account. Data written by changeObjToStr has exactly one
            // key, for example {"abc":"123"} yields account "abc" and password "123".
            String name = names.getString(0);

            String pwd=jobj.getString(name);

           loginInfo=new LoginInfo();
           loginInfo.setU(name);
           loginInfo.setP(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Encodes the pair as an object with the account as its only key, for example "abc" and "123"
     * become {"abc":"123"}. Returns an empty string if the put fails.
     */
    private String changeObjToStr(String account, String pwd){
        String res="";

        JSONObject jobj=new JSONObject();
        try {
            jobj.put(account,pwd);
            res=jobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  res;
    }
}
