/*
 * Binds home education items into cards that show a cover, a title, a formatted play count, a
 * colored type tag and a play icon. Every item is read as HomeDataMusicEduDO. On each bind the
 * adapter installs a fresh ItemEducationRecyclerAdapter$1 on the play icon for types 1 and 2, and
 * a fresh ItemEducationRecyclerAdapter$2 on the card container for all types. Those listeners read
 * the package-visible context and homeController fields. The cover size comes from getCoverWidth,
 * which sets both the image load options and the holder's layout.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.ui.widget.VisiableView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemEducationRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * May be null, in which case getItemCount reports zero and no bind is requested.
     */
    private List<? extends IHomeData> dataList = new ArrayList<>();
    /**
     * Read by the click listeners. Null is allowed and only turns off the early-education report.
     */
    HomeFragmentController homeController;

    static final int TYPE_ZERO = 0;
    static final int TYPE_ONE = 1;
    static final int TYPE_TWO = 2;
    static final int TYPE_THREE = 3;
    static final int TYPE_FOUR = 4;

    private final ImageLoadOptions imageOptions;
    private OnItemPlayClickListener playClickListener;
    Context context;
    private Holder lastHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * context must be assigned before getCoverWidth runs at the end of the constructor, because
     * that width is computed from it.
     */
    public ItemEducationRecyclerAdapter(Context context, List<? extends IHomeData> dataList, HomeFragmentController homeFragmentController) {
        homeController = homeFragmentController;
        this.context = context;
        this.dataList = dataList;

        // One options object serves every bind. The same color resource fills the empty, failed
        // and loading states, the requested size is a square of the cover width, and the corner
        // radius is 4.
        imageOptions = new ImageLoadOptions();
        int emptyResourceId = R.color.black_i;
        imageOptions.emptyRes = emptyResourceId;
        imageOptions.failureRes = emptyResourceId;
        imageOptions.placeholderRes = emptyResourceId;
        imageOptions.width = imageOptions.height = getCoverWidth();
        imageOptions.radius = 4;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View mConvertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout
                .item_home_recommend_music_album, parent, false);
        return new Holder(mConvertView);
    }

    public void bindHolder(Holder holder, int position) {
        // Precondition: every element is a HomeDataMusicEduDO, or this cast throws. A null element
        // leaves the recycled holder showing its previous content.
        HomeDataMusicEduDO bean = (HomeDataMusicEduDO) dataList.get(position);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(context, holder.albumPic, bean.getCover_url(), imageOptions, null);
            holder.albumTitle.setText(bean.getTitle());
            holder.listenerNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tool_icon_listener, 0, 0, 0);
            holder.listenerNumber.setText(formatPlayTimes(bean.getPlay_times()));
            if (bean.getType() == 1 || bean.getType() == 2) {
                // The pause drawable appears only when both checks pass. Types other than 1 and 2
                // leave the icon as it was.
                boolean isPlaying = bean.getId() == MusicUtils.playingType && MusicUtils.isPlaying();
                holder.playIcon.setImageResource(isPlaying ? R.drawable.icon_suspended : R.drawable.icon_play);
            }
            // Listeners are replaced on every bind, so a recycled holder never keeps the previous
            // item's data in its click handlers.
            bindClickListeners(bean.getType(), holder, bean, holder.container, position);//item点击事件
            setTypeTip(holder, bean, bean.getType());

            //第一个item 左边距更大
            if (position == 0) {
                holder.itemView.setPadding(DisplayUtils.dipToPx(context, 16.2f), DisplayUtils.dipToPx(context, 13f), DisplayUtils.dipToPx(context, 3f), DisplayUtils.dipToPx(context, 13.8f));
            } else {
                // Other items must reset the left padding to 3dp; otherwise a recycled former
                // first card would keep its wider 16.2dp inset.
                holder.itemView.setPadding(DisplayUtils.dipToPx(context, 3f), DisplayUtils.dipToPx(context, 13f), DisplayUtils.dipToPx(context, 3f), DisplayUtils.dipToPx(context, 13.8f));
            }
        }
    }

    private void setTypeTip(ItemEducationRecyclerAdapter.Holder holder, HomeDataMusicEduDO bean, int type) {
        // Made visible first so that a holder recycled from an untagged item shows the tag again.
        // Only types 1, 2 and 3 keep it; any other type hides it.
        holder.tipText.setVisibility(View.VISIBLE);
        switch (bean.getType()) {
            case 1:
                holder.tipText.setBackgroundResource(R.drawable.edu_assistant_music_top_tip_bg);
                holder.tipText.setText("音乐");
                break;

            case 2:
                holder.tipText.setBackgroundResource(R.drawable.edu_assistant_story_top_tip_bg);
                holder.tipText.setText("故事");
                break;
            case 3:
                holder.tipText.setBackgroundResource(R.drawable.edu_assistant_cartoon_top_tip_bg);
                holder.tipText.setText("动画");
                break;
            default:
                holder.tipText.setVisibility(View.GONE);
                break;
        }
    }

    private void bindClickListeners(final int bean, final Holder holder, final HomeDataMusicEduDO temp, View container, final int index) {
        if (bean == 1 || bean == 2) {
            holder.playIcon.setOnClickListener(new ItemEducationRecyclerAdapter$1(this, bean, temp));
        } else {
            // Clears the play listener for other types, so a recycled holder cannot start playback
            // for an item without a play action.
            holder.playIcon.setOnClickListener(null);
        }

        container.setOnClickListener(new ItemEducationRecyclerAdapter$2(this, bean, temp));
    }


    /**
     * Uses integer division, so values are truncated. 9999 stays 9999, 25000 becomes 2 with the
     * ten-thousand suffix, and 350000000 becomes 3 with the hundred-million suffix. Negative
     * counts fall into the first branch unchanged.
     */
    private String formatPlayTimes(long bean) {
        String times = "";
        if (bean < 10000) {
            times = String.valueOf(bean);
        } else if (bean < 100000000) {
            times = StringUtils.concat(bean / 10000, "万");
        } else {
            times = StringUtils.concat(bean / 100000000, "亿");
        }
        return times;
    }

    /**
     * @return 封面图片宽度
     */
    public int getCoverWidth() {
        // Pixel width for 108dp on the adapter's context, used by both the image options and the
        // holder layout.
        return DisplayUtils.dipToPx(context, 108f);
    }

    public void setOnItemPlayClickListener(ItemEducationRecyclerAdapter.OnItemPlayClickListener listener) {
        this.playClickListener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        final View grayMask;
        final LoaderImageView albumPic;
        final TextView albumTitle;
        final TextView listenerNumber;
        final ImageView playIcon;
        final TextView tipText;
        final RelativeLayout container;
        final VisiableView visiableView;

        /**
         * Forces the cover to the computed width and makes the gray mask the same width and half
         * as tall; for a 324 px cover the mask becomes 324 by 162. The layout parameters are cast
         * to RelativeLayout.LayoutParams, so both views must sit in a RelativeLayout.
         */
        Holder(View itemView) {
            super(itemView);
            grayMask = itemView.findViewById(R.id.gray_mask);
            albumPic = (LoaderImageView) itemView.findViewById(R.id.album_pic);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) albumPic.getLayoutParams();
            params.width = getCoverWidth();
            albumPic.setLayoutParams(params);

            RelativeLayout.LayoutParams grayParams = (RelativeLayout.LayoutParams) grayMask.getLayoutParams();
            grayParams.width = params.width;
            grayParams.height = grayParams.width/2;
            grayMask.setLayoutParams(grayParams);

            albumTitle = (TextView) itemView.findViewById(R.id.album_title);
            listenerNumber = (TextView) itemView.findViewById(R.id.listener_number);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            tipText = (TextView) itemView.findViewById(R.id.tv_tip);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            visiableView = (VisiableView) itemView.findViewById(R.id.visiableView);

        }

    }

    interface OnItemPlayClickListener {
        void onPlayClick(int playStatus, boolean playing, boolean changeSong);
    }

}
