package com.fendatro.media;

import com.fendatro.advert.common.data.WzAdParams;

/**
 * 穿山甲广告参数
 */
public class ChuanShanJiaParams extends WzAdParams implements Cloneable{
}
