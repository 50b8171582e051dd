package com.fendatro.sdk.model;

/**
 * The number of unread messages.
 */
public class NoticeBean extends BaseData {

    private int nums;

    public int getNums() {
        return nums;
    }
}
