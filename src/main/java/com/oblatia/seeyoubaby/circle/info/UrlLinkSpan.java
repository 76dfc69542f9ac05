/*
 * Clickable span that opens its stored address in a browser. A click builds a join point, packs
 * the span, view and join point into a closure, and passes the closure to the shared aspect's
 * around advice, which may proceed into openUrl. The static part of the join point is made once,
 * when the class loads.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblatia.seeyoubaby.circle.span.ColorClickableSpan;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：链接 ： 网址，点击后用浏览器打开
 */

final class UrlLinkSpan extends ColorClickableSpan {

    final String url;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs once at class load, so every click reuses the same static part.
        initJoinPoint();
    }


    private static void initJoinPoint() {

        Factory aspectFactory = new Factory("UrlUtils.java", UrlLinkSpan.class);

        // Describes an onClick(View) method execution using the names given here; the advice sees
        // it through each join point made from it.
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.utils.UrlUtils$1", "android.view.View", "widget", "", "void"), 39);

    }

    UrlLinkSpan(String url) {
        this.url = url;
    }

    static final void openUrl(UrlLinkSpan span, View view, JoinPoint joinPoint) {

        // Uri.parse does not check the text, so the matched string is opened as it stands.
        Uri uri = Uri.parse(span.url);
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Adds the calling package under the browser application id extra, so a browser that reads
        // it can tell which app sent the link.
        intent.putExtra("com.android.browser.application_id",
                context.getPackageName());
        // No NEW_TASK flag is set here, so the view's context needs to be one that can start
        // activities directly.
        context.startActivity(intent);

    }

    @Override
    public void onClick(View widget) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, widget);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] arrayOfObject = {this, widget, joinPoint2};
            // The browser opens only if the advice proceeds through the closure.
            aspectJFixAspect.aroundOnClick(new UrlOpenClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不包装地重新抛出环绕通知可能抛出的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
