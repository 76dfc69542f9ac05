/*
 * Binds a list of MediaHomeListItemDO to grid cells whose look and click behavior depend on the
 * mode given at construction. getView inflates or recycles a cell through ViewHolder and fills its
 * picture and text. It then picks a play or pause icon from MusicPlaybackController state and the
 * static EducationToolAdapter.sSelectedPosition, and binds click listeners. Those listeners keep a
 * reference to this adapter, reading mode and calling trackEvent when a cell is tapped. Mode 0
 * uses each item's own type and shows a type tip, mode 4 draws smaller square pictures on a card
 * background, and any other mode shows play counts.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.MediaHomeListItemDO;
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

public class MediaHomeGridAdapter extends BaseAdapter {
    private List<MediaHomeListItemDO> items = new ArrayList<MediaHomeListItemDO>();
    /**
     * Fixed for the adapter's lifetime: 0 means each item's own type is used, 4 selects the
     * card-background layout, and any other value also serves as the type of every cell.
     */
    final int mode;
    /**
     * Built once in the constructor and shared by every displayImage call in getView.
     */
    private final ImageOptions imageOptions;

    public MediaHomeGridAdapter(List<MediaHomeListItemDO> _items, int mode) {
        items = _items;
        this.mode = mode;
        imageOptions = new ImageOptions();
        imageOptions.radius = R.color.black_i;
        imageOptions.height = R.color.black_i;
        imageOptions.width = R.color.black_i;
        imageOptions.errorResId = getColumnWidth();
        imageOptions.placeholderResId = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 140);
        imageOptions.fadeDuration = 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View convertViewLocal = convertView;
        int type;
        // View recycling: a null convertView gets a freshly inflated cell and a ViewHolder stored
        // as its tag, otherwise the holder is read back from the tag. A recycled cell keeps
        // whatever the previous item set, which is why the branches below set visibility, text,
        // icons and listeners in both directions.
        if (convertViewLocal == null) {
            convertViewLocal = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.music_album_grid_item, parent, false);
            holder = new ViewHolder(convertViewLocal);
            convertViewLocal.setTag(holder);
        } else {
            holder = (ViewHolder) convertViewLocal.getTag();
        }
        final MediaHomeListItemDO item = items.get(index);
        if (item != null) {
            // Mode 4 hides the gray mask and draws the card background; every other mode shows the
            // mask over a picture with no background.
            if (mode == 4) {
                holder.grayMask.setVisibility(View.GONE);
                holder.pictureContainer.setBackgroundResource(R.drawable.tools_card_bg);
            } else {
                holder.grayMask.setVisibility(View.VISIBLE);
                holder.pictureContainer.setBackgroundDrawable(null);
            }
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), holder.albumPic, item.getCover_url(), imageOptions, null);
            // In mode 0 an item of type 4 shows only its title; any other type shows the media
            // name as title and the item title in the count line with its icon removed.
            if (mode == 0) {
                if (item.getType() != 4) {
                    holder.albumTitle.setText(item.getMediaName());
                    holder.listenerNumber.setVisibility(View.VISIBLE);
                    holder.listenerNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.listenerNumber.setText(item.getTitle());
                } else {
                    holder.albumTitle.setText(item.getTitle());
                    holder.listenerNumber.setVisibility(View.GONE);
                }
            } else {
                // Outside mode 0 the title is the item title, and the count line shows formatted
                // play times with the listener icon, except in mode 4 where it is hidden.
                holder.albumTitle.setText(item.getTitle());
                if (mode != 4) {
                    holder.listenerNumber.setVisibility(View.VISIBLE);
                    holder.listenerNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tool_icon_listener, 0, 0, 0);
                    holder.listenerNumber.setText(formatCount(item.getPlay_times()));
                } else {
                    holder.listenerNumber.setVisibility(View.GONE);
                }
            }
            // A non-zero mode wins, so mode 2 treats every item as type 2 whatever getType
            // returns; only mode 0 falls back to the item's own type.
            type = mode != 0 ? mode : item.getType();
            if (type == 1 || type == 2) {
                if (mode == 0) {
                    // In mode 0, reaching the item whose id equals the current playback position
                    // moves the shared sSelectedPosition from -1 to 0, which the mode 0 test below
                    // relies on.
                    boolean isCurrentUnselected = item.getId() == MusicPlaybackController.currentPosition && EducationToolAdapter.sSelectedPosition == -1;
                    if (isCurrentUnselected) {
                        EducationToolAdapter.sSelectedPosition = 0;
                    }
                }
                boolean mode0Selected;
                // Pause shows only when this item is the current one, playback is running and the
                // shared flag matches the grid: mode 0 needs sSelectedPosition == 0 and other
                // modes need any other value, so a playing id shows pause in only one of the two
                // kinds of grid at a time.
                mode0Selected = item.getId() == MusicPlaybackController.currentPosition && MusicPlaybackController.isPlaying()
                        && (mode != 0
                        ? (EducationToolAdapter.sSelectedPosition != 0)
                        : (EducationToolAdapter.sSelectedPosition == 0));
                holder.playIcon.setImageResource(mode0Selected ? R.drawable.icon_suspended : R.drawable.icon_play);
            }
            // Passes the resolved type, not item.getType(), so listeners act on the type the cell
            // was drawn as.
            bindClickListeners(type, holder, item, convertViewLocal, index);
            updateTopTip(holder, item, mode);
        }
        return convertViewLocal;
    }

    private void updateTopTip(ViewHolder holder, MediaHomeListItemDO item, int mode) {
        // Only mode 0 shows the tip; item types 1, 2 and 3 get their own background and any other
        // type, including 4, gets the card background.
        if (mode == 0) {
            holder.tipText.setVisibility(View.VISIBLE);
            switch (item.getType()) {
                case 1:
                    holder.tipText.setBackgroundResource(R.drawable.edu_assistant_music_top_tip_bg);
                    holder.tipText.setText("");
                    break;
                case 2:
                    holder.tipText.setBackgroundResource(R.drawable.edu_assistant_story_top_tip_bg);
                    holder.tipText.setText("");
                    break;
                case 3:
                    holder.tipText.setBackgroundResource(R.drawable.edu_assistant_cartoon_top_tip_bg);
                    holder.tipText.setText("");
                    break;
                default:
                    holder.tipText.setBackgroundResource(R.drawable.edu_assistant_card_top_tip_bg);
                    holder.tipText.setText("");
                    break;
            }

        } else {
            holder.tipText.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners(int type, ViewHolder holder, MediaHomeListItemDO item, View convertViewLocal, int index) {
        // Only types 1 and 2 get a play-icon listener; it is set to null otherwise so a recycled
        // cell cannot keep a previous item's handler. The whole cell always gets a new action
        // listener bound to this item.
        if (type == 1 || type == 2) {
            holder.playIcon.setOnClickListener(new MediaItemClickListener(this,item,type));
        } else {
            holder.playIcon.setOnClickListener(null);
        }
        convertViewLocal.setOnClickListener(new MediaItemActionListener(this,type,item));
    }

    /**
     * Called from MediaItemActionListener after each cell click to send one event under the given
     * key through EventTracker.
     */
    public void trackEvent(String key, String content) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("", BaseController.getIdentityName());
        paramsMap.put("", content);
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), key, paramsMap);
    }

    /**
     * Below 10,000 the raw number is used; below 100,000,000 it is divided by 10,000, and above
     * that by 100,000,000, both with integer division, before going through StringUtils.concat.
     * For example, 25,000 gives 2 and 123,456,789 gives 1.
     */
    private String formatCount(long number) {
        String formatedString;
        if (number < 10000) {
            formatedString = String.valueOf(number);
        } else if (number < 100000000) {
            formatedString = StringUtils.concat(number / 10000, "");
        } else {
            formatedString = StringUtils.concat(number / 100000000, "");
        }
        return formatedString;
    }

    /**
     * Splits the screen width into three columns after subtracting four 10dp gaps. For example, on
     * a 1080px screen where 10dp is 30px, this gives (1080 - 120) / 3 = 320.
     */
    public int getColumnWidth() {
        int padding = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 10);
        return (DensityUtil.getScreenWidth(PregnancyHomeApp.getContext()) - 4 * padding) / 3;
    }

    /**
     * Looks up a cell's views and sizes them once, at inflation; it is an inner class because it
     * reads the adapter's mode and getColumnWidth.
     */
    class ViewHolder {
        final LoaderImageView albumPic;
        final TextView albumTitle;
        final TextView listenerNumber;
        final ImageView playIcon;
        final View grayMask;
        final TextView tipText;
        RelativeLayout pictureContainer;

        ViewHolder(View rootView) {
            pictureContainer = (RelativeLayout) rootView.findViewById(R.id.rl_album_pic);
            grayMask = rootView.findViewById(R.id.gray_mask);
            albumPic = (LoaderImageView) rootView.findViewById(R.id.album_pic);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) albumPic.getLayoutParams();

            // Mode 4 uses a square picture at 64% of the column width, so 320 becomes 204 after
            // the int cast; other modes set only the width and keep the layout's height.
            if (mode == 4) {
                layoutParams.width = (int) (getColumnWidth() * 0.64);
                layoutParams.height = layoutParams.width;
            } else {
                layoutParams.width = getColumnWidth();
            }
            albumPic.setLayoutParams(layoutParams);

            // The gray mask takes the picture's width and half that as its height, so a width of
            // 320 gives a height of 160.
            RelativeLayout.LayoutParams maskLayoutParams = (RelativeLayout.LayoutParams) grayMask.getLayoutParams();
            maskLayoutParams.width = layoutParams.width;
            maskLayoutParams.height = (maskLayoutParams.width / 2);
            grayMask.setLayoutParams(maskLayoutParams);

            albumTitle = (TextView) rootView.findViewById(R.id.album_title);
            listenerNumber = (TextView) rootView.findViewById(R.id.listener_number);
            playIcon = (ImageView) rootView.findViewById(R.id.iv_play);
            tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        }
    }
    
}
