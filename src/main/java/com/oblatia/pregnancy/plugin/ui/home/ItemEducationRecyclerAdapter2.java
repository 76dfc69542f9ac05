/*
 * Adapts a list of education-assistant cards for a RecyclerView. Each item is cast to
 * HomeDataMusicEduDO and bound to a holder showing cover, title, formatted play count, a type
 * label and, for music or story items, a play or pause icon that follows MusicPlaybackController's
 * current media. Every bind installs fresh click listeners: the play-icon listener ($1) for types
 * 1 and 2 and the container listener ($2) for all types, both reading this adapter's context and
 * controller. getCoverWidth sizes both the image request and each holder's cover and mask. The
 * item list is kept by reference, so callers who change it must notify the adapter as RecyclerView
 * requires.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.media.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.ui.widget.VisiableView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemEducationRecyclerAdapter2 extends RecyclerView.Adapter<ItemEducationRecyclerAdapter2.EducationViewHolder> {


    /**
     * Used here for inflation, pixel conversion and image loading, and read directly by both click
     * listeners for tracking and opening the player.
     */
    Context context;
    /**
     * The constructor replaces this with its argument, which may be null; getItemCount then
     * reports zero.
     */
    private List<? extends IHomeData> items = new ArrayList<>();

    private EducationViewHolder viewHolder;
    private ItemActionListener listener;
    /**
     * One options object is shared by every cover load, so changing it affects all cards.
     */
    private final ImageOptions imageOptions;

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int position) {

        bindItemHolder(holder,position);
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * This may be null; both click listeners check it before asking for role mode 3.
     */
    HomeFragmentController controller;
    public ItemEducationRecyclerAdapter2(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
        this.controller = controller;
        this.context = context;
        this.items = items;

        imageOptions = new ImageOptions();
        // The black_i color is shown both while a cover loads and when loading fails.
        imageOptions.errorResId = imageOptions.placeholderResId = R.color.black_i;
        // The square request size comes from getCoverWidth, which needs context, so context must
        // be assigned before this line.
        imageOptions.width = imageOptions.height = getCoverWidth();
        imageOptions.fadeDuration = 4;
    }

    public EducationViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_home_recommend_music_album, parent, false);
        return new EducationViewHolder(view);
    }

    public void bindItemHolder(EducationViewHolder holder, int position) {
        // This unchecked cast means every item must be a HomeDataMusicEduDO, otherwise binding
        // throws ClassCastException.
        HomeDataMusicEduDO item = (HomeDataMusicEduDO) items.get(position);
        if (item != null) {
            LoaderImageView mTvCover = holder.albumPic;
            ImageLoader.getInstance().displayImage(context, mTvCover, item.getCover_url(), imageOptions, null);
            holder.titleView.setText(item.getTitle());
            holder.listenerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tool_icon_listener, 0, 0, 0);
            // formatCount shortens large counts, e.g. 123456 plays show as 12万.
            holder.listenerCountView.setText(formatCount(item.getPlay_times()));
            int type = item.getType();
            boolean isPlaying = false;
            if (type == 1 || type == 2) { // 音乐或故事在播放状态
                // 当前项正是正在播放的内容
                if (item.getId() == MusicPlaybackController.getCurrentMediaId()) {
                    isPlaying = true && MusicPlaybackController.isPlaying();
                }
                // The pause icon shows only while this item is the current media and playback is
                // active; a paused current item or any other item shows play.
                holder.playIcon.setImageResource(isPlaying ? R.drawable.icon_suspended : R.drawable.icon_play);
            }
            int t = item.getType();
            // New listeners are created on every bind, so a recycled holder never keeps the
            // previous item's type or item.
            bindClickListeners(t, holder, item, holder.container,position);
            setTypeLabel(holder, item, t);

            // The first card gets a wider left inset (16.2dp against 3dp); the 13dp top and 13.8dp
            // bottom insets are the same for all cards.
            if (position == 0) {
                holder.itemView.setPadding(DensityUtil.dp2px(context, 16.2f), DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 13.8f));
            } else {
                holder.itemView.setPadding(DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 13.8f));
            }

        }

    }


    /**
     * 设置类型标签
     *
     * @param item
     * @param type
     */
    private void setTypeLabel(EducationViewHolder holder, HomeDataMusicEduDO item, int type) {
        // Visibility is reset first because a recycled holder may still be GONE from an earlier
        // item without a label.
        holder.tipView.setVisibility(View.VISIBLE);
        switch (item.getType()) {
            case 1:
                holder.tipView.setBackgroundResource(R.drawable.edu_assistant_music_top_tip_bg);
                holder.tipView.setText("音乐");
                break;
            case 2:
                holder.tipView.setBackgroundResource(R.drawable.edu_assistant_story_top_tip_bg);
                holder.tipView.setText("故事");
                break;
            case 3:
                holder.tipView.setBackgroundResource(R.drawable.edu_assistant_cartoon_top_tip_bg);
                holder.tipView.setText("动画");
                break;
            default:
                holder.tipView.setVisibility(View.GONE);
                break;
        }
    }

    private void bindClickListeners(final int type, EducationViewHolder holder, final HomeDataMusicEduDO item, View view,int position) {
        // Types without a play button clear the listener, so a recycled holder cannot start the
        // previous card's playback.
        if (type == 1 || type == 2) {
            holder.playIcon.setOnClickListener(new ItemEducationRecyclerAdapter2$1(this, type, item));
        } else {
            holder.playIcon.setOnClickListener(null);
        }
        // Every type, including ones with no label, gets the container listener.
        view.setOnClickListener(new ItemEducationRecyclerAdapter2$2(this, type, item));
    }

    private String formatCount(long count) {
        // Counts below 10,000 print as is, below 100,000,000 in units of 万 (10,000), otherwise in
        // 亿 (100,000,000), truncated by integer division: 250000000 gives 2亿; negative counts
        // print unchanged.
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return StringUtils.concat(count / 10000L, "万");
        } else {
            return StringUtils.concat(count / 100000000L, "亿");
        }
    }

    /**
     * Callback type stored by setItemActionListener; it reports a position and whether the action
     * was a click or a share.
     */
    interface ItemActionListener {
        void onItemAction(int position, boolean clickEvent, boolean shareEvent);
    }

    /**
     * It is an inner class because its constructor calls the adapter's getCoverWidth; it sizes the
     * cover to that width and the gray mask to the same width at half its height.
     */
    public class EducationViewHolder extends RecyclerView.ViewHolder {

        final LoaderImageView albumPic;
        final TextView titleView;
        final TextView listenerCountView;
        final ImageView playIcon;
        final TextView tipView;
        final RelativeLayout container;
        final VisiableView visibleView;
        final View grayMask;

        EducationViewHolder(View view) {
            super(view);
            grayMask = view.findViewById(R.id.gray_mask);
            albumPic = (LoaderImageView) view.findViewById(R.id.album_pic);
            // The cast assumes the cover, and below the mask, sit in a RelativeLayout, otherwise
            // construction throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) albumPic.getLayoutParams();
            layoutParams.width = getCoverWidth();
            albumPic.setLayoutParams(layoutParams);

            View mMask = grayMask;
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mMask.getLayoutParams();
            mLayoutParams.width = layoutParams.width;
            // The integer division halves the width in pixels, e.g. 324px at 3x density gives a
            // 162px mask.
            mLayoutParams.height = mLayoutParams.width / 2;
            mMask.setLayoutParams(mLayoutParams);
            titleView = (TextView) view.findViewById(R.id.album_title);
            listenerCountView = (TextView) view.findViewById(R.id.listener_number);
            playIcon = (ImageView) view.findViewById(R.id.iv_play);
            tipView = (TextView) view.findViewById(R.id.tv_tip);
            container = (RelativeLayout) view.findViewById(R.id.container);
            visibleView = (VisiableView) view.findViewById(R.id.visiableView);
        }
    }

    /**
     * This converts 108dp to pixels with this adapter's context, so it cannot run before context
     * is set.
     */
    public int getCoverWidth() {
        return DensityUtil.dp2px(context, 108);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * onCreateViewHolder inflates the same layout whatever viewType it gets, and getItemViewType
     * is not overridden here.
     */
    static final int VIEW_TYPE_FIRST = 0;
    static final int VIEW_TYPE_SECOND = 1;
    static final int VIEW_TYPE_THIRD = 2;
    static final int VIEW_TYPE_FOURTH = 3;
    static final int VIEW_TYPE_FIFTH = 4;

}
