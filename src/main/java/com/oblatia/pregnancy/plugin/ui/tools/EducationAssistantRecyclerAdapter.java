/*
 * Shows the education assistant's modules in a RecyclerView, one row per MediaHomeModuleDO. Title
 * rows carry a module name and a more link; the other rows show one media item's cover, title and
 * play count in an album or card layout. setItems replaces the list and refreshes it.
 * getItemViewType picks the layout that onCreateViewHolder inflates, and onBindViewHolder sends
 * title rows to bindTitle and all others to bindItem. Taps go to ModuleClickListener,
 * MediaItemClickListener and PlayButtonClickListener, which use this adapter's context and
 * logEvent and call notifyDataSetChanged. Play icons are drawn from MusicPlaybackController's
 * static state, so a rebind shows the current playback.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
import com.oblatia.pregnancy.data.MediaHomeModuleDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationAssistantRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * The type checks in getItemViewType and onCreateViewHolder use plain literals (0 empty, 1
     * title, 2 album, 3 card) rather than these constants, so changing a constant here changes no
     * behaviour.
     */
    static final int TYPE_ALBUM = 2;
    static final int TYPE_CARD = 3;
    Context context;
    final int viewTypeTitle;
    final int viewTypeAlbum;
    final int viewTypeCard;
    private final ImageOptions imageOptions;
    private List<MediaHomeModuleDO> items;
    // Module id of the item whose play button was clicked last.
    static int currentPlayMode = -1;
    static final int TYPE_NONE = 0;
    static final int TYPE_TITLE = 1;
    static final int TYPE_FEATURED = 4;

    /**
     * One holder class serves all three layouts, and findViewById returns null for any view the
     * inflated layout lacks, so a holder's fields are only as complete as its layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView moreView;
        RelativeLayout albumLayout;
        LoaderImageView albumPic;
        TextView albumTitle;
        TextView listenerNumber;
        ImageView playIcon;
        TextView tipView;
        View grayMask;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.moreView = (TextView) itemView.findViewById(R.id.more);
            this.albumLayout = (RelativeLayout) itemView.findViewById(R.id.rl_album_pic);
            this.grayMask = itemView.findViewById(R.id.gray_mask);
            // The gray mask takes the column width computed at construction and half that as its
            // height, so a 320 px column gives a 320 x 160 mask.
            if (this.grayMask != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.grayMask.getLayoutParams();
                layoutParams.width = EducationAssistantRecyclerAdapter.this.imageOptions.errorResId;
                layoutParams.height = layoutParams.width / 2;
                this.grayMask.setLayoutParams(layoutParams);
            }
            this.albumPic = (LoaderImageView) itemView.findViewById(R.id.album_pic);
            this.albumTitle = (TextView) itemView.findViewById(R.id.album_title);
            this.listenerNumber = (TextView) itemView.findViewById(R.id.listener_number);
            this.playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            this.tipView = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * The column width is computed once, here, from the screen width at that moment; bindItem and
     * the holders reuse it, so a later change in screen width only takes effect with a new
     * adapter.
     */
    public EducationAssistantRecyclerAdapter(Context context) {
        this.viewTypeTitle = 1;
        this.viewTypeCard = 3;
        this.viewTypeAlbum = 2;
        this.items = new ArrayList();
        this.context = context;
        this.imageOptions = new ImageOptions();
        this.imageOptions.radius = R.color.black_i;
        this.imageOptions.height = R.color.black_i;
        this.imageOptions.width = R.color.black_i;
        this.imageOptions.errorResId = getItemWidth();
        this.imageOptions.placeholderResId = DensityUtil.dp2px(PregnancyHomeApp.getContext(), 140.0f);
        this.imageOptions.fadeDuration = 0;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the elements are copied into the
     * adapter's own list, so later changes to the caller's list do not reach the adapter until
     * setItems is called again.
     */
    public void setItems(List<MediaHomeModuleDO> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * View type 1 gets the title layout and 2 the album layout; anything else, including the card
     * type 3 and the empty type 0, gets the card layout. Views are inflated with no parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ItemViewHolder(SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.item_education_assistant_title, null));
        }
        if (viewType == 2) {
            return new ItemViewHolder(SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.item_education_assistant_album, null));
        }
        return new ItemViewHolder(SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.item_education_assistant_card, null));
    }

    /**
     * Album and card rows both go through bindItem; only title rows are bound differently.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            bindTitle(holder, position);
        } else {
            bindItem(holder, position);
        }
    }

    /**
     * The more link gets a ModuleClickListener holding the module and its id, and that id decides
     * which page opens.
     */
    private void bindTitle(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder titleHolder = (ItemViewHolder) holder;
        MediaHomeModuleDO module = this.items.get(position);
        int moduleId = module.getId();
        if (module != null) {
            titleHolder.titleView.setText(module.getName());
            titleHolder.moreView.setOnClickListener(new ModuleClickListener(this, moduleId, module));
        }
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        MediaHomeListItemDO item = this.items.get(position).getItemDO();
        int moduleId = this.items.get(position).getId();
        if (item != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.albumPic.getLayoutParams();
            // Module 4 shows a square cover at 0.64 of the column width, so a 320 px column gives
            // 204 px (204.8 truncated by the int cast). Other modules take only the column width
            // and keep the layout's height.
            if (moduleId != 4) {
                layoutParams.width = this.imageOptions.errorResId;
            } else {
                layoutParams.width = (int) (this.imageOptions.errorResId * 0.64d);
                layoutParams.height = layoutParams.width;
            }
            itemHolder.albumPic.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), itemHolder.albumPic, item.getCover_url(), this.imageOptions, null);
            // Module 0 mixes media kinds, so the item's own type decides the text. Non-card items
            // (type other than 4) show the media name as the title and the item title on the
            // second line, with that line's icon removed; card items show only a title. Other
            // modules show the title and, except for the module-4 card, the formatted play count.
            if (moduleId == 0) {
                if (item.getType() != 4) {
                    itemHolder.albumTitle.setText(item.getMediaName());
                    itemHolder.listenerNumber.setVisibility(0);
                    itemHolder.listenerNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    itemHolder.listenerNumber.setText(item.getTitle());
                } else {
                    itemHolder.albumTitle.setText(item.getTitle());
                }
            } else {
                itemHolder.albumTitle.setText(item.getTitle());
                if (moduleId != 4) {
                    itemHolder.listenerNumber.setText(formatPlayTimes(item.getPlay_times()));
                }
            }
            // In module 0 the kind comes from the item; in every other module the module id itself
            // serves as the kind (1 music, 2 story, 3 cartoon, 4 card, as the click listeners
            // treat them).
            int type = moduleId == 0 ? item.getType() : moduleId;
            if (type != 1 && type != 2) {
                itemHolder.playIcon.setImageResource(R.drawable.icon_play);
            } else {
                // The pause icon shows only while playback runs and the controller's
                // currentPosition equals this item's id; every other music or story item shows the
                // play icon.
                boolean on = item.getId() == MusicPlaybackController.currentPosition && MusicPlaybackController.isPlaying();
                itemHolder.playIcon.setImageResource(on ? R.drawable.icon_suspended : R.drawable.icon_play);
            }
            bindClickListeners(moduleId, type, itemHolder, item, itemHolder.itemView, position);
            bindTopTip(itemHolder, item, moduleId);
        }
    }

    /**
     * Only module-0 rows show the tip, with a background chosen by the item type (1, 2, 3 or
     * anything else). Visibility 0 and 8 are View.VISIBLE and View.GONE, and hiding the tip on
     * other rows clears one left on a recycled holder.
     */
    private void bindTopTip(ItemViewHolder holder, MediaHomeListItemDO item, int moduleId) {
        if (moduleId == 0) {
            holder.tipView.setVisibility(0);
            switch (item.getType()) {
                case 1:
                    holder.tipView.setBackgroundResource(R.drawable.edu_assistant_music_top_tip_bg);
                    holder.tipView.setText("");
                    break;
                case 2:
                    holder.tipView.setBackgroundResource(R.drawable.edu_assistant_story_top_tip_bg);
                    holder.tipView.setText("");
                    break;
                case 3:
                    holder.tipView.setBackgroundResource(R.drawable.edu_assistant_cartoon_top_tip_bg);
                    holder.tipView.setText("");
                    break;
                default:
                    holder.tipView.setBackgroundResource(R.drawable.edu_assistant_card_top_tip_bg);
                    holder.tipView.setText("");
                    break;
            }
            return;
        }
        holder.tipView.setVisibility(8);
    }

    /**
     * For music and story (type 1 or 2) the play icon gets a PlayButtonClickListener that plays in
     * place. For other types the icon shares the row's MediaItemClickListener, which opens the
     * item. moduleId is passed as both listeners' playMode.
     */
    private void bindClickListeners(int moduleId, int type, ItemViewHolder holder, MediaHomeListItemDO item, View parent, int position) {
        MediaItemClickListener listener = new MediaItemClickListener(this, type, item, moduleId);
        if (type == 1 || type == 2) {
            holder.playIcon.setOnClickListener(new PlayButtonClickListener(this, type, item, moduleId));
        } else {
            holder.playIcon.setOnClickListener(listener);
        }
        parent.setOnClickListener(listener);
    }

    /**
     * Shared by the click listeners to report eventId through EventTracker.trackEventMap, with a
     * new parameter map filled from BaseController's identity name and eventName.
     */
    void logEvent(String eventId, String eventName) {
        Map<String, String> params = new HashMap<>();
        params.put("", BaseController.getIdentityName());
        params.put("", eventName);
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), eventId, params);
    }

    // Counts of ten thousand and more are shown in units of 10^4 or 10^8.
    private String formatPlayTimes(long count) {
        // Integer division truncates: 9999 stays "9999", 25,000 becomes 2 and 350,000,000 becomes
        // 3 before StringUtils.concat joins the quotient with its unit text.
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return StringUtils.concat(Long.valueOf(count / 10000), "");
        }
        return StringUtils.concat(Long.valueOf(count / 100000000), "");
    }

    /**
     * An empty list yields 0, though with getItemCount at 0 no row is ever bound. Title rows give
     * 1, module id 4 gives the card type 3, and every other module gives the album type 2.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.size() == 0 ? 0 : this.items.get(position).isTitle() ? 1 : this.items.get(position).getId() == 4 ? 3 : 2;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Width of one of three columns separated by 10dp gaps.
    public int getItemWidth() {
        // The width subtracts four gaps, one at each edge and two between columns. On a 1080 px
        // screen at 3x density each gap is 30 px, so the width is (1080 - 120) / 3 = 320 px.
        int spaceWidth = DensityUtil.dp2px(PregnancyHomeApp.getContext(), 10.0f);
        return (DensityUtil.getScreenWidth(PregnancyHomeApp.getContext()) - (spaceWidth * 4)) / 3;
    }
}
