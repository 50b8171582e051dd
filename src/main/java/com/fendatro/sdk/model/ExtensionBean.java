package com.fendatro.sdk.model;

/**
 * Extra data for SDKCallBack.onExtension. Nothing in this app sends any.
 */
public class ExtensionBean {
}
