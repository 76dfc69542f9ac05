/*
 * Holds the package name that signature lookups use and supplies the application Context without
 * one being passed in. getInstance lazily creates one shared instance for the current app's own
 * package, while the public constructor can name another package. getContext reaches the running
 * Application through reflection on ActivityThread and returns null if that fails.
 */
package com.oblatia.signature;

import android.content.Context;

import java.lang.reflect.Method;

public class AppInfo {
  private String packageName;

  private static volatile AppInfo instance;

  /** 单例 */
  public static AppInfo getInstance() {
    // Double-checked initialization. The field is volatile, so the instance is safely published.
    if (instance == null) {
      synchronized (AppInfo.class) {
        if (instance == null) {
          instance = new AppInfo(null);
        }
      }
    }
    return instance;
  }

  public AppInfo(String packageName) {
    if (packageName == null) {
      // A null name means this process's own package, read from the reflected Context.
      packageName = getContext().getPackageName();
    }
    this.packageName = packageName;
  }

  public String getPackageName() {
    return packageName;
  }

  public SignatureUtils createSignature() {
    return new SignatureUtils(this);
  }

  public static Context getContext() {
    Context app = null;
    try {
      Class<?> activityThread = Class.forName("android.app.ActivityThread");
      Method currentActivityThreadMethod = activityThread.getMethod("currentActivityThread");
      Object currentActivityThread = currentActivityThreadMethod.invoke(null);
      app = (Context) activityThread.getMethod("getApplication").invoke(currentActivityThread);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return app;
  }
}
