/*
 * Adapts a list of TalkModel items into the pregnancy news feed by extending the shared classify
 * adapter. Each overridden hook casts the generic ClassifyHolder to PregnancyNewsHomeViewHolder
 * and forwards it to a public or protected method that a subclass can override before it calls the
 * base logic. Root clicks of type 3 scroll the list back to the top and ask the refresh listener
 * to reload. Tag binding first reports certain recommendation or video items through
 * onRecommendClicked.
 */
package com.quavolix.news.ui.news_home.pregnancy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.statistics.StatisticsManager;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class PregnancyNewsHomeAdapter extends NewsHomeClassifyBaseAdapter {
    /**
     * Optional callback, used only by the type 3 root click; when it is null that click scrolls
     * without refreshing.
     */
    protected onClickToRefreshListener refreshListener = null;

    /**
     * Passes the fixed feeds key tag as the scene, whereas the constructor below lets the caller
     * choose the scene.
     */
    public PregnancyNewsHomeAdapter(Activity activity, Fragment fragment, LayoutInflater inflater, List<TalkModel> list, ListView listView, int catId, String newsClassName, OnRealPositionListener listener, onClickToRefreshListener refreshListener) {
        super(activity, fragment, inflater, list, listView, "NEWS_HOME_FEEDS_KEY_TAG", catId, newsClassName, listener);
        this.refreshListener = refreshListener;
    }

    public PregnancyNewsHomeAdapter(Activity activity, Fragment fragment, LayoutInflater inflater, List<TalkModel> list, ListView listView, int catId, String newsClassName, OnRealPositionListener listener, onClickToRefreshListener refreshListener, String scene) {
        super(activity, fragment, inflater, list, listView, scene, catId, newsClassName, listener);
        this.refreshListener = refreshListener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected View getItemTypeView(int itemType, ViewGroup parent) {
        return super.getItemTypeView(itemType, parent);
    }

    /**
     * The holder comes from createHolder, so a subclass can supply its own holder type by
     * overriding that single method.
     */
    @Override
    protected ClassifyHolder initHolder(View mView, int imageHeight) {
        return createHolder(mView, imageHeight);
    }

    /**
     * Ignores mView and imageHeight here and returns an empty holder.
     */
    protected PregnancyNewsHomeAdapter.PregnancyNewsHomeViewHolder createHolder(View mView, int imageHeight) {
        return new PregnancyNewsHomeAdapter.PregnancyNewsHomeViewHolder();
    }

    @Override
    public void setContentView(int position, ClassifyHolder holder, TalkModel talkModel, int itemType) {
        // The cast holds only for holders created through initHolder; any other ClassifyHolder
        // subtype would throw ClassCastException.
        applyContentView(position, (PregnancyNewsHomeAdapter.PregnancyNewsHomeViewHolder) holder, talkModel, itemType);
    }

    public void applyContentView(int position, PregnancyNewsHomeAdapter.PregnancyNewsHomeViewHolder holder, TalkModel talkModel, int itemType) {
        super.setContentView(position, holder, talkModel, itemType);
    }

    @Override
    public void bindItemView(ClassifyHolder holder, final TalkModel talkModel, final int position, int itemType) {
        handleBindItemView((PregnancyNewsHomeAdapter.PregnancyNewsHomeViewHolder) holder, talkModel, position, itemType);
    }

    public void handleBindItemView(final PregnancyNewsHomeAdapter.PregnancyNewsHomeViewHolder mHolder,
                  final TalkModel mTalkModel, final int newsPosition, int itemType) {
        super.bindItemView(mHolder, mTalkModel, newsPosition, itemType);
    }

    @Override
    public void releaseResources() {

    }

    /**
     * 处理rootView点击事件
     */
    public void handleRootViewClick(final PregnancyNewsHomeViewHolder holder, final TalkModel talkModel, final int position, int clickType) {
        // Type 3 comes from clicking the last read hint; whatever the type, the base click
        // processing below still runs afterwards.
        if (clickType == 3) {
            //点击了上次阅读提示：统计，滚动到顶部并通知刷新
            try {
                StatisticsManager.onEvent(getContext(), "");
                NewsHomeController.getInstance().onClickEvent(instanceType, "点击上次阅读提示");
                // Checking the count first avoids selecting row 0 in an empty list.
                if (parentListView != null && parentListView.getCount() > 0) {
                    parentListView.setSelectionFromTop(0, 0);
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } catch (Exception e) {
                // Any failure in statistics, scrolling or refresh is only printed, so the base
                // click handling still runs.
                e.printStackTrace();
            }
        }
        super.rootViewClickEventProcess(holder, talkModel, position, clickType);
    }

    @Override
    public void rootViewClickEventProcess(ClassifyHolder holder, TalkModel talkModel, int position, int clickType) {
        handleRootViewClick((PregnancyNewsHomeViewHolder) holder, talkModel, position, clickType);
    }

    /**
     * 视频或特定推荐类型时回调onRecommendClicked()，再交给父类处理。
     */
    public void handleRecommendClick(final PregnancyNewsHomeViewHolder holder, TalkModel talkModel, int position) {
        // Without an activity the method returns early, so neither the callback nor the base tag
        // binding happens.
        if (activity == null) {
            return;
        }
        // The callback fires when any one condition matches, for example attr_type 1 or
        // recomm_type 6, 1 or 12, or a video news type; recomm_type 5 with attr_type 0 on a
        // non-video item skips it. The base tag binding runs in both cases.
        if (talkModel.attr_type == 1 || talkModel.news_type == NewsType.NEWS_VIDEO.getNewsType() || talkModel.recomm_type == 6 || talkModel.recomm_type == 1 || talkModel.recomm_type == 12) {
            onRecommendClicked(talkModel.id);
        }
        super.bindItemTag(holder, talkModel, position);
    }

    @Override
    protected void handleTodayRecommend(ClassifyHolder holder, TalkModel talkModel, final int position) {
        // The default implementation below does nothing, so today recommend items get no extra
        // handling unless a subclass overrides it.
        onTodayRecommend((PregnancyNewsHomeViewHolder) holder, talkModel, position);
    }

    /**
     * 孕育资讯流，今日推荐处理。
     */
    protected void onTodayRecommend(PregnancyNewsHomeViewHolder holder, TalkModel talkModel, int position) {
    }

    @Override
    public void bindItemTag(ClassifyHolder holder, TalkModel talkModel, int position) {
        handleRecommendClick((PregnancyNewsHomeViewHolder) holder, talkModel, position);
    }

    /**
     * 子类可重写，处理对应的资讯id。
     */
    protected void onRecommendClicked(int newsId) {

    }

    /**
     * Adds no fields or behaviour; the type exists so the casts above and subclass hooks have a
     * concrete holder class.
     */
    public static class PregnancyNewsHomeViewHolder extends ClassifyHolder {
        @Override
        public void bindView(View mView, int imageHeight) {
            super.bindView(mView, imageHeight);
        }
    }

    /**
     * Implemented by the owner of the list to reload the feed after the last read hint is clicked.
     */
    public interface onClickToRefreshListener {
        void onRefresh();
    }
}
