/*
 * Opens the profile of the person who wrote a reply when that row's avatar area is tapped. onClick
 * builds a runtime join point from the static part prepared at class load. It wraps the listener,
 * view and join point in an AvatarClickClosure and passes that to the aspect's aroundOnClick. The
 * navigation in handleClick happens only when that closure's run is invoked.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AvatarClickListener implements View.OnClickListener {

    final ReplyNewsDetailsDo reply;
    final ReplyNewsDetailsAdapter adapter;

    AvatarClickListener(ReplyNewsDetailsAdapter adapter, ReplyNewsDetailsDo reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    /**
     * 点击逻辑，由切面闭包调用
     */
    static final void handleClick(AvatarClickListener click, View v, JoinPoint joinPoint) {
        try {
            // The reply's nick_uid is parsed as an int, so a non-numeric or null value throws
            // NumberFormatException; it is printed and the tap then has no effect.
            ReplyNewsController.getInstance().jumpToPerson(click.adapter.activity, Integer.valueOf(click.reply.getNick_uid()).intValue(), -1, "消息详情");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The array order must match the casts in AvatarClickClosure.run.
            aspect.aroundOnClick(new AvatarClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given Throwable unchanged, checked or not, without wrapping it; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    /**
     * This runs from the static block, which comes before the field declaration. The field has no
     * initializer, so the value set here is not reset afterwards.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyNewsDetailsAdapter.java", AvatarClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsAdapter$2", "android.view.View", "v", "", "void"), 161);
    }

    private static JoinPoint.StaticPart joinPoint;
}
