/*
 * Around-advice here wraps platform and library methods at woven call or execution sites. Several
 * pieces catch exceptions from a third-party call and return null. TelephonyManager calls are held
 * or blanked until AspectjController reports the first-start agreement accepted, and SSL errors in
 * either WebViewClient type are answered through a confirm dialog. Reading WebView settings first
 * strips three JavaScript interface names and turns off password saving, and click callbacks run
 * only when AspectJFixManager allows them. Some advice never calls proceed, so the matched method
 * does not run at all. The single instance is built in the static initializer and reached through
 * getInstance or aspectOf.
 */
package com.oblatia.seeyoubaby.ui;

import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.airbnb.lottie.network.FileExtension;
import com.oblatia.app.aspectj.AspectjController;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.json.JSONObject;

@Aspect
public class AspectJFixAspect {
    /**
     * Log tag passed to each LogUtil call in this aspect.
     */
    public static final String TAG = "AspectJFix";
    public HashMap<String, Object> extras = new HashMap<>();
    /**
     * Holds whatever the static initializer threw, so getInstance can attach it as the cause of
     * NoAspectBoundException.
     */
    private static Throwable initError;
    /**
     * Set once by the static initializer; stays null only if construction failed, which isBound
     * reports and getInstance turns into an exception.
     */
    public static AspectJFixAspect INSTANCE;

    /**
     * Returns the shared instance, or throws NoAspectBoundException with the recorded init error
     * as cause when the static initializer failed; aspectOf delegates here.
     */
    public static AspectJFixAspect getInstance() {
        AspectJFixAspect instance = INSTANCE;
        if (instance == null) {
            throw new NoAspectBoundException("com.oblatia.seeyoubaby.ui.AspectJAndroidQ", initError);
        } else {
            return instance;
        }
    }

    /** The accessor AspectJ gives an aspect; the woven code calls it by this name. */
    public static AspectJFixAspect aspectOf() {
        return getInstance();
    }

    /**
     * True once the static initializer has created the instance.
     */
    public static boolean isBound() {
        return INSTANCE != null;
    }

    /**
     * Runs for sensor callbacks: when the join point's declaring type name contains
     * "com.umeng.commonsdk" the listener body is skipped and null returned; any other listener
     * proceeds unchanged.
     */
    @Around("execution(* android.hardware.SensorEventListener.onSensorChanged(..))")
    public Object aroundSensorChanged(ProceedingJoinPoint point) throws Throwable {
        String packageName = point.getSignature().getDeclaringTypeName();
        // The isEmpty check keeps contains away from a null or empty name; such a name falls
        // through to proceed.
        if (!StringUtils.isEmpty(packageName) && packageName.contains("com.umeng.commonsdk")) {
            return null;
        }

        return point.proceed();
    }

    //未同意隐私协议前拦截设备信息的获取：子线程阻塞等待，主线程直接返回空
    @Around("(call(* android.telephony.TelephonyManager.*(..))) || (call(* android.telephony.TelephonyManager.getDeviceId(..)))")
    public Object aroundTelephonyCall(ProceedingJoinPoint point) {
        // The pointcut matches calls to any TelephonyManager method, so the getDeviceId clause
        // adds nothing beyond the wildcard.
        try {
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                // Only worker threads wait here; the main thread is never put to sleep and gets
                // null instead.
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    LogUtil.debug(TAG, "线程中获取设备信息，因用户未同意隐私协议，已被拦截等待");
                    // Polls every 50 ms with no limit, so a worker thread stays here until
                    // acceptance and then falls through to proceed with the real call.
                    do {
                        Thread.sleep(50);
                    } while (!AspectjController.INSTANCE.isAcceptFirstStartApp());
                    LogUtil.debug(TAG, "线程中用户已同意隐私协议，释放拦截");
                } else {
                    // Both this branch and the next return null; the "AppUtil" source-location
                    // test only decides whether the log line is written.
                    if (point.getSourceLocation().toString().contains("AppUtil")) {
                        return null;
                    }
                    try {
                        LogUtil.debug(TAG, "线程中获取设备信息，因用户未同意隐私协议，已被拦截等待");
                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                LogUtil.info(TAG, "用户已同意隐私协议，可正常获取设备信息");
            }

            // Reached once the agreement is accepted, either at entry or after a worker thread's
            // wait.
            return point.proceed();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Wraps the text under key "errorMsg" in a JSON object and passes its string form with bugId
     * to AspectjController.sendToTapd; a JSON or send failure is dropped silently.
     */
    public void sendErrorToTapd(String content, int bugId) {
        try {
            JSONObject json = new JSONObject();
            json.put("errorMsg", content);
            AspectjController.INSTANCE.sendToTapd(json.toString(), bugId);
        } catch (Exception e) {
        }
    }

    /**
     * Same rule as the sensor advice, applied to signal-strength callbacks: listeners whose
     * declaring type name contains "com.umeng.commonsdk" are skipped.
     */
    @Around("execution(* android.telephony.PhoneStateListener.onSignalStrengthsChanged(..))")
    public Object aroundSignalStrengthsChanged(ProceedingJoinPoint point) throws Throwable {
        String packageName = point.getSignature().getDeclaringTypeName();
        if (!StringUtils.isEmpty(packageName) && packageName.contains("com.umeng.commonsdk")) {
            return null;
        }

        return point.proceed();
    }

    /**
     * Exceptions from this call are printed and replaced by null; only Exception is caught, so
     * Errors still propagate.
     */
    @Around("call(* com.tencent.connect.common.AssistActivity.setResultData(..))")
    public Object aroundSetResultData(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same print-and-return-null wrapper as above, for calls matched by this pointcut.
     */
    @Around("call(* com.tencent.liteav.editer.ab.g(..))")
    public Object aroundLiteavEditG(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Same print-and-return-null wrapper, for calls matched by this pointcut.
     */
    @Around("call(* com.tencent.liteav.videoediter.ffmpeg.a.a(..))")
    public Object aroundFfmpegA(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //证书异常时弹窗，由用户决定是否继续访问
    @Around("(execution(* android.webkit.WebViewClient.onReceivedSslError(..))) || (execution(* com.tencent.smtt.sdk.WebViewClient.onReceivedSslError(..))) ")
    public Object aroundSslError(ProceedingJoinPoint point) throws Throwable {
        // Two slots because the android.webkit and com.tencent.smtt handler types are unrelated;
        // the loop stops at the first argument of either type, so at most one slot is filled.
        Object handler = null, handlerTbs = null;
        try {
            Object[] args = point.getArgs();
            for (int i = 0, cnt = args.length; i < cnt; ++i) {
                Object arg = args[i];
                if (arg instanceof SslErrorHandler) {
                    handler = arg;
                    break;
                }
                if (arg instanceof com.tencent.smtt.export.external.interfaces.SslErrorHandler) {
                    handlerTbs = arg;
                    break;
                }
            }
            // With a handler found, the intercepted onReceivedSslError body is not run and the
            // decision waits on the dialog; without one, the callback proceeds unchanged.
            if (handler != null || handlerTbs != null) {
                // The dialog is built on the foreground object from ActivityWatcherHub with no
                // title; if that lookup or construction throws, the catch below cancels the
                // handler.
                ConfirmDialog confirmDialog = new ConfirmDialog(ActivityWatcherHub.getInstance().getSessionWatcher().getForegroundWatcher(), null, "星星兔提醒您该网站证书异常，要继续访问吗？");
                // An outside tap cannot dismiss the dialog, so one of the two buttons settles the
                // handler.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setButtonOkText("继续");
                confirmDialog.setButtonCancleText("取消");
                // Final copies so the anonymous listener can capture them.
                final Object finalHandler = handler;
                final Object finalHandlerTbs = handlerTbs;
                confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        // Only the captured handler is non-null, so exactly one proceed runs.
                        if (finalHandler != null) {
                            ((SslErrorHandler) finalHandler).proceed();
                        }
                        if (finalHandlerTbs != null) {
                            ((com.tencent.smtt.export.external.interfaces.SslErrorHandler) finalHandlerTbs).proceed();
                        }
                        // After continuing, sends a "/sslerror" analytics event for the top
                        // protocol WebView when a URL can be found.
                        CustomWebView topWebView = ProtocolUIManager.getInstance().getTopWebView();
                        if (topWebView != null) {
                            HashMap<String, String> onlineData = new HashMap<>();
                            String url = topWebView.getCurrentUrl();
                            // The URL falls back from getCurrentUrl to getOriginalUrl to getUrl;
                            // an empty current URL with a non-empty original URL sends the
                            // original, and if all three are empty no event is sent.
                            if (StringUtils.isEmpty(url)) {
                                url = topWebView.getOriginalUrl();
                                if (StringUtils.isEmpty(url)) {
                                    url = topWebView.getUrl();
                                }
                            }
                            if (!StringUtils.isEmpty(url)) {
                                onlineData.put("url", url);
                                GaController.getInstance(AppContext.getContext()).sendEvent("/sslerror", onlineData);
                            }
                        }
                    }

                    @Override
                    public void onCancle() {
                        if (finalHandler != null) {
                            ((SslErrorHandler) finalHandler).cancel();
                        }
                        if (finalHandlerTbs != null) {
                            ((com.tencent.smtt.export.external.interfaces.SslErrorHandler) finalHandlerTbs).cancel();
                        }
                    }
                });
                // The advice returns null right after show; the handler is answered later from
                // onOk or onCancle.
                confirmDialog.show();
            } else {
                return point.proceed();
            }
        } catch (Exception e) {
            if (handler != null) {
                ((SslErrorHandler) handler).cancel();
            }
            if (handlerTbs != null) {
                ((com.tencent.smtt.export.external.interfaces.SslErrorHandler) handlerTbs).cancel();
            }
        }
        // Null is the result of the void callback on every path except the proceed above.
        return null;
    }

    /**
     * Exceptions from this listener's onServiceDisconnected are discarded without logging and null
     * is returned.
     */
    @Around("execution(* android.content.ServiceConnection.onServiceDisconnected(..)) && within(com.tencent.tinker.lib.listener.DefaultPatchListener)")
    public Object aroundServiceDisconnected(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * Runs around each woven WebView.getSettings call: removes three JavaScript interface names
     * from the target view, then disables password saving on the returned settings.
     */
    @Around("call(* android.webkit.WebView.getSettings(..))")
    public Object aroundWebViewGetSettings(ProceedingJoinPoint point) throws Throwable {
        try {
            // For a call join point the target is the WebView receiving getSettings.
            WebView view = (WebView) point.getTarget();
            view.removeJavascriptInterface("searchBoxJavaBridge_");
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
            WebSettings settings = (WebSettings) point.proceed();
            settings.setSavePassword(false);
            return settings;
        } catch (Exception e) {
        }
        // On any exception, for example a null target, getSettings runs again untouched; if the
        // failure came after the proceed above, getSettings is thus called twice.
        return point.proceed();
    }


    /**
     * Same steps as the android.webkit version, for the com.tencent.smtt WebView and its settings
     * type.
     */
    @Around("call(* com.tencent.smtt.sdk.WebView.getSettings(..))")
    public Object aroundTbsWebViewGetSettings(ProceedingJoinPoint point) throws Throwable {
        try {
            com.tencent.smtt.sdk.WebView view = (com.tencent.smtt.sdk.WebView) point.getTarget();
            view.removeJavascriptInterface("searchBoxJavaBridge_");
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
            com.tencent.smtt.sdk.WebSettings settings = (com.tencent.smtt.sdk.WebSettings) point.proceed();
            settings.setSavePassword(false);
            return settings;
        } catch (Exception e) {
        }

        // Same fallback: an exception leads to a plain, unmodified getSettings call.
        return point.proceed();
    }


    /**
     * Exceptions from relativeOnHeight are discarded silently and null returned in their place.
     */
    @Around("execution(* com.horcrux.svg.VirtualView.relativeOnHeight(..)) ")
    public Object aroundRelativeOnHeight(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
        }

        return null;
    }


    // 拦截getPatchLastCrashFile调用使其返回null
    @Around("call(* com.tencent.tinker.loader.shareutil.SharePatchFileUtil.getPatchLastCrashFile(..))")
    public Object aroundGetPatchLastCrashFile(ProceedingJoinPoint point) throws Throwable {
        // proceed is never called, so each woven call site gets null whatever patch crash file
        // exists.
        LogUtil.info(TAG, "设置SharePatchFileUtil.getPatchLastCrashFile为空");
        return null;
    }


    /**
     * The + matches every LottieListener implementation; an exception in onResult is swallowed,
     * and only in a debug config is it printed and shown as a toast.
     */
    @Around("execution(* com.airbnb.lottie.LottieListener+.onResult(..)) ")
    public Object aroundOnResult(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
            if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
                e.printStackTrace();
                ToastUtils.showToast(AppContext.getContext(), "AspectJ，获取动画失败！" + e.getMessage());
            }
        }
        return null;
    }


    /**
     * The log call is the whole body; proceed is never called, so saveLog writes nothing.
     */
    @Around("execution(* com.alibaba.baichuan.trade.common.utils.AlibcLogger.saveLog(..))")
    public Object aroundSaveLog(ProceedingJoinPoint point) throws Throwable {
        try {
                LogUtil.info(TAG, "hook AlibcLogger.saveLog");
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Exceptions from this method are swallowed and replaced by null.
     */
    @Around("execution(* com.bytedance.sdk.openadsdk.core.v.createAdNative(..))")
    public Object aroundCreateAdNative(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same swallow-and-null wrapper, for isNotchEnable_P.
     */
    @Around("execution(* com.wcl.notchfit.core.AbstractNotch.isNotchEnable_P(..))")
    public Object aroundIsNotchEnable(ProceedingJoinPoint point) throws Throwable {
        try {
            return point.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    //添加防暴击
    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    public Object aroundOnClick(ProceedingJoinPoint point) throws Throwable {
        // allowClick applies the whitelist and the debounce window; a refused click returns null,
        // so the listener body does not run.
        if (AspectJFixManager.getInstance().allowClick(point)) {
            LogUtil.info(TAG, "OnClickListener onClick可点击");
            return point.proceed();
        } else {
            LogUtil.debug(TAG, "OnClickListener onClick不可点击");
            return null;
        }
    }

    @Around("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public Object aroundAdapterViewOnItemClickListener(ProceedingJoinPoint point) throws Throwable {
        // Item clicks keep their own timestamp in the manager, so a recent view click does not
        // block an item click.
        if (AspectJFixManager.getInstance().allowItemClick(point)) {
            LogUtil.info(TAG, "AdapterView.OnItemClickListener onItemClick可点击");
            return point.proceed();
        } else {
            LogUtil.debug(TAG, "AdapterView.OnItemClickListener onItemClick不可点击");
            return null;
        }
    }

    @Around("execution(* com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener.onItemClick(..))")
    public Object aroundBaseQuickAdapterOnItemClickListener(ProceedingJoinPoint point) throws Throwable {
        // A third timestamp serves BaseQuickAdapter item clicks, separate from the other two.
        if (AspectJFixManager.getInstance().allowBaseItemClick(point)) {
            LogUtil.info(TAG, "BaseQuickAdapter.OnItemClickListener onItemClick可点击");
            return point.proceed();
        } else {
            LogUtil.debug(TAG, "BaseQuickAdapter.OnItemClickListener onItemClick不可点击");
            return null;
        }
    }


    /**
     * Replaces the cache file name with "lottie_cache_" plus the URL stripped of non-word runs,
     * plus the temp or normal extension.
     */
    @Around("execution(* com.airbnb.lottie.network.NetworkCache.filenameForUrl(..))")
    public Object aroundFilenameForUrl(ProceedingJoinPoint point) throws Throwable {
        try {
            Object[] args = point.getArgs();
            // Expects arguments (String, FileExtension, boolean) in that order; a null URL or a
            // wrong type lands in the catch, and the library method runs instead.
            String url = (String) args[0];
            FileExtension extension = (FileExtension) args[1];
            boolean includeExtension = (boolean) args[2];

            // \W+ removes every run of characters other than letters, digits and underscore, so
            // url "x/a-b.json" gives the stem "lottie_cache_xabjson"; tempExtension is used when
            // includeExtension is true, extension otherwise.
            return "lottie_cache_" + url.replaceAll("\\W+", "") + (includeExtension ? extension.tempExtension() : extension.extension);
        } catch (Exception e) {
        }
        return point.proceed();
    }


    /**
     * The real IMEI lookup never runs; callers of this getIMEI receive an empty string.
     */
    @Around("execution(* com.oblatia.app.common.util.UniqueIdUtils.getIMEI(..))")
    public Object aroundGetIMEI_AppCommon(ProceedingJoinPoint point) throws Throwable {
        try {
            LogUtil.verbose(AspectJFixAspect.TAG, "fixGetIMEI_AppCommon");
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same empty-string replacement for the sdk core getIMEI; the try covers only the log call.
     */
    @Around("execution(* com.oblatia.sdk.core.UniqueIdUtils.getIMEI(..))")
    public Object aroundGetIMEI_SdkCore(ProceedingJoinPoint point) throws Throwable {
        try {
            LogUtil.verbose(AspectJFixAspect.TAG, "fixGetIMEI_AppCommon");
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //com.tencent.smtt.utils.LogFileUtils.writeDataToStorage
    @Around("execution(* com.tencent.smtt.utils.LogFileUtils.writeDataToStorage(..))")
    public Object aroundWriteDataToStorage(ProceedingJoinPoint point) throws Throwable {
        // proceed is never called, so the write to storage is skipped.
        return null;
    }

    /**
     * Returns null without proceeding; these calls are also matched by the TelephonyManager
     * wildcard advice above.
     */
    @Around("call(* android.telephony.TelephonyManager.getSimSerialNumber(..))")
    public Object aroundGetSimSerialNumber(ProceedingJoinPoint point) throws Throwable {
        return null;
    }

    static {
        // Builds the single instance when the class loads; a failure is stored in initError and
        // INSTANCE stays null, so getInstance throws.
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * Called only from the static initializer.
     */
    private static void initInstance() {
        INSTANCE = new AspectJFixAspect();
    }
}
