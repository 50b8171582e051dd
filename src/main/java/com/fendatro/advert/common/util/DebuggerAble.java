package com.fendatro.advert.common.util;

/**
 * 日志写入接口，用于规范日志写入行为
 */
public interface DebuggerAble {
    /**
     * Implementations choose the output per level; CommonWriteDebugger prints both the same way.
     */
    void writeDebugMsg(String tag, String msg); // 写入Debug 级别日志
    void writeInfoMsg(String tag, String msg); // 写入Info 级别日志
}
