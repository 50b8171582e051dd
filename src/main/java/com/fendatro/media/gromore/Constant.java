/*
 * Holds one mutable global flag, useTestingId, which starts as true.
 */
package com.fendatro.media.gromore;

public class Constant {
    public static boolean useTestingId = true;

}
