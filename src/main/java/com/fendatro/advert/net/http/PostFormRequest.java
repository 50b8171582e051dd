/*
 * POST request made from the ParamsBus that PostFormBuilder.build fills, plus that builder's file
 * inputs; the null-url check and build come from HttpRequest.
 */
package com.fendatro.advert.net.http;

import com.fendatro.media.net.http.ParamsBus;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends HttpRequest {

    private List<PostFormBuilder.FileInput> files = new ArrayList<>();

    public PostFormRequest(ParamsBus paramsBus,List<PostFormBuilder.FileInput> files) {
        super(paramsBus);
        this.files = files;
    }

}
