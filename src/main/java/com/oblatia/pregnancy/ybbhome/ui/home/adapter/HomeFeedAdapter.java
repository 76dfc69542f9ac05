/*
 * Combines a vote-module list and a news list into one RecyclerView adapter. Top to bottom, the
 * rows are a top header, an optional round-corner header, the vote rows from HomeAdapter, a news
 * head, the news rows from PregnancyNewsAdapter and a loading footer. Row positions and view types
 * are translated into each child adapter's own indexes by subtracting the rows above them. The
 * news head, news rows and footer appear only after setVoteData has run and the news adapter has
 * items. The same counts are reported through SingleListPregnancyHomeInfo so other code can locate
 * header, block and ad rows.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.listener.SingleListPregnancyHomeInfo;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsAdapter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter2.HomeAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter2.SplitItemsHelper;
import com.oblatia.pregnancy.ybbhome.utils.StatusBarUtils;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;

import java.util.List;

public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SingleListPregnancyHomeInfo {
    /**
     * Types 33 to 36 are this adapter's own rows. Vote rows add 37 to the vote adapter's own type,
     * so vote types 0 to 54 fit in 37..91, and onCreateViewHolder subtracts 37 to get them back.
     */
    private static final int TYPE_NEWS_HEAD = 33;
    private static final int TYPE_TOP_HEADER = 34;
    private static final int TYPE_FOOTER = 35;
    private static final int TYPE_ROUND_CORNER_HEADER = 36;
    private static final int TYPE_VOTE_START = 37;
    private static final int TYPE_VOTE_END = 91;

    private final PregnancyNewsAdapter newsAdapter;
    private final HomeAdapter voteAdapter;
    private final LoadingMoreFooter footer;
    /**
     * Returned as-is whenever a top header is requested, so the list holds a single top header
     * view.
     */
    private final PlaceholderViewHolder topHeaderHolder;
    private final boolean newStyle;
    private final boolean hasRoundCornerHeader;
    /**
     * Rows above the vote list: 1 for the top header, or 2 when the round-corner header follows
     * it.
     */
    private final int headCount;

    /**
     * Stays false until setVoteData runs; while false, getItemCount leaves out the news head, the
     * news items and the footer.
     */
    private boolean hasNews;
    private boolean headVisible = true;
    private String headTitle;
    private final int skipCount;

    public HomeFeedAdapter(
            Activity context,
            Fragment mFragment,
            LayoutInflater mInflater,
            List<TalkModel> mDatas,
            RecyclerView recyclerView,
            int page_type,
            String key,
            NewsListBaseAdapter.ItemPositionProvider itemPositionProvider,
            PregnancyNewsAdapter.OnReadHintListener newsFeedbackProvider,
            List<List<? extends IHomeData>> moduleData,
            int voteDateIndex,
            HomeFragmentController fragmentController,
            PlaceholderViewHolder topHeaderHolder,
            LoadingMoreFooter footer,
            boolean widthPercent,
            boolean hasRoundCornerHeader,
            @NonNull SplitItemsHelper.RefreshCallback refreshCallback,
            int skipItem
    ) {
        // moduleData may be null, in which case the vote adapter starts without data; hasNews is
        // not set here.
        this.skipCount = skipItem;
        this.topHeaderHolder = topHeaderHolder;
        this.footer = footer;
        this.newStyle = widthPercent;
        this.hasRoundCornerHeader = hasRoundCornerHeader;
        this.headCount = hasRoundCornerHeader ? 2 : 1;
        newsAdapter = new PregnancyNewsAdapter(context, mFragment, mInflater, mDatas, recyclerView, page_type, key, itemPositionProvider, newsFeedbackProvider, "NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG");
        voteAdapter = new HomeAdapter(voteDateIndex, context, fragmentController, widthPercent, headCount, refreshCallback);
        if (moduleData != null) {
            voteAdapter.updateData(moduleData);
        }
    }

    public HomeAdapter getVoteAdapter() {
        return voteAdapter;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
        refreshHead();
    }

    public void setHeadVisible(boolean headVisible) {
        this.headVisible = headVisible;
        refreshHead();
    }

    private void refreshHead() {
        // The news head sits right after the vote rows, so its position is recomputed from the
        // current vote count on each call.
        notifyItemChanged(getNewsStartPosition());
    }

    @Override
    public int getItemCount() {
        // With hasNews, headCount 2, 5 vote rows and 10 news items, the count is 10 + 5 + 2 + 2 =
        // 19; the extra 2 are the news head and the footer.
        int news = newsAdapter.getItemCount();
        if (hasNews && news > 0) {
            return news + voteAdapter.getItemCount() + headCount + 2;
        } else {
            return voteAdapter.getItemCount() + headCount;// 不加载新闻,或者新闻只有0则不加载head与footer
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fixed types are matched first, and any type not matched here is handed to the news
        // adapter.
        if (viewType == TYPE_TOP_HEADER) {
            return topHeaderHolder;
        }
        if (viewType == TYPE_FOOTER) {
            return new PlaceholderViewHolder(footer);
        }
        if (isVoteViewType(viewType)) {
            return voteAdapter.onCreateViewHolder(parent, headCount, viewType - TYPE_VOTE_START);
        }
        if (viewType == TYPE_NEWS_HEAD) {
            // newStyle chooses between the two news head layouts.
            return new ModuleHeaderViewHolder(SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(newStyle ? R.layout.ybb_home_news_head_new_style : R.layout.ybb_home_news_head, parent, false));
        } else if (viewType == TYPE_ROUND_CORNER_HEADER) {
            View view = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.ybb_cp_home_lv_round_corner_header, parent, false);
            return new PlaceholderViewHolder(view);
        } else {
            return newsAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With headCount 2, 5 vote rows and 19 items: 0 is the top header, 1 the round-corner
        // header, 2–6 vote positions 0–4, 7 the news head (news start), 8–17 news items 0–9, and
        // 18 the footer.
        int newsHeadPosition = getNewsStartPosition();
        if (position == 0) {
            return TYPE_TOP_HEADER;
        }
        if (hasRoundCornerHeader && position == 1) {
            return TYPE_ROUND_CORNER_HEADER;
        }
        if (position < newsHeadPosition) {
            return voteAdapter.getItemViewType(position - headCount) + TYPE_VOTE_START;
        }
        if (position == newsHeadPosition) {
            return TYPE_NEWS_HEAD;
        }
        // Only the last row is the footer. Without news the item count equals the news start, so
        // no position gets this far.
        if (position < getItemCount() - 1) {
            return newsAdapter.getItemViewType(position - newsHeadPosition - 1);
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder, so these
        // branches follow the same layout as getItemViewType.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TOP_HEADER) {
            if (holder instanceof PlaceholderViewHolder) {
                ((PlaceholderViewHolder) holder).reset();
            }
        } else if (viewType == TYPE_ROUND_CORNER_HEADER) {
            // nothing to bind for the round corner header
        } else if (isVoteViewType(viewType)) {
            // Vote positions are shifted down by headCount, the same offset getItemViewType uses.
            voteAdapter.onBindViewHolder(holder, position - headCount);
        } else if (viewType == TYPE_NEWS_HEAD) {
            if (holder instanceof ModuleHeaderViewHolder) {
                ((ModuleHeaderViewHolder) holder).bind(headTitle, headVisible);
            }
        } else if (viewType == TYPE_FOOTER) {
            if (holder instanceof PlaceholderViewHolder) {
                ((PlaceholderViewHolder) holder).reset();
            }
        } else if (holder instanceof BaseViewHolder) {
            // The news index is stored on the item view under cr_itemview_position before binding;
            // with news start 7, row 8 gets index 0.
            int newsPos = position - getNewsStartPosition() - 1;
            ((BaseViewHolder) holder).itemView.setTag(R.id.cr_itemview_position, newsPos);
            newsAdapter.onBindViewHolder((PregnancyNewsAdapter.PregnancyNewsViewHolder) holder, position - getNewsStartPosition() - 1);
        }
    }

    /**
     * Also the position of the news head row; gives the same value as getItemCountExcludeNews.
     */
    public int getNewsStartPosition() {
        return voteAdapter.getItemCount() + headCount;
    }

    private boolean isVoteViewType(int viewType) {
        return viewType >= TYPE_VOTE_START && viewType <= TYPE_VOTE_END;
    }

    /**
     * Replaces the vote data and turns on the news section, so later counts include the news rows
     * whenever the news adapter has items.
     */
    public void setVoteData(List<List<? extends IHomeData>> datasList) {
        voteAdapter.updateData(datasList);
        hasNews = true;
    }

    public void updateNews(String itemOid, boolean like) {
        newsAdapter.setSourceTag(itemOid, like);
    }

    public void reportNews() {
        StatusBarUtils.report(newsAdapter);
    }

    /**
     * Maps a vote-list index to an adapter position by skipping the header rows; with headCount 2,
     * index 3 becomes 5.
     */
    public int toAdapterPosition(int itemListPosition) {
        return itemListPosition + headCount;
    }

    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getHeadCount() {
        // 上部滚动区域数量
        return headCount;
    }

    @Override
    public int getItemCountExcludeNews() {
        return voteAdapter.getItemCount() + headCount;
    }

    @Override
    public int skipItems() {
        return this.skipCount;
    }

    @Override
    public List<Integer> getBlockStartPosition() {
        return voteAdapter.getModulePositions();
    }

    @Override
    public List<Integer> getSuggestItemPositions() {
        return voteAdapter.getAdPositions();
    }

    public int getVotePosition(int index, boolean containTitle) {
        return voteAdapter.findPosition(index, containTitle);
    }

    public boolean isSuggestPosition(int position) {
        List<Integer> suggestPositions = getSuggestItemPositions();
        // Linear scan of the vote adapter's ad positions; each Integer is unboxed for the
        // comparison, so equal values match.
        for (int i = 0; i < suggestPositions.size(); i++) {
            if (suggestPositions.get(i) == position) {
                return true;
            }
        }
        return false;
    }
}
