package com.fendatro.sdk.net.utilss.json;

import com.google.gson.JsonParser;

/**
 * Parses JSON text into a gson tree (a JsonElement), which ReflectionUtils.buildStrongTypeObject
 * binds to a class.
 */
public class JsonSerializer {

    public Object deSerialize(String json) {
        return JsonParser.parseString(json);
    }
}
