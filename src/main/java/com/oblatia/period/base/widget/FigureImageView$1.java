package com.oblatia.period.base.widget;

import android.view.View;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.List;

/**
 * A tap on one of the grid's pictures opens the preview of them all at that picture. The tap goes
 * through the click aspect, which runs handleClick through FigureImageViewClosure.
 */
class FigureImageView$1 implements View.OnClickListener {
    final List<String> urls;
    final int position;

    static final void handleClick(FigureImageView$1 listener, View v, JoinPoint joinPoint) {
        PreviewUiConfig config = PreviewUiConfig.create(listener.urls);
        config.position = listener.position;
        PreviewImageActivity.enterActivity(v.getContext(), config);
    }

    FigureImageView$1(List<String> urls, int position) {
        this.urls = urls;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, FigureImageViewClosure::new);
    }
}
