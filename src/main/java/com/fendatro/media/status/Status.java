/*
 * Groups the constants used for local status reporting around ad display into nested static
 * holders. These are numeric error codes with matching message strings, string event codes for
 * each stage of an ad's life, and a one-character show result. The classes hold only constants and
 * no logic.
 */
package com.fendatro.media.status;

/**
 * 为广告展示提供本地状态上报
 */
public class Status
{
    /**
     * Error codes are ints while AdShowCode values are strings, so the two sets can't share one
     * field or be compared directly.
     */
    public static class ErrorCode
    {
        //自定义错误时的上报
        public static final int CUSTOMIZE_ERROR_CODE = 100000;
        
        //不支持模拟器
        public static final int SIMULATOR_NOT_SUPPORT = 100001;
    }
    
    /**
     * Each message pairs by name with the ErrorCode constant of the same meaning.
     */
    public static class ErrorMsg
    {
        //自定义错误时的上报
        public static final String CUSTOMIZE_ERROR_MSG = "CUSTOMIZE_ERROR_MSG";
        
        //不支持模拟器
        public static final String SIMULATOR_NOT_SUPPORT = "SIMULATOR_NOT_SUPPORT";
    }
    
    /**
     * all ad show status as below
     */
    public static class AdShowCode
    {
        //广告加载成功
        public static final String AD_LOAD_SUCCESS = "10001";
        
        //广告加载失败
        public static final String AD_LOAD_FAIL = "10002";
        
        //调用广告展示接口
        public static final String AD_SHOW = "10003";
        
        //广告展示开始失败
        public static final String AD_SHOW_FAIL = "10004";
        
        //广告展示页关闭
        public static final String AD_SHOW_CLOSE = "10005";
        
        //广告页面点击
        public static final String AD_CLICK = "10007";
        
        //广告开始播放
        public static final String AD_PLAY = "10008";
        
        //广告播放异常
        public static final String AD_PLAY_ERROR = "10009";
        
        //视频广告下载成功
        public static final String AD_DOWNLOAD_SUCCESS = "10010";
        
        //视频广告下载失败
        public static final String AD_DOWNLOAD_FAIL = "10011";
        
        //视频广告保存失败
        public static final String AD_SAVA_AD_FAIL = "10012";
        
        //广告倒计时完成
        public static final String AD_COUNT_FINISH = "10014";
        
        //广告正常播放完成
        public static final String AD_PLAY_FINISH = "10015";
    }
    
    /**
     * all ad show results as below
     * 1 展示成功
     * 0 展示失败
     */
    public static class AdShowResult
    {
        /**
         * Results are strings, not booleans, so compare them with equals rather than ==.
         */
        public static final String SUCCESS = "1";
        
        public static final String FAIL = "0";
    }
}
