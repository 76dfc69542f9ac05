/*
 * Reloads one image page when its view is clicked. Each instance captures the adapter, page
 * position, PhotoDraweeView and LoadingView at construction. handleClick passes these captured
 * values to adapter.loadImage. onClick builds a join point from the static part that the static
 * initializer creates, and sends the call to AspectJFixAspect.aroundOnClick.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import me.relex.photodraweeview.PhotoDraweeView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsImageDetailAdapter$3 implements View.OnClickListener {
    /**
     * Set once for the class by the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final NewsImageDetailAdapter adapter;
    /**
     * Fixed when the listener is built, so a click always reloads the page it was created for, not
     * the current one.
     */
    final int position;
    final PhotoDraweeView photoView;
    final LoadingView loadingView;

    // Constructor
    NewsImageDetailAdapter$3(NewsImageDetailAdapter adapter, int position, PhotoDraweeView photoView, LoadingView loadingView) {
        this.adapter = adapter;
        this.position = position;
        this.photoView = photoView;
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);

            // The click runs through AspectJFixAspect with a join point; handleClick does the work.
            AspectJFixAspect.getInstance().aroundOnClick(new OnClickAroundClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows whatever the aspect chain throws, checked or not, without wrapping.
            throw sneakyThrow(t);
        }
    }

    static final void handleClick(NewsImageDetailAdapter$3 self, View v, JoinPoint joinPoint) {
        // Ignores the clicked view and join point; only the captured fields decide what loads and
        // which views show it.
        self.adapter.loadImage(self.position, self.photoView, self.loadingView);
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("NewsImageDetailAdapter.java", NewsImageDetailAdapter$3.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.adapter.NewsImageDetailAdapter$3", "android.view.View", "v",
                        "", "void"), 248);
    }

    /**
     * Rethrows any Throwable without wrapping it.
     *
     * @param throwable any Throwable
     * @param <T>       the type of the Throwable
     * @return never returns normally
     * @throws T always
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        //noinspection unchecked
        throw (T) throwable;
    }

    static {
        // Must run before any onClick so makeJP receives a non-null static part.
        initJoinPoints();
    }
}
