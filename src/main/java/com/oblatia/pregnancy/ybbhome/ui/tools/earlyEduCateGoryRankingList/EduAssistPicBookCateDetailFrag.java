/*
 * Shows one category's picture books in a three-column grid. newInstance stores the category id in
 * the arguments. initView builds the adapter over the albums list, marks a request pending and
 * asks the controller for page 1 of type 5 for that category. The answer arrives as an
 * EduAlbumPositionEvent, accepted only while pending and only for this category, and its albums
 * replace the list.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;
import com.oblatia.pregnancy.ybbhome.event.EduAlbumPositionEvent;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EduAssistPictureBookAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * A category's picture books (type 5), a page of the category's screen; a book opens at its
 * redirect_url through the router.
 */
public class EduAssistPicBookCateDetailFrag extends PregnancyHomeBaseFragment {
    @Inject
    EducationCateGoryRankingListController controller;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<EduAlbumLisDO.EduAlbumListItemDO> albums = new ArrayList<>();
    private EduAssistPictureBookAdapter adapter;
    /**
     * True from the request until the first matching answer; later events for the same category
     * are ignored.
     */
    private boolean pending;

    public static EduAssistPicBookCateDetailFrag newInstance(int classifyId, int isAge) {
        EduAssistPicBookCateDetailFrag fragment = new EduAssistPicBookCateDetailFrag();
        Bundle args = new Bundle();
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
        adapter = new EduAssistPictureBookAdapter(getActivity(), albums);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View v, int position) {
                EduAlbumLisDO.EduAlbumListItemDO album = albums.get(position);
                // A book without a redirect_url does nothing when tapped.
                if (!TextUtils.isEmpty(album.getRedirect_url())) {
                    DilutionsRouter.getInstance().open(album.getRedirect_url());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        pending = true;
        // Only page 1 is requested; the pending flag then waits for that single answer.
        controller.loadCategoryDetail(5, getArguments().getInt("classifyId"), 1);
    }

    /** The first page of the category asked for (the event's position is the category's id). */
    public void onEventMainThread(EduAlbumPositionEvent event) {
        if (!pending || event.getPosition() != getArguments().getInt("classifyId")) {
            return;
        }
        pending = false;
        // A null album list still clears the pending flag, but leaves the grid as it was.
        if (event.getAlbums() != null) {
            albums.clear();
            albums.addAll(event.getAlbums());
            adapter.notifyDataSetChanged();
        }
    }
}
