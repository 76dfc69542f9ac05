/*
 * A video view that plays a list of entries in order. Each entry is a String array of cover URI at
 * index 0 and play source at index 1. loadCurrentVideo clamps currentIndex, shows the entry's
 * cover, sets its source and plays it. onComplete then replays it in single-loop mode, or advances
 * and loads the next. It calls onPlaylistEnd after the last entry. The base play view is kept
 * hidden, and a custom play button and loop button in the bottom bar replace it. Lifecycle and
 * seek events reach an optional EduMediaPlayerListener, and the pendingStart/pendingPause flags
 * mark the next start or pause as asked for.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EduMediaPlayerView extends BaseVideoView{
    public EduMediaPlayerView(Context context) {
        super(context);
        init(context);
    }

    public EduMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EduMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView playButton;
    boolean singleLoop;
    ImageView loopButton;
    private SeekBar seekBar;

    /**
     * playButton and loopButton must already exist when this runs, since it attaches their
     * listeners; initView creates them.
     */
    private void init(Context context) {
        coverOptions = new ImageOptions();
        coverOptions.width = getMeasuredWidth();
        coverOptions.height = getMeasuredHeight();
        coverOptions.placeholderResId = coverOptions.errorResId = R.color.black_at;

        setShowTitleNotFull(false);
        mOperateLayout.setTopBarVisibility(View.GONE);
        mOperateLayout.setFullScreenVisibility(View.GONE);
        getCompleteLayout().getReplayTextView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_edu_icon_reloading, 0, 0);
        resetOperateLayout();
        playButton.setOnClickListener(new EduMediaPlayerView$1(this));
        loopButton.setOnClickListener(new EduMediaPlayerView$2(this));
    }

    @Override
    public void remuse() {
        resetOperateLayout();
        if(!isPlaying()){
            playVideo();
        }
    }

    @Override
    public void onPlayEvent() {
        super.onPlayEvent();
        resetOperateLayout();
        playButton.setImageResource(R.drawable.tools_edu_icon_pause);
    }

    @Override
    public void onPauseEvent() {
        super.onPauseEvent();
        playButton.setImageResource(R.drawable.tools_edu_icon_playvideo);
        resetOperateLayout();
    }

    /**
     * Hides the base layout's play view and clears its image. Every play, pause and resume path
     * calls this so only the custom play button is visible.
     */
    private void resetOperateLayout() {
        mOperateLayout.getPlayView().setImageResource(R.drawable.trans);
        mOperateLayout.getPlayView().setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        // Restyles the bottom bar to wrap its height, inserts playButton first and loopButton
        // before the last child, then sets margins and padding. The null checks keep repeat calls
        // from adding the buttons twice.
        ViewGroup seek_ll = (ViewGroup) mOperateLayout.findViewById(com.oblatia.framework.ui.R.id.video_operate_bottom_ll);

        ViewGroup.LayoutParams seek_pllparams = seek_ll.getLayoutParams();
        if(seek_pllparams == null)
            seek_pllparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else{
            seek_pllparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        seek_ll.setLayoutParams(seek_pllparams);

        if(playButton == null){
            playButton = new ImageView(getContext());
            playButton.setImageResource(R.drawable.tools_edu_icon_pause);
            seek_ll.addView(playButton, 0);
        }

        // seekBar progress style
        seekBar = mOperateLayout.getSeekBar();
        seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.edu_seek_progress));

        // Counted after the play button is in place. For example, a bar with five children gives
        // index 4, so the loop button sits just before the fifth.
        int index = seek_ll.getChildCount() - 1;
        if(loopButton == null){
            loopButton = new ImageView(getContext());
            loopButton.setImageResource(R.drawable.tools_edu_icon_loop);
            seek_ll.addView(loopButton, index);
        }

        /**
         * time margin
         */
        TextView tv = (TextView)mOperateLayout.findViewById(R.id.video_operate_current_tv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        params.leftMargin = DensityUtil.dip2px(getContext(), 10);
        tv.setLayoutParams(params);

        /**
         * whole margin
         */
        int padding = DensityUtil.dip2px(getContext(), 10);
        seek_ll.setPadding(padding, padding, padding, padding);

        mOperateLayout.setFullScreenVisibility(View.GONE);
        resetOperateLayout();

        // 灰底无关显示
        mMobileNetworkLayout.findViewById(R.id.video_mobile_network__time_tv).setVisibility(View.GONE);
        mMobileNetworkLayout.findViewById(R.id.video_mobile_network_size_tv).setVisibility(View.GONE);
    }

    @Override
    public void onStopSeek() {
        super.onStopSeek();
        // The `* 1.0` forces floating-point division. For example, progress 250 of max 1000
        // reports 0.25, where integer division would give 0.
        if(listener != null && seekBar != null)
            listener.onSeekProgress(seekBar.getProgress() * 1.0 / seekBar.getMax());
    }

    @Override
    public void onStartSeek() {
        super.onStartSeek();
        if(listener != null)
            listener.onSeekStart();
    }

    /**
     * Setting pendingStart makes the following onStart pass autoStart true to the listener. The
     * false argument keeps the current progress.
     */
    public void startPlayback() {
        pendingStart = true;
        loadCurrentVideo(false);
    }

    public void pausePlayback() {
        pendingPause = true;
        pausePlay();
    }

    /**
     * Returns without doing anything on an empty list. It clamps currentIndex into range, for
     * example index 5 of 3 entries becomes 2. It then plays only if the entry has at least two
     * non-empty strings.
     */
    public void loadCurrentVideo(boolean reset) {
        if(videoList == null || videoList.size() == 0)
            return;
        if(currentIndex < 0)
            currentIndex = 0;
        else if(currentIndex >= videoList.size())
            currentIndex = videoList.size() - 1;
        if(videoList.get(currentIndex) != null && videoList.get(currentIndex).length >= 2
                && !TextUtils.isEmpty(videoList.get(currentIndex)[0]) && !TextUtils.isEmpty(videoList.get(currentIndex)[1])){
            // 是否需要清零位置
            if(reset){
                // With reset true, both the time display and the seek bar start from zero, as when
                // switching to another entry.
                mOperateLayout.updateProgress(0L, 0L);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
            }
            setVideoPic(videoList.get(currentIndex)[0]);
            setPlaySource(videoList.get(currentIndex)[1]);
            playVideo();
        }
    }

    @Override
    public void setVideoPic(String uri) {
        ImageLoader.getInstance().displayImage(getContext(), videoCoverImv,
                uri, coverOptions, null);
    }

    private ImageOptions coverOptions;

    /**
     * The index is stored unchecked; loadCurrentVideo clamps it before use and resets progress.
     */
    public void playIndex(int index) {
        currentIndex = index;
        loadCurrentVideo(true);
    }

    /**
     * One-shot markers set before a start or pause. onStart and onPause clear them only when a
     * listener is set.
     */
    boolean pendingStart, pendingPause;

    boolean hideControls = false;

    @Override
    public void onStart() {
        super.onStart();
        // Controls visibility is reapplied on start because the base view may have shown the
        // layout again.
        if(hideControls) {
            mOperateLayout.setVisibility(View.GONE);
        }else{
            mOperateLayout.setVisibility(View.VISIBLE);
        }
        if(listener != null){
            listener.onVideoReady(currentIndex, pendingStart);
            pendingStart = false;
        }
        updatePlayButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("", "onPause=");
        // The pendingPause flag, the play icon and the hidden base play view are updated only when
        // a listener exists.
        if(listener != null){
            listener.onPaused(pendingPause);
            pendingPause = false;
            playButton.setImageResource(R.drawable.tools_edu_icon_playvideo);
            resetOperateLayout();
        }
    }

    @Override
    public void onLoad(boolean is_cache) {
        super.onLoad(is_cache);
        updatePlayButton();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if(videoList == null || videoList.size() == 0)
            return;
        updatePlayButton();
        if(listener != null)
            listener.onVideoComplete();
        if(singleLoop){
            loadCurrentVideo(true);
        }else{
            currentIndex ++;
            if(currentIndex < videoList.size()){
                // 正常播一个videoList
                if(listener != null)
                    listener.onNextVideo();
                loadCurrentVideo(true);
            }else{
                if(listener != null)
                    listener.onPlaylistEnd();
            }
        }
    }

    /**
     * Ignored on an empty list, otherwise the index is clamped. For example, -1 becomes 0 and 7 of
     * 3 entries becomes 2.
     */
    public void setCurrentIndex(int index) {
        if(videoList == null || videoList.size() == 0)
            return;
        if(index < 0){
            currentIndex = 0;
        }else if(index >= videoList.size()){
            currentIndex = videoList.size() - 1;
        }else
            currentIndex = index;
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. When not playing it also
     * blanks the base play view.
     */
    private void updatePlayButton() {
        if(isPlaying()){
            // 如果播放状态，显示暂停键
            playButton.setImageResource(R.drawable.tools_edu_icon_pause);
        }else{
            // 如果暂停状态，显示播放键
            mOperateLayout.getPlayView().setImageResource(R.drawable.trans);
            playButton.setImageResource(R.drawable.tools_edu_icon_playvideo);
        }
    }

    @Override
    protected boolean isRequestAudioFocus() {
        return false;
    }

    @Override
    public void showLoadingProgressBar(boolean show) {
        super.showLoadingProgressBar(show);
        if(hideControls) {
            mOperateLayout.setVisibility(View.GONE);
        }else{
            mOperateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void play(long seek, boolean showloading) {
        // If the mobile-network notice is showing, it is replaced by the loading bar before the
        // base play call. If the base call shows the notice again, the loading bar is hidden.
        if(mMobileNetworkLayout != null && mMobileNetworkLayout.getVisibility() == View.VISIBLE){
            mLoadingPb.setVisibility(VISIBLE);
            mMobileNetworkLayout.setVisibility(GONE);
        }
        super.play(seek, showloading);
        if(mMobileNetworkLayout != null && mMobileNetworkLayout.getVisibility() == View.VISIBLE){
            mLoadingPb.setVisibility(GONE);
        }
    }

    public void releasePlayer() {
        getQuavolixPlayer().release();
    }

    /**
     * Each entry is a cover URI at index 0 and a play source at index 1; loadCurrentVideo skips
     * shorter or empty entries.
     */
    List<String[]> videoList = new ArrayList<>();

    int currentIndex = 0;

    public List<String[]> getVideos() {
        return videoList;
    }

    public void setHideControls(boolean hideControls) {
        this.hideControls = hideControls;
        if(this.hideControls){
            mOperateLayout.setVisibility(View.GONE);
        }else{
            mOperateLayout.setVisibility(View.VISIBLE);
        }
    }

    public void addVideos(List<String[]> videos) {
        if(videoList == null)
            videoList = new ArrayList<>();
        videoList.addAll(videos);
    }

    public void setVideos(List<String[]> videoList2) {
        if(videoList == null)
            videoList = new ArrayList<>();
        // The input is copied before clearing, so passing the list from getVideos() back in does
        // not empty it.
        List<String[]> copy = new ArrayList<>(videoList2);
        videoList.clear();
        videoList.addAll(copy);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getVideoCount() {
        return TextFormatUtil.isEmptyList(videoList)?0:videoList.size();
    }

    EduMediaPlayerListener listener;
    public void setListener(EduMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host screen. onVideoReady's autoStart and onPaused's argument carry the
     * pending flags, and onSeekProgress gets a fraction from 0 to 1.
     */
    public interface EduMediaPlayerListener {
        void onNextVideo();

        void onVideoComplete();

        void onPaused(boolean pendingPause);

        void onPlaylistEnd();

        void onVideoReady(int index, boolean autoStart);

        void onSeekProgress(double process);

        void onSeekStart();

        void onLoopChanged(boolean singleLoop);
    }
}
