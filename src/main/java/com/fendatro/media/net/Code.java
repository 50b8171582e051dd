/*
 * Numeric error codes for JSON handling failures: unparseable, empty, logically invalid and parse
 * errors.
 */
package com.fendatro.media.net;

public class Code {

    /**
     * json不可解析
     */
    public static final int CODE_JSON_ERROR = 10010;
    /**
     * 数据为空
     */
    public static final int CODE_JSON_EMPTY = 10011;
    /**
     * 严重逻辑错误
     */
    public static final int CODE_JSON_LOGIC_ERROR = 10012;
    /**
     * 解析错误
     */
    public static final int CODE_JSON_ANALYSIS_ERROR = 10000;

}
