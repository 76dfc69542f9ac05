/*
 * List adapter for a music playlist in which each row shows a 1-based track number and the title,
 * and the selected row shows a playing icon instead of the number. The two text colors and the
 * network check are read once in the constructor, so later skin or connectivity changes do not
 * reach existing rows. Rows reuse a ViewHolder kept in the view tag. setSelectedPosition stores
 * the index and triggers a full rebind through notifyDataSetChanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerListAdapter extends BaseAdapter {


    /**
     * Replaced by the constructor argument, which may be null; getCount reports zero rows in that
     * case.
     */
    List<MediaDO> mediaList = new ArrayList<MediaDO>();
    Context context;
    int uncachedColor;
    int cachedColor;
    /**
     * -1 matches no row, since positions start at 0, so no playing icon shows until a selection is
     * made.
     */
    int selectedPosition = -1;
    /**
     * Set once from network availability at construction; getView applies the cached or uncached
     * title color only when this is false.
     */
    boolean showCacheState;

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    public MusicPlayerListAdapter(Context context, List<MediaDO> dataList) {
        this.mediaList = dataList;
        this.context = context;
        context.getResources();
        cachedColor = SkinManager.getInstance().getColor(R.color.black_a);
        uncachedColor = SkinManager.getInstance().getColor(R.color.black_b);
        showCacheState = NetworkUtils.isNetworkAvailable(context);
    }

    public List<MediaDO> getMediaList() {
        return mediaList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null != mediaList ? mediaList.size() : 0;
    }

    public MediaDO getMedia(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder;
        // A recycled view without a holder tag is treated like a missing one and a new row is
        // inflated.
        if (itemView == null || itemView.getTag() == null) {
            // Inflates with the application context and no parent view, so the root's layout
            // params from the layout file are not applied against the list.
            itemView = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.music_player_list_item, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Top padding is 4dp for the first row and 10dp for every other row, and bottom padding is
        // 10dp for all rows, so the first row sits closer to the top of the list.
        holder.containerLayout.setPadding(0, DensityUtil.dip2px(PregnancyHomeApp.getContext(), position == 0 ? 4f : 10f), 0, DensityUtil.dip2px(PregnancyHomeApp.getContext(), 10f));
        MediaDO media = mediaList.get(position);
        holder.songNameView.setText(media.getMediaTitle());
        // The number is made INVISIBLE rather than GONE so it keeps its space and titles stay
        // aligned; a non-selected row at position 2 shows "3".
        if (selectedPosition == position) {
            holder.positionView.setVisibility(View.INVISIBLE);
            holder.playingIconView.setVisibility(View.VISIBLE);
        } else {
            holder.positionView.setText(String.valueOf(position + 1));
            holder.positionView.setVisibility(View.VISIBLE);
            holder.playingIconView.setVisibility(View.INVISIBLE);
        }

        // When this block is skipped, no text color is set here and the title keeps the color the
        // view already had.
        if (!showCacheState) {
            if (media.cached) {
                holder.songNameView.setTextColor(cachedColor);
            } else {
                holder.songNameView.setTextColor(uncachedColor);
            }
        }
        return itemView;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row.
     */
    private class ViewHolder {
        TextView positionView;
        TextView songNameView;
        ImageView playingIconView;
        View dividerView;
        View rootView;
        LinearLayout containerLayout;

        ViewHolder(View rootView) {
            positionView = (TextView) rootView.findViewById(R.id.position);
            songNameView = (TextView) rootView.findViewById(R.id.song_name);
            playingIconView = (ImageView) rootView.findViewById(R.id.playing_icon);
            dividerView = rootView.findViewById(R.id.divider);
            // This field is the child with id root, not the constructor parameter of the same
            // name.
            this.rootView = rootView.findViewById(R.id.root);
            containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        }
    }
}
