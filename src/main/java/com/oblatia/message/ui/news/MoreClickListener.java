/*
 * Opens a reply's news link when its more text is tapped, after asking the adapter's listener to
 * refresh and reporting the link to the message tracker. onClick builds a join point from the
 * static part made at class load and hands a MoreClickClosure to the aspect's aroundOnClick.
 * handleClick runs only when that closure runs.
 */
package com.oblatia.message.ui.news;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.period.base.util.UrlBuilder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {

    final ReplyNewsDetailsDo reply;
    final ReplyNewsDetailsAdapter adapter;

    MoreClickListener(ReplyNewsDetailsAdapter adapter, ReplyNewsDetailsDo reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    /**
     * 点击逻辑，由切面闭包调用
     */
    static final void handleClick(MoreClickListener click, View v, JoinPoint joinPoint) {
        // The refresh request goes out before the blank-link check, so it happens even when
        // nothing is opened.
        if (click.adapter.listener != null) {
            click.adapter.listener.onRefreshNeeded(false);
        }
        // Only the blank test uses the trimmed value; the untrimmed uri is the one that gets
        // tracked and opened.
        if (!TextUtils.isEmpty(click.reply.getNews_uri().trim())) {
            String uriString = click.reply.getNews_uri();
            // Short video links, whose path is exactly /news/short_video, get a show_comment=true
            // parameter before they are used.
            if (click.adapter.isShortVideoUrl(uriString)) {
                uriString = UrlBuilder.putParamIntoUrl(uriString, "show_comment", true);
            }
            // The link is tracked with the sn parsed from the reply's base64 JSON string and the
            // final uri, before the uri is opened.
            MessageTracker.getInstance().handleInterceptUri(click.adapter.parseSn(click.reply.getJsonStringBase64()), uriString);
            UiInterpreter.getInstance().open(uriString);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The array order must match the casts in MoreClickClosure.run.
            aspect.aroundOnClick(new MoreClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the Throwable unchanged, checked or not; the return type only makes throw
     * rethrow(...) compile.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    /**
     * This runs from the static block ahead of the field declaration, and the uninitialized field
     * keeps the value set here.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyNewsDetailsAdapter.java", MoreClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsAdapter$3", "android.view.View", "v", "", "void"), 171);
    }

    private static JoinPoint.StaticPart joinPoint;
}
