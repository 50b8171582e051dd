/*
 * HttpRequest filled from a ParamsBus that also keeps the list of file parts, taking the caller's
 * list by reference.
 */
package com.fendatro.media.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends HttpRequest {
    private List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();

    public PostFormRequest(ParamsBus paramPool, List<PostFormBuilder.FileInput> files) {
        super(paramPool);
        this.files = files;
    }

}
