/*
 * Pairs a receiver object with a reflected Method in two public, mutable fields.
 */
package com.oblatia.dilutions.navigation;

import java.lang.reflect.Method;

public class MethodTarget {
  public Object target;
  public Method method;

  public MethodTarget(Object target, Method method){
    this.target = target;
    this.method = method;
  }
}
