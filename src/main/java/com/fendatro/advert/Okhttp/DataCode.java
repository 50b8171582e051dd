/*
 * Integer constants for an unknown error and for failed, empty or unparsable JSON.
 */
package com.fendatro.advert.Okhttp;

public @interface DataCode {
    int CODE_UNKNOWN_ERROR = 10022;
    int CODE_JSON_ERROR = 10010;
    int CODE_JSON_EMPTY = 10011;
    int CODE_JSON_ANALYSIS_ERROR = 10000;
}
