/*
 * Puts the news detail page's share and collect controls on screen by inflating a ViewStub, and
 * hides the inflated root when NewsViewUtil.shouldHideCollect says so. Taps on the collect button
 * go to an outside OnClickListener, which decides whether the change is accepted, and the label
 * text follows only accepted changes. Taps on the share view go to the same listener with a
 * default ClickResult. A tap on the label is passed to the collect button. A static helper records
 * collect and uncollect taps with EventTracker.
 */
package com.quavolix.news.ui.helper;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.util.EventTracker;
import com.quavolix.news.util.NewsViewUtil;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.period.base.widget.inputbar.CollectButton;

/**
 * 资讯详情页的收藏和分享按钮
 */
public class BbjNewsDetailHelper {
    /**
     * These ids are looked up in parentView, not in the inflated root, so they must resolve from
     * parentView once the stub has been inflated.
     */
    public static final int shareViewId = R.id.news_detail_share;
    public static final int collectViewId = R.id.news_detail_collect;
    public static final int collectTextViewId = R.id.news_detail_collect_text;

    /**
     * A new instance is made for each tap, so a share tap always reports collected as false, the
     * field's default.
     */
    public static class ClickResult {
        /***
         * 收藏按钮点击后的收藏状态，
         * 点击分享时为false
         */
        public boolean collected;
    }

    public interface OnClickListener {

        /**
         * 对应的点击回调
         * @param v 点击了的控件
         * @param result 收藏事件的数据
         */
        boolean onDetailClick(View v, ClickResult result);
    }

    OnClickListener clickListener;
    CollectButton collectButton;

    TextView collectText;

    /**
     * inflateViewId must name a ViewStub inside parentView. When the root is set to GONE, the
     * listeners below are still attached.
     */
    public BbjNewsDetailHelper(View parentView, int inflateViewId) {
        ViewStub viewStub = (ViewStub) parentView.findViewById(inflateViewId);
        View rootView = viewStub.inflate();
        {
            if (NewsViewUtil.shouldHideCollect(AppContextHolder.getContext())) {
                rootView.setVisibility(View.GONE);
            }
        }

        View shareView = parentView.findViewById(shareViewId);
        collectButton = (CollectButton) parentView.findViewById(collectViewId);
        collectText = (TextView) parentView.findViewById(collectTextViewId);

        collectButton.setOnCollectButtonClickListener(collectButtonClickListener);
        shareView.setOnClickListener(viewClickListener);
        collectText.setOnClickListener(viewClickListener);
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * 设置是否已收藏
     */
    public void setCollectState(boolean isCollected) {
        collectButton.setCollectState(isCollected);
        updateCollectText(isCollected);
    }

    public boolean isCollected() {
        return collectButton.isCollected();
    }

    private void updateCollectText(boolean isCollected) {
        collectText.setText(isCollected ? R.string.news_has_collect : R.string.share_collect);
    }

    /**
     * With no listener set, it returns false and leaves the label alone. Otherwise it passes the
     * new state to the listener, and only a true result changes the label. For example, isSelect
     * true and an accepted tap shows news_has_collect.
     */
    private CollectButton.OnCollectButtonClickListener collectButtonClickListener = new CollectButton.OnCollectButtonClickListener() {
        @Override
        public boolean onCollectButtonClick(boolean isSelect) {
            if (clickListener == null) {
                return false;
            }
            ClickResult result = new ClickResult();
            result.collected = isSelect;
            boolean ok = clickListener.onDetailClick(collectButton, result);
            if (ok) {
                updateCollectText(isSelect);
            }
            return ok;
        }
    };

    /**
     * A label tap is forwarded to collectButton.performClick, so the label acts as a second tap
     * target for the collect button. Any other view, here the share view, is reported straight to
     * the listener.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == collectText) {
                collectButton.performClick();
            } else {
                if (clickListener != null) {
                    clickListener.onDetailClick(v, new ClickResult());
                }
            }
        }
    };

    /**
     * Chooses one of two event names from the new state and always sends "2" as the second
     * argument.
     */
    public static void trackCollectClick(boolean isCollected) {
        String action = isCollected ? "zxxq_sc" : "zxxq_qxsc";
        EventTracker.trackEvent(action, "2");
    }
}
