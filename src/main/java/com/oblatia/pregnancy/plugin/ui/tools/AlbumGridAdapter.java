/*
 * Binds album data to grid cells and shows each cell's play state. getView inflates a cell and
 * tags it with a holder once per recycled view, sizes the cover to a third of the usable screen
 * width, loads the large cover image, and sets the title and a shortened play count. In display
 * modes 0 and 1 the play button icon follows MusicPlaybackController. Every bind installs a fresh
 * AlbumClickWrapper, which reads displayMode and calls notifyDataSetChanged after a tap so the
 * icons are redrawn.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
    private List<MediaAlbumDetailsDO> albums = new ArrayList();
    private final Context context;
    /**
     * Read by AlbumClickWrapper to choose between playback (0 or 1) and opening a web page (2).
     */
    final int displayMode;

    private class AlbumViewHolder {
        final LoaderImageView coverImage;
        final View grayMask;
        final ImageView playButton;
        final TextView listenerCountText;
        final TextView titleText;

        AlbumViewHolder(View view) {
            this.grayMask = view.findViewById(R.id.gray_mask);
            this.coverImage = (LoaderImageView) view.findViewById(R.id.album_pic);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.coverImage.getLayoutParams();
            // The mask gets the cover's width and half of it as its height, so a 320 px cover
            // gives a 320 by 160 px mask.
            layoutParams.width = AlbumGridAdapter.this.calcCoverWidth(AlbumGridAdapter.this.displayMode);
            this.coverImage.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.grayMask.getLayoutParams();
            layoutParams2.width = layoutParams.width;
            layoutParams2.height = layoutParams2.width / 2;
            this.grayMask.setLayoutParams(layoutParams2);
            this.titleText = (TextView) view.findViewById(R.id.album_title);
            this.listenerCountText = (TextView) view.findViewById(R.id.listener_number);
            this.playButton = (ImageView) view.findViewById(R.id.iv_play);
            this.playButton.setTag(Boolean.valueOf(false));
        }
    }

    public AlbumGridAdapter(Context context, List<MediaAlbumDetailsDO> albums, int displayMode) {
        this.albums = albums;
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return this.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return this.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AlbumViewHolder albumViewHolder;
        // A recycled view already carries its holder in its tag, so findViewById and the resizing
        // run once per inflated cell.
        if (view == null) {
            view = SkinManager2.from(this.context).getLayoutInflater().inflate(R.layout.music_album_grid_item, viewGroup, false);
            albumViewHolder = new AlbumViewHolder(view);
            view.setTag(albumViewHolder);
        } else {
            albumViewHolder = (AlbumViewHolder) view.getTag();
        }
        MediaAlbumDetailsDO mediaAlbumDetailsDO = (MediaAlbumDetailsDO) this.albums.get(position);
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_i;
        imageOptions.height = R.color.black_i;
        imageOptions.radius = R.color.black_i;
        imageOptions.placeholderResId = calcCoverWidth(this.displayMode);
        imageOptions.errorResId = calcCoverWidth(this.displayMode);
        imageOptions.fadeDuration = 0;
        // A null middle cover URL is replaced in the data object itself, though the image shown
        // comes from the large cover URL.
        if (mediaAlbumDetailsDO.getCover_url_middle() == null) {
            mediaAlbumDetailsDO.setCover_url_middle("");
        }
        ImageLoader.getInstance().displayImage(this.context, albumViewHolder.coverImage, mediaAlbumDetailsDO.getCover_url_large(), imageOptions, null);
        albumViewHolder.titleText.setText(mediaAlbumDetailsDO.getTitle());
        albumViewHolder.listenerCountText.setText(formatCount(mediaAlbumDetailsDO.getChannel_play_count()));
        // Mode 2 cells keep whatever play icon the layout or the recycled view already shows.
        if (this.displayMode == 1 || this.displayMode == 0) {
            // Shows the pause icon only when this album's id equals the controller's
            // currentPosition and playback is running; otherwise it shows the play icon.
            albumViewHolder.playButton.setImageResource(mediaAlbumDetailsDO.id == MusicPlaybackController.currentPosition && MusicPlaybackController.isPlaying() ? R.drawable.icon_suspended : R.drawable.icon_play);
        }
        // A new listener is bound on every call, so a recycled button acts on the album now shown.
        albumViewHolder.playButton.setOnClickListener(new AlbumClickWrapper(this, mediaAlbumDetailsDO));
        return view;
    }

    private String formatCount(long count) {
        // Counts below 10000 are shown in full. Counts up to 99999999 are divided by 10000, so
        // 123456 shows 12, and larger counts are divided by 100000000.
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return StringUtils.concat(Long.valueOf(count / 10000), "");
        }
        return StringUtils.concat(Long.valueOf(count / 100000000), "");
    }

    public int calcCoverWidth(int displayMode) {
        // Three columns share the screen width minus four 10 dp gaps: at 1080 px wide and 3x
        // density the gaps take 120 px, leaving 320 px per cover. The result depends only on the
        // screen, not on the argument.
        return (DensityUtil.getScreenWidth(this.context) - (DensityUtil.dip2px(this.context, 10.0f) * 4)) / 3;
    }
}
