/*
 * Wires the share and collect bar of a detail page: it inflates the bar from a ViewStub, sends
 * share and collect-text clicks to a CollectClickListener, and puts an interceptor on the collect
 * button so each toggle first asks the CollectClickCallback set through setListener. The collect
 * label changes only when that callback reports success or when setCollected is called.
 */
package com.quavolix.news.ui.helper;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.util.NewsViewUtil;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.period.base.widget.inputbar.CollectButton;

/**
 * 详情页分享与收藏按钮的帮助类。
 */
public class NewsDetailCollectHelper {


    public static final int SHARE_BUTTON_ID = R.id.news_detail_share;
    public static final int COLLECT_BUTTON_ID = R.id.news_detail_collect;
    public static final int COLLECT_TEXT_ID = R.id.news_detail_collect_text;

    /**
     * Package-private, together with listener, so CollectClickListener can read them.
     */
    CollectButton collectButton;
    TextView collectText;

    public static class CollectState {
        public boolean collected;
    }

    public interface CollectClickCallback {
        /**
         * @param v 点击的分享View或收藏按钮，点击收藏文字时等同点击收藏按钮
         * @param outState 传出状态，目前用户收藏状态
         * @return true:操作成功，false:操作取消。 如果操作成功会更新收藏文字
         */
        public boolean onCollectClick(View v, CollectState outState);
    }

    CollectClickCallback listener;

    public void setListener(CollectClickCallback listener) {
        this.listener = listener;
    }

    public void setCollected(boolean collected) {
        collectButton.setCollected(collected);
        updateCollectText(collected);
    }

    public boolean isCollected() {
        return collectButton.isCollected();
    }

    private CollectButton.CollectInterceptor collectListener = new CollectButton.CollectInterceptor() {
        @Override
        public boolean intercept(boolean collect) {
            // With no callback the toggle is refused; otherwise collect is the requested new state
            // and is handed over in outState.
            if (listener == null) {
                return false;
            } else {
                CollectState outCollectState = new CollectState();
                outCollectState.collected = collect;

                boolean succ = listener.onCollectClick(collectButton, outCollectState);

                if (succ) {
                    NewsDetailCollectHelper.this.updateCollectText(collect);
                }

                return succ;
            }
        }
    };

    private void updateCollectText(boolean collected) {
        collectText.setText(collected ? R.string.news_has_collect : R.string.share_collect);
    }

    public NewsDetailCollectHelper(View rootView, int collectBarViewId) {
        // The stub must still be in rootView; after inflate it is replaced by its layout, so this
        // id cannot be inflated a second time.
        ViewStub viewStub = (ViewStub) rootView.findViewById(collectBarViewId);
        View collectBarView = viewStub.inflate();
        // The bar is only hidden; its views are still looked up and wired below.
        if (NewsViewUtil.shouldHideCollectBar(AppContext.getContext())) {
            collectBarView.setVisibility(View.GONE);
        }

        View shareView = rootView.findViewById(SHARE_BUTTON_ID);
        collectButton = (CollectButton) rootView.findViewById(COLLECT_BUTTON_ID);
        collectText = (TextView) rootView.findViewById(COLLECT_TEXT_ID);

        collectButton.setInterceptor(collectListener);

        shareView.setOnClickListener(clickListener);
        collectText.setOnClickListener(clickListener);
    }


    /**
     * Field initializers run before the constructor body, so clickListener and collectListener are
     * already set when the constructor attaches them.
     */
    private View.OnClickListener clickListener = new CollectClickListener(this);

    /**
     * Sends one of two event keys depending on collect, with the same second argument for both.
     */
    public static void trackCollectEvent(boolean collect) {
        StatisticsUtils.trackEvent(collect ? "zxxq_sc" : "zxxq_qxsc","2");
    }
}
