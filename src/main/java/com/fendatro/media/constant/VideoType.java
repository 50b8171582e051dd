/*
 * String keys for the four ad formats, compared as plain text values.
 */
package com.fendatro.media.constant;

public class VideoType {

    public static final String SPLASH = "splash";
    public static final String REWARD = "reward";
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER = "banner";
}
