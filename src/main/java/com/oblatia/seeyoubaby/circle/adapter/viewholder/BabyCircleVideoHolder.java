/*
 * View holder for a video record in the baby circle list. setViewType looks up the video, cover,
 * play and container views. bindTypedRecord then loads the cover, configures the video view and
 * wires the clicks: play and cover go to this holder's onClick, the container to a
 * VideoShareClickListener, and the row to a VideoDetailClickListener. This holder's onClick passes
 * a VideoClickClosure to AspectJFixAspect.aroundOnClick, which leads to handleClick. The video
 * view's play-state callbacks swap the cover and the play icon.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.common.widget.BabyVideoView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

public class BabyCircleVideoHolder extends BabyCircleViewHolder implements View.OnClickListener, BaseVideoView.VideoListener, BabyVideoView.VideoControlListener {
    private BabyVideoView videoView;
    private ImageView coverView;
    private ImageView playView;
    public String videoPath;
    public String coverPath;
    private int padding;
    public View containerView;
    private int coverSize;
    /**
     * Package-visible flag read by handleClick, VideoDetailClickListener and
     * VideoShareClickListener; while true, the cover comes from a local video frame, and playback
     * and sharing show a toast instead.
     */
    boolean isSaving = false;

    public BabyCircleVideoHolder(Context context, View itemView) {
        super(context, itemView, 3);
        padding = DensityUtil.dp2px(context, 2.0f);
        coverSize = BabyConstants.CONTENT_WIDTH;
    }

    @Override
    public void setViewType(int viewType) {
        videoView = itemView.findViewById(R.id.circle_item_video);
        coverView = itemView.findViewById(R.id.iv_circle_editor_video);
        playView = itemView.findViewById(R.id.baby_circle_video_play);
        containerView = itemView.findViewById(R.id.include_circle_video_container);
    }


    @Override
    protected void bindTypedRecord(int viewType , BabyCircleHomeRecord entity) {
        String[] array = entity.getVideoPathAndCover();
        // When getVideoPathAndCover returns null, the paths are cleared so nothing from the
        // previous bind stays on this reused holder.
        if (array != null) {
            this.videoPath = array[0];
            this.coverPath = array[1];
        } else {
            this.videoPath = null;
            this.coverPath = null;
        }
        videoView.setCropStartTime(entity.getCropStartTime());
        videoView.setCropEndTime(entity.getCropEndTime());
        // While saving, the cover is a frame of the video taken at the crop start time; otherwise
        // the remote cover is loaded with rounded corners at coverSize.
        if (isSaving) {
            long offsetTime = entity.getCropStartTime();
            GlideUtil.loadVideoThumbnailAtTime(context, coverView, videoPath, offsetTime);
        } else {
            GlideUtil.loadUrlWithRoundedCorners(context, coverView, coverPath, coverSize);
        }
        this.videoView.setVideoControlListener(this);
        // The source is marked remote only when not saving, matching the cover choice above.
        videoView.setRemoteSource(!isSaving);
        this.videoView.addOnVideoListener(this);
        this.videoView.setPlaySource(videoPath);

        playView.setOnClickListener(this);
        this.coverView.setOnClickListener(this);

        // The container opens the full-screen share view; onClickVideoView and handleClick also
        // reach it through performClick.
        this.containerView.setOnClickListener(new VideoShareClickListener(this,entity));
        this.itemView.setOnClickListener(new VideoDetailClickListener(this,entity));
        // Reset on every bind since holders are reused; a limited record hides the comments, and
        // hides the sns button unless the viewer is the owner.
        snsButton.setVisibility(View.VISIBLE);
        if(entity.comment_limit) {
            commentPraiseContainer.setVisibility(View.GONE);
            if(!entity.is_owner) {
                snsButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClickVideoView() {
        // With no network, a tap on the video view does nothing here.
        if(isNetworkAvailable()) {
            containerView.performClick();
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppContext.getContext());
    }

    @Override
    public void onClickPlayController() {

    }

    @Override
    public void onLongPressed() {

    }

    @Override
    public void onPlayState(boolean play) {
        // Stopping shows the cover again, while starting leaves the cover for onStart to hide;
        // during play the play icon is INVISIBLE, so it still takes up its place in the layout.
        if (!play) {
            coverView.setVisibility(View.VISIBLE);
        }
        playView.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDoubleClickVideoView() {

    }

    @Override
    public void onPrepared(BaseVideoView view) {

    }

    @Override
    public void onStart(BaseVideoView view) {
        // The cover is hidden 200 ms after playback starts rather than at once, so for that time
        // it still sits over the video.
        coverView.postDelayed(new Runnable() {
            @Override
            public void run() {
                coverView.setVisibility(View.INVISIBLE);
            }
        }, 200);
    }

    @Override
    public void onLoad(BaseVideoView view, boolean load) {

    }

    @Override
    public void onSeek(BaseVideoView view, long from) {

    }

    @Override
    public void onPause(BaseVideoView view) {

    }

    @Override
    public void onComplete(BaseVideoView view) {

    }

    @Override
    public void onError(BaseVideoView view, int error) {

    }

    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBuffering(BaseVideoView view, int percent) {

    }

    @Override
    public void onProgress(BaseVideoView view, long progress, long duration) {

    }

    /**
     * Set in the static block before any instance exists, so onClick always has it.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleVideoHolder.java", BabyCircleVideoHolder.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleVideoHolder", "android.view.View", "v", "", "void"), 197);

    }

    /**
     * Runs the base class click handling first, then acts only for the play or cover view. While
     * saving it shows a toast and stops; with network it starts playback in place; without network
     * it falls back to the container's share click.
     */
    static final void handleClick(BabyCircleVideoHolder babyCircleVideoHolder, View view, JoinPoint joinPoint) {
        babyCircleVideoHolder.superOnClick(view);
        if (view == babyCircleVideoHolder.playView || view == babyCircleVideoHolder.coverView) {
            if (babyCircleVideoHolder.isSaving) {
                ToastUtils.showToast(AppContext.getContext(), R.string.bbj_record_saving_try_later);
                return;
            }
            if (babyCircleVideoHolder.isNetworkAvailable()) {
                babyCircleVideoHolder.videoView.startPlay();
            } else {
                babyCircleVideoHolder.containerView.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = v;
            objArr[2] = joinPoint2;
            // Playback only happens if aroundOnClick runs this closure; the array order this,
            // view, join point is what VideoClickClosure unpacks.
            aspectJFixAspect.aroundOnClick(new VideoClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static handleClick reach the base class onClick, which it cannot call through super
     * itself.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void bindRecordView(View view, BabyCircleHomeRecord entity) {
        if(entity.comment_limit) {
            this.actionMenu.showPopup(view, entity.isCan_edit());
        }else{
            this.actionMenu.showForLikeState(view, entity.isLiked(currentUserId), entity.isCan_edit());
        }
    }

    /**
     * Unlike BabyCircleNormalHolder.trackEvent, this sends the event without checking whether
     * statistics are enabled.
     */
    public void trackEvent(String event, int action) {
        HashMap<String, String> pageParams = new HashMap<>();
        pageParams.put("event", event);
        pageParams.put("action", action + "");
        GaController.getInstance(context).sendEvent("/event", pageParams);
    }
}
