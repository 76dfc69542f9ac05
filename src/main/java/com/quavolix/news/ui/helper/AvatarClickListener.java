package com.quavolix.news.ui.helper;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AvatarClickListener implements
        android.view.View.OnClickListener {
    final NewsDetailAuthorHelper owner;

    AvatarClickListener(final NewsDetailAuthorHelper owner) {
        this.owner = owner;
    }

    static final void handleClick(final AvatarClickListener clickListener,
                                  final android.view.View view, final JoinPoint jp) {
        // An avatar tap opens the publisher's follow list.
        clickListener.owner.openFollowList();
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewsDetailsVideoAuthorHelper.java",
                AvatarClickListener.class);
        // The join point describes a different class and source position, and it is what the
        // aspect receives as context.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.quavolix.news.ui.helper.NewsDetailsVideoAuthorHelper$2", "android.view.View", "v", "",
                "void"), 123);
    }

    @Override
    public void onClick(final android.view.View view) {
        final JoinPoint jp = Factory.makeJP(joinPoint,
                this, this, view);
        // The closure state order (listener, view, join point) must match what
        // AvatarClickClosure.run reads.
        try {
            AspectJFixAspect.getInstance().aroundOnClick(
                    new AvatarClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(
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
