/*
 * Handles a tap on a recommended-circle card. onClick passes itself, the view and a closure
 * factory to WovenClick.run, and RecommendCircleClickClosure later calls handleClick with those
 * values. handleClick opens the model's redirect URL with entrance 2, reports the click with a
 * one-based adapter position, and fires the adapter's callback once.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.ui.news_home.novel.SpecialCardUtil;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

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

    final static void handleClick(RecommendCircleClickListener listener, final View v, JoinPoint joinPoint) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("entrance", 2);
        DilutionsRouter.getInstance().open(listener.model.redirect_url, map);
        // The adapter position is read at click time and shifted to one-based, so position 0
        // reports 1; headers are not subtracted here as they are during binding.
        SpecialCardUtil.reportClick(v.getContext(), listener.model.redirect_url, listener.holder.getAdapterPosition() + 1, 2, 1);
        if (!listener.adapter.hasClicked && listener.adapter.clickCallback != null) {
            listener.adapter.hasClicked = true;
            listener.adapter.clickCallback.onClicked();
        }
    }

    @Override
    public void onClick(final View view) {
        WovenClick.run(this, view, RecommendCircleClickClosure::new);
    }
}
