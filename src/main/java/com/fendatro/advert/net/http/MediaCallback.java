/*
 * Callback whose onAfter does nothing, so responses are not parsed and no onNext or error hook
 * fires from it; onFailure still reaches onError.
 */
package com.fendatro.advert.net.http;

import com.fendatro.sdk.model.BaseData;

import java.lang.reflect.Type;

public abstract class MediaCallback<T extends BaseData>  extends Callback<T> {

    public MediaCallback(Type type) {
        super(type);
    }

    @Override
    public void onAfter(String responseStr, String requestId, HttpRequest request) {

    }


}
