/*
 * Fragment pager over an album's tracks that scrolls endlessly, because the track list is padded
 * with a copy of the last track in front and a copy of the first track at the end. The adapter
 * listens to its own ViewPager: when scrolling settles on a padding page it jumps without
 * animation to the real page showing the same track. Selected pages are turned into 0-based track
 * indices for the PageSelectListener. The setCurrentPage methods take track indices and add one,
 * and each page is a new MusicStoryDetailFragment whose arguments describe its track and album.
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

public class MusicStoryPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
    private int currentPosition = 0;
    private ArrayList<MediaDO> pages = new ArrayList<MediaDO>();
    private Context context;
    private MediaListModel mediaListModel;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    private int mediaType;
    private int albumType;

    private ViewPager viewPager;
    private PageSelectListener pageListener;

    public MusicStoryPagerAdapter(Context context, FragmentManager fm, MediaListModel mediaListModel,
                                  int mediaType, int albumType, ViewPager viewPager) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.mediaListModel = mediaListModel;
        this.mediaType = mediaType;
        this.albumType = albumType;
        this.viewPager = viewPager;
        // Registers this adapter as the pager's page listener, replacing any listener set earlier
        // through this method.
        viewPager.setOnPageChangeListener(this);
        if (mediaListModel != null) {
            List<MediaDO> list = getTrackList(mediaListModel);
            // Example: tracks A,B,C become C,A,B,C,A, with real tracks on pages 1 to 3; a single
            // track A becomes A,A,A; a missing or empty list leaves no pages.
            if (list != null && list.size() > 0) {
                //为了循环滚动，在原始数据的两端各增加一条数据
                pages.addAll(list);
                //把最后一条数据放到0位置
                pages.add(0, pages.get(pages.size() - 1));
                //末尾追加原始的第一条数据
                pages.add(pages.get(1));
            }
        }
    }

    /**
     * 获取tracklist，优先使用customized_track_column_items
     */
    private List<MediaDO> getTrackList(MediaListModel mediaListModel) {
        // Customized items win whenever the field is non-null, even if that list is empty, which
        // then leaves the pager with no pages.
        if (mediaListModel.customized_track_column_items != null) {
            return mediaListModel.customized_track_column_items;
        }
        return mediaListModel.tracks;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        MediaDO media = pages.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("media_type", mediaType);
        bundle.putSerializable("media", media);
        // Only reached when pages is non-empty, which the constructor allows only with a non-null
        // mediaListModel.
        bundle.putInt("album_id", mediaListModel.getAlbumId());
        bundle.putString("cover_url", mediaListModel.getCover_url_large());
        bundle.putInt("album_type", albumType);
        // This is the padded page index, so it is one higher than the track index for real pages.
        bundle.putInt("position", position);
        bundle.putInt("content_type", mediaListModel.getContent_type());
        bundle.putString("album_title", mediaListModel.getTitle());
        MusicStoryDetailFragment fragment = new MusicStoryDetailFragment();
        fragment.setArguments(bundle);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove(fragment);
        return fragment;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is saved for later restore.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception thrown while the base class finishes the update is caught and printed
        // instead of crashing the pager.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With C,A,B,C,A (5 pages, 3 tracks), page 0 reports 5 - 3 = 2 (track C), page 4 reports 0
        // (track A), and page 2 reports 2 - 1 = 1 (track B).
        currentPosition = position;
        if (pageListener != null) {
            if (position == 0) {
                pageListener.onPositionChanged(pages.size() - 3);
            } else if (position == pages.size() - 1) {
                pageListener.onPositionChanged(0);
            } else {
                pageListener.onPositionChanged(position - 1);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Jumps only once scrolling is idle; with 5 pages, settling on page 0 moves to
                // page 3 and settling on page 4 moves to page 1, without animation.
                if (currentPosition == 0) {
                    //滚动到最前面的数据时跳转到倒数第二页，数据一样
                    viewPager.setCurrentItem(pages.size() - 2, false);
                } else if (currentPosition == pages.size() - 1) {
                    //滚动到最后面的数据时跳转到第1页，数据一样
                    viewPager.setCurrentItem(1, false);
                }
                break;
            default:
                break;

        }
    }

    /**
     * position is a 0-based track index; adding one skips the leading padding page, so track 0 is
     * page 1.
     */
    public void setCurrentPageSmooth(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position + 1, smoothScroll);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position + 1);
    }

    /**
     * Called from onPageSelected with 0-based track indices, never with padded page positions.
     */
    public interface PageSelectListener {
        void onPositionChanged(int position);
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.pageListener = listener;
    }

}
