/*
 * Shows a numbered list of the tracks given at construction, marking the row at playingPosition
 * with an icon and a red_b title. Rows reuse a holder kept in the view tag. setPlayingPosition
 * redraws the list, so moving the marker needs only that call. Unlike MediaTrackListAdapter, it
 * attaches no click listener.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import java.util.ArrayList;
import java.util.List;

public class SimpleTrackAdapter extends BaseAdapter {
    private Context context;
    /**
     * -1 means that no row is marked as playing.
     */
    private int playingPosition = -1;
    private List<MediaDO> tracks = new ArrayList();

    private class SimpleTrackViewHolder {
        ImageView playingIcon;
        TextView positionText;
        TextView shortContentText;
        TextView titleText;

        SimpleTrackViewHolder(View view) {
            this.positionText = (TextView) view.findViewById(R.id.position);
            this.titleText = (TextView) view.findViewById(R.id.song_name);
            this.playingIcon = (ImageView) view.findViewById(R.id.playing_icon);
            this.shortContentText = (TextView) view.findViewById(R.id.tv_short_content);
        }
    }

    /**
     * The given list is kept by reference, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public SimpleTrackAdapter(Context context, List<MediaDO> mediaDOs) {
        this.context = context;
        this.tracks = mediaDOs;
    }

    /**
     * Redraws every visible row, so the old marked row reverts and the new one is marked.
     */
    public void setPlayingPosition(int position) {
        this.playingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tracks.get(position);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SimpleTrackViewHolder viewHolder;
        // A view without a holder tag is inflated again rather than cast.
        if (view == null || view.getTag() == null) {
            view = SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.music_player_list_item, null);
            viewHolder = new SimpleTrackViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SimpleTrackViewHolder) view.getTag();
        }
        MediaDO trackAtPosition = (MediaDO) this.tracks.get(position);
        viewHolder.titleText.setText(trackAtPosition.getMediaTitle());
        // Both branches set visibility and colour, so a recycled row never keeps the previous
        // row's marking.
        if (this.playingPosition == position) {
            viewHolder.positionText.setVisibility(View.INVISIBLE);
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
            viewHolder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        } else {
            // Numbers are 1-based, so position 0 shows 1.
            viewHolder.positionText.setText(String.valueOf(position + 1));
            viewHolder.positionText.setVisibility(View.VISIBLE);
            viewHolder.playingIcon.setVisibility(View.INVISIBLE);
            viewHolder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        }
        // The short info line is hidden when that info is empty or null.
        if (TextUtils.isEmpty(trackAtPosition.getShort_ext_info())) {
            viewHolder.shortContentText.setVisibility(View.GONE);
        } else {
            viewHolder.shortContentText.setVisibility(View.VISIBLE);
            viewHolder.shortContentText.setText(trackAtPosition.getShort_ext_info());
        }
        return view;
    }
}
