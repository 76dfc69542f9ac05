/*
 * Shows the user's search history and recommended keywords for the early-education search in two
 * grids. Loads start through the injected controller when the fragment first becomes visible or is
 * unhidden. The onEventMainThread handlers receive the results, StringListEvent for history and
 * EduSearchEvent for recommendations, then update the shared lists and notify the adapters. The
 * first history result also starts a single hot-word fetch, using the age, month, day and role
 * values read from the arguments. Tapping a keyword asks the host EarlyEduSearchActivity to search
 * and logs statistics, and the delete button confirms before clearing history.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.data.EduSearchKeywordDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController;
import com.oblatia.pregnancy.ybbhome.event.EduSearchEvent;
import com.oblatia.pregnancy.ybbhome.event.StringListEvent;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.LazyFragment;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class EarlyEduSearchHistoryFragment extends LazyFragment {
    private RecyclerView recommendRecyclerView, historyRecyclerView;
    /**
     * The adapters hold these lists by reference, so they are changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<String> recommendKeywords = new ArrayList<>();
    ArrayList<String> historyKeywords = new ArrayList<>();
    private RecommendKeywordAdapter historyAdapter, recommendAdapter;
    private View deleteHistoryLayout, deleteButton;
    /**
     * readArguments fills these from the arguments bundle, and they are passed on to the hot-word
     * request.
     */
    private int roleType, age, month, day;
    /**
     * Built on the first delete tap and reused for later taps.
     */
    private ConfirmDialog clearDialog;

    private static final String EMPTY_KEY = "";
    private static final String AGE_KEY = "KEY_AGE";
    private static final String MONTH_KEY = "KEY_MONTH";
    private static final String DAY_KEY = "KEY_DAY";

    TextView recommendTitle;
    @Inject
    EarlyEduSearchController mEarlyEduSearchController;

    /**
     * Each value is stored under its key constant and read back by readArguments during initView;
     * roleType goes under EMPTY_KEY.
     */
    public static EarlyEduSearchHistoryFragment newInstance(int age, int month, int roleType, int day) {
        Bundle bundle = new Bundle();
        EarlyEduSearchHistoryFragment fragment = new EarlyEduSearchHistoryFragment();
        bundle.putInt(EMPTY_KEY, roleType);
        bundle.putInt(AGE_KEY, age);
        bundle.putInt(MONTH_KEY, month);
        bundle.putInt(DAY_KEY, day);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_edu_search_history;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        titleBarCommon.setCustomTitleBar(-1);
        historyRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_history);
        recommendRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_recommend);
        deleteHistoryLayout = rootView.findViewById(R.id.ll_delete_history);
        deleteButton = rootView.findViewById(R.id.image_delete);
        recommendTitle = (TextView) rootView.findViewById(R.id.text_recommend);
        // Both lists use three-column grids; the history adapter gets false and the recommend
        // adapter gets true as the second constructor argument.
        historyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        historyAdapter = new RecommendKeywordAdapter(historyKeywords, false);
        historyRecyclerView.setAdapter(historyAdapter);

        recommendRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recommendAdapter = new RecommendKeywordAdapter(recommendKeywords, true);
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Arguments are read before any loading, so age, month, day and roleType are already set
        // when the hot-word request is built.
        readArguments();
        setListeners();
        // If the fragment is already visible when its view is built, data loads now instead of
        // waiting for the lazy trigger.
        if (getUserVisibleHint()) {
            loadLazyData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // History is reloaded each time the fragment is shown again, so entries added while it was
        // hidden appear.
        if (!hidden) {
            refreshData();
        }
    }


    private void setListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((EarlyEduSearchActivity) getActivity()).search(2, historyKeywords.get(position));
                EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                // The logged rank is one-based, so tapping the first cell (position 0) logs 1.
                SearchKeywordStatisticController.logWordStatistic(
                        21,
                        historyKeywords.get(position),
                        2,
                        PregnancyHomeApp.getContext().getString(R.string.search_history),
                        position + 1,
                        null
                );
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((EarlyEduSearchActivity) getActivity()).search(2, recommendKeywords.get(position));
                // The recommend tap reports the one-based position as an attribute, and uses the
                // current recommend title text as the statistic source.
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("", String.valueOf(position + 1)));
                SearchKeywordStatisticController.logWordStatistic(
                        21,
                        recommendKeywords.get(position),
                        2,
                        recommendTitle.getText().toString(),
                        position + 1,
                        null);
            }
        });
    }

    final void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = new ConfirmDialog(getActivity(), getString(R.string.clear_empty), getString(R.string.clear_all_history));
            clearDialog.setContentGravity(Gravity.CENTER);
            clearDialog.setContentHigher();
            clearDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // Only the confirm button clears history; cancel does nothing.
                    mEarlyEduSearchController.clearSearchHistory();
                }

                @Override
                public void onCancle() {

                }
            });
        }
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        clearDialog.show();
    }

    private void readArguments() {
        // Expects the bundle built by newInstance; any missing key reads as 0.
        roleType = getArguments().getInt(EMPTY_KEY);
        age = getArguments().getInt(AGE_KEY);
        month = getArguments().getInt(MONTH_KEY);
        day = getArguments().getInt(DAY_KEY);
    }

    @Override
    public void loadLazyData() {
        refreshData();
    }

    /**
     * Lets the hot-word fetch run only once, after the first history result, not on every refresh.
     */
    private boolean needLoad = true;

    private void refreshData() {
        mEarlyEduSearchController.loadSearchHistory();
    }

    public void onEventMainThread(StringListEvent event) {
        List<String> text = event.getWords();
        // An empty or missing history list hides both the delete row and the history grid.
        deleteHistoryLayout.setVisibility(TextFormatUtil.isEmptyList(text) ? View.GONE : View.VISIBLE);
        historyRecyclerView.setVisibility(TextFormatUtil.isEmptyList(text) ? View.GONE : View.VISIBLE);
        if (!TextFormatUtil.isEmptyList(text)) {
            // Logs only when the history grew or its first entry changed. Example: old [a,b] and
            // new [c,a,b] gives 3 > 2, so it logs. When the current list is empty, the size check
            // is already true, so get(0) is never called on it.
            if (text.size() > historyKeywords.size() || !TextUtils.equals(historyKeywords.get(0), text.get(0)))
                SearchKeywordStatisticController.logWordsStatistic(
                        21,
                        text,
                        2,
                        null,
                        null,
                        PregnancyHomeApp.getContext().getString(R.string.search_history)
                );
            // The list is refilled in place because the adapter holds this same list.
            historyKeywords.clear();
            historyKeywords.addAll(text);
            historyAdapter.notifyDataSetChanged();
        }
        // The flag is cleared before the request, so later history events skip the fetch.
        if (needLoad) {
            needLoad = false;
            mEarlyEduSearchController.fetchHotSearchWords("", EduSearchEvent.TYPE_EDU_SEARCH, mEarlyEduSearchController.getRoleMode(), age, month, roleType, day);
        }
    }

    public void onEventMainThread(EduSearchEvent event) {
        EduSearchKeywordDO keywordDO = event.getKeyword();
        // Returns early when there is no keyword data, the word list is empty, or the tag is not
        // the early-education search tag.
        if (keywordDO == null || TextFormatUtil.isEmptyList(keywordDO.getWord_list()) || !TextUtils.equals(EduSearchEvent.TYPE_EDU_SEARCH, event.getTag())) {
            return;
        }
        //加载推荐关键字
        recommendTitle.setVisibility(View.VISIBLE);
        recommendRecyclerView.setVisibility(View.VISIBLE);
        // The title comes from formatting the stage name with the default locale, and the
        // recommend tap logging reads it back.
        recommendTitle.setText(String.format(Locale.getDefault(), "", keywordDO.getStage_name()));
        // Words are appended to the existing list rather than replacing it.
        recommendKeywords.addAll(keywordDO.getWord_list());
        SearchKeywordStatisticController.logWordsStatistic(
                21,
                keywordDO.getWord_list(),
                2,
                null,
                null,
                recommendTitle.getText().toString()
        );
        // The adapter is notified only after the statistics call, once the list holds the new
        // words.
        recommendAdapter.notifyDataSetChanged();
    }

}
