package com.quavolix.news.ui.helper;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NameClickListener implements
        android.view.View.OnClickListener {

    final NewsDetailAuthorHelper owner;

    NameClickListener(final NewsDetailAuthorHelper owner) {
        this.owner = owner;
    }

    static final void handleClick(final NameClickListener clickListener,
                                  final android.view.View view, final JoinPoint jp) {
        // A name tap opens the same follow list as an avatar tap.
        clickListener.owner.openFollowList();
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewsDetailsVideoAuthorHelper.java",
                NameClickListener.class);
        // The join point names a different source class and position; the aspect gets it only as
        // context.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.quavolix.news.ui.helper.NewsDetailsVideoAuthorHelper$3",
                "android.view.View", "v", "", "void"), 129);
    }

    @Override
    public void onClick(final android.view.View view) {
        final JoinPoint jp = Factory.makeJP(
                joinPoint, this, this, view);
        // The closure state order (listener, view, join point) must match what
        // NameClickClosure.run reads.
        try {
            AspectJFixAspect.getInstance().aroundOnClick(
                    new NameClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(
                            69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows what the advice threw unchanged, without declaring it on onClick
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
