/*
 * Shows recently used media items in a ViewPager, at most two per page and at most three pages.
 * getCount works out the page count from the item list. instantiateItem takes that page's slice of
 * items, inflates a two-slot page and binds each slot's cover, titles, type tag and a
 * RecentPagerItemClickListener. setItems swaps in a new list and sets a counter, so the next
 * getItemPosition calls report POSITION_NONE and the existing pages are rebuilt; the click
 * listener calls back into openTool.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.utils.SuggestionStatistics;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class EduRecommendRecentPagerAdapter extends PagerAdapter {

    /**
     * Package-visible; RecentPagerItemClickListener uses it to start screens.
     */
    Context context;
    private List<MediaHomeListItemYbbDO> items;
    private ImageLoadOptions coverOptions;
    private ImageLoadOptions cardOptions;
    /**
     * Number of items per page. It is public and static, so changing it affects every instance and
     * the slicing in instantiateItem; createPageView fills at most two slots.
     */
    public  static  int pageSize = 2;
    /**
     * Cap on the page count. With the defaults, items beyond pageSize * maxPages = 6 are never
     * shown.
     */
    private static int maxPages = 3;
    public EduRecommendRecentPagerAdapter(Context context, List<MediaHomeListItemYbbDO> items) {
        this.context = context;
        coverOptions = new ImageLoadOptions();
        coverOptions.radius = 4;

        cardOptions = new ImageLoadOptions();
        cardOptions.loadingHolder = R.drawable.tools_card_bg;
        cardOptions.failHolder = R.drawable.tools_card_bg;
        cardOptions.failureHolder = R.drawable.tools_card_bg;
        cardOptions.radius = 4;

        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (null == items || items.size() == 0) {
            return 0;
        }
        // This is a ceiling division. With 5 items and pageSize 2, left is 1 and count is 2, so
        // the result is 3 pages; with 8 items, count is 4 and is then capped to 3.
        int left = items.size() % pageSize;
        int count = items.size() / pageSize;
        count = left == 0 ? count : count + 1;
        return count <= maxPages ? count : maxPages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: position 2 with 5 items gives start 4 and end 6, which is clipped to 5, so the
        // last page holds one item.
        int start = position * pageSize;
        int end = (position + 1) * pageSize;
        // 判断取得数据的范围是否有效
        end = end >= items.size() ? items.size() : end;

        List<MediaHomeListItemYbbDO> group = items.subList(start, end);
        View view = createPageView(group);
        // The page view itself is the key object: isViewFromObject compares it by identity and
        // destroyItem removes it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<MediaHomeListItemYbbDO> items){
        this.items = items;
        // The counter is set to the new page count before notifying. getItemPosition then answers
        // POSITION_NONE that many times, so the pager drops and re-instantiates the pages it holds
        // instead of keeping views bound to the old list.
        pendingResets = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Lowered by one on each getItemPosition call; a rebuild is forced only while it is positive.
     */
    private int pendingResets = 0;
    @Override
    public int getItemPosition(Object object) {
        if(pendingResets > 0){
            pendingResets--;
            return POSITION_NONE;
        }
        // Once the counter is spent, this falls back to PagerAdapter's default answer,
        // POSITION_UNCHANGED.
        return super.getItemPosition(object);
    }

    /**
     * 构造每一页的内容
     */
    private View createPageView(List<MediaHomeListItemYbbDO> group) {
        // A fresh view with no parent is inflated for each page. The layout always has both slots,
        // and the second slot is shown only when the group has two items.
        View rootView = SkinManager2.getInstance(context).getLayoutInflater()
                .inflate(R.layout.ybb_item_edu_recommend_item_recent, null);

        if (group.size() > 0) {
            View itemView = rootView.findViewById(R.id.rl_recent_container_first);
            LoaderImageView cover = rootView
                    .findViewById(R.id.image_recent_first);
            TextView tag = rootView.findViewById(R.id.text_tag_first);
            TextView name = rootView.findViewById(R.id.text_name_first);
            TextView albumName = rootView.findViewById(R.id.text_album_name_first);
            LoaderImageView cardCover = rootView
                    .findViewById(R.id.image_recent_card_first);
            bindItem(group.get(0), itemView, cover, albumName, name, tag, cardCover);
        }

        if (group.size() > 1) {
            rootView.findViewById(R.id.rl_recent_container_second).setVisibility(View.VISIBLE);
            View itemView = rootView.findViewById(R.id.rl_recent_container_second);
            LoaderImageView cover = rootView
                    .findViewById(R.id.image_recent_second);
            TextView tag = rootView.findViewById(R.id.text_tag_second);
            TextView name = rootView.findViewById(R.id.text_name_second);
            TextView albumName = rootView.findViewById(R.id.text_album_name_second);
            LoaderImageView cardCover = rootView
                    .findViewById(R.id.image_recent_card_second);
            bindItem(group.get(1), itemView, cover, albumName, name, tag, cardCover);
        } else {
            rootView.findViewById(R.id.rl_recent_container_second).setVisibility(View.GONE);
        }

        return rootView;
    }



    private void bindItem(MediaHomeListItemYbbDO item, View itemView, LoaderImageView cover,
                          TextView albumName,TextView name, TextView tag, LoaderImageView cardCover) {
        // 音频 1，故事 2，动画：3， 图卡：4, 绘本:5
        ImageLoader.getInstance().displayImage(context, cover, item.getCover_url(), coverOptions, null);
        // Picks the titles. With an album name, the album name becomes the main title and the
        // media title becomes the subtitle; without one, the media title is the main title and the
        // subtitle is empty. For example, title "A" with album "B" shows "B" above "A".
        String mediaName = item.getTitle();
        String albumNameStr = item.getMediaName();
        String title  = TextUtils.isEmpty(albumNameStr) ? mediaName : albumNameStr;
        String albumTitle = TextUtils.isEmpty(albumNameStr) ? "" : mediaName;
        name.setText(title);
        albumName.setText(albumTitle);
        int type = item.getType();
        // Both covers are reset on every bind, showing the rounded cover and hiding the card
        // cover; only type 4 swaps them.
        cover.setVisibility(View.VISIBLE);
        cardCover.setVisibility(View.GONE);
        // For types outside 1 to 5, this method sets no text, background or colour on the tag, so
        // it stays as inflated.
        switch (type) {
            case 1:
                // 音频
                tag.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.music));
                tag.setBackgroundResource(R.drawable.shape_stroke_blue_75c7ff_corner_8);
                tag.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.blue_75c7ff));

                break;
            case 2:
                // 故事
                tag.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.story));
                tag.setBackgroundResource(R.drawable.shape_stroke_yq_orange_b_corner_8);
                tag.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.yq_orange_b));
                break;
            case 3:
                // 动画
                tag.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.cartoon));
                tag.setBackgroundResource(R.drawable.shape_stroke_orange_ffc465_corner_8);
                tag.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.orange_ffc465));

                break;
            case 4:
                // 图卡
                cover.setVisibility(View.INVISIBLE);
                cardCover.setVisibility(View.VISIBLE);
                // Card images use cardOptions, which has placeholders for loading and failure, and
                // ToolInjector's context rather than the stored context.
                ImageLoader.getInstance()
                        .displayImage(ToolInjector.getContext(), cardCover, item.getCover_url(), cardOptions, null);
                tag.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.card));
                tag.setBackgroundResource(R.drawable.shape_stroke_red_b_2ffb9d1_corner_8);
                tag.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.red_b2ffb9d1));

                break;
            case 5:
                // 绘本
                tag.setText(PregnancyHomeApp.getContext().getResources().getString(R.string.edu_picture_book));
                tag.setBackgroundResource(R.drawable.shape_stroke_red_ff9b85_corner_8);
                tag.setTextColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.red_ff9b85));
                break;
        }
        // The listener receives the type read above, plus this adapter so that it can call
        // openTool after the click.
        itemView.setOnClickListener(new RecentPagerItemClickListener(this, item,type));
    }



    /**
     * Called at the end of every recent-item click. It maps the content type to a tool id through
     * SuggestionStatistics and loads that tool in the dock's current role mode.
     */
    void openTool(int type){
        String toolId = SuggestionStatistics.getToolIdByType(type);
        YbbPregnancyToolDock.getInstance().loadStaticTool(toolId, YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
    }
}
