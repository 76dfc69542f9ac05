/*
 * Shows one category's albums in a three-column grid. initView builds the grid over the albums
 * list, marks a load as pending and asks the controller for page 1 of this type and classifyId.
 * The answer arrives as an EduAlbumPositionEvent in onEventMainThread, which fills the list once.
 * Tapping a child view of an album opens the music player with that album's id, type and is_xima.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;
import com.oblatia.pregnancy.ybbhome.event.EduAlbumPositionEvent;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * A category's music (type 1) or story (type 2) albums, a page of the category's screen; an album
 * opens in the music player.
 */
public class EducationCategoryAlbumDetailFragment extends PregnancyHomeBaseFragment {
    @Inject
    EducationCateGoryRankingListController controller;

    /**
     * The adapter is built over this same list, so onEventMainThread refills it in place and then
     * notifies the adapter.
     */
    private final ArrayList<EduAlbumLisDO.EduAlbumListItemDO> albums = new ArrayList<>();
    private EducationAlbumAdapter adapter;
    /**
     * This is true from the request until the first event for this category arrives; any later
     * event for it is dropped.
     */
    private boolean pending;

    /**
     * These argument keys must match the ones that initView and onEventMainThread read back.
     */
    public static EducationCategoryAlbumDetailFragment newInstance(int type, int classifyId, int isAge) {
        EducationCategoryAlbumDetailFragment fragment = new EducationCategoryAlbumDetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("classifyId", classifyId);
        args.putInt("isAge", isAge);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_edu_category_detail;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new EducationAlbumAdapter(getActivity(), albums);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // The position indexes albums directly, which works because the adapter shows this
                // list in order.
                EduAlbumLisDO.EduAlbumListItemDO album = albums.get(position);
                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), album.getId(), album.getType(),
                        album.getIs_xima(), 3, "");
            }
        });
        recyclerView.setAdapter(adapter);
        // This is set before the request, so the answer that the request produces passes the check
        // in onEventMainThread.
        pending = true;
        controller.loadCategoryDetail(getArguments().getInt("type"), getArguments().getInt("classifyId"), 1);
    }

    /** The first page of the category asked for (the event's position is the category's id). */
    public void onEventMainThread(EduAlbumPositionEvent event) {
        // Every category page receives this event, so a page takes only the event for its own
        // classifyId. For example, a page built with classifyId 7 ignores an event at position 8,
        // and it also ignores a second event at position 7 once pending is false.
        if (!pending || event.getPosition() != getArguments().getInt("classifyId")) {
            return;
        }
        pending = false;
        // A null album list still clears pending, and the albums already shown stay on screen.
        if (event.getAlbums() != null) {
            albums.clear();
            albums.addAll(event.getAlbums());
            adapter.notifyDataSetChanged();
        }
    }
}
