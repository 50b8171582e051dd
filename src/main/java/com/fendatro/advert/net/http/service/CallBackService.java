/*
 * Generic callback that delivers either one success value of type T or a failure message.
 */
package com.fendatro.advert.net.http.service;

public interface CallBackService<T>{

    void onSucceed(T data);

    void onFailure(String msg);

}
