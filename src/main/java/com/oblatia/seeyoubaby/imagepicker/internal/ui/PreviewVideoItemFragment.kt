/*
 * Shows one video page of the picker's preview pager. It reads the Item from its arguments,
 * resolves and probes the file, and wires a BabyPreviewVideoView, a SeekBar, two time labels and a
 * thumbnail cover. Play, pause and seek requests are queued as tasks on a VideoPlayController,
 * which is created in onViewCreated and released in onDestroyView. PlaybackListener is attached
 * while the page is resumed; it feeds progress into the seek bar and labels, and its first onStart
 * switches later plays from restarting to resuming. The page registers with a BasePreviewActivity
 * host so its operate bar follows the host's bars, and it forwards single taps to the ClickHandler
 * that onAttach requires.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.video.TimeFormatter
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item
import com.oblatia.seeyoubaby.imagepicker.listener.ClickHandler
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class PreviewVideoItemFragment : BabyBaseFragment(), BasePreviewActivity.BasePreviewListener {

    /**
     * Queues playback tasks; while null (before onViewCreated or after an early return there),
     * every play, pause and seek request is silently dropped by the safe calls.
     */
    private var playController: com.oblatia.seeyoubaby.common.widget.VideoPlayController? = null
    private var screenWidth: Int = 0
    /**
     * videoWidth, videoHeight and videoRotation hold indices 0, 1 and 2 of the array from
     * CommonUtil2.getVideoSize; an unreadable file leaves 1, 1 and 0.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var videoRotation: Int = 0
    /**
     * The play/pause button; onPlayStateChanged swaps its icon, and its click listener is set in
     * initPlayer and set again each time the page becomes visible.
     */
    private var playControllerView: android.widget.ImageView? = null
    /**
     * Set in onAttach and cleared in onDetach, so single taps after detaching are dropped.
     */
    private var listener: ClickHandler? = null

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_preview_video_item
    }

    companion object {
        private var TAG4 = "BabyPreviewVideo"
        private var ARGS_ITEM_KEY = "args_item"

        /**
         * Passing the Item through the arguments Bundle lets it survive fragment recreation, which
         * a constructor argument would not.
         */
        @JvmStatic
        fun newInstance(item: Item): PreviewVideoItemFragment {
            val fragment = PreviewVideoItemFragment()
            val args = Bundle()
            args.putParcelable(ARGS_ITEM_KEY, item)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers before the view exists so bar-visibility callbacks reach this page;
        // onDestroyView removes it again.
        if (activity is BasePreviewActivity) {
            (activity as BasePreviewActivity).addListener(this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG4, "onViewCreated")
        // Arguments must have been set by newInstance; without an Item the method returns before
        // creating a controller, so the page never plays.
        val item = arguments!!.getParcelable<Item>(ARGS_ITEM_KEY) ?: return
        // A recreated view gets a new controller, and the old one is released first.
        playController?.release()
        playController = com.oblatia.seeyoubaby.common.widget.VideoPlayController()
        // bindPlayController runs before initPlayer so playControllerView is set before any
        // callback tries to change its icon.
        bindPlayController(view)
        initTimeLabels(item)
        initPlayer(item)
    }

    private fun initTimeLabels(item: Item) {
        val tvCurrent = view!!.findViewById<TextView>(R.id.tv_video_play_current)!!
        // Placeholders until the first onProgress, which overwrites both labels with the player's
        // own values.
        tvCurrent.text = "00:00"
        val tvTotal = view!!.findViewById<TextView>(R.id.tv_video_play_total)!!
        tvTotal.text = TimeFormatter.formatTime(item.duration)
    }

    private fun bindPlayController(view: View) {
        playControllerView = view.findViewById(R.id.iv_preview_play_controller)
    }

    /**
     * False when probing fails; playVideo, seekTo and pauseVideo then show a toast instead of
     * queueing work.
     */
    private var videoValid: Boolean = true

    private fun loadVideoInfo(videoPath: String) {
        screenWidth = DensityUtil.getScreenWidth(context)
        val videoSize = CommonUtil2.getVideoSize(videoPath)
        if (videoSize == null) {
            videoWidth = 1
            videoHeight = 1
            videoRotation = 0
            videoValid = false
        } else {
            videoWidth = videoSize[0]
            videoHeight = videoSize[1]
            videoRotation = videoSize[2]
            videoValid = true
        }
    }

    private fun initPlayer(item: Item) {
        // The resolved path feeds both the size probe and the player source.
        val videoPath = com.oblatia.seeyoubaby.common.helper.ContentPathResolver.getPath(context, item.contentUri)
        loadVideoInfo(videoPath)
        LogUtil.d(TAG4, "videoPath:" + videoPath)
        val playerView = view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!
        playerView.setPlaySource(videoPath)
        // The transition name must match the one the host set for the shared-element transition,
        // which is resumed at the end of this method.
        ViewCompat.setTransitionName(playerView, item.transitionName)
        playerView.setPreviewListener(object : com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView.PlayerCallback {
            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

            override fun onPlayButtonClick() {
                playVideo()
            }

            // Passes true so togglePlayback does not return early.
            override fun onDoubleTap() {
                togglePlayback(true)
            }

            override fun onLongPress() {
            }

            // The icon shows the next action: a pause icon while playing, a play icon otherwise.
            override fun onPlayStateChanged(playing: Boolean) {
                if (playing) {
                    playControllerView?.setImageResource(R.drawable.bbj_review_btn_pause)
                } else {
                    playControllerView?.setImageResource(R.drawable.bbj_review_btn_play)
                }
                updateOperateBarPosition()
            }

            override fun onSingleTap() {
                notifyListenerClick()
            }
        })
        val progressBar = view!!.findViewById<android.widget.SeekBar>(R.id.sb_video_play_progress)!!
        // The bar works in 0 to maxProgress steps rather than milliseconds; progressToTime
        // converts.
        progressBar.max = maxProgress
        progressBar.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                // Updates set by onProgress arrive with fromUser false, so they never seek back
                // into the player.
                if (fromUser) {
                    val target = progressToTime(progress)
                    playerView.onSeek(target)
                }
            }

            // Playback pauses while dragging; releasing the thumb queues seekTo at the final
            // position.
            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {
                playerView.onStartSeek()
                pauseVideo()
            }

            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) {
                val target = progressToTime(seekBar.progress)
                seekTo(target)
            }
        })

        view?.findViewById<View>(R.id.iv_preview_play_controller)?.setOnClickListener(PlayClickListener(this))
        loadCover(item.contentUri)
        // Resumes the host's postponed enter transition once the player and cover are set up; the
        // activity must still be attached.
        activity!!.supportStartPostponedEnterTransition()
    }

    private fun loadCover(uri: android.net.Uri) {
        val playerView = view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!
        GlideUtil.loadVideoThumbnail(context, playerView.videoCoverImv, uri)
    }

    /**
     * Multiplies before dividing to keep precision: progress 25 with duration 8000 gives 25 * 8000
     * / 100 = 2000 ms.
     */
    private fun progressToTime(progress: Int): Long {
        return progress.toLong() * duration / maxProgress
    }

    /**
     * Integer division truncates: 1999 ms of 8000 gives 199900 / 8000 = 24, not 25.
     */
    private fun timeToProgress(time: Long): Int {
        return (time * maxProgress / duration).toInt()
    }

    /**
     * Every shown caller passes true; false makes this a no-op.
     */
    private fun togglePlayback(isClickAction: Boolean) {
        if (!isClickAction) return
        val playerView = view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!
        if (playerView.isPlaying) {
            pauseVideo()
        } else {
            playVideo()
        }
    }

    /**
     * The player view is looked up when the task runs, not when it is queued.
     */
    private fun playVideo() {
        if (!videoValid) {
            ToastUtils.show(AppContext.getContext(), "视频已损坏")
            return
        }
        playController?.addTask(object : com.oblatia.seeyoubaby.common.widget.VideoPlayController.PlayControllerTask {
            override fun execute() {
                // startPending stays true until the first onStart callback; until then the view
                // starts from the beginning, afterwards it goes on from where it paused.
                if (!startPending) {
                    view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.playVideo()
                } else {
                    view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.startPlayback(0)
                }
            }
        })
    }

    /**
     * Cleared by the first PlaybackListener.onStart and never set again for this fragment
     * instance.
     */
    private var startPending = true

    /**
     * A zero position calls play(0, true, true) on the view with id videoview_full; any other
     * position calls seekPlay on the view with id videoview.
     */
    private fun seekTo(position: Long) {
        if (!videoValid) {
            ToastUtils.show(AppContext.getContext(), "视频已损坏")
            return
        }
        playController?.addTask(object : com.oblatia.seeyoubaby.common.widget.VideoPlayController.PlayControllerTask {
            override fun execute() {
                if (position == 0L) {
                    view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview_full)!!.play(0, true, true)
                } else {
                    view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.seekPlay(position)
                }
            }
        })
    }

    private fun pauseVideo() {
        if (!videoValid) {
            ToastUtils.show(AppContext.getContext(), "视频已损坏")
            return
        }
        playController?.addTask(object : com.oblatia.seeyoubaby.common.widget.VideoPlayController.PlayControllerTask {
            override fun execute() {
                view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.pausePlay(true)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG4, "onResume")
        // The listener is attached only while resumed, so progress ticks never touch labels while
        // the page is paused.
        view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.addOnVideoListener(playbackListener)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG4, "onPause")
        view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.removeOnVideoListener(playbackListener)
    }

    /**
     * Undoes the registration from onCreateView, releases the controller, then clears the play
     * time and stops the player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is BasePreviewActivity) {
            (activity as BasePreviewActivity).removeListener(this)
        }
        playController?.release()
        view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.clearPlayTime()
        view!!.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)!!.stopPlay()
    }

    /**
     * A placeholder length in milliseconds until the first onProgress; both progress conversions
     * scale by it.
     */
    private var duration: Long = 1000

    private val stateFirst = 1
    private val stateSecond = 2
    private val stateThird = 3

    private val maxProgress = 100
    /**
     * One instance is kept so removeOnVideoListener in onPause gets the same object that onResume
     * added.
     */
    private val playbackListener = PlaybackListener()

    /** The play controller's tap (set as the page is created); it runs through the click aspect (PlayClickClosure). */
    class PlayClickListener(private val fragment: PreviewVideoItemFragment) : View.OnClickListener {
        override fun onClick(v: View) = WovenClick.run(this, v) { PlayClickClosure(it) }

        companion object {
            @JvmStatic
            fun onClickAdvice(listener: PlayClickListener, v: View, joinPoint: JoinPoint) = listener.fragment.togglePlayback(true)
        }
    }

    /** The play controller's tap (set again as the page is shown); it runs through the click aspect (OperateBarClickClosure). */
    class OperateBarClickListener(private val fragment: PreviewVideoItemFragment) : View.OnClickListener {
        override fun onClick(v: View) = WovenClick.run(this, v) { OperateBarClickClosure(it) }

        companion object {
            @JvmStatic
            fun onClickAdvice(listener: OperateBarClickListener, v: View, joinPoint: JoinPoint) = listener.fragment.togglePlayback(true)
        }
    }

    /**
     * An inner class so it can reach startPending, duration and the fragment's views.
     */
    inner class PlaybackListener : com.oblatia.seeyoubaby.common.widget.VideoListenerAdapter() {
        override fun onStart(view: BaseVideoView) {
            if (startPending) {
                startPending = false
            }
        }

        override fun onProgress(view: BaseVideoView?, curMsec: Long, totalMsec: Long) {
            // duration is refreshed on every tick before converting, so the bar's scale follows
            // the player's reported length.
            duration = totalMsec
            val seekBar = this@PreviewVideoItemFragment.view!!.findViewById<android.widget.SeekBar>(R.id.sb_video_play_progress)!!
            seekBar.progress = timeToProgress(curMsec)
            val tvCurrent = this@PreviewVideoItemFragment.view!!.findViewById<android.widget.TextView>(R.id.tv_video_play_current)!!
            tvCurrent.text = TimeFormatter.formatTime(curMsec)
            val tvTotal = this@PreviewVideoItemFragment.view!!.findViewById<android.widget.TextView>(R.id.tv_video_play_total)!!
            tvTotal.text = TimeFormatter.formatTime(totalMsec)
        }

        /**
         * Only the current-time label changes here; the seek bar catches up on the next
         * onProgress.
         */
        override fun onSeek(view: BaseVideoView?, seek: Long) {
            super.onSeek(view, seek)
            val tvCurrent = this@PreviewVideoItemFragment.view!!.findViewById<android.widget.TextView>(R.id.tv_video_play_current)!!
            tvCurrent.text = TimeFormatter.formatTime(seek)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that is not a ClickHandler makes attaching throw; a null context fails with a
        // NullPointerException on the same path.
        if (context is ClickHandler) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Fires on each change to visible and installs a new listener with the same effect:
            // togglePlayback(true).
            playControllerView?.setOnClickListener(OperateBarClickListener(this))
        }
    }

    override fun onVisibilityChanged(barsHidden: Boolean) {
        // Only the page the user can see reacts; posting waits until after layout so the positions
        // read in updateOperateBarPosition are current.
        if (!userVisibleHint) return
        val overlay = view?.findViewById<android.widget.LinearLayout>(R.id.ll_preview_video_operate) ?: return
        overlay.post(object : Runnable {
            override fun run() {
                updateOperateBarPosition()
            }
        })
    }

    /**
     * Example: bottomBarTop 1800 and container.bottom 1700 give translationY 100, so the bar's
     * bottom edge meets the top of the host's bottom bar. The offset is recomputed from layout
     * bounds each time and does not add up.
     */
    private fun updateOperateBarPosition() {
        if (!(activity is BasePreviewActivity)) return
        val container = view?.findViewById<android.widget.LinearLayout>(R.id.ll_preview_video_operate) ?: return
        val activity = activity as BasePreviewActivity
        val mowtop = activity.bottomBarTop - container.bottom
        container.translationY = mowtop.toFloat()
        val playing = view?.findViewById<com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView>(R.id.videoview)?.isPlaying
        // While the host's bars are hidden the bar becomes INVISIBLE, which keeps its layout
        // space.
        view?.findViewById<android.widget.LinearLayout>(R.id.ll_preview_video_operate)?.visibility =
                if (activity.barsHidden) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Single taps on the video go to the host, not to playback.
     */
    private fun notifyListenerClick() {
        listener?.onClick()
    }
}
