package com.quavolix.news.ui.news_home.circle;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.quavolix.news.ui.news_home.novel.SpecialCardUtil;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

/**
 * Opens the card's redirect link when the title area is tapped; the click body runs inside the
 * shared around-click aspect.
 */
class CircleJumpClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final NewsRecommendCircleHelper helper;
    final TalkModel model;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        // The static part describes this listener's onClick for the aspect and is built once per
        // class load.
        Factory factory = new Factory("NewsRecommendCircleHelper.java", CircleJumpClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.card.tataquan.NewsRecommendCircleHelper$2",
                        "android.view.View", "view", "", "void"), 102);
    }

    CircleJumpClickListener(NewsRecommendCircleHelper circleHelper, TalkModel talkModel) {
        this.helper = circleHelper;
        this.model = talkModel;
    }

    @Override
    public void onClick(View view) {
        // the click body runs through the aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The aspect decides whether the closure runs, so handleClick may be skipped for a
            // given tap.
            aspect.aroundOnClick(new CircleJumpClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows checked throwables from the advice unchanged, without wrapping them.
            throw rethrow(thrown);
        }
    }

    static final void handleClick(CircleJumpClickListener r, View target, JoinPoint joinPoint) {
        // An empty or null link means no navigation and no click report.
        if (!TextUtils.isEmpty(r.model.redirect_url)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("entrance", 2);
            UiInterpreter.getInstance().open(r.model.redirect_url, params, (com.oblatia.dilutions.navigation.RouteRequest) null);
            // Reports the tap with a 1-based card position.
            SpecialCardUtil.reportClick(target.getContext(), r.model.redirect_url, r.helper.position + 1, 2, 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
