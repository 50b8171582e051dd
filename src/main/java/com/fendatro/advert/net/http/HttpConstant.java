/*
 * Holds the AES key that ASEUtil uses both to encrypt and to decrypt.
 */
package com.fendatro.advert.net.http;

class HttpConstant {

    public static String key = "YOUR_AES_KEY_16B";

}
