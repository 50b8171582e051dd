/*
 * Saves downloaded images as PNG files in the app's internal files directory and loads them back.
 * Each file is named after the last path segment of its url, so get finds what save wrote for the
 * same url. Both methods report failure by returning false or null instead of throwing when the
 * url is empty or the file work fails.
 */
package com.fendatro.sdk.hongbao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fendatro.SDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 处理红包(保存红包,读取红包)
 */

public class HBFileUtils {
    /**
     * 保存红包
     * @param bitmap
     * @param url
     * @return
     */
    public static boolean save(Bitmap bitmap,String url){
        if (TextUtils.isEmpty(url))
            return false;
        boolean isSuccess=true;
        String fileName=url.substring(url.lastIndexOf("/")); //  /b.png
        File fileCacheDir = new File(SDK.getInstance().getApplication().getFilesDir() + "");
        if (!fileCacheDir.exists())
            isSuccess=fileCacheDir.mkdirs();
        File file = new File(fileCacheDir, fileName);
        if (isSuccess){
            //保存文件
            try {
                OutputStream ot=new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ot);
                ot.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            return false;
    }

    /**
     * 获取保存的红包
     * @param url
     * @return
     */
    public static Bitmap get(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }
        Bitmap bitmap=null;
        String fileName=url.substring(url.lastIndexOf("/")); // /b.png
        File fileCacheDir = new File(SDK.getInstance().getApplication().getFilesDir() + "");
        if (!fileCacheDir.exists())
            return null;
        File file = new File(fileCacheDir, fileName);
        if (!file.exists())
            return null;
           try {
               FileInputStream fi=new FileInputStream(file);
               // Null when the file cannot be decoded as an image.
               bitmap= BitmapFactory.decodeStream(fi);
               fi.close();
           }catch (Exception e){
               e.printStackTrace();
           }
        return bitmap;
    }
}
