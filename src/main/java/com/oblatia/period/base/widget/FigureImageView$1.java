package com.oblatia.period.base.widget;

import android.view.View;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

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

    private static JoinPoint.StaticPart JOIN_POINT_LOCATION;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory loc = new Factory("FigureImageView.java", FigureImageView$1.class);
        JOIN_POINT_LOCATION = loc.makeSJP("method-execution", loc.makeMethodSig("1", "onClick",
                "com.oblatia.period.base.widget.FigureImageView$1", "android.view.View", "v", "", "void"), 0);
    }

    FigureImageView$1(List<String> urls, int position) {
        this.urls = urls;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(JOIN_POINT_LOCATION, this, this, v);
            // State order as FigureImageViewClosure reads it: listener, view, join point.
            AspectJFixAspect.aspectOf().aroundOnClick(new FigureImageViewClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
