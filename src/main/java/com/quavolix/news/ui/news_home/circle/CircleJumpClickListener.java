/*
 * Title click listener for the circle card. onClick passes itself, the view and a
 * CircleJumpClickClosure factory to WovenClick.run. handleClick, reached through that closure,
 * opens the model's redirect_url through UiInterpreter with an entrance parameter of 2, then
 * reports the click.
 */
package com.quavolix.news.ui.news_home.circle;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.quavolix.news.ui.news_home.novel.SpecialCardUtil;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;

class CircleJumpClickListener implements View.OnClickListener {
    final NewsRecommendCircleHelper helper;
    final TalkModel model;

    CircleJumpClickListener(NewsRecommendCircleHelper circleHelper, TalkModel talkModel) {
        this.helper = circleHelper;
        this.model = talkModel;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, CircleJumpClickClosure::new);
    }

    static final void handleClick(CircleJumpClickListener r, View target, JoinPoint joinPoint) {
        // An empty or null redirect_url makes the click do nothing, with neither navigation nor a
        // report.
        if (!TextUtils.isEmpty(r.model.redirect_url)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("entrance", 2);
            UiInterpreter.getInstance().open(r.model.redirect_url, params, (com.oblatia.dilutions.navigation.RouteRequest) null);
            // helper.position is zero-based, so the first card in the feed reports 1.
            SpecialCardUtil.reportClick(target.getContext(), r.model.redirect_url, r.helper.position + 1, 2, 1);
        }
    }
}
