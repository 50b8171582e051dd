/*
 * Mutable holder for one discovered type, its generic arguments, and a link to a nested record for
 * deeper generic levels.
 */
package com.fendatro.media.net.utilss.reflection;

import java.util.List;

public class TypeDiscoverInfo
{
    /**
     * 实际类型
     */
    public Class<?> parameterType;
    
    /**
     * 参数名
     */
    public String parameterName;
    
    /**
     * 是否是泛型
     */
    public boolean isGeneric;
    
    /**
     * 泛型参数
     */
    public List<Class<?>> typeArgumentList;
    
    /**
     * 多层泛型
     */
    public TypeDiscoverInfo extra;
}
