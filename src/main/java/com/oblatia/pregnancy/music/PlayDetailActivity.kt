/*
 * Shows the full-screen player for the shared MusicPlayerManager. As a PlayerListener, it redraws
 * titles, cover, lyrics and source labels when the song changes, and swaps the play icon and spins
 * or pauses the cover when the playback state changes. onCreate binds the player, may queue a
 * playlist passed in the intent, finds the views, wires the controls, and starts a one-second
 * Handler loop that refreshes the seek bar, time labels and sleep-timer dialog title. When the
 * manager has no live playlist, the saved playlist goes into currentPlaylist, and play, next,
 * previous and progress read from it. onDestroy removes the listener and every pending Handler
 * callback.
 */
package com.oblatia.pregnancy.music

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.support.constraint.ConstraintLayout
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.framework.storage.ConfigStore
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
import com.oblatia.framework.ui.widgets.wheel.OneWheelData
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController
import com.oblatia.pregnancy.ybbhome.controller.StoryController
import com.oblatia.pregnancy.ybbhome.event.MediaPositionEvent
import com.oblatia.pregnancy.ybbhome.utils.MusicStatisticsUtil
import com.oblatia.pregnancy.ybbhome.widget.FocusTextView
import com.oblatia.pregnancy.ybbhome.widget.TopIconAlertDialog
import com.oblatia.pregnancy.ybbtools.base.ToolId
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock
import com.oblatia.pregnancy.ybbtools.utils.ActivityUtils
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.StringUtils
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class PlayDetailActivity : PregnancyHomeBaseActivity(), PlayerListener {

    /**
     * Read by updateSongViews for play reports and story content requests, and by the feedback
     * click handler. It must be set before initState runs inside onCreate.
     */
    @Inject
    lateinit var mStoryController: StoryController
    private var backgroundImage: SimpleDraweeView? = null
    private var albumTitleView: TextView? = null
    private var coverImage: SimpleDraweeView? = null
    private var sourceFromView: TextView? = null
    private var lrcHintView: TextView? = null
    private var lrcScrollView: ScrollView? = null
    private var lrcView: TextView? = null
    private var musicLayout: RelativeLayout? = null
    private var timingIcon: ImageView? = null
    private var orderIcon: ImageView? = null
    private var playlistIcon: ImageView? = null
    private var progressRateView: TextView? = null
    private var progressBar: SeekBar? = null
    private var totalTimeView: TextView? = null
    private var previousIcon: ImageView? = null
    private var playIcon: ImageView? = null
    private var nextIcon: ImageView? = null
    private var mediaLayout: ConstraintLayout?=null

    /**
     * Built once in startRotation and then reused, so pause and resume act on the same animator
     * and the cover keeps its angle across state changes.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Shared by the progress loop and the delayed story tip, so the single
     * removeCallbacksAndMessages call in onDestroy cancels both.
     */
    private var handler: Handler? = null
    private var detailLayout: RelativeLayout? = null
    private var backIcon: ImageView? = null
    private var trackTitleView: FocusTextView? = null
    /**
     * Created on the first timer tap and kept, so later taps reopen the same dialog with the same
     * listeners. The progress loop retitles it every second once it exists.
     */
    private var countdownDialog: OneWheelDialog? = null

    private var playlistDialog: PlayListDialog? = null

    private var lrcTitleView: TextView? = null

    private var feedbackView: TextView? = null

    private var storyFromXmView: TextView? = null

    /**
     * Assigned only in updateSongInfo's fallback branch, from the manager's saved playlist. When
     * the player is idle, togglePlayPause, playNext, playPrevious and updateProgress use it to
     * restart playback or show the saved position.
     */
    private var currentPlaylist: MusicPlaylist? = null

    /**
     * Millisecond timestamp of the last next-click that was acted on. Ignored clicks do not move
     * it.
     */
    var lastClickTime = 0L

    /**
     * Ignores the song argument: updateSongInfo reads the playlist and current song from the
     * manager again.
     */
    override fun onSongChanged(song: Song?) {
        updateSongInfo()
    }

    /**
     * The state argument is not used; updatePlayButton asks the manager for the current state.
     */
    override fun onPlayBackStateChanged(state: PlaybackStateCompat?) {
        updatePlayButton()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ybb_activity_play_detail)
        // The player is bound and this screen registered before initViews, because initViews calls
        // initState, which reads the manager's playlist, mode and state.
        MusicPlayerManager.bindAndPlay(applicationContext, true)
        MusicPlayerManager.getInstance().addListener(this)
        initFromIntent()
        initViews()
        initListeners()
        // Started last, after every view field is assigned, because each tick writes to the
        // progress views.
        startProgressUpdater()
    }


    /**
     * 获取页面参数
     */
    private fun initFromIntent() {
            // 获取传入的数据
            val serializableExtra:MusicPlaylist? = intent.getSerializableExtra(PLAYLIST_KEY) as MusicPlaylist?
            if(serializableExtra != null){
                // A position of -1 is the default for a missing extra. The playlist is queued only
                // when both the playlist and a real position were passed.
                val curPos = intent?.getIntExtra(POSITION_KEY, -1)
                if (curPos != null && -1 != curPos) {
                    // Runs after 300 ms on a fresh Handler that is not the handler field, so
                    // onDestroy does not cancel it if the screen closes first.
                    Handler().postDelayed( { MusicPlayerManager.getInstance().playPlaylist(serializableExtra, curPos) }, 300)
                }
            }

    }

    private fun initViews() {
        // Each lookup is cast to a nullable type, so a missing id leaves the field null, and every
        // later use goes through a safe call.
        backgroundImage = findViewById(R.id.iv_background) as SimpleDraweeView?
        albumTitleView = findViewById(R.id.tv_album_title) as TextView?
        coverImage = findViewById(R.id.iv_cover) as SimpleDraweeView?
        sourceFromView = findViewById(R.id.tv_source_from) as TextView?
        lrcHintView = findViewById(R.id.tv_lrc_hint) as TextView?
        lrcView = findViewById(R.id.tv_lrc) as TextView?
        lrcScrollView = findViewById(R.id.sv_lrc) as ScrollView?
        musicLayout = findViewById(R.id.layout_music) as RelativeLayout?
        timingIcon = findViewById(R.id.iv_timing) as ImageView?
        orderIcon = findViewById(R.id.iv_order) as ImageView?
        playlistIcon = findViewById(R.id.iv_playlist) as ImageView?
        progressRateView = findViewById(R.id.tv_progress_rate) as TextView?
        progressBar = findViewById(R.id.playing_progress) as SeekBar?
        totalTimeView = findViewById(R.id.tv_progress_all) as TextView?
        previousIcon = findViewById(R.id.iv_play_previous) as ImageView?
        playIcon = findViewById(R.id.iv_play) as ImageView?
        nextIcon = findViewById(R.id.iv_play_next) as ImageView?
        mediaLayout = findViewById(R.id.layout_media) as ConstraintLayout?
        detailLayout = findViewById(R.id.layout_detail) as RelativeLayout?
        backIcon = findViewById(R.id.iv_back) as ImageView?
        trackTitleView = findViewById(R.id.tv_track_title) as FocusTextView?
        lrcTitleView = findViewById(R.id.tv_lrc_title) as TextView?
        feedbackView = findViewById(R.id.tvFeedback) as TextView?
        storyFromXmView = findViewById(R.id.tv_story_from_xm) as TextView?

        titleBarCommon.setCustomTitleBar(-1)
        // Once the status bar is transparent, the layout draws under it. On KitKat and later, the
        // title row gets a top margin equal to the status-bar height, which keeps it below the bar
        // despite the local variable's name.
        ActivityUtils.setTransparentStatusBar(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val navigationHeight = DensityUtil.getStatusBarHeight(this)
            val rlTitle = findViewById(R.id.rl_title) as RelativeLayout
            val layoutParams = rlTitle.layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.topMargin = navigationHeight
            rlTitle.layoutParams = layoutParams
        }
        // Must come after every findViewById above, since initState fills those views.
        initState()//更新页面
    }

    /**
     * 初始化页面状态
     */
    private fun initState() {
        updateOrderIcon()

        // updateCover begins by calling updateSongInfo, so this one call also fills titles, lyrics
        // and labels, and sets currentPlaylist when the player is idle.
        updateCover()


        updatePlayButton()
        startRotation()
        // May post a delayed dialog on handler, creating it, before startProgressUpdater runs.
        showStoryTip()

        source = intent?.getStringExtra("source")

    }

    /**
     * 设置循环模式状态
     */
    private fun updateOrderIcon() {
        val musicPlayerManager = MusicPlayerManager.getInstance()
        val playerMode = musicPlayerManager.getPlayMode()
        // Any value other than 0, 1 or 2 leaves the icon as the layout defined it.
        when (playerMode) {
            0 -> {
                orderIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ybb_tools_ic_musie_loop_selector)) //单曲循环

            }
            1 -> {
                orderIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ybb_tools_ic_musie_listloop_selector)) // 顺序循环
            }
            2 -> {
                orderIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ybb_tools_ic_musie_lrandom_selector)) //随机循环

            }
        }
    }

    private fun initListeners() {
            // updateProgress runs right after the skip, so the bar shows the new track at once
            // instead of waiting up to a second for the loop.
            previousIcon?.setOnClickListener(PreviousClickListener {
                playPrevious()
                updateProgress()
            })

            playIcon?.setOnClickListener(PlayPauseClickListener {
                togglePlayPause()
            })

            nextIcon?.setOnClickListener(NextClickListener {
                // 一秒内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                // Example: an accepted click at 10000 ms moves lastClickTime there. A click at
                // 10600 ms gives 600 < 1000 and is dropped. A click at 11200 ms gives 1200 and is
                // accepted.
                if (currentTimeMillis - lastClickTime >= 1000) {
                    lastClickTime = currentTimeMillis
                    playNext()
                    updateProgress()
                }
            })

            playlistIcon?.setOnClickListener(PlaylistClickListener {
                showPlaylistDialog() //播放列表
            })

            orderIcon?.setOnClickListener(OrderClickListener {
                switchOrderMode() //循环模式
            })

            backIcon?.setOnClickListener(BackClickListener {
                finish()
            })

            // The activity itself is passed as the dialog context.
            timingIcon?.setOnClickListener(TimingClickListener {
                showCountdownDialog(this)
            })
            progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                }

                // Starting a drag records the end reason as a seek and reports the play end before
                // the position changes.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    MusicPlayerManager.sPlayEndReason = MusicPlayerManager.REASON_SEEK
                    MusicPlayerManager.getInstance().reportPlayEnd()

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // The seek happens only on release. The progress is in the same units as
                    // getDuration and getCurrentPosition, which set the bar's max and progress.
                    MusicPlayerManager.getInstance().seekTo(seekBar!!.progress)
                    updateProgress()
                }
            })



        // Sends the live playlist's title and its current song's title. With no live playlist, the
        // tap does nothing, and the saved playlist is not used here.
        feedbackView?.setOnClickListener(StoryClickListener {
            val musicPlayerManager = MusicPlayerManager.getInstance()
            val playlist = musicPlayerManager.getPlaylist()
            if (playlist != null) {
                val song = playlist.curSong
                mStoryController.sendFeedback(this, playlist.title, song.title)
            }

        })

    }

    /**
     * 开始转动
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun startRotation() {
        // Built only once: a linear turn of coverImage from 0 to 359 degrees every 30 seconds,
        // restarting forever.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 0f, 359f)
            rotateAnimator?.repeatCount = ObjectAnimator.INFINITE
            rotateAnimator?.interpolator = LinearInterpolator()
            rotateAnimator?.duration = 30 * 1000L
            rotateAnimator?.repeatMode = ValueAnimator.RESTART
        }
        val musicPlayerManager = MusicPlayerManager.getInstance()
        // Spins only while playing. In any other state, an existing animator is left exactly as it
        // is.
        if (musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
            // A paused animator still reports isRunning. On KitKat and later, it is resumed from
            // its current angle. Before KitKat, pauseRotation ends it instead, so the else branch
            // starts it again from 0 degrees.
            if (rotateAnimator?.isRunning ?: false) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rotateAnimator?.resume()
                } else {
                    rotateAnimator?.start()
                }
            } else {
                rotateAnimator?.start()
            }
        }

    }

    /**
     * 暂停转动
     */
    private fun pauseRotation() {
        // On KitKat and later, pause keeps the current angle for resume. On older versions, end
        // stops the animator, and the next start begins at 0 degrees.
        rotateAnimator?.let {
            if (it.isRunning) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    it.pause()
                } else {
                    it.end()
                }
            }
        }

    }

    /**
     * 更新歌曲信息
     */
    private fun updateSongInfo() {
        val playlist:MusicPlaylist?
        val song: Song?
        val musicPlayerManager = MusicPlayerManager.getInstance()

        // With a live playlist, the timer icon turns on while sleep time remains, and the song
        // comes from the player. Otherwise the saved playlist and its curSong are shown.
        if (musicPlayerManager.getPlaylist() != null) {
            timingIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(if (MusicPlayerManager.getInstance().getSleepRemaining() > 0) R.drawable.ybb_tools_ic_musie_timing_on_selector else R.drawable.ybb_tools_ic_musie_timing_selector))
            playlist = MusicPlayerManager.getInstance().getPlaylist()
            song = MusicPlayerManager.getInstance().getCurrentSong()
        } else {
            playlist = MusicPlayerManager.getInstance().getSavedPlaylist()
            song = playlist?.curSong
            // May be set to null when nothing is saved, which turns the idle-state controls into
            // no-ops.
            currentPlaylist = playlist
        }
        updateSongViews(playlist, song)

    }

    private fun updateSongViews(playlist: MusicPlaylist?, song: Song?) {
        // An albumId of 0 shows the playlist title and leaves the cover alone; updateCover sets
        // it. Any other albumId takes the title and cover from the song, and the background is
        // blurred from the same URL.
        if (song?.albumId == 0) {
            albumTitleView?.text = playlist?.title
        } else {
            song?.albumtTitle?.apply { albumTitleView?.text = this }
            albumTitleView?.text = song?.albumtTitle
            song?.albumCoverUrl?.apply {
                coverImage?.setImageURI(Uri.parse(this))
                val coverUrl = this
                backgroundImage?.apply {
                    BlurImageHelper.showBlur(this, coverUrl, 1, 25)
                }

            }
        }

        trackTitleView?.text = song?.title
        lrcTitleView?.text = song?.title
        // Refreshes the bar right away for the new song instead of waiting for the next loop tick.
        updateProgress()

        lrcView?.text = song?.lrc
        // A song-level isXM or type of 0 means "use the playlist's value". Example: song.isXM 0
        // with playlist isXM() 1 gives xm 1, so the source label becomes visible. With a null
        // song, the comparison is false and xm stays null.
        val xm: Int?
        val type: Int?

        if (song?.isXM == 0) {
            xm = playlist?.isXM()
        } else {
            xm = song?.isXM
        }

        if (song?.type == 0) {
            type = playlist?.type
        } else {
            type = song?.type
        }

        if (xm == 1) {
            sourceFromView?.visibility = View.VISIBLE
        } else {
            sourceFromView?.visibility = View.INVISIBLE

        }

        // Type 2 shows the lyric hint. Every other type hides the lyric scroll view and shows the
        // music layout. For type 2, onEventMainThread later chooses between lyrics and the music
        // layout.
        if (type == 2) {
            lrcHintView?.visibility = View.VISIBLE
        } else {
            lrcScrollView?.visibility = View.GONE
            musicLayout?.visibility = View.VISIBLE
            lrcHintView?.visibility = View.INVISIBLE
        }
        //宝宝听上报
        if (type == 2) {
            // Only type 2 reports the play and requests story content, using -2 when xm is 0 and 1
            // when xm is 1. Any other xm sends nothing.
            if (xm == 0) {
                mStoryController.reportPlay(-2, song!!.id.toInt(), song.albumId)
                mStoryController.requestStoryContent(-2, song.id.toInt(), song.albumId)
            } else if (xm == 1) {
                mStoryController.reportPlay(1, song!!.id.toInt(), song.albumId)
                mStoryController.requestStoryContent(1, song.id.toInt(), song.albumId)
            }
        }
    }

    /**
     * The playlist's album cover takes precedence. An empty one falls back to the current song's
     * album cover. Example: a playlist cover of "" with a song cover set shows the song cover.
     */
    private fun updateCover() {
        updateSongInfo()
        // 更新封面
        val musicPlayerManager = MusicPlayerManager.getInstance()
        if (musicPlayerManager.getPlaylist() != null) {
            var coverUrl: String? = null
            val playlist = MusicPlayerManager.getInstance().getPlaylist()
            if (TextUtils.isEmpty(playlist?.albumCoverUrl)) {
                coverUrl = playlist?.curSong?.albumCoverUrl
            } else {
                coverUrl = playlist?.albumCoverUrl
            }
            coverImage?.setImageURI(Uri.parse(coverUrl))
            backgroundImage?.apply { BlurImageHelper.showBlur(this, coverUrl!!, 1, 25) }

        } else {
            // When idle, the saved playlist's cover is applied only when a URL was found.
            if (currentPlaylist != null) {
                var coverUrl: String? = null
                currentPlaylist?.apply {
                    if (TextUtils.isEmpty(this.albumCoverUrl)) {
                        coverUrl = this.curSong?.albumCoverUrl
                    } else {
                        coverUrl = this.albumCoverUrl
                    }
                    if (coverUrl != null) {
                        coverImage?.setImageURI(Uri.parse(coverUrl))
                        backgroundImage?.apply { BlurImageHelper.showBlur(this, coverUrl!!, 1, 25) }
                    }

                }
            }
        }
    }

     /**
      * Playing pauses. Paused resumes and loads the tool dock. Any other state restarts the saved
      * playlist at its curSong's index, seeks to the saved offset, and fills the bar and labels
      * from the saved positions.
      */
     fun togglePlayPause() {
        // 播放暂停切换
        val musicPlayerManager = MusicPlayerManager.getInstance()
        if (musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
            MusicPlayerManager.getInstance().pausePlayback(true)
        } else if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED) {
            MusicPlayerManager.getInstance().resumePlayback()
            openTool()
        } else {
            currentPlaylist?.apply {
                if (this.queue == null) {
                    // A saved playlist without a queue has nothing to replay, so the tap is
                    // ignored.
                    return
                }
                val curPos = this.queue.indexOf(this.curSong)
                MusicPlayerManager.getInstance().playPlaylist(currentPlaylist, curPos)
                // The seek follows playPlaylist, so playback continues at the saved offset rather
                // than from the start.
                MusicPlayerManager.getInstance().seekTo(currentPlaylist!!.currentPosition)
                progressBar?.max = currentPlaylist!!.maxPosition
                progressBar?.progress = currentPlaylist!!.currentPosition
                progressRateView?.text=(formatTime(currentPlaylist!!.currentPosition.toLong()))
                totalTimeView?.text=(formatTime(currentPlaylist!!.maxPosition.toLong()))

            }
        }
    }

     /**
      * In any of the four active states, the player skips forward and the tool dock is loaded.
      * Otherwise the saved playlist starts at its nextSong's index, and nothing happens when there
      * is no saved playlist.
      */
     fun playNext() {
        //播放下一首
        val musicPlayerManager = MusicPlayerManager.getInstance()
        if (musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_PLAYING || musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_PAUSED ||
                musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_REWINDING || musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_FAST_FORWARDING) {
            MusicPlayerManager.getInstance().skipNext(true)
            openTool()
            return
        }

        currentPlaylist?.apply {
            val curPos = this.queue?.indexOf(this.nextSong)!!
            MusicPlayerManager.getInstance().playPlaylist(currentPlaylist, curPos)
        }

    }

     /**
      * Mirrors playNext, using skipPrevious for an active player and the saved playlist's preSong
      * when idle.
      */
     fun playPrevious() {

        //播放前一首
        val musicPlayerManager = MusicPlayerManager.getInstance()
        if (musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_PLAYING || musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_PAUSED ||
                musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_REWINDING || musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_FAST_FORWARDING) {
            MusicPlayerManager.getInstance().skipPrevious(true)
            openTool()
            return
        }

        currentPlaylist?.apply {
            val curPos = this.queue?.indexOf(this.preSong)!!
            MusicPlayerManager.getInstance().playPlaylist(currentPlaylist, curPos)
        }

    }

    /**
     * Every state other than playing, including buffering or stopped, shows the play icon and
     * pauses the cover.
     */
    private fun updatePlayButton() {
        // 播放按钮切换
        val musicPlayerManager = MusicPlayerManager.getInstance()
        if (musicPlayerManager.getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
            playIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.selector_pause))
            startRotation()

        } else {
            playIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.selector_playing))
            pauseRotation()
        }

    }

    /**
     *  播放列表
     */
    fun showPlaylistDialog() {

        val musicPlayerManager = MusicPlayerManager.getInstance()
        val playlist = musicPlayerManager.getPlaylist()
        if (playlist != null) {
            // The tracked event depends on whether the current type is 1. Without a live playlist,
            // nothing is tracked.
            val type = getCurrentType(playlist)
            if (type == 1) {
                EventTracker.onEvent(PregnancyHomeApp.getContext(), "")
            } else {
                EventTracker.onEvent(PregnancyHomeApp.getContext(), "")
            }
        }

        // A new dialog is built on every tap, replacing the reference, so onDestroy can only
        // dismiss the latest one.
        playlistDialog = PlayListDialog(this)

        playlistDialog?.apply {
            show()
        }
    }

    /**
     *切换播放模式
     */
     fun switchOrderMode() {

         // togglePlayMode returns the new mode, and the icon and toast follow that returned value
         // rather than a fresh read.
         val mode = MusicPlayerManager.getInstance().togglePlayMode()

        val musicPlayerManager = MusicPlayerManager.getInstance()
        val playlist = musicPlayerManager.getPlaylist()
        if(playlist != null){
            // Uses the current song's type unless it is 0, in which case the playlist's type is
            // used.
            val song = playlist.currentPlay
            var type:Int?
            if(song.type==0){
                type = playlist.type
            }else{
                type = playlist.currentPlay.type
            }
            var sourceType = ""
            if(type == 1){
                sourceType = ""
            }
            // The statistics source comes from the live playlist's statisticsSource.
            var source = MusicStatisticsUtil.toSourceParam(playlist.statisticsSource)
            MusicStatisticsUtil.onEvent(sourceType,source)
        }
        when (mode) {
            0 -> {
                orderIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ybb_tools_ic_musie_loop_selector)) //单曲循环
                ToastUtils.show(PregnancyHomeApp.getContext(), getString(R.string.ybb_single_play))
            }
            1 -> {
                orderIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ybb_tools_ic_musie_listloop_selector))// 顺序循环
                ToastUtils.show(PregnancyHomeApp.getContext(), getString(R.string.ybb_list_play))
            }
            2 -> {
                orderIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ybb_tools_ic_musie_lrandom_selector))  //随机循环
                ToastUtils.show(PregnancyHomeApp.getContext(), getString(R.string.ybb_random_play))
            }
        }
    }

    /**
     * 播放信息更新 handle
     */
    private fun startProgressUpdater() {
        // Reuses the Handler that showStoryTip may have created during initViews, so both share
        // one removal in onDestroy.
        handler = handler ?: Handler()
        // The first tick comes after one second. Each tick reposts itself for another second,
        // until onDestroy clears the handler.
        handler?.postDelayed(object : Runnable {
            override fun run() {
                updateProgress()
                val musicPlayerManager = MusicPlayerManager.getInstance()
                val remainTime = musicPlayerManager.getSleepRemaining()
                // Only a dialog that was opened at least once is retitled: remaining sleep time
                // while it is positive, otherwise the default title.
                countdownDialog?.apply {
                    if (remainTime > 0) {
                        this.setTitle(StringUtils.concat(formatTime(remainTime), ""))
                    } else {
                        this.setTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title))
                    }
                }
                handler?.postDelayed(this, 1000)
            }
        }, 1000)
    }

    /**
     * 更新播放信息
     */
    fun updateProgress() {

        val musicPlayerManager = MusicPlayerManager.getInstance()
        val playerStatus = musicPlayerManager.getPlayerState()

        // While playing or paused, the bar and labels come from the live player. In other states
        // they come from the saved playlist's maxPosition and currentPosition. They are untouched
        // when there is no saved playlist or it has no queue.
        if (playerStatus == PlaybackStateCompat.STATE_PLAYING || playerStatus == PlaybackStateCompat.STATE_PAUSED) {
            val musicPlayerManager2 = MusicPlayerManager.getInstance()
            progressBar?.max = musicPlayerManager2.getDuration()
            progressBar?.progress = musicPlayerManager2.getCurrentPosition()
            progressRateView?.text=(formatTime(musicPlayerManager2.getCurrentPosition().toLong()))
            totalTimeView?.text=(formatTime(musicPlayerManager2.getDuration().toLong()))

        } else {
            currentPlaylist?.apply {
                if (this.queue == null) {
                    return
                }
                progressBar?.max = this.maxPosition
                progressBar?.progress = this.currentPosition
                progressRateView?.text=(formatTime(this.currentPosition.toLong()))
                totalTimeView?.text=(formatTime(this.maxPosition.toLong()))

            }
        }
    }

    private fun formatTime(miniSeconds:Long):String{
        val sdf =  SimpleDateFormat("",Locale.getDefault())
        return sdf.format(miniSeconds)
    }

    override fun onPause() {
        // Rotation follows the activity lifecycle, so the cover stops turning while the screen is
        // hidden.
        EducationAssistantController.pause()
        pauseRotation()
        super.onPause()
    }

    override fun onResume() {
        EducationAssistantController.resume()
        // startRotation does nothing unless the player is playing, so resuming a paused song's
        // screen leaves the cover still.
        startRotation()
        super.onResume()
    }

    override fun onDestroy() {
        // Cancels the progress loop and any pending story tip, and stops the manager from calling
        // into this destroyed screen.
        handler?.removeCallbacksAndMessages(null)
        MusicPlayerManager.getInstance().removeListener(this)
        super.onDestroy()
        // Dismisses the latest playlist dialog only if it is still showing.
        if (playlistDialog != null && playlistDialog?.isShowing!!) {
            playlistDialog?.dismiss()
            playlistDialog = null
        }
    }


    /**
     * A current song with type 0 inherits the playlist's type, and no current song gives null. The
     * initial 2 is always overwritten. Example: song type 0 with playlist type 1 returns 1; song
     * type 2 returns 2.
     */
    private fun getCurrentType(playlist: MusicPlaylist):Int?{
        var type:Int? = 2
        if(playlist.currentPlay?.type==0){
            type = playlist.type
        }else{
           playlist.currentPlay?.let { type = it.type  }?:return null
        }
        return type
    }

    /**
     * 定时器
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
     fun showCountdownDialog(context: Activity){
        val musicPlayerManager = MusicPlayerManager.getInstance()
        val playlist = musicPlayerManager.getPlaylist()
        playlist?.apply {
            val type = getCurrentType(this)
            // Tracks one event for type 1 and another for every other type. Without a live
            // playlist, nothing is tracked.
            if (type == 1) {
                EventTracker.onEvent(PregnancyHomeApp.getContext(), "")
            } else {
                EventTracker.onEvent(PregnancyHomeApp.getContext(), "")
            }
        }

        // Built once: title, wheel items and listeners are set only on the first call, and later
        // calls just show it again.
        if (countdownDialog == null) {
            val wheelData = OneWheelData()
            val remainTime = MusicPlayerManager.getInstance().getSleepRemaining()

            if (remainTime > 0) {
                wheelData.setTitle(StringUtils.concat( formatTime(remainTime), ""))
            } else {
                wheelData.setTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title))
            }

            // The dialog turns its wheel to the visible-items value (its selected row): the timer set now.
            wheelData.setVisibleItems(MusicPlayerManager.getInstance().getSleepMinutes() / 15)
            // The wheel rows come from the music_timers string array.
            wheelData.setItems(PregnancyHomeApp.getContext().resources.getStringArray(R.array.music_timers))
            wheelData.setCurrentIndex(10)

            countdownDialog = OneWheelDialog(context,wheelData)
            countdownDialog?.setChangeListener(object : WheelActionListener {
                override fun onAction(items: Array<Int>) {
                    // The chosen row times 15 gives minutes. Example: row 2 stores 30 minutes. The
                    // icon turns on for any row other than 0.
                    MusicPlayerManager.getInstance().setSleepMinutes(items[0] * 15)

                    timingIcon?.setImageDrawable(SkinManager.getInstance().getDrawable(if (MusicPlayerManager.getInstance().getSleepMinutes() / 15 != 0) R.drawable.ybb_tools_ic_musie_timing_on_selector else R.drawable.ybb_tools_ic_musie_timing_selector))
                    // Row 0 stores 0 minutes and starts no timer.
                    if (items[0] != 0) {
                        // A RemoteException from starting the timer is printed and swallowed, so
                        // the listener returns normally.
                        try {
                            MusicPlayerManager.getInstance().startSleepTimer(MusicPlayerManager.getInstance().getSleepMinutes())
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
            // Cancelling changes nothing: the stored minutes and the timer stay as they were.
            countdownDialog?.setCancelListener(object : WheelActionListener {
                override fun onAction(items: Array<Int>) {
                }
            })
        }
        countdownDialog?.show()
    }

    /**
     * An empty ext_info shows the music layout. Otherwise its text fills the lyric view, the
     * feedback link appears, and the lyrics replace the music layout.
     */
    fun onEventMainThread(event: MediaPositionEvent?) {
        val media = event?.media
        if (TextUtils.isEmpty(media?.ext_info)) {
            lrcScrollView?.visibility = View.GONE
            musicLayout?.visibility = View.VISIBLE
        } else {
            lrcView?.text = media?.ext_info
            feedbackView?.visibility = View.VISIBLE
            lrcScrollView?.visibility = View.VISIBLE
            musicLayout?.visibility = View.GONE
            val musicPlayerManager = MusicPlayerManager.getInstance()
            if (musicPlayerManager.getPlaylist() != null) {
                val musicPlayerManager = MusicPlayerManager.getInstance()
                val playlist = musicPlayerManager.getPlaylist()!!
                // The current song's isXM is used unless it is 0, in which case the playlist's is
                // used. A null current song yields null. Example: song isXM 0 with playlist isXM()
                // 1 gives 1, so the story-source label shows.
                val playlistXM: Int? = if (playlist.getCurrentPlay() == null || playlist.getCurrentPlay().isXM != 0) playlist.getCurrentPlay()?.isXM else playlist.isXM()
                if (playlistXM == 1) {
                    storyFromXmView?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showStoryTip() {
        // Persisted flag: once set, the tip is never shown again.
        val isShown = ConfigStore.getBoolean(PregnancyHomeApp.getContext(), "", false)

        val musicPlayerManager = MusicPlayerManager.getInstance()
        val playlist = musicPlayerManager.getPlaylist()

        playlist?.apply {
            val type = getCurrentType(this)
            // Only for type 2 and only when the tip has not been shown yet. There must also be a
            // live playlist.
            if (!isShown && type == 2) {
                if (handler == null) {
                    handler = Handler()
                }

                // Posted on handler with a five-second delay, so leaving the screen sooner cancels
                // it through onDestroy.
                handler?.postDelayed({
                    val alertDialog = TopIconAlertDialog(this@PlayDetailActivity, this@PlayDetailActivity.getString(R.string.tell_story_parents))
                    alertDialog.setButtonOkText("")
                    alertDialog.setTopIcon(R.drawable.apk_img_sy_popbaby)
                    alertDialog.setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
                        override fun onOk() {
                            // Confirm, cancel and dismiss each set the flag, so any way of closing
                            // the dialog stops it from returning.
                            ConfigStore.putBoolean(PregnancyHomeApp.getContext(), "", true)
                            EventTracker.onEvent(PregnancyHomeApp.getContext(), "")
                        }

                        override fun onCancle() {
                            ConfigStore.putBoolean(PregnancyHomeApp.getContext(), "", true)
                        }
                    })
                    alertDialog.showOneButton()
                    alertDialog.setOnDismissListener(DialogInterface.OnDismissListener {
                        ConfigStore.putBoolean(PregnancyHomeApp.getContext(), "", true)
                    })
                }, 1000 * 5)

            }
        }
    }

    /**
     * Loads the story tool for any type other than 1, including null, and the music tool for type
     * 1. Without a live playlist, nothing is loaded.
     */
    private fun openTool(){
        val musicPlayerManager = MusicPlayerManager.getInstance()
        val playlist = musicPlayerManager.getPlaylist()

        playlist?.apply {
            val type = getCurrentType(this)

        if (type != 1) {
            YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.Story.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2)
        } else {
            YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.Music.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2)
        }
        }

    }

    private var source: String? = null

    companion object {

        /**
         * Intent extra keys shared by launchWithPlaylist and initFromIntent.
         */
        private const val PLAYLIST_KEY = "musicplaylist"
        private const val POSITION_KEY = "playposition"
        /**
         * 跳转到音乐播放详情页
         */
        fun launch(context: Context) {
            // No extras are passed, so the screen shows whatever the manager already holds.
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
            val intent = Intent()
            intent.setClass(context, PlayDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * With the defaults of a null playlist and -1, initFromIntent queues nothing. Both
         * arguments must be given to start playback at a position.
         */
        fun launchWithPlaylist(context: Activity, source: String, playlist: MusicPlaylist? = null, position:Int = -1) {
            val intent = Intent(context,PlayDetailActivity::class.java)
            intent.putExtra("source",source)
            intent.putExtra(PLAYLIST_KEY,playlist)
            intent.putExtra(POSITION_KEY,position)
            context.startActivity(intent)
        }
    }


}
