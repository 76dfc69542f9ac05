/*
 * Click listener for one banner page. onClick wraps the click in a JoinPoint and a
 * NewsSpecialBannerClickClosure, then hands that closure to AspectJFixAspect.aroundOnClick. The
 * closure's run calls ajc$around_0, which passes realPos to the adapter's listener. Whether and
 * when that body runs depends on aroundOnClick proceeding the closure.
 */
package com.quavolix.news.ui.subject;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsSpecialBannerAdapter$1
        implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The adapter is kept rather than its listener, so the listener is read at click time.
     */
    final NewsSpecialBannerAdapter adapter;
    final int realPos;

    static {

        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsSpecialBannerAdapter.java", NewsSpecialBannerAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.subject.NewsSpecialBannerAdapter$1", "android.view.View", "v", "", "void"), 139);
    }

    NewsSpecialBannerAdapter$1(NewsSpecialBannerAdapter adapter, int realPos) {
        this.adapter = adapter;
        this.realPos = realPos;
    }

    static final void ajc$around_0(NewsSpecialBannerAdapter$1 clickListener, View view, JoinPoint joinPoint) {
        // Checked again here because the adapter's listener may be null by the time the page is
        // clicked.
        if (clickListener.adapter.listener != null) {
            clickListener.adapter.listener.onBannerClick(clickListener.realPos);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order this, view, joinPoint must match the indexes
            // NewsSpecialBannerClickClosure.run reads.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new NewsSpecialBannerClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable from the aspect unchanged without declaring it,
            // since onClick cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
