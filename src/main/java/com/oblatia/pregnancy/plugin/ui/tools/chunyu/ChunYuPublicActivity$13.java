/*
 * Opens the agreement page in the in-app web view. The URL is joined from a fixed prefix, the
 * current user's app id from UserManager, and an "/agreement" suffix. The page is given an empty
 * title and the web-title flag, with night mode ignored and refresh turned off.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Auto-generated code by AspectJ.
 */
class ChunYuPublicActivity$13 implements View.OnClickListener {

    final ChunYuPublicActivity activity;

    ChunYuPublicActivity$13(final ChunYuPublicActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(ChunYuPublicActivity$13 thizz, View view, JoinPoint joinPoint) {
        // The launch uses the application context obtained from the activity's context field, not
        // the activity itself.
        WebViewActivity.enterActivity(thizz.activity.context.getApplicationContext(),
                WebViewParams.newBuilder().withUrl(StringUtils.join(new Object[]{"https://docs.example/0", UserManager.getInstance().getApp_id(), "/agreement"}))
                        .withTitle("")
                        .withUseWebTitle(true)
                        .withIgnoreNight(true)
                        .withRefresh(false)
                        .build());
    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new PublicClick13Advice(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic rethrow lets any throwable from the advice leave onClick, checked ones
            // included.
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the advice on unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart = null;

    static {
        Factory factory = new Factory("ChunYuPublicActivity.java", ChunYuPublicActivity$13.class);
        // The static part is created once when the class loads and describes the execution of
        // onClick(View).
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 266);
    }

}
