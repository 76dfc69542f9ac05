/*
 * Binds a home-feed card that shows a titled series with two entries, a "more" area and a close
 * button. On each bind, convert wraps the item view in a fresh holder, passes display work to the
 * shared CardDispatcher along with the tracking values held by the base delegate, and then
 * attaches click listeners. Clicks on the card body or the "more" area report the whole card
 * model. Clicks on either entry wrap that entry in its own TalkModel and also notify
 * NewsHomeController2 with the card's redirect URL. The close button goes to the base delegate's
 * close handling.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsBaseViewHolder;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.card.CardDispatcher;
import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 类描述：首页推荐系列卡片
 */


public class NewsHomeNewsTopicDelegate extends NewsHomeBaseDelegate {

    public NewsHomeNewsTopicDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_news_home_card_special_item;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel data) {
        // A new holder is built on every bind, so the lookups in bindViews repeat for every row
        // shown.
        NewsHomeNewsTopicViewHolder holder = new NewsHomeNewsTopicViewHolder(helper.itemView);
        bindCard(getFragment(), mContext, holder, data, mPosition, mRq, mMp, mFr, mLinkType, mType);
        // getLayoutPosition is read once here and captured by every listener, so a row that later
        // shifts keeps reporting this position until it is bound again.
        bindClickListeners(holder, data, helper.getLayoutPosition());

    }


    /**
     * 绑定点击监听
     */
    private void bindClickListeners(final NewsHomeNewsTopicViewHolder holder, final TalkModel model, final int position) {
        // getIndex is read at bind time and captured, so the entry listeners report its value as
        // it was when this row was bound, not when clicked.
        final int _index = getIndex();
        holder.specialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, model, position);
            }
        });
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, model, position);
            }
        });
        holder.itemOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry clicks need specialHomeModels to hold at least two items (index 0 here, 1
                // below). Each entry is rewrapped with the parent card's recomm_type, and
                // onItemClick receives the entry index (0 or 1) rather than the row position.
                TalkModel home = new TalkModel(model.specialHomeModels.get(0), model.recomm_type);
                onItemClick(holder, home, 0);
                // The row position is sent one-based: a card at layout position 3 is reported as
                // 4. It goes out with the card-level redirect_url rather than anything from the
                // clicked entry.
                NewsHomeController2.getInstance().onSpecialItemClick(mContext.getApplicationContext(), model.redirect_url, _index, (position + 1));
            }
        });
        holder.itemTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkModel home = new TalkModel(model.specialHomeModels.get(1), model.recomm_type);
                onItemClick(holder, home, 1);
                NewsHomeController2.getInstance().onSpecialItemClick(mContext.getApplicationContext(), model.redirect_url, _index, (position + 1));
            }
        });
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(holder.closeView, model, position);
            }
        });
    }


    @Override
    public void convertAt(BaseViewHolder helper, int position) {

    }

    /**
     * 绑定卡片，调用绑定分发器
     */
    protected void bindCard(Fragment fragment, Context context, NewsHomeNewsTopicViewHolder holder, TalkModel model, int position, int rq, int mp, int fr, int link_type, int type) {
        // Protected so a subclass can change how the card is filled; every argument is forwarded
        // unchanged to the dispatcher singleton.
        CardDispatcher.getInstance().bind(fragment, context, holder, model, position, rq, mp, fr, link_type, type);
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its enclosing delegate.
     */
    public class NewsHomeNewsTopicViewHolder extends NewsBaseViewHolder {

        public RelativeLayout specialLayout;
        public RelativeLayout moreLayout;
        public RelativeLayout bottomContentOneLayout;// 底部
        public RelativeLayout bottomContentTwoLayout;// 底部
        public RelativeLayout itemOneLayout;
        public RelativeLayout itemTwoLayout;
        public TextView titleView;
        public LoaderImageView imageOneView;
        public LoaderImageView imageTwoView;
        public TextView titleOneView;
        public TextView titleTwoView;
        public TextView nameOneView;
        public TextView nameTwoView;
        public TextView commentCountOneView;
        public TextView commentCountTwoView;
        public ImageView closeView;


        public NewsHomeNewsTopicViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * findViewById returns null for an id missing from the layout. The layout must therefore
         * provide rlSpecialLayout, rlSpecialMore, both item layouts and ivSpecialClose, because
         * bindClickListeners uses them without checks.
         */
        public void bindViews(View view) {
            specialLayout = (RelativeLayout) view.findViewById(R.id.rlSpecialLayout);
            bottomContentOneLayout = (RelativeLayout) view.findViewById(R.id.rlSpecialBottomContentOne);
            bottomContentTwoLayout = (RelativeLayout) view.findViewById(R.id.rlSpecialBottomContentTwo);
            titleView = (TextView) view.findViewById(R.id.tvSpecialTitle);
            closeView = (ImageView) view.findViewById(R.id.ivSpecialClose);
            itemOneLayout = (RelativeLayout) view.findViewById(R.id.llSpecialItemOne);
            itemTwoLayout = (RelativeLayout) view.findViewById(R.id.llSpecialItemTwo);
            imageOneView = (LoaderImageView) view.findViewById(R.id.ivSpecialImgOne);
            imageTwoView = (LoaderImageView) view.findViewById(R.id.ivSpecialImgTwo);
            titleOneView = (TextView) view.findViewById(R.id.tvSpecialTitleOne);
            titleTwoView = (TextView) view.findViewById(R.id.tvSpecialTitleTwo);
            nameOneView = (TextView) view.findViewById(R.id.tvSpecialNameOne);
            nameTwoView = (TextView) view.findViewById(R.id.tvSpecialNameTwo);
            commentCountOneView = (TextView) view.findViewById(R.id.tvSpecialCommentCountOne);
            commentCountTwoView = (TextView) view.findViewById(R.id.tvSpecialCommentCountTwo);
            moreLayout = (RelativeLayout) view.findViewById(R.id.rlSpecialMore);

        }
    }

}
