/*
 * Makes a field, method or constructor reflectively accessible by calling setAccessible(true) on
 * it directly.
 */
package com.fendatro.media.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

final class PreJava9ReflectionAccessor extends ReflectionAccessor {

  @Override
  public void makeAccessible(AccessibleObject ao) {
    ao.setAccessible(true);
  }
}
