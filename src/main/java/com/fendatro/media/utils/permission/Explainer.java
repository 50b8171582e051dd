package com.fendatro.media.utils.permission;

/**
 * 权限说明器
 */

public class Explainer {
}
