/*
 * Binds the special card row: a block with a title, two entries, a more area and a close button.
 * convert builds a fresh SpecialViewHolder, lets SpecialCardHelper fill its views from the
 * TalkModel using the base class's layout sizes, then attaches five listeners that each capture
 * this delegate, the holder, the model and the row's layout position. Taps return through
 * onItemClick, which hands the item to the list adapter, except the close button, which goes to
 * the inherited onChildClick.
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
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.novel.SpecialCardHelper;
import com.oblatia.sdk.common.image.LoaderImageView;

public class SpecialCardDelegate extends NewsHomeBaseDelegate {

    public SpecialCardDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_news_home_card_special_item;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel model) {
        // A holder built per bind means the listeners attached below always refer to this bind's
        // views and model.
        SpecialViewHolder holder = new SpecialViewHolder(helper.itemView);
        // Hands the base class's current feed image type and sizes to the helper on every bind,
        // before any listener is attached.
        handleItemAction(
                getFragment(),
                appContext,
                holder,
                model,
                feedsImageType,
                imageWidth,
                imageFlatFigureHeight,
                feedBackHeight,
                bottomHeight,
                bottomSpace10
        );
        // The layout position at this bind is stored in every listener and stays fixed until the
        // row is bound again.
        bindClickListeners(holder, model, helper.getLayoutPosition());
    }

    private void bindClickListeners(final SpecialViewHolder holder, final TalkModel model, final int position) {
        // Read once per bind and shared by both entry listeners for their statistics.
        final int sceneType = getSceneType();
        // Each bind creates new listener objects, and setOnClickListener replaces those left on
        // the recycled view by its previous bind.
        holder.specialLayout.setOnClickListener(new BlockClickListener(this, holder, model, position));
        holder.moreLayout.setOnClickListener(new BlockMoreListener(this, holder, model, position));
        holder.itemOneLayout.setOnClickListener(new FirstItemListener(this, model, holder, sceneType, position));
        holder.itemTwoLayout.setOnClickListener(new SecondItemListener(this, model, holder, sceneType, position));
        // The close listener reports holder.closeButton as the child view to the inherited
        // onChildClick.
        holder.closeButton.setOnClickListener(new CloseListener(this, holder, model, position));
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {
    }

    /** A tap on the card or one of its entries opens that item, as the adapter opens a row of this type. */
    void onItemClick(SpecialViewHolder holder, TalkModel model, int position) {
        // With no adapter set, the tap does nothing.
        if (listAdapter != null) {
            // the adapter takes its row's own holder; this one is built anew at each bind
            android.support.v7.widget.RecyclerView list = listAdapter.getRecyclerView();
            // getChildViewHolder throws for a view that is not a direct child of the list, so the
            // parent check falls back to the fresh holder when the row is detached; the cast needs
            // the list's holders to be BaseViewHolder instances.
            listAdapter.handleItemAction(list == null || holder.itemView.getParent() != list ? holder
                    : (BaseViewHolder) list.getChildViewHolder(holder.itemView), model, position, getItemType());
        }
    }

    /**
     * Forwards every argument unchanged to the SpecialCardHelper singleton; the parameters shadow
     * the base-class fields of the same names, and itemView here is the holder, not a View.
     */
    protected void handleItemAction(Fragment fragment, Context context, SpecialViewHolder itemView, TalkModel source,
                                    int feedsImageType, int imageWidth, int imageFlatFigureHeight, int feedBackHeight,
                                    int bottomHeight, int bottomSpace10) {
        SpecialCardHelper.getInstance()
                .bindFlowCards(
                        fragment,
                        context,
                        itemView,
                        source,
                        feedsImageType,
                        imageWidth,
                        imageFlatFigureHeight,
                        feedBackHeight,
                        bottomHeight,
                        bottomSpace10
                );
    }

    @Override
    public int getItemType() {
        // Type id for this row, which onItemClick passes to the adapter along with the model and
        // position.
        return 5;
    }

    /**
     * Passed to SpecialCardHelper for filling and kept by each click listener; a new one is built
     * on every convert.
     */
    public class SpecialViewHolder extends RecordViewHolder {
        public RelativeLayout specialLayout;
        public RelativeLayout bottomLayoutOne;
        public RelativeLayout bottomLayoutTwo;
        // 标题
        public TextView titleView;
        // 关闭
        public ImageView closeButton;
        // 条目一
        public RelativeLayout itemOneLayout;
        // 条目二
        public RelativeLayout itemTwoLayout;
        // 图片一
        public LoaderImageView imageOne;
        // 图片二
        public LoaderImageView imageTwo;
        // 标题一
        public TextView titleOneView;
        // 标题二
        public TextView titleTwoView;
        // 名称一
        public TextView nameOneView;
        // 名称二
        public TextView nameTwoView;
        // 评论数一
        public TextView commentCountOne;
        // 评论数二
        public TextView commentCountTwo;
        // 更多
        public RelativeLayout moreLayout;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Any id absent from the layout leaves its field null; bindClickListeners dereferences
         * specialLayout, moreLayout, itemOneLayout, itemTwoLayout and closeButton, so those five
         * must exist.
         */
        public void bindViews(View itemView) {
            specialLayout = itemView.findViewById(R.id.rlSpecialLayout);
            bottomLayoutOne = itemView.findViewById(R.id.rlSpecialBottomContentOne);
            bottomLayoutTwo = itemView.findViewById(R.id.rlSpecialBottomContentTwo);
            titleView = itemView.findViewById(R.id.tvSpecialTitle);
            closeButton = itemView.findViewById(R.id.ivSpecialClose);
            itemOneLayout = itemView.findViewById(R.id.llSpecialItemOne);
            itemTwoLayout = itemView.findViewById(R.id.llSpecialItemTwo);
            imageOne = itemView.findViewById(R.id.ivSpecialImgOne);
            imageTwo = itemView.findViewById(R.id.ivSpecialImgTwo);
            titleOneView = itemView.findViewById(R.id.tvSpecialTitleOne);
            titleTwoView = itemView.findViewById(R.id.tvSpecialTitleTwo);
            nameOneView = itemView.findViewById(R.id.tvSpecialNameOne);
            nameTwoView = itemView.findViewById(R.id.tvSpecialNameTwo);
            commentCountOne = itemView.findViewById(R.id.tvSpecialCommentCountOne);
            commentCountTwo = itemView.findViewById(R.id.tvSpecialCommentCountTwo);
            moreLayout = itemView.findViewById(R.id.rlSpecialMore);
        }

    }

}
