/*
 * Implements both log levels identically, printing each message to standard output as the tag, a
 * colon, then the message.
 */
package com.fendatro.advert.common.util;

/**
 * 普通日志写入器
 */
public class CommonWriteDebugger implements DebuggerAble {

    @Override
    public void writeDebugMsg(String tag, String msg) {
        System.out.println(tag + ":" + msg);
    }

    @Override
    public void writeInfoMsg(String tag, String msg) {
        System.out.println(tag + ":" + msg);
    }
}
