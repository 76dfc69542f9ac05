/*
 * Shows keywords related to a search term and passes a tapped one on to FoodSearchActivity.
 * initView reads the keyword from the arguments, sets up a KeywordAdapter over relatedWords, and
 * asks the injected controller for related words. The answer comes back through onEventMainThread,
 * which refills relatedWords and shows the list. setKeyword repeats the request for a new term
 * once the view exists.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.RelativeKeyWordModel;
import com.oblatia.pregnancy.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.utils.DurationFormatter;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchFoodRelativeKeyWordFragment extends PregnancyFragment {

    private RecyclerView recyclerView;
    private KeywordAdapter adapter;
    private String keyword;
    @Inject
    FoodSearchController controller;
    private static String keywordExtraKey = "EXTRA_KEY_KEYWORD";
    private static String prefixNavKey = "prefix_nav";
    private int prefixNav;


    public SearchFoodRelativeKeyWordFragment() {
    }


    public static SearchFoodRelativeKeyWordFragment newInstance(String keyword, int prefixNav) {

        SearchFoodRelativeKeyWordFragment fragment = new SearchFoodRelativeKeyWordFragment();
        Bundle args = new Bundle();
        args.putString(keywordExtraKey, keyword);
        args.putInt(prefixNavKey, prefixNav);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_food_search_relative_word_list;
    }

    @Override
    protected void initView(View root) {

        readArguments();
        titleBarCommon.setCustomTitleBar(-1);

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);


        // The adapter and the click listener both use relatedWords, so this list object must stay
        // the same one; onEventMainThread refills it in place.
        adapter = new KeywordAdapter(relatedWords);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initListeners();
        requestRelatedWords();
    }

    private void initListeners() {
        adapter.setOnItemClickListener(new SearchFoodRelativeKeyWordFragment$1(this));
    }


    /**
     * Row adapter that writes each bean's title, converted by formatHtml, into tv_title.
     */
    class KeywordAdapter extends BaseQuickAdapter<RelativeKeyWordModel.ListBean, BaseViewHolder> {
        public KeywordAdapter(@Nullable List<RelativeKeyWordModel.ListBean> data) {
            super(R.layout.item_food_search_relative_keyword, data);
        }

        @Override
        public void convert(BaseViewHolder helper, RelativeKeyWordModel.ListBean item) {
            bindItem(helper, item);
        }

        public void bindItem(BaseViewHolder helper, RelativeKeyWordModel.ListBean item) {
            helper.setText(R.id.tv_title, DurationFormatter.formatHtml(item.getTitle()));
        }
    }


    private void readArguments() {

        Bundle args = getArguments();
        // Requires arguments, as newInstance sets them; a missing prefix_nav reads as 0.
        keyword = args.getString(keywordExtraKey);
        prefixNav=args.getInt(prefixNavKey);
    }




    ArrayList<RelativeKeyWordModel.ListBean> relatedWords = new ArrayList<RelativeKeyWordModel.ListBean>();


    private static int searchType = 1;

    /**
     * Hides the list until a non-empty answer arrives; searchType 1 is sent with every request.
     */
    private void requestRelatedWords() {
        recyclerView.setVisibility(View.GONE);
        controller.searchRelativeKeyword(keyword, searchType);
    }

    public void onEventMainThread(RelativeKeyWordEvent event) {


        List<RelativeKeyWordModel.ListBean> list = event.getList();
        // An empty answer leaves the list hidden and keeps the old entries in relatedWords.
        if (DurationFormatter.isListEmpty(list)) {
            return;
        }


        this.relatedWords.clear();
        this.relatedWords.addAll(list);

        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);

        List<String> keyWordList = new ArrayList<>();

        if (relatedWords != null && relatedWords.size() > 0) {
            for (RelativeKeyWordModel.ListBean bean : relatedWords) {
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    keyWordList.add(bean.getTitle().replaceAll("<em>", "").replaceAll("</em>", ""));
                }
            }
        }

    }


    public void setKeyword(String keyword) {
        // Before initView the call is dropped and the keyword is not stored, so the keyword from
        // the arguments is used once the view is built.
        if (recyclerView == null) {
            return;
        }
        this.keyword = keyword;
        requestRelatedWords();
    }

}
