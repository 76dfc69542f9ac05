/*
 * Binds a follow-recommendation row: a title plus a horizontal strip of up to three user cards.
 * convert builds a FollowViewHolder over the row and reads its layout position. It then binds the
 * cards, sizing them from the screen width and registering each one for tracking, and finally
 * attaches a FollowClickListener to the title. The card views are created once per container and
 * reused on every later bind of the same row.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.model.TodayFocusRecommendModel;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.news.view.subject.FollowCardView;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 关注推荐卡片
 */
public class FollowRecommendDelegate extends NewsHomeBaseDelegate {
    public FollowRecommendDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_period_home_follow_meiyouhao;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {
        FollowViewHolder viewHolder = new FollowViewHolder(helper.itemView);
        int layoutPosition = helper.getLayoutPosition();
        bindFollowCards(viewHolder, item, layoutPosition);
        // The title listener receives this delegate, the model and the same layout position that
        // the cards were bound with.
        bindCardClick(viewHolder, item, layoutPosition);
    }

    class FollowViewHolder extends RecordViewHolder {
        public FollowViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        TextView titleView;
        LinearLayout cardContainer;

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.text_view_2);
            cardContainer = (LinearLayout) itemView.findViewById(R.id.ll_follow_card_item_container);
        }
    }

    private void bindCardClick(FollowViewHolder viewHolder, final TalkModel model, final int position) {
        FollowClickListener listener = new FollowClickListener(this, model, position);
        viewHolder.titleView.setOnClickListener(listener);
    }

    protected void bindFollowCards(FollowViewHolder viewHolder, final TalkModel model, final int position) {
        try {
            // Sizing example: if dip2px gives 20 for 10 and 60 for 30, a 1080 px screen yields
            // cardWidth (1080 - 60 - 20 - 20) / 3 = 326 and itemHeight 326 * 161 / 108 = 485, both
            // rounded down by integer division.
            final int padding = 10;
            int dp = DensityUtil.dip2px(getContext(), padding);
            int cardWidth = (screenWidth - DensityUtil.dip2px(getContext(), 3 * padding) - dp - dp) / 3;
            final int itemHeight = cardWidth * 161 / 108;
            final LinearLayout container = viewHolder.cardContainer;
            // The three cards are added only when the container is empty, so a rebind of a
            // recycled row keeps the same card views instead of adding more.
            if (container.getChildCount() == 0) {
                //container 中没有child,addView
                for (int i = 0; i < 3; i++) {
                    FollowCardView card = new FollowCardView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The last card gets no right margin, so only the two gaps between cards use
                    // the 10 dp spacing.
                    params.rightMargin = (i == 2) ? 0 : dp;
                    container.addView(card, params);
                }
            }
            // With no recommended users the whole strip is hidden, and the cards keep whatever
            // they were last bound to.
            if (model.user_info == null || model.user_info.size() <= 0) {
                container.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < container.getChildCount(); i++) {
                    // Only the first user_info.size() cards are bound. Any other child, including
                    // one that is not a FollowCardView, is made INVISIBLE rather than GONE, so it
                    // still keeps its slot. For example, two users leave the third slot as an
                    // empty gap.
                    if (i < model.user_info.size() && container.getChildAt(i) instanceof FollowCardView) {
                        FollowCardView childAt = (FollowCardView) container.getChildAt(i);
                        childAt.bind(model.user_info.get(i), itemHeight, cardWidth, model.id, position,
                                getSceneType(), model);
                        childAt.setVisibility(View.VISIBLE);
                        trackCardClick(childAt, model.user_info.get(i));
                    } else {
                        container.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bi 曝光
     *
     * @param childAt 子view
     * @param entity  推荐用户模型
     */
    private void trackCardClick(View childAt, TodayFocusRecommendModel entity) {
        // The tracking key is "news_home_user_" plus the user id. The URL is getRedirect_url()
        // when getBi_redirect_url() is null, and otherwise that object's getClick_focus().
        NewsHomeCardTracker.trackCardClickFragment(getFragment(), childAt, "news_home_user_" + entity.getUser_id(),
                entity.getBi_redirect_url() == null ? entity.getRedirect_url() :
                        entity.getBi_redirect_url().getClick_focus(), null, 1, new ExposureCallback() {
                    @Override
                    public void onExposed(boolean isScrollExposure, String exposureKey, QuavolixBiEntity biEntity) {

                    }

                    @Override
                    public boolean shouldSkipExposure(String exposureKey, QuavolixBiEntity biEntity) {
                        // shouldSkipExposure always returns false, so no exposure is skipped.
                        return false;
                    }
                });
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {

    }

    @Override
    public int getItemType() {
        return 15;
    }
}
