/*
 * Static-only holder whose private constructor prevents instances; it declares no other members.
 */
package com.oblatia.util;

public final class CommonUtils {

    private CommonUtils() {
    } // 私有化构造方法
}
