package com.fendatro.sdk.utils;

/**
 * Whether an optional class is in this build.
 */
public class ClassExistUitls {

    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
