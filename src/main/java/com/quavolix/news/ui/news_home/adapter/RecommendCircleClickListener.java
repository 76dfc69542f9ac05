package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.ui.news_home.novel.SpecialCardUtil;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class RecommendCircleClickListener implements View.OnClickListener {
    final RecommendCircleAdapter adapter;
    final SpecialHomeModel model;
    final BaseViewHolder holder;

    RecommendCircleClickListener(RecommendCircleAdapter adapter, SpecialHomeModel model, BaseViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("NewsRecommendCircleRecyclerViewAdapter.java", RecommendCircleClickListener.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 72);
    }

    final static void handleClick(RecommendCircleClickListener listener, final View v, JoinPoint joinPoint) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("entrance", 2);
        DilutionsRouter.getInstance().open(listener.model.redirect_url, map);
        SpecialCardUtil.reportClick(v.getContext(), listener.model.redirect_url, listener.holder.getAdapterPosition() + 1, 2, 1);
        if (!listener.adapter.hasClicked && listener.adapter.clickCallback != null) {
            listener.adapter.hasClicked = true;
            listener.adapter.clickCallback.onClicked();
        }
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.aspectOf();
            Object[] object = {this, view, joinPoint};
            aspectJFixAspect.aroundOnClick(new RecommendCircleClickClosure(object).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
