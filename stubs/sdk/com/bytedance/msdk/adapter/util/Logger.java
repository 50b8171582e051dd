// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: only what the app calls.
package com.bytedance.msdk.adapter.util;

public class Logger {

    public static void d(String msg) {
        System.out.println("GroMore: " + msg);
    }
}
