/*
 * Click listener for a grid image that routes each click through AspectJFixAspect's around advice
 * before opening a full-screen preview. onClick builds a join point from a static part made once
 * in the static initializer. It then packs the listener, view and join point into a
 * ClickAdviceInvoker, and the aspect decides whether to proceed. Proceeding calls previewImages.
 */
package com.oblatia.period.base.adapter;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final ImageGridAdapter adapter;
    final int position;

    static {
        initStaticPart();
    }

    // 预先创建 onClick 执行的静态连接点
    private static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("HomeGridImageApdater.java", ImageClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.period.base.adapter.HomeGridImageApdater$1",
                "android.view.View", "v", "", "void"), 134);
    }

    ImageClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Every adapter URL becomes a remote preview model, and the preview opens at the clicked
     * position; the adapter's context must be an Activity or the cast fails.
     */
    static final void previewImages(ImageClickListener listener, View v, JoinPoint joinPoint) {
        int size = listener.adapter.items.size();
        List<PreviewImageModel> photoModelList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PreviewImageModel model = new PreviewImageModel();
            model.isLocal = false;
            model.url = listener.adapter.items.get(i);
            photoModelList.add(model);
        }
        PreviewImageActivity.enterActivity((Activity) listener.adapter.context, true, true,
                1, photoModelList, listener.position, null);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickAdviceInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it, so onClick rethrows what
     * the advice throws unchanged; the return type only lets the call site be written as throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
