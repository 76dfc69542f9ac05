/*
 * Runs as an AspectJ aspect that wraps calls to third-party SDK initializers, device-identifier
 * getters, location and content queries and OkHttp requests, and decides per call whether to let
 * the real method run, wait, or answer with a substitute value. The shared gate is
 * AspectjController.INSTANCE.isAcceptFirstStartApp(). Before it turns true, worker threads asking
 * for device data or network access are held in a 50 ms polling loop, while main-thread calls are
 * let through, reported or answered with null. Once consent is given, background state from
 * ActivityWatcherHub adds further rules. In test or debug builds, as decided by isTest, each hit
 * is also logged, shown as a toast, passed to AspectjLogController and sent through sendToTapd
 * with a trimmed stack trace.
 */
package com.oblatia.app.aspectj;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.json.JSONObject;

/**
 * The weaver binds every advice method below to the single instance made in the static
 * initializer.
 */
@Aspect
public class AspectjUtil {
    public final static String TAG = "AspectjUtil";
    /**
     * Set once by postClinit during class initialization; it stays null only if the constructor
     * threw, in which case aspectOf fails.
     */
    public static AspectjUtil perSingletonInstance;
    /**
     * Holds the constructor's failure so aspectOf can attach it as the cause of
     * NoAspectBoundException.
     */
    static private Throwable initFailureCause;

    static {
        // The Throwable is caught rather than let out, so a failed construction does not fail
        // class loading; it surfaces later, on the first aspectOf call.
        try {
            postClinit();
        } catch (Throwable cause) {
            initFailureCause = cause;
        }
    }

    /**
     * Returns the shared instance that woven call sites use, or throws NoAspectBoundException
     * carrying the stored cause when construction failed.
     */
    public static AspectjUtil aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.oblatia.app.aspectj.AspectjUtil", initFailureCause);
        } else {
            return perSingletonInstance;
        }
    }

    private static void postClinit() {
        perSingletonInstance = new AspectjUtil();
    }

    /**
     * Lets callers test for the instance without the exception aspectOf would throw.
     */
    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    /**
     * @Desc: Hook 三方SDK初始化之前，是否已经明确同意隐私协议
     */
    @Around("(call(* com.baichuan.nb_trade.core.AlibcTradeSDK.asyncInit(..))) || (call(* com.tencent.smtt.sdk.QbSdk.initX5Environment(..))) " +
            "|| (call(* com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView.init(..))) " +
            "|| (call(* com.tencent.bugly.crashreport.CrashReport.initCrashReport(..))) " +
            "|| (call(* com.umeng.commonsdk.UMConfigure.init(..))) " +
            "|| (call(* com.oblatia.framework.share.SocialService.prepare(..))) " +
            "|| (call(* com.qiyukf.unicorn.api.Unicorn.init(..))) " +
            "|| (call(* com.bytedance.sdk.openadsdk.TTAdSdk.init(..))) " +
            "|| (call(* com.tencent.imsdk.TIMManager.init(..))) " +
            "|| (call(* com.amap.api.location.AMapLocationClient.startLocation(..))) " +
            "|| (call(* com.oblatia.pushsdk.PushSDK.init(..))) " +
            "|| (call(* com.tencent.ugc.TXUGCBase.setLicence(..))) " +
            "|| (call(* com.meicam.sdk.NvsStreamingContext.init(..))) " +
            "")
    public Object handleSDKInit(ProceedingJoinPoint joinPoint) throws Throwable {
        // This advice never blocks or skips an SDK initializer. It only reports, in test or debug
        // builds, when one starts before the user has accepted the privacy prompt, and then
        // proceeds.
        try {
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                if (isTest()) {
                    String arg = "";
                    String packeageName = "";
                    String methodName = "";
                    // A failure in any lookup leaves that value and the ones after it empty, since
                    // the remaining assignments are skipped; if getDeclaringType fails, for
                    // example, the message ends with the source location followed by "->->".
                    try {
                        arg = joinPoint.getSourceLocation().toString();
                        packeageName = joinPoint.getSignature().getDeclaringType().getSimpleName();
                        methodName = joinPoint.getSignature().getName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final String msg = "严重警告：未接受隐私弹窗就初始化SDK:" + arg + "->" + packeageName + "->" + methodName;
                    LogUtil.d(TAG, msg);
                    // 弹窗提示
                    ToastUtils.show(AppContext.getContext(), msg);
                    // Tapd上报到测试同学
                    sendToTapd(msg, 3);

                }
                if (isTest()) {
                    // Reports the simple name of the target's runtime class, which can differ from
                    // the type named in the pointcut; for static entry points AspectJ gives no
                    // target, so nothing is reported here.
                    if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                        String funcName = joinPoint.getSignature().getName();
                        String className = joinPoint.getTarget().getClass().getSimpleName();
                        AspectjLogController.INSTANCE.handleThirdSDKReport(className, funcName, "");
                    }
                }
            }
        } catch (Exception e) {
        }

        // An exception thrown by the initializer itself is not caught and reaches the caller.
        Object result = joinPoint.proceed();
        return result;
    }


    /**
     * @Desc: Hook 软件获取安装列表
     */
    @Around("(call(* android.content.pm.PackageManager.getInstalledPackages(..))) " +
            "|| (call(* android.content.pm.PackageManager.getInstalledPackagesAsUser(..))) " +
            "|| (call(* android.content.pm.PackageManager.getInstalledApplications(..)))")
    public Object handleGlobalGetInstalledPackages(ProceedingJoinPoint joinPoint) throws Throwable {
        // An exception while reporting is dropped. One from the real method reaches the caller.
        try {

            // Unlike handleSDKInit, this reports every installed-list query in test or debug
            // builds whether or not consent has been given.
            if (isTest()) {
                String arg = "";
                String packeageName = "";
                String methodName = "";
                try {
                    arg = joinPoint.getSourceLocation().toString();
                    packeageName = joinPoint.getSignature().getDeclaringType().getSimpleName();
                    methodName = joinPoint.getSignature().getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String msg = "严重警告：获取了软件安装列表:" + arg + "->" + packeageName + "->" + methodName;
                LogUtil.d(TAG, msg);
                // 弹窗提示
                ToastUtils.show(AppContext.getContext(), msg);
                // Tapd上报到测试同学
                sendToTapd(msg, 3);
            }
            // The inner catch keeps a failure in handleLogReport local; the outer catch covers the
            // message and toast step above.
            try {
                if (isTest()) {
                    if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                        String funcName = joinPoint.getSignature().getName();
                        String className = joinPoint.getTarget().getClass().getSimpleName();
                        AspectjLogController.INSTANCE.handleLogReport(className, funcName, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        Object result = joinPoint.proceed();
        return result;
    }


    /**
     * @Desc: Hook Context.getSystemService
     */
    @Around("call(* android.content.Context.getSystemService(..))")
    public Object location(ProceedingJoinPoint joinPoint) throws Throwable {
        // Matches every getSystemService call but acts only when an argument's text equals
        // "location", the value of Context.LOCATION_SERVICE. The getSystemService(Class) overload
        // passes a Class whose toString starts with "class ", so it is never reported.
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                if (isTest()) {
                    for (Object arg : args) {
                        // A null argument throws from toString inside the try, which ends the scan
                        // silently and leads straight to proceed.
                        if (StringUtils.isEqual("location", arg.toString())) {
                            LogUtil.verbose(TAG, "arg = " + arg.toString());
                            // Holds the method name from the signature, which under this pointcut
                            // is always getSystemService; it is passed as both the class and the
                            // method to handleLocationReport.
                            String packageName = joinPoint.getSignature().getName();
                            LogUtil.d(TAG, "className = " + packageName);
                            LogUtil.d(TAG, "获取了用户的位置信息");
                            // A new Throwable records the current stack, so the report shows which
                            // code asked for the location service.
                            String stack = Log.getStackTraceString(new Throwable());
                            AspectjLogController.INSTANCE.handleLocationReport(packageName, packageName, stack);
                            LogUtil.verbose(TAG, stack);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        Object result = joinPoint.proceed();
        return result;
    }


    /**
     * @Desc: Hook 高德客户端开启定位服务
     */
    @Around("(call(* com.amap.api.location.AMapLocationClient.startLocation(..))) ")
    public Object handleGlobalLocation(ProceedingJoinPoint joinPoint) throws Throwable {
        // The same startLocation method is also in handleSDKInit's pointcut, so both pieces of
        // advice wrap that call.
        try {
            if (isTest()) {
                if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                    String funcName = joinPoint.getSignature().getName();
                    String className = joinPoint.getTarget().getClass().getSimpleName();
                    AspectjLogController.INSTANCE.handleLocationReport(className, funcName, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Object result = joinPoint.proceed();
        return result;
    }


    /**
     * @Desc: Hook 全局搜索 ContentResolver 调用类
     */
    @Around("(call(* android.content.ContentResolver.query(..))) ")
    public Object handleGlobalContentResolver(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            if (isTest()) {
                if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                    String arg = null;
                    // Uses the first argument's text, which for every query overload is the Uri,
                    // so the report shows which provider was read; with no arguments arg stays
                    // null and is passed on as null.
                    if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) {
                        // A null first argument throws here inside the try, so no report is sent
                        // but the query still runs.
                        arg = joinPoint.getArgs()[0].toString();
                    }
                    String funcName = joinPoint.getSignature().getName();
                    String className = joinPoint.getTarget().getClass().getSimpleName();
                    AspectjLogController.INSTANCE.handleContentProviderReport(arg, className, funcName, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception from the real query reaches the caller.
        Object result = joinPoint.proceed();
        return result;
    }

    /**
     * @Desc: Hook 阿里 get已安装软件
     */
    @Around("call(* com.alibaba.alibclinkpartner.smartlink.manager.ALSLAppCheckManager.getInstallAppList(..))")
    public Object handleBaichuanGetInstalledPacakges(ProceedingJoinPoint joinPoint) throws Throwable {
        // Replaces the matched call entirely: proceed is never called, and each call gets a new
        // empty raw ArrayList instead of the real list.
        try {
            LogUtil.d(TAG, "捕获到百川获取应用列表，拦截它并反馈new ArrayList()");
            return new ArrayList();
        } catch (Exception e) {
        }
        // Reached only if logging or creating the list throws; the caller then receives null.
        return null;
    }

    /**
     * @Desc: Hook 阿里获取应用进程
     */
    @Around("execution(* com.alibaba.analytics.a.a.c())")
    public Object handleAlibabaGetRunningAppProcess(ProceedingJoinPoint joinPoint) {
        try {
            // This is an execution pointcut, so it replaces the body of the matched method itself.
            // The real code never runs, and the result is the app's own foreground state, boxed as
            // a Boolean.
            return ActivityWatcherHub.getInstance().getForegroundWatcher().isAppInForeground();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }

        // A null foreground watcher, or any other Throwable, ends up here and answers false.
        return false;
    }


    /**
     * @Desc: 获取应用是否在后台
     */

    private boolean isAppAtBg() {
        // A null watcher counts as foreground, so background-only rules are skipped when no
        // watcher is set.
        if (ActivityWatcherHub.getInstance().getForegroundWatcher() != null && ActivityWatcherHub.getInstance().getForegroundWatcher().isAppInBackground()) {
            // 表示应用在后台
            return true;
        }
        return false;
    }

    /**
     * @Desc: Hook 三方SDK获取设备信息
     */
    @Around("(call(* android.telephony.TelephonyManager.*(..))) " +
            "|| (call(* android.net.wifi.WifiInfo.*(..))) " +
            "|| (call(* java.net.NetworkInterface.getHardwareAddress*(..))) " +
            "|| (call(* com.oblatia.sdk.core.UniqueIdUtils.getDeviceInfo(..))) " +
            "|| (call(* com.oblatia.sdk.core.DeviceUtils.getProvidersIMSI(..))) " +
            "|| (call(* com.oblatia.sdk.core.DeviceUtils.getPhoneOnlyKey(..))) " +
            "|| (call(* com.oblatia.detector.functionlality.Telephony.getImei(..))) " +
            "|| (call(* com.oblatia.detector.functionlality.Telephony.getImeiX(..))) " +
            "|| (call(* com.oblatia.detector.functionlality.Telephony.getImsi(..))) " +
            "|| (call(* com.oblatia.detector.functionlality.Telephony.getNetworkOperator(..))) " +
            "|| (call(* com.oblatia.detector.functionlality.Telephony.getSimStatus(..))) " +
            "|| (call(* com.oblatia.detector.functionlality.Telephony.getPhoneNumber(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getCPU(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForGeneral(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForBox(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getGPU(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getImei(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getIMEI(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getImeiNew(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getImsi(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getMacBySystemInterface(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getMacByJavaAPI(..))) " +
            "|| (call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getMacShell(..))) " +
            "|| (call(* com.oblatia.common.apm.controller.ApmAgent.start(..))) " +
            "|| (call(* com.oblatia.detector.DetectorManager.getDetectionInfoWithSign(..))) " +
            "|| (call(* com.oblatia.framework.util.ChannelUtil.getStatisticInfo(..)))" +
            "")

    public Object handleGlobalGetDeviceInfo(ProceedingJoinPoint joinPoint) {

        // Rules are checked in a fixed order, and the first one to hit returns null without
        // running the real method: the SDK-level rule, the two background rules, the consent gate,
        // and then the background list from isHitDeviceInfo once consent is given.
        try {

            // On SDK level 29 and up, TelephonyManager.getDeviceId yields null whether the app is in the
            // foreground or the background. The empty last argument means no stack check is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 获取IMEI 无论APP在前后台均要管控
                if (isHitForbiddenMethod(joinPoint, "getDeviceId", "TelephonyManager", "")) {
                    return null;
                }
            }

            // 应用在后台时，禁止指定SDK获取设备信息
            if (isHitForbiddenMethodWhenBg(joinPoint, "getSSID", "WifiInfo", "com.xiaomi.push")) {
                return null;
            }
            // Like the rule above, this needs the app to be in the background and the given
            // package text to appear in the first 800 characters of the stack trace; a matching
            // frame deeper in the stack is missed.
            if (isHitForbiddenMethodWhenBg(joinPoint, "getDeviceId", "TelephonyManager", "com.qiyukf")) {
                return null;
            }

            // Before consent, worker threads are held. The main thread is never put to sleep,
            // since that would block its looper, so it is answered with null or reported instead.
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    LogUtil.d(TAG, "线程中获取设备信息，因用户未同意隐私协议，已被拦截等待");
                    // Polls every 50 ms with no timeout, so the thread waits until consent is
                    // given. After the wait the call proceeds without any of the reporting done on
                    // the main thread; an interrupt ends the wait with InterruptedException, which
                    // the outer catch handles.
                    do {
                        Thread.sleep(50);
                    } while (!AspectjController.INSTANCE.isAcceptFirstStartApp());
                    LogUtil.d(TAG, "线程中用户已同意隐私协议，释放拦截");
                } else {
                    // On the main thread, a call whose source location text contains AppUtil is
                    // answered with null before any reporting; every other main-thread call is
                    // reported in test or debug builds and then proceeds.
                    if (joinPoint.getSourceLocation().toString().contains("AppUtil")) {
                        return null;
                    }
                    try {

                        if (isTest()) {
                            String arg = "";
                            String packeageName = "";
                            String methodName = "";
                            try {
                                arg = joinPoint.getSourceLocation().toString();
                                packeageName = joinPoint.getSignature().getDeclaringType().getSimpleName();
                                methodName = joinPoint.getSignature().getName();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String msg = "严重警告：用户未同意隐私协议，主线程获取设备信息:" + arg + "->" + packeageName + "->" + methodName;
                            LogUtil.d(TAG, msg);
                            // 弹窗提示
                            ToastUtils.show(AppContext.getContext(), msg);
                            // Tapd上报到测试同学
                            sendToTapd(msg, 3);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        if (isTest()) {
                            if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                                String funcName = joinPoint.getSignature().getName();
                                String className = joinPoint.getTarget().getClass().getSimpleName();
                                AspectjLogController.INSTANCE.handleLogReport(className, funcName, "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Logged at info level on every matched call after consent, and the pointcut
                // covers every TelephonyManager and WifiInfo method.
                LogUtil.info(TAG, "用户已同意隐私协议，可正常获取设备信息");
                try {
                    // In the background, AspectjLogController decides by method and simple class
                    // name whether to hide the value. className stays empty for calls without a
                    // target, so those are judged by method name alone.
                    if (isAppAtBg()) {
                        if (joinPoint.getSignature() != null) {
                            String funcName = joinPoint.getSignature().getName();
                            String className = "";
                            if (joinPoint.getTarget() != null) {
                                className = joinPoint.getTarget().getClass().getSimpleName();
                            }
                            if (AspectjLogController.INSTANCE.isHitDeviceInfo(funcName + "", className + "")) {
                                LogUtil.info(TAG, "后台命中获取设备信息methodname：" + funcName + " className:" + className + " 返回null");
                                return null;
                            }
                        }
                    }
                    if (isTest()) {
                        if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                            String funcName = joinPoint.getSignature().getName();
                            String className = joinPoint.getTarget().getClass().getSimpleName();
                            AspectjLogController.INSTANCE.handleLogReport(className, funcName, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The real method runs only when no rule above returned early. Any Throwable,
            // including an InterruptedException from the sleep loop or an error from the real
            // method, is passed on to the caller; an interrupt is restored on the thread first.
            Object result = joinPoint.proceed();
            return result;
        } catch (Throwable e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here and code further up can still see the interrupt.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // rethrowUnchecked lets checked Throwables, including any from proceed, leave a method
            // that declares none.
            throw AspectjUtil.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * Relies on erasure: the cast to T is unchecked and erased, so the original Throwable is
     * thrown unchanged, and with T inferred as RuntimeException the compiler asks for no throws
     * clause. The return type only lets callers write throw at the call site; the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Answers whether the joined call matches a rule. methodName (any case, empty meaning any
     * method) is compared with the signature name, className with the simple runtime class name of
     * the target, and, when method is not empty, method must appear as text in the first 800
     * characters of the current stack. Calls without a target never match. For example,
     * ("getDeviceId", "TelephonyManager", "") hits any getDeviceId overload on a target whose
     * class is simply named TelephonyManager.
     */
    private boolean isHitForbiddenMethod(ProceedingJoinPoint joinPoint, String methodName, String className, String method) {
        try {
            if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                String methodName_ = joinPoint.getSignature().getName();
                String className_ = joinPoint.getTarget().getClass().getSimpleName();
                // The two branches differ only in whether the method name is compared.
                if (StringUtils.isEmpty(methodName)) {
                    if (className.equalsIgnoreCase(className_)) {
                        if (StringUtils.isEmpty(method)) {
                            return  true;
                        } else if (getStackLog().contains(method)) {
                            LogUtil.d(TAG, "禁用" + method + "获取获取设备信息:" + methodName + " 直接return " + className_);
                            return true;
                        }
                    }
                } else {
                    if (methodName.equalsIgnoreCase(methodName_)) {
                        if (className.equalsIgnoreCase(className_)) {
                            if (StringUtils.isEmpty(method)) {
                                return  true;
                            } else if (getStackLog().contains(method)) {
                                LogUtil.d(TAG, "禁用" + method + "获取获取设备信息:" + methodName + " 直接return " + className_);
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leads to false, which lets the caller go on to its other rules and the
            // real method.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Uses the same matching as isHitForbiddenMethod, but only while the watcher reports
     * background, and the stack text is checked in every case.
     */
    private boolean isHitForbiddenMethodWhenBg(ProceedingJoinPoint joinPoint, String methodName, String className, String method) {
        try {
            // A null watcher counts as foreground, so there is no match.
            if (ActivityWatcherHub.getInstance().getForegroundWatcher() != null && ActivityWatcherHub.getInstance().getForegroundWatcher().isAppInBackground()) {

                if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                    String methodName_ = joinPoint.getSignature().getName();
                    String className_ = joinPoint.getTarget().getClass().getSimpleName();
                    if (StringUtils.isEmpty(methodName)) {
                        if (className.equalsIgnoreCase(className_)) {
                            if (getStackLog().contains(method)) {
                                LogUtil.d(TAG, "在后台时，禁用" + method + "获取获取设备信息:" + methodName + " 直接return " + className_);
                                return true;
                            }
                        }
                    } else {
                        if (methodName.equalsIgnoreCase(methodName_)) {
                            if (className.equalsIgnoreCase(className_)) {
                                if (getStackLog().contains(method)) {
                                    LogUtil.d(TAG, "在后台时，禁用" + method + "获取获取设备信息:" + methodName + " 直接return " + className_);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @Desc: Hook X5内核sdk获取设备
     */
    @Around("(execution(*  com.tencent.smtt.utils.b.d(..))) " +
            "|| (execution(*  com.tencent.smtt.utils.b.f(..))) " +
            "|| (execution(*  com.tencent.smtt.utils.b.e(..))) " +
            "|| (execution(*  com.tencent.smtt.utils.b.g(..)))" +
            "")
    public Object handleX5GetDeviceInfo(ProceedingJoinPoint joinPoint) throws Throwable {
        // This is execution advice. Before consent, the matched methods' bodies are skipped and
        // null is returned; after consent, or if the consent check throws, they run normally.
        try {
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                LogUtil.d(TAG, "用户未同意隐私协议，禁止com.tencent.smtt等方法执行获取设备信息");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object result = joinPoint.proceed();
        return result;
    }


    /**
     * 网络请求前调用
     *
     * @Desc: Hook okhttp
     */
    @Around("(call(* okhttp3.OkHttpClient.newCall(..))) || (call(* okhttp3.Call.execute(..)))")
    public Object handleOkHttp(ProceedingJoinPoint joinPoint) throws Throwable {
        // Both newCall and Call.execute are wrapped, so a request written as
        // newCall(...).execute() passes here twice, once when built and once when run. Enqueued
        // requests are matched only at newCall.
        try {
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                // 判断是否是在主线程里面执行的代码，如果是在线程中触发的网络请求，则等待隐私弹窗同意后放行
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    LogUtil.d(TAG, "线程中触发接口，因用户未同意隐私协议，已被拦截等待");
                    // This is the same unbounded 50 ms polling as for device info; main-thread
                    // requests are not held and proceed before consent.
                    do {
                        Thread.sleep(50);
                    } while (!AspectjController.INSTANCE.isAcceptFirstStartApp());
                    LogUtil.d(TAG, "用户已同意隐私协议，释放拦截接口等待");
                }
            } else {
                LogUtil.info(TAG, "用户已同意隐私协议，可正常进行网络请求");
            }


            if (isTest()) {

                // Empty when the target is neither a Call nor a client given a Request, which
                // keeps the url.contains check below from failing.
                String url = getRequestUrl(joinPoint);
                // 接口获取网络
                try {
                    AspectjLogController.INSTANCE.handleHttpReport("", "", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 同意隐私弹窗当前界面无APP接口调用上报
                if (AspectjController.INSTANCE.isReportApplicationHttp() && !AspectjController.INSTANCE.isWhiteUrl(url)
                        && !url.contains("doraemon.xiaojukeji.com")
                        && ActivityWatcherHub.getInstance().getSessionWatcher() != null
                        && ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity() == null) {
                    // Reports only when no activity is current both now and one second later,
                    // after the isReportApplicationHttp and white-list filters; the delayed check
                    // skips the report if an activity has become current within that second.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 当前界面
                            if (ActivityWatcherHub.getInstance().getSessionWatcher() != null && ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity() == null && !StringUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                String bodyUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                                String path = uri.getPath() + ":application接口请求:" + bodyUrl;
                                sendToTapd(path, 3);
                            }
                        }
                    }, 1000);
                }
            }
            Object result = joinPoint.proceed();
            return result;
        } catch (Throwable e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here and code further up can still see the interrupt.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // This method declares throws Throwable, so the caught Throwable is rethrown as is,
            // without the helper used in handleGlobalGetDeviceInfo.
            throw e;
        }
    }


    /**
     * Reads the URL from whichever join point applies: a Call target for execute, or an
     * OkHttpClient target with a Request first argument for newCall. Returns "" when neither fits
     * or reading fails, so callers can use the result without a null check.
     */
    public String getRequestUrl(ProceedingJoinPoint joinPoint) {
        String url = "";
        try {
            if (joinPoint != null && joinPoint.getTarget() != null) {
                if (joinPoint.getTarget() instanceof Call) {
                    url = ((Call) joinPoint.getTarget()).request().url().toString();
                    LogUtil.info(TAG, "Call url=" + url);
                }
                if (joinPoint.getTarget() instanceof OkHttpClient && joinPoint.getArgs() != null && joinPoint.getArgs().length > 0 && joinPoint.getArgs()[0] instanceof Request) {
                    url = ((Request) joinPoint.getArgs()[0]).url().toString();
                    LogUtil.info(TAG, "OkHttpClient url=" + url);
                }
            }
        } catch (Exception e) {
        }
        return url;
    }


    /**
     * @Desc: 上报到Tapd
     */
    public void sendToTapd(String msg, int type) {
        // Puts the message under errorMsg and a stack trace of at most 800 characters under stack,
        // then hands the JSON text to AspectjController. The trace is taken here, so its first
        // frames are this method and the advice that called it. Any JSON or send failure is
        // dropped, so reporting cannot break the advice.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorMsg", msg);
            jsonObject.put("stack", getStackLog());
            AspectjController.INSTANCE.sendToTapd(jsonObject.toString(), type);
        } catch (Exception e) {
        }
    }


    /**
     * Caps the trace at 800 characters: a 2,000-character trace yields only its first 800, which
     * hold the innermost frames. Shorter traces are returned whole, and "" is returned only if
     * building the trace throws.
     */
    private String getStackLog() {
        try {
            String str = Log.getStackTraceString(new Throwable());
            if (str.length() > 800) {
                return str.substring(0, 800);
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * True in a test or debug environment. The config is looked up anew on each call, so every
     * advice reads it again each time it runs.
     */
    private boolean isTest() {
        return ConfigManager.getInstance(AppContext.getContext()).isTestEnvironment() || ConfigManager.getInstance(AppContext.getContext()).isDebugEnvironment();
    }
}
