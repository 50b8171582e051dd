/*
 * Encrypts a request string with AES under the shared key in HttpConstant and a fresh random
 * 16-character IV. It then packs the result as IV, then the MD5 of the Base64 ciphertext, then the
 * Base64 ciphertext, and URL-encodes the whole. deEncrypt cuts that same layout apart, without
 * URL-decoding, and decrypts it. When a ParamsBus is given, a successful encryption stores the IV
 * on it so the request carries it. Both directions call AES.initialize before creating an AES
 * instance.
 */
package com.fendatro.advert.net.http;

import android.text.TextUtils;

import com.fendatro.advert.common.util.AES;
import com.fendatro.advert.common.util.Base64Util;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.advert.common.util.RandomUtil;
import com.fendatro.media.net.http.ParamsBus;
import com.fendatro.sdk.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ASEUtil {

    public static String ASEencrypt(String text) {
       return ASEencrypt(text,null);
    }

    /**
     * Returns null for empty input or when encryption yields no bytes. If Base64 or URL encoding
     * comes out empty, it returns the plain text unchanged, so callers can get unencrypted input
     * back.
     */
    public static String ASEencrypt(String text, ParamsBus paramsBus) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        AES.initialize();
        AES aes = new AES();
        //构造向量
        String vi = RandomUtil.getCharAndNumr(16);
        //加密
        byte[] resultIV = null;
        try {
            resultIV = aes.encrypt(text.getBytes("UTF-8"), HttpConstant.key.getBytes("UTF-8"), vi.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultIV == null || resultIV.length == 0) {
            return null;
        }
        //base64加密
        String baseString = Base64Util.encode(resultIV);

        //MD5加密
        if (!TextUtils.isEmpty(baseString)) {
            // deEncrypt expects the digest to fill characters 16 to 48, that is 32 characters,
            // with the Base64 text starting at character 48.
            baseString = vi + MD5.getMD5String(baseString) + baseString;
        } else {
            Log.i("Base64 error");
            return text;
        }

        //URL编码
        String urlEncode = "";
        try {
            urlEncode = URLEncoder.encode(baseString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i("urlEncode error");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(urlEncode)) {
            return text;
        }
        // The bus is marked only after every step has succeeded; the early returns above leave it
        // untouched.
        if(null != paramsBus){
            paramsBus.setEncryptBus(new AES.EncryptBus(true,vi));
        }

        return urlEncode;
    }


    /**
     * Expects the non-URL-encoded layout of IV, 32 digest characters and Base64 text. The digest
     * characters are skipped, and the result is an empty string if decryption hits an encoding
     * exception.
     */
    public static String deEncrypt(String text) {

        String ivStr = text.substring(0, 16);
        String md5Str = text.substring(16, 48);
        String encryptStr = text.substring(48);

        AES.initialize();
        AES aesString = new AES();
        //base64解密
        byte[] base64String = Base64Util.decode(encryptStr);
        //AES解密
        byte[] resultString = new byte[0];
        try {
            resultString = aesString.decrypt(base64String, HttpConstant.key.getBytes("UTF-8"), ivStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = "";
        try {
            result = new String(resultString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
