package com.fendatro.media;

/**
 * 广告参数
 */
public class BaseParams {
}
