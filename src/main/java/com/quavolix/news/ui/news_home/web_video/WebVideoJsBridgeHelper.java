/*
 * Drives a page-side mvPlayer object in a web view through javascript: URLs, first turning on
 * JavaScript in the view's WebSettings. Those settings are not fetched by a direct getSettings()
 * call. Each player method builds an AspectJ JoinPoint from a static part prepared once at class
 * initialization, then packs this, the view and that JoinPoint into a state array. It passes that
 * array, wrapped in a matching AroundClosure, to AspectJFixAspect.aroundWebViewGetSettings. A
 * closure's run() calls back into the matching static get...Settings method here, which makes the
 * real call. A null view makes a player method do nothing, and Exceptions are printed rather than
 * propagated.
 */
package com.quavolix.news.ui.news_home.web_video;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WebVideoJsBridgeHelper {
    // Join points of the getSettings() calls routed through the aspect
    private static JoinPoint.StaticPart playCall = null;
    /**
     * Each static part is assigned once by initJoinPoints during class initialization, so it is
     * set before any player method can pass it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart pauseCall = null;
    private static JoinPoint.StaticPart stopCall = null;
    private static JoinPoint.StaticPart getTimeCall = null;
    private static JoinPoint.StaticPart setTimeCall = null;
    private static JoinPoint.StaticPart needPlayNextCall = null;
    private static JoinPoint.StaticPart startCountdownCall = null;
    private static JoinPoint.StaticPart stopCountdownCall = null;
    private static JoinPoint.StaticPart isCountingdownCall = null;
    private static JoinPoint.StaticPart setTitleCall = null;
    private static JoinPoint.StaticPart setMuteCall = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // One Factory builds all eleven static parts, each describing a method-call join point for
        // getSettings() returning WebSettings.
        Factory factory = new Factory("QuavoLixWebVideoJSBridgeHelper.java", WebVideoJsBridgeHelper.class);
        // Only playCall names CustomWebView as the declaring type, matching playVideo's parameter.
        // The other ten name WebView with identical signatures and differ just in their final int
        // argument.
        playCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView", "", "", "",
                "com.tencent.smtt.sdk.WebSettings"), 33);
        pauseCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                50);
        setMuteCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                210);
        stopCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                67);
        getTimeCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                81);
        setTimeCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                95);
        needPlayNextCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                114);
        startCountdownCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                132);
        stopCountdownCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                149);
        isCountingdownCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                166);
        setTitleCall = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"),
                190);
    }

    /**
     * Holder idiom: the single instance is built when SingletonHolder is first touched, and JVM
     * class initialization makes that thread-safe without locks.
     */
    public static WebVideoJsBridgeHelper getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static final WebVideoJsBridgeHelper instance = new WebVideoJsBridgeHelper();
    }

    /**
     * Target of PlayClosure.run and the place where the real getSettings() call happens; helper
     * and joinPoint are accepted only to match the closure's argument list and are not used.
     */
    static final WebSettings getPlaySettings(WebVideoJsBridgeHelper helper, CustomWebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    /**
     * Enables JavaScript before loading the URL, because a javascript: URL only runs in a web view
     * with JavaScript on; a null view skips everything.
     */
    public void playVideo(CustomWebView mCustomWebView) {
        try {
            if (mCustomWebView != null) {
                try {
                    // The JoinPoint records this helper as the caller and the view as the target,
                    // the same two objects placed in the state array next.
                    JoinPoint joinPoint = Factory.makeJP(playCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    // Order matters: PlayClosure.run reads index 0 as the helper, 1 as the view
                    // and 2 as the JoinPoint.
                    Object[] state = {this, mCustomWebView, joinPoint};
                    // The advice's return value is taken as the view's settings. If it were null,
                    // the next line would throw a NullPointerException, which the catch below
                    // prints.
                    WebSettings mSettings = (WebSettings) aspect.aroundWebViewGetSettings(new PlayClosure(state).linkClosureAndJoinPoint(4112));
                    mSettings.setJavaScriptEnabled(true);
                    mCustomWebView.loadUrl("javascript: mvPlayer.play()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same role as getPlaySettings for pauseVideo's settings lookup, typed to WebView.
     */
    static final WebSettings getPauseSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    /**
     * 暂停播放视频
     *
     * @param mCustomWebView
     */
    public void pauseVideo(WebView mCustomWebView) {
        try {
            if (mCustomWebView != null) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(pauseCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    Object[] state = {this, mCustomWebView, joinPoint};
                    // Same sequence as playVideo, but with pauseCall and PauseClosure, followed by
                    // mvPlayer.pause().
                    WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new PauseClosure(state).linkClosureAndJoinPoint(4112));
                    webSettings.setJavaScriptEnabled(true);
                    mCustomWebView.loadUrl("javascript: mvPlayer.pause()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static final WebSettings getStopSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    /**
     * 停止播放视频
     *
     * @param mCustomWebView
     */
    public void stopVideo(WebView mCustomWebView) {
        try {
            if (mCustomWebView != null) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(stopCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    Object[] state = {this, mCustomWebView, joinPoint};
                    // Same sequence again, with stopCall and StopClosure, followed by
                    // mvPlayer.stop().
                    WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new StopClosure(state).linkClosureAndJoinPoint(4112));
                    webSettings.setJavaScriptEnabled(true);
                    mCustomWebView.loadUrl("javascript: mvPlayer.stop()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static final WebSettings getTimeSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    /**
     * Unlike the methods above, this one and setVideoTime declare throws Throwable instead of
     * wrapping in sneakyThrow, so callers must handle it. loadUrl returns nothing, so whatever
     * mvPlayer.getTime() yields is not read here.
     */
    public void getVideoTime(WebView mCustomWebView) throws Throwable {
        if (mCustomWebView != null) {
            try {
                JoinPoint joinPoint = Factory.makeJP(getTimeCall, this, mCustomWebView);
                AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                Object[] state = {this, mCustomWebView, joinPoint};
                WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new GetTimeClosure(state).linkClosureAndJoinPoint(4112));
                webSettings.setJavaScriptEnabled(true);
                mCustomWebView.loadUrl("javascript: mvPlayer.getTime()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static final WebSettings getSetTimeSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    public void setVideoTime(WebView mCustomWebView, int time) throws Throwable {
        if (mCustomWebView != null) {
            try {
                JoinPoint joinPoint = Factory.makeJP(setTimeCall, this, mCustomWebView);
                AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                Object[] state = {this, mCustomWebView, joinPoint};
                WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new SetTimeClosure(state).linkClosureAndJoinPoint(4112));
                webSettings.setJavaScriptEnabled(true);
                // time is placed inside single quotes, so the page receives a string: time 30
                // gives javascript:mvPlayer.setTime('30').
                mCustomWebView.loadUrl("javascript:mvPlayer.setTime('" + time + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by NeedPlayNextClosure.run with the helper, view and JoinPoint from its state array;
     * only the view is used.
     */
    static final WebSettings getNeedPlayNextSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    public void setNeedPlayNext(WebView mCustomWebView, boolean needPlayNext) {
        try {
            if (mCustomWebView != null) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(needPlayNextCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    Object[] state = {this, mCustomWebView, joinPoint};
                    WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new NeedPlayNextClosure(state).linkClosureAndJoinPoint(4112));
                    webSettings.setJavaScriptEnabled(true);
                    // true becomes '1' and false '0', both sent as quoted strings.
                    mCustomWebView.loadUrl("javascript:mvPlayer.setNeedPlayNext('" + (needPlayNext ? "1" : "0") + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called by StartCountdownClosure.run; like the other get...Settings methods, it just returns
     * the view's settings.
     */
    static final WebSettings getStartCountdownSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    public void startCountdown(WebView mCustomWebView) {
        try {
            if (mCustomWebView != null) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(startCountdownCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    Object[] state = {this, mCustomWebView, joinPoint};
                    WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new StartCountdownClosure(state).linkClosureAndJoinPoint(4112));
                    webSettings.setJavaScriptEnabled(true);
                    // mvPlayer.startCountdown() is called with no arguments, after the same
                    // settings sequence as playVideo.
                    mCustomWebView.loadUrl("javascript:mvPlayer.startCountdown()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called by StopCountdownClosure.run with the state stored by stopCountdown.
     */
    static final WebSettings getStopCountdownSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    public void stopCountdown(WebView mCustomWebView) {
        try {
            if (mCustomWebView != null) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(stopCountdownCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    Object[] state = {this, mCustomWebView, joinPoint};
                    WebSettings mWebSettings = (WebSettings) aspect.aroundWebViewGetSettings(new StopCountdownClosure(state).linkClosureAndJoinPoint(4112));
                    mWebSettings.setJavaScriptEnabled(true);
                    mCustomWebView.loadUrl("javascript:mvPlayer.stopCountdown()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called by IsCountingdownClosure.run; the helper and JoinPoint are ignored.
     */
    static final WebSettings getIsCountingdownSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    public boolean isCountingDown(WebView mCustomWebView) throws Throwable {
        boolean isCounting = true;
        if (mCustomWebView != null) {
            try {
                JoinPoint joinPoint = Factory.makeJP(isCountingdownCall, this, mCustomWebView);
                AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                Object[] state = {this, mCustomWebView, joinPoint};
                WebSettings mWebSettings = (WebSettings) aspect.aroundWebViewGetSettings(new IsCountingdownClosure(state).linkClosureAndJoinPoint(4112));
                mWebSettings.setJavaScriptEnabled(true);
                // evaluateJavascript does not return the page's answer; the answer arrives later,
                // as a string, in onReceiveValue.
                mCustomWebView.evaluateJavascript("javascript:mvPlayer.isCountingdown()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 此处为 js 返回的结果
                        handleResult(value);
                    }

                    public void handleResult(String result) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCounting;
    }

    /**
     * Same role for setVideoTitle's settings lookup.
     */
    static final WebSettings getSetTitleSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }


    public void setVideoTitle(WebView mCustomWebView, String title) {
        try {
            if (mCustomWebView != null) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(setTitleCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    Object[] state = {this, mCustomWebView, joinPoint};
                    WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new SetTitleClosure(state).linkClosureAndJoinPoint(4112));
                    webSettings.setJavaScriptEnabled(true);
                    mCustomWebView.loadUrl("javascript:mvPlayer.setTitle");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same role for setMutePlay, whose JoinPoint comes from the setMuteCall static part.
     */
    static final WebSettings getSetMuteSettings(WebVideoJsBridgeHelper helper, WebView mCustomWebView, JoinPoint joinPoint) throws Throwable {
        return mCustomWebView.getSettings();
    }

    /**
     * 设置视频静音播放
     *
     * @param needMuteVoice 是否静音播放
     * @param mCustomWebView
     */
    public void setMutePlay(final WebView mCustomWebView, int needMuteVoice) {
        try {
            if (mCustomWebView != null) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(setMuteCall, this, mCustomWebView);
                    AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
                    Object[] state = {this, mCustomWebView, joinPoint};
                    WebSettings webSettings = (WebSettings) aspect.aroundWebViewGetSettings(new SetMuteClosure(state).linkClosureAndJoinPoint(4112));
                    webSettings.setJavaScriptEnabled(true);
                    // needMuteVoice goes in as a quoted string; for example, 1 gives
                    // javascript:mvPlayer.setMutePlay('1').
                    mCustomWebView.loadUrl("javascript:mvPlayer.setMutePlay('" + needMuteVoice + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is,
        // checked or not. Callers write throw sneakyThrow(...) only so the statement ends the
        // method; no RuntimeException is ever returned.
        throw (T) thrown;
    }

}
