/*
 * Turns a reflected method's generic parameter types and generic return type into TypeDiscoverInfo
 * records, passing each single type to ReflectionUtils.discoverType.
 */
package com.fendatro.media.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodParameterDiscover
{
    public static List<TypeDiscoverInfo> discoverParameter(Method method)
    {
        // Generic types keep type arguments such as List<String>, and the list keeps declaration
        // order.
        Type[] types = method.getGenericParameterTypes();
        List<TypeDiscoverInfo> result = new ArrayList<>();
        for (Type type : types)
        {
            result.add(ReflectionUtils.discoverType(type));
        }
        return result;
    }
    
    public static TypeDiscoverInfo discoverReturnType(Method method)
    {
        return ReflectionUtils.discoverType(method.getGenericReturnType());
    }
}
