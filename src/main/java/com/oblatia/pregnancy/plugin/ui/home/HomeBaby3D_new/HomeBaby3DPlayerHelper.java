/*
 * Configures and controls a looping 3D baby video on the home page. bindVideo stores the view and
 * detail, sets player options and the size, cover and source from the detail, then tries to start
 * from the beginning. setVisible afterwards drives play or pause. Playback starts only when both
 * view and detail are set, the device has network and the visible flag is true, so a bind before
 * setVisible(true) configures the view but does not play it.
 */
package com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new;

import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DVideoView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.NetworkUtils;

public class HomeBaby3DPlayerHelper {

    private HomeBaby3DDetailDO detail;

    private HomeBaby3DVideoView videoView;
    private boolean visible;
    private static final String PLAYER_NAME_KEY = "home_baby_3d_player_name";

    public void bindVideo(HomeBaby3DVideoView videoView, HomeBaby3DDetailDO detailDO) {
        this.videoView = videoView;
        this.detail = detailDO;
        // Fields are assigned before this check, so a null argument replaces the previous binding
        // and makes every later call return early.
        if (!hasData()) return;

        this.videoView.setPlayer(PLAYER_NAME_KEY);
        this.videoView.setScaleType(BaseVideoView.SCALETYPE_FILL);
        this.videoView.setShowTitleNotFull(false);
        this.videoView.getQuavolixPlayer().setLooping(true);
        this.videoView.setNeedCachePlayWithoutNet(true);
        this.videoView.setHideSeekBarAndTime(true);
        this.videoView.setOnlyHideBottomProgress(true);
        this.videoView.setOptCoverImage(true);
        // Hides the duration label inside the mobile-network prompt; findViewById returns null
        // when the layout lacks that id, hence the check.
        TextView timeView = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network__time_tv);
        if (timeView != null)
            timeView.setVisibility(View.GONE);

        this.videoView.setVideoSize(detail.getBaby_video_size() + "");
        this.videoView.setVideoPic(detail.getBaby_video_thumb());
        this.videoView.setPlaySource(detail.getBaby_video_url());

        playOrReplay(true);
    }

    public void playOrReplay(boolean isFromStart) {
        if (!hasData()) return;

        boolean isNetWork = NetworkUtils.isNetworkConnected(AppContext.getContext());
        // If either condition fails the call does nothing and nothing retries it; a later
        // setVisible(true) or playOrReplay call is needed.
        if (isNetWork && visible) {
            if (isFromStart)
                videoView.replay();
            else
                videoView.playVideo();
        }
    }


    private boolean hasData() {
        return videoView != null && detail != null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible)
            playOrReplay(true);
        else
            pauseVideo();
    }

    private void pauseVideo() {
        if (!hasData()) return;
        videoView.pausePlay();
        // The view is reset with initView after pausing, so the next setVisible(true) plays from
        // the start through replay.
        videoView.initView();
    }

}
