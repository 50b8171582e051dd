package com.fendatro.media.utils.activity;

import android.app.Activity;

import com.fendatro.sdk.log.Log;

import java.lang.reflect.Field;

public class ActivityUtils {
    /**
     * Reads the "context" field of the com.fendatro.SDK singleton by reflection. Returns null when
     * the class or a field is missing. The value is cast to Activity.
     */
    public static Activity getActivity() {
        Activity activity = null;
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
            Field context = clz.getDeclaredField("context");
            context.setAccessible(true);
            activity = (Activity) context.get(sdk);

            if (activity != null){
                Log.i("666");
            }else {
                Log.i("666 111");
            }
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return activity;
    }
}
