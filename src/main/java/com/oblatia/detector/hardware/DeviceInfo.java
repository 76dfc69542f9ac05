/*
 * A lazily created singleton that reports device values from the Context it reads from
 * FDCollector.context at construction: the boot moment, the current process name and a
 * "width,height,dpi" screen string. The ActivityManager lookup is routed through AspectJ by hand.
 * A join point made from the static part prepared at class load is packed with its arguments into
 * a SystemServiceClosure and passed to the around advice in AspectjUtil. Running that closure ends
 * in queryService.
 */
package com.oblatia.detector.hardware;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.detector.core.FDCollector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Locale;

public class DeviceInfo {
	private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
	/**
	 * This is volatile so that the double-checked locking in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile DeviceInfo instance = null;
	private Context context = null;

	static {
		initStaticParts();
	}

	// join point metadata for the woven Context.getSystemService call
	private static void initStaticParts() {
		Factory factory = new Factory("Settings.java", DeviceInfo.class);
		getSystemServiceStaticPart = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
						"java.lang.Object"), 63);
	}
	
	private DeviceInfo() {
		try {
			// The context is captured once, so if FDCollector.context is still null at the first
			// getInstance call, the singleton keeps a null context for its whole lifetime.
			this.context = FDCollector.context;
		} catch (Exception e) {
		}
	}

    /**
     * instance
     */
	public static DeviceInfo getInstance() {
		if (instance == null) {
			synchronized (DeviceInfo.class) {
				if (instance == null) {
					instance = new DeviceInfo();
				}
			}
		}
		return instance;
	}

    /**
     * 获取开机启动的时间
     */
	public long getUptime() {
		// Subtracting the time since boot from the wall-clock time gives the boot moment in epoch
		// milliseconds; for example, 1,000,000,000 minus 3,600,000 gives 996,400,000 for a device
		// that has been up one hour.
		return System.currentTimeMillis() - SystemClock.elapsedRealtime();
	}

    /**
     * 获取运行进程
     */
    @SuppressWarnings("deprecation")
    public String getProcessName() throws Throwable {
        String pname = "";
        try {
            int pid = android.os.Process.myPid();
            if (context != null) {
                Context ctx = this.context;
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, ctx, Context.ACTIVITY_SERVICE);
                AspectjUtil aspect = AspectjUtil.aspectOf();
                // The element order matters: SystemServiceClosure.run reads index 0 as the
                // DeviceInfo, 1 as the Context, 2 as the service name and 3 as the join point.
                Object[] args = {this, ctx, Context.ACTIVITY_SERVICE, joinPoint};
                // getSystemService runs through the AspectjUtil around advice
                ActivityManager am = (ActivityManager) aspect.location(new SystemServiceClosure(args)
                        .linkClosureAndJoinPoint(4112));
                for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        pname = process.processName;
                        if (pname == null) {
                            pname = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return pname;
    }

    static final Object queryService(DeviceInfo deviceInfo, Context context, String service, JoinPoint joinPoint) {
        return context.getSystemService(service);
    }

    /**
     * 拼接屏幕 <br>
     * 宽 长 像素密度
     */
	public String getScreenInfo() {
		if (context == null) {
			return "";
		}

		int width = 0;
		int height = 0;
		int dpi = 0;
		try {
			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			width = displayMetrics.widthPixels;
			height = displayMetrics.heightPixels;
			dpi = displayMetrics.densityDpi;
		} catch (Exception e) {
		}

		return String.format(Locale.CHINA, "%d,%d,%d", width, height, dpi);
	}

}
