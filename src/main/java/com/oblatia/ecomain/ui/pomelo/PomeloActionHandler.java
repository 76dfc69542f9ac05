package com.oblatia.ecomain.ui.pomelo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoVideoView;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.pomelo.PictItemModel;
import com.oblatia.ecomain.model.pomelo.PomeloItemModel;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * What a discover feed's (or the footprints') post row does: its pictures and video, its like,
 * and the clicks and video plays it reports with the feed's dis_id and tab.
 */
public class PomeloActionHandler {
    private final Context context;
    private String disId;
    private boolean showDisId;
    private String tabId;

    public PomeloActionHandler(Context context) {
        this.context = context;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public void setShowDisId(boolean showDisId) {
        this.showDisId = showDisId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /** A post's video played on its video page: its id and what the page told. */
    public void recordItem(long id, String type) {
        Map<String, Object> values = new HashMap<>();
        values.put("id", id);
        values.put("type", type);
        NodeEventStatistics.track("video_play", values);
    }

    public void traceFoundClick(PomeloItemModel model, int position, String action) {
        trace("discover", model, position, action);
    }

    public void traceFootprintClick(PomeloItemModel model, int position, String action) {
        trace("footmark", model, position, action);
    }

    private void trace(String page, PomeloItemModel model, int position, String action) {
        Map<String, Object> values = new HashMap<>();
        values.put("page", page);
        values.put("action", action);
        values.put("tb_id", model.num_iid);
        values.put("position", NodeEventStatistics.getPosition(position + 1));
        if (showDisId && disId != null) {
            values.put("dis_id", disId);
        }
        if (!TextUtils.isEmpty(tabId)) {
            values.put("tab_id", tabId);
        }
        NodeEventStatistics.track("click", values);
    }

    /** One picture per entry of the post's pictures, side by side. */
    public void bindPictures(LinearLayout picLayout, PomeloItemModel model) {
        picLayout.removeAllViews();
        int size = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_48) * 2;
        for (PictItemModel pict : model.pict_list) {
            LoaderImageView view = new LoaderImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            picLayout.addView(view, params);
            ImageLoadUtils.display(context, view, pict.video_pict_url, size, size);
        }
    }

    /** The post's video (its first picture's) under its picture; the flagged one plays. */
    public void bindVideo(EcoVideoView videoView, PomeloItemModel model) {
        PictItemModel pict = model.pict_list.get(0);
        videoView.setPlaySource(pict.video_url);
        videoView.setNetWorkLayoutGone();
        videoView.setVideoFullScreenVisible(View.GONE);
        videoView.setVideoFirstImage(context, pict.video_pict_url, videoView.getWidth(), videoView.getHeight());
        refreshVideo(videoView, model);
    }

    /** Plays the post's video when it is the one flagged to play, else stops it. */
    public void refreshVideo(EcoVideoView videoView, PomeloItemModel model) {
        if (model.custom_should_playing) {
            if (!videoView.isPlaying()) {
                videoView.setVideoPlayImageGone();
                videoView.autoPlay();
            }
        } else if (videoView.isPlaying()) {
            videoView.stopPlay();
        }
    }

    /** Likes the post, or takes the like back: its icon, colour and count follow. */
    public void toggleStar(Context context, View starLayout, ImageView normalView, ImageView solidView,
                           TextView starNumView, PomeloItemModel model) {
        boolean zan = !"1".equals(model.is_zan);
        model.is_zan = zan ? "1" : "0";
        int count = 0;
        boolean counted = true;
        try {
            count = Integer.parseInt(model.zan_count);
        } catch (NumberFormatException e) {
            // a count given as text ("1.2w") is kept as it is; none is counted from 0
            counted = TextUtils.isEmpty(model.zan_count);
        }
        if (counted) {
            count = Math.max(0, count + (zan ? 1 : -1));
            model.zan_count = String.valueOf(count);
        }
        starNumView.setText(model.zan_count);
        starLayout.setSelected(zan);
        solidView.setVisibility(zan ? View.VISIBLE : View.INVISIBLE);
        normalView.setVisibility(zan ? View.INVISIBLE : View.VISIBLE);
        starNumView.setTextColor(ContextCompat.getColor(context, zan ? R.color.eco_red_b : R.color.black_a));
    }
}
