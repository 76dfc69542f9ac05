/*
 * Combines a header, an optional rounded-corner header, a block of module rows, a news title row,
 * the news feed and a loading footer into one RecyclerView list. Module rows go to a
 * ModuleListAdapter and news rows to a PregnancyNewsAdapter. Positions are shifted into and out of
 * each child's own index space, and module view types are offset into a reserved range so they can
 * be told apart. The title, news and footer rows appear only once setModuleData has been called
 * and the news adapter reports at least one item.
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
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.HomeModuleSplitItemsHelper;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.ModuleListAdapter;
import com.oblatia.pregnancy.ybbhome.utils.ImageLoadHelper;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;

import java.util.List;

/**
 * 模块和news的 adapters
 */
public class PregnancyNewsAdapterWithModules extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SingleListPregnancyHomeInfo {
    private boolean showCount = true;
    private final ModuleListAdapter moduleAdapter;
    private final PregnancyNewsAdapter newsAdapter;
    private String title;
    /**
     * Set only by setModuleData, not by the constructor, so modules passed to the constructor
     * alone leave the title, news and footer rows out of the count.
     */
    private boolean hasModules;
    private final HomeHeaderFooterViewHolder headerViewHolder;
    private final LoadingMoreFooter footer;
    private final int skipItemCount;
    private final boolean useNewStyle;
    private final boolean hasRoundHeader;
    /**
     * Rows before the first module: 1 for the header, plus 1 when the round-corner header is
     * shown. It is passed to ModuleListAdapter and used to map adapter positions to module
     * indices.
     */
    private final int headCount;

    /**
     * News view types are returned unchanged from the news adapter, so they must fall outside
     * 33–91, or onCreateViewHolder sends them to the wrong branch.
     */
    private static final int TYPE_TITLE = 33;
    private static final int TYPE_HEADER = 34;
    private static final int TYPE_FOOTER = 35;
    private static final int TYPE_ROUND_HEADER = 36;
    /**
     * A module row's type is TYPE_MODULE_BASE plus the module adapter's own type, so that
     * adapter's types must lie in 0–54 to stay within TYPE_MODULE_MAX.
     */
    private static final int TYPE_MODULE_BASE = 37;
    private static final int TYPE_MODULE_MAX = 91;

    public PregnancyNewsAdapterWithModules(Activity activity, Fragment fragment, LayoutInflater mLayoutInflater, List<TalkModel> arrayLists, RecyclerView mRecyclerView,
                                           int limit, String limit_url, NewsListBaseAdapter.OnRealPositionListener listener, PregnancyNewsAdapter.onClickToRefreshListener onClickToRefreshListener, List<List<? extends IHomeData>> modules, int roleMode, HomeFragmentController luckWrapper, HomeHeaderFooterViewHolder headerViewHolder, LoadingMoreFooter footer, boolean useHalfCircleHeader, boolean hasRoundHeader, @NonNull HomeModuleSplitItemsHelper.OnListBeanListChangedListener moduleChangedListener, int skipItemCount) {
        this.skipItemCount = skipItemCount;
        this.headerViewHolder = headerViewHolder;
        this.footer = footer;
        useNewStyle = useHalfCircleHeader;
        this.hasRoundHeader = hasRoundHeader;
        headCount = hasRoundHeader ? 2 : 1;
        newsAdapter = new PregnancyNewsAdapter(activity, fragment, mLayoutInflater, arrayLists, mRecyclerView, limit, limit_url, listener, onClickToRefreshListener, "NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG");
        moduleAdapter = new ModuleListAdapter(roleMode, activity, luckWrapper, useHalfCircleHeader, headCount,moduleChangedListener);

        if (modules != null) {
            moduleAdapter.setModules(modules);
        }
    }

    public ModuleListAdapter getModuleAdapter() {
        return moduleAdapter;
    }

    public void setTitle(String title) {
        this.title = title;
        refreshTitle();
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
        refreshTitle();
    }

    private void refreshTitle() {
        // The title row sits right after the last module row, so its index moves whenever the
        // module count changes.
        notifyItemChanged(getTitlePosition());
    }

    @Override
    public int getItemCount() {
        int announceCount = newsAdapter.getItemCount();
        // With modules set and news present, the count is news + modules + head rows + 2 for the
        // title and footer. Example: round header on (headCount 2), 3 module rows and 5 news items
        // give 12 rows, with the title at 5, news at 6–10 and the footer at 11. Otherwise only the
        // header and module rows are counted.
        return hasModules && announceCount > 0 ? announceCount + moduleAdapter.getCount() + headCount + 2
                : moduleAdapter.getCount() + headCount + 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Returns the same pre-built holder every time, which relies on a single header row at
            // position 0.
            return headerViewHolder;
        }
        if (viewType == TYPE_FOOTER) {
            // Each footer holder wraps the same shared footer view.
            return new HomeHeaderFooterViewHolder(footer);
        }
        if (isModuleType(viewType)) {
            // Subtracting the base recovers the module adapter's own view type.
            return moduleAdapter.createViewHolder(parent, headCount, viewType - TYPE_MODULE_BASE);
        }
        if (viewType == TYPE_TITLE) {
            return new HomeNewsTitleViewHolder(ViewFactory.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(useNewStyle ? R.layout.ybb_home_news_head_new_style : R.layout.ybb_home_news_head, parent, false));
        }
        if (viewType == TYPE_ROUND_HEADER) {
            final View view = ViewFactory.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.ybb_cp_home_lv_round_corner_header, parent, false);
            return new HomeHeaderFooterViewHolder(view);
        }
        return newsAdapter.onCreateViewHolder(parent, viewType);
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        int titlePosition = getTitlePosition();
        if (position == 0) {
            return TYPE_HEADER;
        } else if (hasRoundHeader && position == 1) {
            return TYPE_ROUND_HEADER;
        } else if (position < titlePosition) {
            // The module index is the adapter position minus the header rows.
            return TYPE_MODULE_BASE + moduleAdapter.getItemViewType(position - headCount);
        } else if (position == titlePosition) {
            return TYPE_TITLE;
        } else if (position < getItemCount() - 1) {
            return newsAdapter.getItemViewType(position - titlePosition - 1);
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == TYPE_HEADER) {
            if (holder instanceof HomeHeaderFooterViewHolder) {
                ((HomeHeaderFooterViewHolder) holder).bind();
            }
        } else if (itemType == TYPE_ROUND_HEADER) {
            // the round corner header has nothing to bind
        } else if (isModuleType(itemType)) {
            moduleAdapter.bindViewHolder(holder, position - headCount);
        } else if (itemType == TYPE_TITLE) {
            if (holder instanceof HomeNewsTitleViewHolder) {
                ((HomeNewsTitleViewHolder) holder).bind(title, showCount);
            }
        } else if (itemType == TYPE_FOOTER) {
            if (holder instanceof HomeHeaderFooterViewHolder) {
                ((HomeHeaderFooterViewHolder) holder).bind();
            }
        } else {
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                // Uses the same mapping as getItemViewType, and the news index is stored on the
                // item view under cr_itemview_position before the news adapter binds it.
                int realPosition = position - getTitlePosition() - 1;
                baseViewHolder.itemView.setTag(R.id.cr_itemview_position, realPosition);
                newsAdapter.onBindViewHolder((PregnancyNewsAdapter.HomeViewHolder) baseViewHolder, realPosition);
            }
        }
    }

    public int getTitlePosition() {
        // This equals the number of rows before the news title, which is also the value
        // getItemCountExcludeNews returns.
        return moduleAdapter.getCount() + headCount;
    }

    public void setModuleData(List<List<? extends IHomeData>> modules) {
        moduleAdapter.setModules(modules);
        // Marks modules as present, which lets getItemCount add the title, news and footer rows
        // once news exists.
        hasModules = true;
    }

    public void updateNews(String title, boolean isEnd) {
        newsAdapter.updateNews(title, isEnd);
    }

    public void releaseNews() {
        ImageLoadHelper.release(newsAdapter);
    }

    public int toRealPosition(int index) {
        // Converts a module index to its adapter position by skipping the header rows. For
        // example, module 0 is position 2 when the round header is shown.
        return index + headCount;
    }

    @Override
    public List<Integer> getSuggestItemPositions() {
        return moduleAdapter.getSuggestItemPositions();
    }

    public int getModuleItemPosition(int moduleId, boolean currentIsReal) {
        return moduleAdapter.getModuleItemPosition(moduleId, currentIsReal);
    }

    public boolean isSuggestPosition(int realPosition) {
        List<Integer> positions = getSuggestItemPositions();
        // A linear scan over the module adapter's suggest positions that returns false when the
        // list is empty.
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i).intValue() == realPosition) return true;
        }
        return false;
    }

    @Override
    public int getHeadCount() {
        return headCount;
    }

    @Override
    public int getItemCountExcludeNews() {
        return moduleAdapter.getCount() + headCount;
    }

    @Override
    public int skipItems() {
        return skipItemCount;
    }

    @Override
    public List<Integer> getBlockStartPosition() {
        return moduleAdapter.getBlockStartPosition();
    }

    private boolean isModuleType(int itemType) {
        return itemType >= TYPE_MODULE_BASE && itemType <= TYPE_MODULE_MAX;
    }
}
