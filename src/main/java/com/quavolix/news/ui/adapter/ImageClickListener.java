/*
 * Click listener for an image page's loading view that retries loading the picture. onClick hands
 * itself, the view and a factory for ImageClickClosure to WovenClick.run; the closure later calls
 * onClickAdvice, which reloads the stored position into the stored views through the adapter.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import me.relex.photodraweeview.PhotoDraweeView;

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
        WovenClick.run(this, v, ImageClickClosure::new);
    }

    /**
     * Ignores v and joinPoint; only the listener's own fields decide what is reloaded.
     */
    static final void onClickAdvice(ImageClickListener imageClickListener, View v, JoinPoint joinPoint){
        imageClickListener.adapter.loadImage(imageClickListener.position, imageClickListener.photoView, imageClickListener.loadingView);
    }
}
