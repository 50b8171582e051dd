package com.fendatro.media.utils.account;

import android.text.TextUtils;

import com.fendatro.sdk.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AccountUtils {
    /**
     * Reads the user id from the static "instance" field of com.fendatro.SDK by reflection, so this
     * class builds without that SDK. Any failed lookup, cast or call is caught and the method
     * returns "".
     */
    public static String getUserid(){
        String userId = "";
        try {
            Class clz = Class.forName("com.fendatro.SDK");
            Field instance = clz.getDeclaredField("instance");
            instance.setAccessible(true);
            Object sdk = instance.get(null);

            if (sdk != null){
                Log.i("333");
            }else {
                Log.i("333 111");
            }
            Field user = clz.getDeclaredField("user");
            user.setAccessible(true);
            // A null sdk makes this read throw unless "user" is static. The catch-all below then
            // keeps the result "".
            Object sdkUser = user.get(sdk);
            Class sdkUserClz = Class.forName("com.fendatro.sdk.model.SDKUser");
            Method getUserID = sdkUserClz.getMethod("getUserID");
            userId = (String) getUserID.invoke(sdkUser);
            Log.i("userid = "+userId);
            if (!TextUtils.isEmpty(userId)){
                Log.i("666");
            }else {
                Log.i("666 111");
            }
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return userId;
    }
}
