/*
 * Shows a numbered list of media tracks and marks the row at playingPosition with an icon. When
 * the device was offline at construction, it also colours each title by whether that track is
 * cached. setMediaList prefers the customized track list over the plain one. getView binds the
 * rows and attaches a ClickHandlerWrapper to each, and a tap lands in launchDetail. launchDetail
 * may report the current playback as ended by another play, then opens the story detail page with
 * the whole list and the tapped position.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaTrackListAdapter extends BaseAdapter {
    private Context context;
    private int sourceType;
    /**
     * -1 marks that no row is playing, since no row position is negative.
     */
    private int playingPosition = -1;
    /**
     * Both colours are resolved once, from the skin, at construction time.
     */
    int cachedColor = SkinManager.getInstance().getColor(com.oblatia.pregnancy.home.R.color.black_a);
    int uncachedColor = SkinManager.getInstance().getColor(com.oblatia.pregnancy.home.R.color.black_b);
    /**
     * Read only at construction, so a later change in connectivity does not change the row
     * colours.
     */
    boolean isOnline;
    private MediaListModel mediaList;
    private List<MediaDO> tracks = new ArrayList();
    boolean statisticsEnabled;

    private class TrackViewHolder {
        ImageView playingIcon;
        TextView positionText;
        TextView titleText;
        View divider;
        TextView shortContentText;
        View root;
        LinearLayout container;

        TrackViewHolder(View view) {
            this.positionText = (TextView) view.findViewById(R.id.position);
            this.titleText = (TextView) view.findViewById(R.id.song_name);
            this.playingIcon = (ImageView) view.findViewById(R.id.playing_icon);
            this.divider = view.findViewById(R.id.divider);
            this.shortContentText = (TextView) view.findViewById(R.id.tv_short_content);
            this.root = view.findViewById(R.id.root);
            this.container = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }

    public MediaTrackListAdapter(Context context, int sourceType, boolean statisticsEnabled) {
        this.isOnline = NetworkUtils.isNetworkConnected(context);
        this.context = context;
        this.sourceType = sourceType;
        this.statisticsEnabled = statisticsEnabled;
    }

    public List<MediaDO> getTracks() {
        return this.tracks;
    }

    /**
     * A null model leaves the previous tracks in place, while the model field itself is still
     * replaced.
     */
    public void setMediaList(MediaListModel mediaList) {
        this.mediaList = mediaList;
        if (mediaList != null) {
            this.tracks = extractTracks(this.mediaList);
        }
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
        notifyDataSetChanged();
    }

    public List<MediaDO> extractTracks(MediaListModel mediaList) {
        // Customized column items win whenever they are non-null, even if the list is empty. The
        // plain tracks list is used otherwise.
        if (mediaList.customized_track_column_items != null) {
            return mediaList.customized_track_column_items;
        }
        return mediaList.tracks;
    }

    public int getPlayingPosition() {
        return this.playingPosition;
    }

    @Override
    public int getCount() {
        // extractTracks can return a null list, which this method reports as an empty adapter.
        if (this.tracks == null) {
            return 0;
        }
        return this.tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTrack(position);
    }

    public MediaDO getTrack(int position) {
        return (MediaDO) this.tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TrackViewHolder viewHolder;
        // A recycled view without a holder tag is inflated again rather than cast.
        if (view == null || view.getTag() == null) {
            view = SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(com.oblatia.pregnancy.home.R.layout.music_player_list_item, null);
            viewHolder = new TrackViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TrackViewHolder) view.getTag();
        }
        // The first row gets 4 dp of top padding and the rest get 10 dp, with 10 dp at the bottom
        // of every row.
        viewHolder.container.setPadding(0, DensityUtil.dip2px(PregnancyHomeApp.getContext(), position == 0 ? 4.0f : 10.0f), 0, DensityUtil.dip2px(PregnancyHomeApp.getContext(), 10.0f));
        MediaDO track = getTrack(position);
        viewHolder.titleText.setText(track.getMediaTitle());
        if (this.playingPosition == position) {
            viewHolder.positionText.setVisibility(View.INVISIBLE);
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            // Row numbers are 1-based, so position 0 shows 1.
            viewHolder.positionText.setText(String.valueOf(position + 1));
            viewHolder.positionText.setVisibility(View.VISIBLE);
            viewHolder.playingIcon.setVisibility(View.INVISIBLE);
        }
        if (!this.isOnline) {
            if (track.cached) {
                viewHolder.titleText.setTextColor(this.cachedColor);
            } else {
                viewHolder.titleText.setTextColor(this.uncachedColor);
            }
        }
        // The extra line is hidden when the track has no short info.
        if (TextUtils.isEmpty(track.getShort_ext_info())) {
            viewHolder.shortContentText.setVisibility(View.GONE);
        } else {
            viewHolder.shortContentText.setVisibility(View.VISIBLE);
            viewHolder.shortContentText.setText(track.getShort_ext_info());
        }
        // A fresh listener on each bind ties the recycled row to its current position.
        view.setOnClickListener(new ClickHandlerWrapper(this, position));
        return view;
    }

    final void launchDetail(int position) {
        // Only a playing session whose current index is 1 can be reported as ended here.
        if (MusicPlaybackController.isPlaying() && 1 == MusicPlaybackController.getCurrentIndex()) {
            MediaDO currentMedia = MusicPlaybackController.getCurrentMedia();
            // The report needs a model whose customized items cover the position and a playing id
            // that differs from the tapped item's. Tapping the track that is already playing, or
            // tapping in a list without customized items, reports nothing.
            if (!(this.mediaList == null || this.mediaList.customized_track_column_items == null || position > this.mediaList.customized_track_column_items.size() - 1 || currentMedia.getId() == this.mediaList.customized_track_column_items.get(position).getId())) {
                MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.OTHER_PLAY, true);
            }
        }
        // Opens the detail page in every case, passing the whole model, the statistics flag, 1,
        // the tapped position and the source type.
        MusicStoryDetailActivity.launch(this.context, this.mediaList, this.statisticsEnabled, 1, position, this.sourceType);
        // The click event is tracked only when statistics were enabled at construction.
        if (this.statisticsEnabled) {
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("", BaseController.getIdentityName()));
        }
    }
}
