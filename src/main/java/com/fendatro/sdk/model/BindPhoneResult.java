package com.fendatro.sdk.model;

/**
 * The answer to binding a phone.
 */
public class BindPhoneResult extends BaseData {
}
