package com.fendatro.media.net.http;

import com.fendatro.sdk.model.BaseData;

import java.lang.reflect.Type;

/**
 * Callback for the media report requests; the answer is handled by Callback's rules (ret 1 goes to
 * onNext, everything else to onError).
 */
public abstract class MediaCallback<T extends BaseData> extends Callback<T> {

    public MediaCallback(Type type) {
        super(type);
    }

}
