/*
 * Maps HTTP status codes 401, 403, 404 and 405 to localized strings, looked up by resource name at
 * runtime through RUtils. Any other code, or a name that resolves to id 0, yields an empty string.
 */
package com.fendatro.advert.net.http;

import android.content.Context;

import com.fendatro.sdk.utils.RUtils;

public class CodeAssistor {

    public static CodeAssistor build() {
        return new CodeAssistor();
    }

    public String transfer(Context context, int callCode) {
        String result = "";
        int resId = 0;
        switch (callCode) {
            case 401:
                resId = RUtils.addRInfo(context, "string", "fendatro_callcode_401");
                break;
            case 403:
                resId = RUtils.addRInfo(context, "string", "fendatro_callcode_403");
                break;
            case 404:
                resId = RUtils.addRInfo(context, "string", "fendatro_callcode_404");
                break;
            case 405:
                resId = RUtils.addRInfo(context, "string", "fendatro_callcode_405");
                break;
        }
        // Id 0 is skipped because Context.getString throws Resources.NotFoundException for it.
        if(resId != 0){
            result = context.getString(resId);
        }
        return result;
    }
}
