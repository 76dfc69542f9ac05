/*
 * Shows one album video inside the album viewer and drives its playback from a play button, a seek
 * bar, autoplay and page visibility. Every start, pause and seek is queued as a task on a
 * VideoPlayController; that controller is rebuilt with each view and released in onDestroyView. A
 * PlaybackListener is attached only between onResume and onPause. It feeds back duration and
 * position, and it clears autoPlayPending, which decides whether a queued play starts from zero or
 * resumes. The host AlbumViewerActivity reports toolbar changes through addListener and
 * removeListener, and each report re-aligns the control bar above the activity's bottom bar.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.video.TimeFormatter
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DownloadHelper3
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView
import com.oblatia.seeyoubaby.common.widget.VideoListenerAdapter
import com.oblatia.seeyoubaby.common.widget.VideoPlayController

private const val TAG = "VideoViewerFragment"

/**
 * Album viewer page that plays a single video item.
 */
class VideoViewerFragment : AlbumViewerFragment(), AlbumViewerActivity.ToolbarVisibilityListener {
    /**
     * Attached in onResume and detached in onPause, so progress labels and the first-start flag
     * update only while the page is resumed.
     */
    private val videoListener = PlaybackListener()
    /**
     * Seek bar scale: positions map linearly between 0..100 and 0..duration.
     */
    private val maxProgress = 100
    /**
     * Placeholder length until onProgress reports a positive total; it also keeps the progress
     * conversions from dividing by zero.
     */
    private var duration = 1000L

    private var videoPath: String = ""
    private var playControllerView: ImageView? = null
    private lateinit var orientationSwitch: ImageView
    private var wifiAlertDialog: BabyDialog? = null
    private var actionQueue: VideoPlayController? = null
    private var item: AlbumPhoto? = null
    /**
     * True until the player reports its first start; while true, queued plays call
     * startPlayback(0) instead of resuming.
     */
    private var autoPlayPending = true

    companion object {
        @JvmStatic
        fun newInstance(item: AlbumPhoto): VideoViewerFragment {
            return VideoViewerFragment().also {
                it.item = item
            }
        }
    }


    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_cloud_album_viewer_video
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the addListener in onCreateView so the activity stops sending toolbar changes
        // to a destroyed view.
        if(activity is AlbumViewerActivity){
            (activity as AlbumViewerActivity).removeListener(this)
        }
        // Drops any queued playback tasks before the player is stopped.
        actionQueue?.release()
        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.clearPlayTime()
        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.stopPlay()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the view exists; onToolbarVisibilityChanged copes with a missing view
        // because it looks the bar up with a null-safe call.
        if(activity is AlbumViewerActivity){
            (activity as  AlbumViewerActivity).addListener(this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View,  savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated")
        // The view can be recreated while the fragment lives, so any earlier controller is
        // released before a fresh one replaces it.
        actionQueue?.release()
        actionQueue = VideoPlayController()
        initViews(view)
        // Without an item, duration labels and the player stay unset.
        val item = item ?: return
        showDuration(item)
        initPlayer(item)
    }

    private fun showDuration(item: AlbumPhoto) {
        // Shows zero elapsed time and the item's stored length before the player reports any
        // progress.
        view!!.findViewById<TextView>(R.id.tv_video_play_current).setText("00:00")
        view!!.findViewById<TextView>(R.id.tv_video_play_total)
            .setText(TimeFormatter.formatTime(item.videoDuration))
    }

    private fun initViews(view: View) {
        playControllerView = view.findViewById(R.id.iv_preview_play_controller)
        orientationSwitch = view.findViewById<View>(R.id.orientationSwitch) as ImageView
        orientationSwitch.setOnClickListener {
            // The callback comes from AlbumViewerFragment; the orientation switch itself is
            // handled there.
            callback?.onViewerOrientationSwitchClick()
        }
    }

    private fun initPlayer(item: AlbumPhoto) {
        videoPath =  item.videoUrl
        LogUtil.debug(TAG, "videoPath:$videoPath")

        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.setPlaySource(videoPath)
        // Gives the video view the item's unique key as its transition name, so a shared-element
        // transition can match it; the postponed enter transition is resumed further down.
        ViewCompat.setTransitionName(view!!.findViewById<BabyPreviewVideoView>(R.id.videoview),item.getUniqueKey())
        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.resetPlayedTime(videoPath)
        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.setPreviewListener(object : BabyPreviewVideoView.PlayerCallback{
            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

            override fun onLongPress() {
                notifyLongClick()
            }

            // This player view has no play request of its own (the page's button and autoplay start it); a double
            // tap does nothing on a video.
            override fun onDoubleTap() {
            }

            override fun onPlayButtonClick() {
                togglePlayback(true)
            }

            override fun onPlayStateChanged(playing: Boolean) {
                if(playing){
                    playControllerView?.setImageResource(R.drawable.bbj_review_btn_pause)
                }else{
                    playControllerView?.setImageResource(R.drawable.bbj_review_btn_play)
                }
                // The control bar is re-positioned on each play-state change; the argument is
                // ignored by onToolbarVisibilityChanged.
                onToolbarVisibilityChanged(false)
            }

            override fun onSingleTap() {
                notifyFragmentClick()
            }
        })
        view!!.findViewById<SeekBar>(R.id.sb_video_play_progress).setMax(maxProgress)
        view!!.findViewById<SeekBar>(R.id.sb_video_play_progress)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags by the user preview the new position; progress set from
                    // onProgress is ignored here.
                    if (fromUser) {
                        // Example: with duration 60000 and progress 25, the preview goes to
                        // 60000*25/100 = 15000.
                        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.onSeek(
                            progressToTimeValue(
                                progress
                            )
                        )
                    }

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.onStartSeek()
                    // Playback pauses while the thumb is dragged; the real seek is queued when
                    // tracking stops.
                    pausePlayback()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val progress = progressToTimeValue(seekBar.progress)
                    seekTo(progress)
                }
            })
        view?.findViewById<View>(R.id.iv_preview_play_controller)?.setOnClickListener {
            togglePlayback(true)
        }
        GlideUtil.loadVideoThumbnail(context, view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.getVideoCoverImv(), Uri.parse(item.imageUrl))
        // Resumes the enter transition the activity postponed, after the thumbnail load has been
        // requested.
        activity!!.supportStartPostponedEnterTransition()
        // Autoplays half a second after setup, but only if the page is visible and a network is
        // available.
        postAutoPlay(500)

    }

    /**
     * Integer math: duration 60000 with progress 33 gives 1980000/100 = 19800.
     */
    private fun progressToTimeValue(progress: Int): Long = duration * progress / maxProgress
    /**
     * Inverse mapping: time 30000 of duration 60000 gives 50; the multiply happens before the
     * divide, so precision is kept.
     */
    private fun timeToProgressValue(time: Long): Int = (time * maxProgress / duration).toInt()

    /**
     * Acts only when performClick is true; every caller here passes true.
     */
    private fun togglePlayback(performClick: Boolean) {
        if (performClick) {
            val videoView = view?.findViewById<BabyPreviewVideoView>(R.id.videoview)
            // A missing view counts as not playing, so the toggle falls through to start.
            if (videoView != null && videoView.isPlaying()) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
    }

    private fun startPlayback() {
        // The non-Wi-Fi warning shows only when the download helper asks for one for this path and
        // the local flag is still enabled.
        if ( DownloadHelper3.shouldWarnMobileData(videoPath, true) &&
            BabyConstants.getLocalEnabled()
        ) {
            showWifiAlert()
        } else {
            playVideo()
        }
    }

    private fun playVideo() {
        // Queued rather than run directly, so it stays in order with any pending pause or seek
        // tasks.
        actionQueue?.addTask(object : VideoPlayController.PlayControllerTask{
            override fun execute() {
                if (!autoPlayPending) {
                    view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.playVideo()
                } else {
                    view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.startPlayback(0)
                }
            }
        })

    }

    private fun showWifiAlert() {
        val activity = activity ?: return

        if (wifiAlertDialog == null) {
            // Built once and reused, so repeated play requests never stack dialogs.
            wifiAlertDialog = BabyDialog.BabyDialogBuilder(activity)
                .setContent(getString(R.string.bbj_play_video_non_wifi_alert_message))
                .setListener(object : BabyDialog.BabyDialogListener {
                    override fun onConfirm() {
                        // Confirming clears the local flag, so later starts skip the warning and
                        // play at once; cancel leaves playback stopped.
                        BabyConstants.setLocalEnabled(false)
                        playVideo()
                    }

                    override fun onCancel() {}
                }).build()
            // Only the confirm or cancel buttons close the dialog.
            wifiAlertDialog?.setCancelable(false)
            wifiAlertDialog?.setCanceledOnTouchOutside(false)

        }
        val dialog = wifiAlertDialog
        if(dialog!=null){
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    private fun seekTo(timeValue: Long) {
        actionQueue?.addTask(object : VideoPlayController.PlayControllerTask{
            override fun execute() {
                // A drag to zero restarts playback with play(0, true, true) instead of seeking.
                if (timeValue == 0L) {
                    view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.play(0,true,true)
                } else {
                    view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.seekPlay(timeValue)
                }
            }
        })

    }

    private fun pausePlayback() {
        actionQueue?.addTask(object : VideoPlayController.PlayControllerTask{
            override fun execute() {
                view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.pausePlay(true)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debug(TAG, "onResume")
        // Paired with the removal in onPause, so the listener is never attached twice.
        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.addOnVideoListener(videoListener)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.debug(TAG, "onPause")
        view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.removeOnVideoListener(videoListener)
        // Leaving the resumed state always queues a pause, even if the video was not playing.
        pausePlayback()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Rebinds the play button each time the page is shown; it does the same toggle that
            // initPlayer set up.
            playControllerView?.setOnClickListener {
                togglePlayback(true)
            }
            // Pages becoming visible autoplay immediately; pages leaving view pause, hide their
            // controls and rewind.
            postAutoPlay()
        } else {
            // The order of pause, then hide and rewind, keeps a page that is swiped away from
            // playing on from the position it had left.
            pausePlayback()
            hideOperateBar()
        }
    }

    private fun postAutoPlay(delayMillis: Long = 0) {
        // Autoplay is skipped entirely when the page is hidden or no network is available; a delay
        // of 0 still posts to the view's queue.
        if (userVisibleHint && NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.postDelayed(
                {
                    togglePlayback(true)
                }, delayMillis
            )
        }
    }

    private fun hideOperateBar() {
        view?.findViewById<LinearLayout>(R.id.ll_preview_video_operate)?.visibility =View.INVISIBLE
        view?.findViewById<View>(R.id.v_media_preview_divider)?.visibility =View.INVISIBLE
        if (view?.findViewById<BabyPreviewVideoView>(R.id.videoview) != null) {
            // Rewinds the player to 0 and resets the seek bar, so the page restarts from the
            // beginning when shown again.
            view?.findViewById<BabyPreviewVideoView>(R.id.videoview)?.quavolixPlayer?.seek(0)
            view?.findViewById<SeekBar>(R.id.sb_video_play_progress)?.progress = 0
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Chooses one of two switch icons from the current orientation; the call below then
        // re-aligns the bar for the new screen size.
        orientationSwitch.setImageResource(
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) R.drawable.bbj_vedio_icon_xiaoping else R.drawable.bbj_vedio_icon_quanping
        )
        onToolbarVisibilityChanged(false)
    }

    override fun onToolbarVisibilityChanged(isToolbarHide: Boolean) {
        // Hidden pages skip the update; updateOperateBarLayout runs again when a visible page gets
        // a later notification.
        if (userVisibleHint) {
            // Posting it to the bar's queue means its bottom edge is read after layout work
            // already queued, not in the middle of a pass.
            view?.findViewById<LinearLayout>(R.id.ll_preview_video_operate)?.post {
                updateOperateBarLayout()
            }
        }
    }

    private fun updateOperateBarLayout() {
        if (activity is AlbumViewerActivity && activity!=null) {
            view?.findViewById<LinearLayout>(R.id.ll_preview_video_operate)?:return
            val toolbarBottom = (activity as AlbumViewerActivity).getBottomBarTop()
            // Offset is the distance from the bar's bottom to the activity's bottom-bar top; for a
            // top of 1800 and a bottom of 1920, it is -120, which lifts the bar and divider by 120
            // px.
            val offset = toolbarBottom - view!!.findViewById<LinearLayout>(R.id.ll_preview_video_operate).bottom
            view!!.findViewById<LinearLayout>(R.id.ll_preview_video_operate).translationY = offset.toFloat()
            view?.findViewById<View>(R.id.v_media_preview_divider)?.translationY = offset.toFloat()
            // Side insets become horizontal padding, so the controls stay clear of display cutouts
            // or navigation areas in landscape.
            callback?.let {
                val windowInsets = it.windowInsets
                view?.findViewById<LinearLayout>(R.id.ll_preview_video_operate)
                    ?.setPadding(windowInsets.left, 0, windowInsets.right, 0)
            }
            // Visibility follows the activity's toolbar flag, not the argument passed to
            // onToolbarVisibilityChanged.
            val visibility = if ((activity as AlbumViewerActivity).mIsToolbarHide) View.INVISIBLE else View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_preview_video_operate)?.visibility = visibility
            view?.findViewById<View>(R.id.v_media_preview_divider)?.visibility = visibility
        }
    }

    private fun notifyFragmentClick() {
        callback?.onViewerFragmentClick()
    }


    inner class PlaybackListener : VideoListenerAdapter() {
        override fun onStart(videoView: BaseVideoView) {
            // The first start from the player switches later plays from startPlayback(0) to
            // resuming.
            if (autoPlayPending) {
                autoPlayPending = false
            }
        }

        override fun onProgress(videoView: BaseVideoView?, cur: Long, total: Long) {
            // Non-positive totals are ignored, so the last good duration, or 1000 at first, stays
            // in use for the seek bar mapping.
            if (total > 0) duration = total
            view!!.findViewById<SeekBar>(R.id.sb_video_play_progress).setProgress(timeToProgressValue(cur))
            view!!.findViewById<TextView>(R.id.tv_video_play_current).setText(TimeFormatter.formatTime(cur))
            view!!.findViewById<TextView>(R.id.tv_video_play_total).setText(TimeFormatter.formatTime(total))
        }

        override fun onSeek(videoView: BaseVideoView?, seek: Long) {
            super.onSeek(videoView, seek)
            // Only the elapsed-time label changes on a seek; the seek bar is moved by the next
            // onProgress.
            view!!.findViewById<TextView>(R.id.tv_video_play_current).setText(TimeFormatter.formatTime(seek))
        }
    }
}
