/*
 * Lists a shown ad's play events, prepare through close, plus click, skip and error, each with a
 * third-party code.
 */
package com.fendatro.media;

public interface IWzAdwardCallbackWrapper {

    void onPlayPrepare(String code);

    void onPlayStart(String code);

    void onPlayFinish(String code);

    void onPlayClose(String clickid ,String code);

    void onPlayError(int fendatroCode,String msg,String thirdCode);

    void onPlayClick(String clickId,String thirdCode);

    void onPlaySkip(String code);

}
