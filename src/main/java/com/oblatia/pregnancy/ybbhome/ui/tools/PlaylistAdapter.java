/*
 * Feeds the music player's list view, one MediaDO per row, with rows numbered from 1.
 * setPlayingIndex swaps one row's number for the playing icon and redraws the list through
 * notifyDataSetChanged.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.ybbhome.R;

import java.util.List;

/**
 * The music list's tracks: each row its number, title and short text, the playing track marked
 * instead of its number. The list's entry (listType: home or album list) does not change the rows.
 */
class PlaylistAdapter extends BaseAdapter {
    private final Context context;
    private final List<MediaDO> data;
    /**
     * -1 matches no position, so no row starts out marked.
     */
    private int playingIndex = -1;

    PlaylistAdapter(Context context, List<MediaDO> data, int listType) {
        this.context = context;
        this.data = data;
    }

    List<MediaDO> getData() {
        return data;
    }

    /** Marks the track at index as playing (-1: none). */
    void setPlayingIndex(int index) {
        playingIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView read data directly, so they are only
        // reached for positions that getCount allows.
        return data == null ? 0 : data.size();
    }

    @Override
    public MediaDO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the state of the track they showed before. That is why
        // every view is set on each call, including the visibilities.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ybb_music_player_list_item, parent, false);
        }
        MediaDO media = data.get(position);
        TextView number = (TextView) convertView.findViewById(R.id.position);
        TextView shortText = (TextView) convertView.findViewById(R.id.tv_short_content);
        ((TextView) convertView.findViewById(R.id.song_name)).setText(media.getMediaTitle());
        // The shown number is one-based: position 0 shows "1". On the playing row it is made
        // INVISIBLE rather than GONE, which keeps its space in the layout.
        number.setText(String.valueOf(position + 1));
        number.setVisibility(position == playingIndex ? View.INVISIBLE : View.VISIBLE);
        convertView.findViewById(R.id.playing_icon).setVisibility(position == playingIndex ? View.VISIBLE : View.INVISIBLE);
        shortText.setText(media.getShort_ext_info());
        // The short text is removed from the layout entirely when it is empty.
        shortText.setVisibility(TextUtils.isEmpty(media.getShort_ext_info()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
