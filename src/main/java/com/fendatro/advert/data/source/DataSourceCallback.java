/*
 * Failure callback shared by the Contract callbacks: an int status plus two strings.
 */
package com.fendatro.advert.data.source;

public interface DataSourceCallback {


    void onDataNotAvailable(int httpDataStatus, String errorCode, String errorMessage);

}
