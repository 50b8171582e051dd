/*
 * Gives Callback an empty onError, so subclasses only have to implement onNext, and adds an empty
 * onErrorAfterToast hook they can override.
 */
package com.fendatro.advert.net.http;

import com.fendatro.sdk.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type type) {
        super(type);
    }

    @Override
    protected void onError(int errorNo, String errorMsg, String tag) {
    }

    protected void onErrorAfterToast(int errorNo, String errorMsg, String tag) {
    }
}
