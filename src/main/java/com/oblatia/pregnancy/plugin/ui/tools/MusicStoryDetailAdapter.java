/*
 * Feeds a ViewPager one detail fragment per track and makes paging wrap around. The constructor
 * copies the model's tracks and pads them with a copy of the last track at the front and of the
 * first at the end. onPageSelected reports the real track index to the listener, and once
 * scrolling settles on a padding page, onPageScrollStateChanged jumps without animation to the
 * matching real page. setCurrentPage and setCurrentPageAnimated take real indexes and shift them
 * by one.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;

import java.util.ArrayList;
import java.util.List;

public class MusicStoryDetailAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private Context context;
    private ArrayList<MediaDO> mediaList = new ArrayList<MediaDO>();
    /**
     * Last raw pager index from onPageSelected, read when scrolling goes idle to detect a padding
     * page.
     */
    private int currentPosition = 0;
    FragmentManager fragmentManager;
    private OnPageSelectListener pageSelectListener;
    private MediaListModel mediaListModel;
    private int albumType;
    private int mediaType;

    FragmentTransaction transaction;

    public MusicStoryDetailAdapter(Context context, FragmentManager fragmentManager, MediaListModel mediaListModel, int mediaType, int albumType, ViewPager viewPage) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.mediaListModel = mediaListModel;
        this.mediaType = mediaType;
        this.albumType = albumType;
        this.viewPager = viewPage;
        // The adapter registers itself, so it must be the pager's only page change listener for
        // wrapping to work.
        viewPager.setOnPageChangeListener(this);
        if (mediaListModel != null) {
            List<MediaDO> data = getTrackList(mediaListModel);
            if (data != null && data.size() > 0) {
                mediaList.addAll(data);
                // mediaList holds just the copied tracks here, so this fetches the last track.
                // With tracks [A,B,C]: [A,B,C] becomes [C,A,B,C], then adding index 1 gives
                // [C,A,B,C,A], five pages. A null model or empty list leaves zero pages.
                mediaList.add(0, data.get(mediaList.size() - 1));
                mediaList.add(mediaList.get(1));
            }
        }
    }

    private List<MediaDO> getTrackList(MediaListModel mediaListModel) {
        // A non-null customized list wins even when empty, which yields zero pages rather than
        // falling back to tracks.
        if (mediaListModel.customized_track_column_items != null) {
            return mediaListModel.customized_track_column_items;
        } else {
            return mediaListModel.tracks;
        }

    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Fragment getItem(int i) {
        MediaDO media = mediaList.get(i);
        Bundle bundle = new Bundle();
        bundle.putInt("media_type", mediaType);
        bundle.putSerializable("media", media);
        bundle.putInt("album_id", mediaListModel.getAlbumId());
        bundle.putString("cover_url", mediaListModel.getCover_url_large());
        bundle.putInt("album_type", albumType);
        bundle.putInt("position", i);
        bundle.putInt("content_type", mediaListModel.getContent_type());
        bundle.putString("album_title", mediaListModel.getTitle());
        MusicStoryDetailFragment fragment = new MusicStoryDetailFragment();
        fragment.setArguments(bundle);
        if(transaction==null){
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove(fragment);
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Exceptions from committing pending fragment work are printed and swallowed, so paging
        // continues.
        try{
            super.finishUpdate(container);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        currentPosition = i;
        if (pageSelectListener != null) {
            // With [C,A,B,C,A], page 0 reports 5-3=2 (C), page 4 reports 0 (A), and page 2 reports
            // 1 (B).
            if (i == 0) {
                pageSelectListener.onPageSelect(mediaList.size() - 3);
            } else if (i == mediaList.size() - 1) {
                pageSelectListener.onPageSelect(0);
            } else {
                pageSelectListener.onPageSelect(i - 1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (i) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Page 0 jumps to 5-2=3, the real C, and page 4 jumps to 1, the real A; animation
                // is off so the jump is not seen.
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(mediaList.size() - 2, false);
                } else if (currentPosition == mediaList.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    public void setCurrentPageAnimated(int position, boolean animated) {
        // The +1 skips the front padding page, so real index 0 is pager page 1.
        viewPager.setCurrentItem(position + 1, animated);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position + 1);
    }

    public void setOnPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public static interface OnPageSelectListener {

        public void onPageSelect(int position);

    }

    @Override
    public Parcelable saveState() {
        // Returning null means no fragment states are kept for the pager to restore.
        return null;
    }
}
