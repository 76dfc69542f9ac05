/*
 * Shows the search results for a keyword. setKeyword records the word, hands it to the adapter and
 * asks the controller for page 1, with PER_PAGE results, tagged SORT_TITLE. onEventMainThread
 * accepts only EduAlbumEvents carrying that title, replaces the results, and shows the no-result
 * text when the list ends up empty. A tapped row goes to open, which plays single tracks as a
 * playlist and routes every other item by its type.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController;
import com.oblatia.pregnancy.ybbhome.event.EduAlbumEvent;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The search page's results for a keyword: the albums, then the single tracks (searchType 1). An
 * album opens as the assistant opens it (audio and stories in the music list, a cartoon in the
 * media player, a picture book at its address); a track plays with the tracks found.
 */
public class EarlyEduSearchResultFragment extends PregnancyHomeBaseFragment {
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_SEARCH_TYPE = "searchType";
    /**
     * This tag marks the requests and their events, so results that other screens ask for through
     * EduAlbumEvent are ignored here.
     */
    private static final String SORT_TITLE = "EarlyEduSearchResultFragment";
    /**
     * This is the page size of each request; setKeyword always asks for page 1.
     */
    private static final int PER_PAGE = 20;

    @Inject
    EarlyEduSearchController mEarlyEduSearchController;

    private final ArrayList<EduAlbumLisDO.EduAlbumListItemDO> results = new ArrayList<>();
    private EduSearchResultAdapter adapter;
    private View noResultView;
    /**
     * Holds the last keyword searched; it is also the playlist's name and is passed to
     * buildPlaylist when a track opens.
     */
    private String keyword;

    public static EarlyEduSearchResultFragment newInstance(String keyword, int searchType) {
        EarlyEduSearchResultFragment fragment = new EarlyEduSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyword);
        bundle.putInt(KEY_SEARCH_TYPE, searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_edu_search_result;
    }

    @Override
    protected void initView(View rootView) {
        titleBarCommon.setCustomTitleBar(-1);
        noResultView = rootView.findViewById(R.id.text_no_result);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter and the click handler share the results list, so a tapped position indexes
        // it directly.
        adapter = new EduSearchResultAdapter(results);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                open(results.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        // The search type is set before setKeyword, so the adapter already has its page id when
        // the first results arrive.
        setSearchType(getArguments().getInt(KEY_SEARCH_TYPE));
        setKeyword(getArguments().getString(KEY_KEYWORD));
    }

    /** Searches this keyword, in place of the results shown. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        adapter.setKeyword(keyword);
        mEarlyEduSearchController.fetchSearchResult(keyword, SORT_TITLE, 1, PER_PAGE);
    }

    /** The kind of word searched (typed, the hint, a history or hot word), as the results report it. */
    public void setSearchType(int searchType) {
        adapter.setPageId(searchType);
    }

    public void onEventMainThread(EduAlbumEvent event) {
        if (!SORT_TITLE.equals(event.getTitle())) {
            return;
        }
        // Results are replaced rather than added to, so each keyword's answer shows on its own; a
        // null album list shows as no result.
        results.clear();
        if (event.getAlbums() != null) {
            results.addAll(event.getAlbums());
        }
        adapter.notifyDataSetChanged();
        noResultView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(EduAlbumLisDO.EduAlbumListItemDO item) {
        // A searchType of 1 marks a single track. The playlist is built from every track in the
        // current results, in order, and starts at the tapped one. For example, results [album,
        // track A, album, track B] with B tapped give the playlist [A, B] starting at index 1.
        if (item.getSearchType() == 1) {
            ArrayList<EduAlbumLisDO.EduAlbumListItemDO> tracks = new ArrayList<>();
            for (EduAlbumLisDO.EduAlbumListItemDO result : results) {
                if (result.getSearchType() == 1) {
                    tracks.add(result);
                }
            }
            PlayDetailActivity.Companion.launchWithPlaylist(getActivity(), keyword,
                    mEarlyEduSearchController.buildPlaylist(tracks, keyword), tracks.indexOf(item));
            return;
        }
        // Other items are routed by type: types 1 and 2 open the music player, type 3 passes the
        // id as a string to the media player, type 5 opens redirect_url, and any other type does
        // nothing.
        switch (item.getType()) {
            case 1:
            case 2:
                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), item.getId(), item.getType(),
                        item.getIs_xima(), 3, "");
                break;
            case 3:
                EarlyEduMediaPlayerActivity.enterActivity(getActivity(), String.valueOf(item.getId()));
                break;
            case 5:
                UiInterpreter.getInstance().open(item.getRedirect_url());
                break;
            default:
                break;
        }
    }
}
