/*
 * Tells which of the app's processes the caller runs in: the main process, the ":framemonitor"
 * process or another one. The ActivityManager lookup is not called directly. A join point and a
 * ProcessUtilsClosure holding the context, service name and join point go to AspectjUtil.location.
 * The closure's run calls getSystemServiceCall, which performs the real lookup.
 */
package com.oblatia.monitor.util;

import android.app.ActivityManager;
import android.content.Context;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class ProcessUtils {
    /**
     * Describes the getSystemService call and is built once in the static block before any join
     * point uses it.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    static {
        initStaticParts();
    }

    /**
     * Return codes of getProcessType.
     */
    public interface ProcessType {
        int PROCESS_MAIN = 0;
        int PROCESS_FRAMEMONITOR = 1;
        int PROCESS_OTHER = 2;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ProcessUtils.java", ProcessUtils.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 20);
    }

    /**
     * Performs the actual lookup when ProcessUtilsClosure runs. The join point argument is not
     * used.
     */
    static final Object getSystemServiceCall(Context context, String arg0, JoinPoint joinPoint) {
        return context.getSystemService(arg0);
    }

    public static int getProcessType(Context context) {
        try {
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, null, context, Context.ACTIVITY_SERVICE);
            Object[] state = {context, Context.ACTIVITY_SERVICE, joinPoint};
            // The object that location returns is cast to ActivityManager, so it must be the
            // activity service.
            ActivityManager manager = (ActivityManager) AspectjUtil.aspectOf().location(new ProcessUtilsClosure(state).linkClosureAndJoinPoint(16));
            List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
            int myPid = android.os.Process.myPid();
            String mainProcess = context.getPackageName();
            // For a package named com.example, the second process is matched as
            // com.example:framemonitor.
            String frameMonitorProcess = mainProcess + ":framemonitor";
            for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                if (processInfo.pid == myPid) {
                    if (mainProcess.equals(processInfo.processName)) {
                        return ProcessType.PROCESS_MAIN;
                    } else if (frameMonitorProcess.equals(processInfo.processName)) {
                        return ProcessType.PROCESS_FRAMEMONITOR;
                    }
                    // The pid matched but the name is neither expected one, so no further entries
                    // are checked.
                    return ProcessType.PROCESS_OTHER;
                }
            }
            // Reached when no running process has this pid.
            return ProcessType.PROCESS_OTHER;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable unchanged without wrapping it. The declared return type only
        // makes throw rethrow(...) compile.
        throw (T) thrown;
    }
}
