package com.fendatro.sdk.model;

/**
 * The answer to a third-party (QQ/WeChat) login: a LoginReturn.
 */
public class ThirdLogin extends LoginReturn {
}
