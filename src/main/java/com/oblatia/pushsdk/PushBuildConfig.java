/*
 * Fixed build constants for the push module: a release build with DEBUG off, version code 2 and
 * version name 2.0.
 */
package com.oblatia.pushsdk;

public final class PushBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oblatia.pushsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
}
