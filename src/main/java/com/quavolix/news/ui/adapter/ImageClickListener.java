package com.quavolix.news.ui.adapter;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Reloads the image for one page when its loading view is clicked, sending the click through an
 * AspectJ around-advice first.
 */
class ImageClickListener implements View.OnClickListener{
    final int position;
    final PhotoDraweeView photoView;
    final LoadingView loadingView;
    final NewsImageDetailAdapter adapter;

    ImageClickListener(NewsImageDetailAdapter adapter,int position, PhotoDraweeView photoView, LoadingView loadingView) {
        this.position = position;
        this.photoView = photoView;
        this.loadingView = loadingView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The aspect decides whether the closure runs, and so whether onClickAdvice reloads
            // the image.
            AspectJFixAspect.aspectOf().aroundOnClick(new ImageClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickAdvice(ImageClickListener imageClickListener, View v, JoinPoint joinPoint){
        imageClickListener.adapter.loadImage(imageClickListener.position, imageClickListener.photoView, imageClickListener.loadingView);
    }

    static {
        initJoinPoints();
    }
    private static JoinPoint.StaticPart onClickStaticPart;
    private static void initJoinPoints()
    {
        Factory factory = new Factory("NewsImageDetailAdapter.java", ImageClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.adapter.NewsImageDetailAdapter$3", "android.view.View", "v", "", "void"), 248);
    }

    // Passes exceptions thrown by the advice through without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
