package com.fendatro.media.net.http;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.model.BaseData;

import java.lang.reflect.Type;

/**
 * 业务回调包装类
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    /**
     * The type is handed to Callback, which uses it to parse the response JSON into T.
     */
    public CallBackAdapter(Type type) {
        super(type);
    }

    /**
     * 由onError调用，子类按需重写以处理错误
     *
     * @param result 错误码
     * @param msg    错误信息
     */
    protected void onErrorAfterToast(int result, String msg, String error) {

    }

    /**
     * Every error path in Callback ends here: the message is toasted, then onErrorAfterToast sees
     * the error.
     */
    @Override
    protected void onError(int result, String msg, String error) {
        ToastUtils.toastShow(ContextHolder.getContext(), msg);
        onErrorAfterToast(result, msg, error);
    }

}
