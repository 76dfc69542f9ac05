/*
 * Handles the title bar's right button. onClick wraps this listener, the view and a join point in
 * a YouzijieActivity1ClickClosure and passes it to AspectJFixAspect.aroundOnClick; the closure's
 * run then calls openYoumaDetail. That method opens YoumaDetailActivity with the application
 * context, the Youzijie type and the activity's title as it stands at click time. The static join
 * point description is built once, when the class loads.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YouzijieActivityOpenYoumaListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static{
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory aspectFactory = new Factory("YouzijieActivity.java", YouzijieActivityOpenYoumaListener.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youzijie.YouzijieActivity$1", "android.view.View", "v", "", "void"),95);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.getInstance().aroundOnClick
                    (new YouzijieActivity1ClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this , v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // 不经包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Activity whose application context and current title are read on each click.
     */
    final YouzijieActivity outer;

    YouzijieActivityOpenYoumaListener(YouzijieActivity outer) {
        this.outer = outer;
    }

    static final void openYoumaDetail(YouzijieActivityOpenYoumaListener listener, View view, JoinPoint joinPoint) {
        YoumaDetailActivity.enterActivity(listener.outer.getApplicationContext(), PeriodConstants.YOUZIJIE_TYPE, listener.outer.title);
    }

}
