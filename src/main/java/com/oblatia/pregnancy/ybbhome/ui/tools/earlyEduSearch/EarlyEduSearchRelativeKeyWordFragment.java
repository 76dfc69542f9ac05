/*
 * Lists the keywords the search controller returns for the text typed. initView sets up a vertical
 * list over the keywords list and asks for keywords for the fragment's starting keyword. After
 * that, updateKeyword asks again for later text, and each KeywordListEvent replaces the whole
 * list. A tapped keyword calls the host EarlyEduSearchActivity's search with 2 and that word.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController;
import com.oblatia.pregnancy.ybbhome.event.KeywordListEvent;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The search page's keywords related to what is typed (the server's, for the latest text); one of
 * them searches at once.
 */
public class EarlyEduSearchRelativeKeyWordFragment extends PregnancyHomeBaseFragment {
    private static final String KEY_KEYWORD = "keyword";

    @Inject
    EarlyEduSearchController mEarlyEduSearchController;

    /**
     * The adapter holds this same list, so it is changed in place and the adapter is then
     * notified.
     */
    private final ArrayList<String> keywords = new ArrayList<>();
    private EarlyEduSearchKeyWordAdapter adapter;

    public static EarlyEduSearchRelativeKeyWordFragment newInstance(String keyword) {
        EarlyEduSearchRelativeKeyWordFragment fragment = new EarlyEduSearchRelativeKeyWordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_edu_search_relative;
    }

    @Override
    protected void initView(View rootView) {
        titleBarCommon.setCustomTitleBar(-1);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EarlyEduSearchKeyWordAdapter(keywords, false);
        // The host is cast to EarlyEduSearchActivity, so a tap throws a ClassCastException under
        // any other host.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                ((EarlyEduSearchActivity) getActivity()).search(2, keywords.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        // The first request uses the keyword the fragment was created with; later requests come
        // through updateKeyword.
        updateKeyword(getArguments().getString(KEY_KEYWORD));
    }

    /** Asks for the keywords related to the text now typed. */
    public void updateKeyword(String keyword) {
        mEarlyEduSearchController.fetchRelativeKeywords(keyword);
    }

    public void onEventMainThread(KeywordListEvent event) {
        // Each event replaces the list rather than adding to it, and a null word list leaves the
        // list empty instead of keeping the old words.
        keywords.clear();
        if (event.getWords() != null) {
            keywords.addAll(event.getWords());
        }
        adapter.notifyDataSetChanged();
    }
}
