/*
 * Handles taps on the test list through an AspectJ around advice. onItemClick builds a join point
 * for the call, packs the listener and its arguments into an ItemClickClosure and passes it to
 * AspectJFixAspect. The click body, onItemClickBody, runs only when the advice proceeds through
 * that closure. One static join point part is built when the class loads and is shared by every
 * call.
 */
package com.oblatia.message.test.summertest;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class YoumaTestActivity$1 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart itemClickStaticPart = null;
    final YoumaTestActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("YoumaTestActivity.java", YoumaTestActivity$1.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.message.test.summertest.YoumaTestActivity$1",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 50);
    }

    YoumaTestActivity$1(YoumaTestActivity activity) {
        this.activity = activity;
    }

    // 延迟5秒后发送所点条目的测试推送
    static final void onItemClickBody(final YoumaTestActivity$1 listener, AdapterView parent, View view, final int position, long id, JoinPoint joinPoint) {
        // The Handler binds to the calling thread's Looper, which for a click callback is the UI
        // thread, so the delayed send also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoumaTestActivity.sendTestPushFor(listener.activity, position);
            }
        }, 5000L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Primitives are boxed through Conversions, and the slot order is the one
            // ItemClickClosure.run unpacks.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked exceptions included, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
