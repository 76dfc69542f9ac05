/*
 * Shows an album's songs as numbered rows and marks one row as playing. The caller passes the list
 * and a default row type at construction and moves the playing mark with setPlayingPosition.
 * getView reuses recycled rows through a holder stored in the view tag, sizes each row from the
 * song's type or the default, and swaps the number for a playing icon on the marked row.
 */
package com.oblatia.pregnancy.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑歌曲列表adapter，歌曲列表
 */
public class SongListAdapter extends BaseAdapter {

    private List<Song> songs = new ArrayList<Song>();

    private Context context;

    /**
     * -1 matches no position, so no row shows the playing icon until setPlayingPosition is called.
     */
    private int playingPosition = -1;

    // 歌曲类型为0时使用的类型，1时行高较小
    private int defaultType;


    public SongListAdapter(Context context, List<Song> songs, int defaultType) {
        this.defaultType = defaultType;
        this.context = context;
        // The given list is kept by reference and must not be null, since getCount calls size on
        // it.
        this.songs = songs;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        // Redraws all rows so the old playing row gets its number back and the new one gets the
        // icon.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SongViewHolder songViewHolder;
        Song song = songs.get(position);

        // Row height is set for every song, so a recycled view takes the height of this song's type.
        if (convertView == null || convertView.getTag() == null) {

            // A view without a tag is inflated fresh and given a new holder stored as its tag, so
            // later recycles skip findViewById.
            convertView = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.ybb_music_player_list_item, null);
            songViewHolder = new SongViewHolder(convertView);
            convertView.setTag(songViewHolder);
        } else {
            songViewHolder = (SongViewHolder) convertView.getTag();
        }
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) songViewHolder.rootLayout.getLayoutParams();

            // A song type of 0 falls back to defaultType: with defaultType 1 a type-0 song gets 59
            // dp, while a type-2 song gets 68 dp whatever the default.
            int type = defaultType;
            if (song.getType() != 0) {
                type = song.getType();
            }

            layoutParams.height = type == 1 ? DensityUtil.dp2px(PregnancyHomeApp.getContext(), 59) : DensityUtil.dp2px(PregnancyHomeApp.getContext(), 68);
            songViewHolder.rootLayout.setLayoutParams(layoutParams);
        }

        songViewHolder.nameView.setText(song.getTitle());

        // Both branches set visibility and colour explicitly, because a recycled row may still
        // carry the other state.
        if (playingPosition == position) {
            // "正在播放"
            songViewHolder.positionView.setVisibility(View.INVISIBLE);
            songViewHolder.playingIcon.setVisibility(View.VISIBLE);
            songViewHolder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        } else {
            // "播放位置"
            songViewHolder.positionView.setText(String.valueOf(position + 1));
            songViewHolder.positionView.setVisibility(View.VISIBLE);
            songViewHolder.playingIcon.setVisibility(View.INVISIBLE);
            songViewHolder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        }

        // GONE rather than INVISIBLE removes the summary line's space when a song has no content.
        if (!TextUtils.isEmpty(song.getContent())){
            songViewHolder.shortContentView.setVisibility(View.VISIBLE);
            songViewHolder.shortContentView.setText(song.getContent());
        }else{
            songViewHolder.shortContentView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 每行视图
     */
    private class SongViewHolder {
        // 歌曲播放位置
        TextView positionView;

        // 歌曲名字
        TextView nameView;

        // 用于显示当前播放位置
        ImageView playingIcon;

        RelativeLayout rootLayout;

        TextView shortContentView;

        SongViewHolder(View itemView) {
            positionView = (TextView) itemView.findViewById(R.id.position);
            nameView = (TextView) itemView.findViewById(R.id.song_name);
            playingIcon = (ImageView) itemView.findViewById(R.id.playing_icon);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            shortContentView = (TextView) itemView.findViewById(R.id.tv_short_content);
        }
    }
}
