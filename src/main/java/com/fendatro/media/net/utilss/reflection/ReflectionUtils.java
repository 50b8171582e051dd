package com.fendatro.media.net.utilss.reflection;

import com.fendatro.sdk.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Type descriptions (TypeDiscoverInfo) from reflection, and JSON bound to the type one describes.
 */
public class ReflectionUtils {

    /**
     * A class gives its own info; a parameterized type gives its raw class, the classes of its
     * arguments and, for a nested generic argument, that argument's info in extra.
     */
    public static TypeDiscoverInfo discoverType(Type type) {
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            info.parameterType = (Class<?>) parameterized.getRawType();
            info.isGeneric = true;
            info.typeArgumentList = new ArrayList<>();
            for (Type argument : parameterized.getActualTypeArguments()) {
                if (argument instanceof ParameterizedType) {
                    info.typeArgumentList.add((Class<?>) ((ParameterizedType) argument).getRawType());
                    info.extra = discoverType(argument);
                } else if (argument instanceof Class) {
                    info.typeArgumentList.add((Class<?>) argument);
                } else {
                    info.typeArgumentList.add(Object.class);
                }
            }
        } else if (type instanceof Class) {
            info.parameterType = (Class<?>) type;
        } else {
            info.parameterType = Object.class;
        }
        return info;
    }

    /**
     * Binds a parsed JSON value (JsonSerializer.deSerialize) to the type tdi describes, by field
     * name. Generic arguments are taken one level deep.
     */
    public static Object buildStrongTypeObject(TypeDiscoverInfo tdi, Object value) {
        Type type = tdi.parameterType;
        if (tdi.isGeneric && tdi.typeArgumentList != null && !tdi.typeArgumentList.isEmpty()) {
            type = TypeToken.getParameterized(tdi.parameterType, tdi.typeArgumentList.toArray(new Type[0])).getType();
        }
        return JsonUtils.fromJson(String.valueOf(value), type);
    }
}
