/*
 * Shows one pregnancy week's entries from a WeekChangeModel in a RecyclerView, with each entry's
 * type choosing its row: text, a looping baby video, the baby's size, a blank block, 3D and B-scan
 * pictures, or share buttons. getItemViewType reads the type from the model, createHolder builds
 * the matching holder, and bindHolder dispatches on the holder's class to fill it. All video rows
 * are served by one VideoViewHolder built with the adapter, and autoPlayVideo and pauseVideo act
 * on that same instance. Media addresses come from babyWeek. The video holder sends start and end
 * play statistics in background tasks, and the share buttons post their choice on the default
 * EventBus.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatia.seeyoubaby.ui.WovenClick
import com.quavolix.frescopainter.DraweeHolder
import com.quavolix.media.player.client.player.IPlayerCallback
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.photo.model.PhotoItem
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.pregnancy.data.WeekChangeModel
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.AbstractViewHolder
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BaseVideoImageDo
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.VideoImageBrowseActivity
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.sdk.wrapper.http.HttpTaskBase
import de.greenrobot.event.EventBus
import org.aspectj.lang.JoinPoint

class BabyPhysiologicalAdapter(val mWeekChangeModel: WeekChangeModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Application context, used for inflating, resource lookups, image loading and event tracking,
     * so holders never keep an activity context.
     */
    private val context: Context = PregnancyHomeApp.getContext()
    private val inflater: LayoutInflater = SkinManager2.from(context).layoutInflater
    /**
     * Built once when the adapter is created, using the activity instance's inflater, so
     * BabyPhysiologicalActivity.instance must already be set by then.
     */
    private val videoHolder: VideoViewHolder = VideoViewHolder(SkinManager2.from(BabyPhysiologicalActivity.instance).layoutInflater.inflate(R.layout.ybb_physiologicalchange_babyvid, null))

    // The week after the current one, capped at 40
    private var babyWeek: Int = if (mWeekChangeModel.week < 40) mWeekChangeModel.week + 1 else 40

    /**
     * Every holder returned by createHolder is an AbstractViewHolder, so this cast holds for all
     * rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindHolder(holder as AbstractViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return this.createHolder(parent, viewType) as RecyclerView.ViewHolder
    }

    /**
     * Any failure reading the item, such as an out-of-range position or an item that is not
     * WeekChangeModel.Items, falls back to TYPE_TEXT_B, so that row renders as plain text.
     */
    override fun getItemViewType(position: Int): Int {
        var type = TYPE_TEXT_B
        try {
            type = (mWeekChangeModel.items[position] as WeekChangeModel.Items).type
        } catch (e: Exception) {
        }

        return type
    }

    /**
     * TYPE_TEXT, TYPE_TEXT_B and TYPE_TEXT_C share one layout and holder class and differ only in
     * their type code.
     */
    fun createHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        return when (viewType) {
            TYPE_TEXT -> TextViewHolder(this.inflater.inflate(R.layout.ybb_item_baby_physiologicalchange_text, null))
            // The same shared holder is returned each time, so every video row and every unknown
            // type gets the one view built at construction.
            TYPE_VIDEO -> this.videoHolder
            TYPE_BABY_DES -> BabyDesViewHolder(this.inflater.inflate(R.layout.ybb_physiologicalchange_babydes, null))
            TYPE_BABY_DES_TWO_WEEK -> BlankViewHolder(this.inflater.inflate(R.layout.ybb_physiologicalchange_babydes_in_two_week, parent, false))
            TYPE_BCHAO -> BabyDesBchaoViewHolder(this.inflater.inflate(R.layout.ybb_physiologicalchange_bchao, parent, false), false)
            TYPE_SHARE -> ShareViewHolder(this.inflater.inflate(R.layout.ybb_physiologicalchange_share, null))
            TYPE_TEXT_B -> TextViewHolder(this.inflater.inflate(R.layout.ybb_item_baby_physiologicalchange_text, null))
            TYPE_TEXT_C -> TextViewHolder(this.inflater.inflate(R.layout.ybb_item_baby_physiologicalchange_text, null))
            else -> this.videoHolder
        }
    }

    /**
     * One row per model item; an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return mWeekChangeModel.items.size
    }

    /**
     * Dispatches on the holder's runtime class, and only the scan-picture holder also loads its
     * images on every bind.
     */
    fun bindHolder(holder: AbstractViewHolder?, position: Int) {
        if (holder is TextViewHolder) {

            holder.bind(getItemViewType(holder.adapterPosition))
        } else if (holder is VideoViewHolder) {
            holder.setUp()
        } else if (holder is BlankViewHolder) {
            holder.setUp()
        } else if (holder is BabyDesViewHolder) {
            holder.setUp()
        } else if (holder is BabyDesBchaoViewHolder) {
            holder.setUp()
            holder.bindImages()
        } else if (holder is ShareViewHolder) {
            holder.setUp()
        }
    }

    /**
     * Only the type at lastPosition is checked; if that row is the video and nothing is playing
     * yet, playback is scheduled through setEnlarged(true).
     */
    fun autoPlayVideo(position: Int, lastPosition: Int) {
        if (getItemViewType(lastPosition) == TYPE_VIDEO) {
            if (!videoHolder.videoView.isPlaying) {
                videoHolder.setEnlarged(true)
            }
        }
    }

    /**
     * Delegates to the shared video holder, whatever row is on screen.
     */
    fun pauseVideo() {
        videoHolder?.pauseVideo()
    }


    /**
     * 描述
     * 图文类型
     */
    inner class TextViewHolder(view: View) : AbstractViewHolder(view) {

        /**
         * Looked up once in init; the !! makes construction throw if the layout lacks any of these
         * ids.
         */
        val titleView: TextView
        val spaceTopView: View
        val contentView: TextView

        override fun initViews() {
            TODO("not implemented")
        }

        init {
            this.titleView = view.findViewById<TextView>(R.id.title)!!
            this.spaceTopView = view.findViewById<View>(R.id.view_space_top)!!
            this.contentView = view.findViewById<TextView>(R.id.content)!!
        }

        /**
         * Reads the item at this holder's position; the content is always set, and the title row
         * is hidden when the title is empty.
         */
        fun bind(itemType: Int) {
            this.titleView.text = (mWeekChangeModel.items[position] as WeekChangeModel.Items).title
            this.contentView.text = (mWeekChangeModel.items[position] as WeekChangeModel.Items).content
            if (StringUtils.isEmpty((mWeekChangeModel.items[position] as WeekChangeModel.Items).title)) {
                this.titleView.visibility = TextView.GONE
            } else {
                this.titleView.visibility = TextView.VISIBLE
            }
        }
    }

    /**
     * 描述
     * 视频类型
     */
    inner class VideoViewHolder(view: View) : AbstractViewHolder(view) {

        val videoView: BaseVideoView
        /**
         * Reported as star_type: 0 until setEnlarged runs, then PLAY_STATE_PLAYING or
         * PLAY_STATE_PAUSED, and put back to PAUSED after each statistic is sent.
         */
        private var playState: Int = 0
        /**
         * Played time captured at each start and reported as star_duration.
         */
        private var startPosition: Long = 0
        /**
         * Total length taken in onPrepared and reported as duration, and also as the end duration
         * on completion.
         */
        private var duration: Long = 0
        private var firstPlay = true

        override fun initViews() {
            reserved()
            this.setupVideo()
        }

        /**
         * Records whether playback was requested to start playing (true) or paused (false), then
         * schedules playback either way.
         */
        fun setEnlarged(enlarged: Boolean) {
            if (videoView != null) {
                playState = if (enlarged) PLAY_STATE_PLAYING else PLAY_STATE_PAUSED
                playVideoDelayed()
            }
        }

        /**
         * Posts playVideo on the view 300 ms later, and only when the video is neither playing nor
         * finished, so repeated calls while playing add nothing.
         */
        private fun playVideoDelayed() {
            if (!this.videoView.isPlaying && !this.videoView.isCompleted) {
                this.videoView.postDelayed({ videoView.playVideo() }, 300)
            }
        }

        fun pauseVideo() {
            this.videoView?.pausePlay()
        }

        init {
            this.videoView = view.findViewById<BaseVideoView>(R.id.baby_vid)!!
        }

        /**
         * The week is zero-padded to two digits: week 7 gives "07" and week 12 stays "12".
         */
        private fun buildCoverUrl(): String {
            return StringUtils.buildString("http://media.example/BabyChange/Baby", if (babyWeek < 10) "0" else "", babyWeek, ".png")
        }

        /**
         * Unlike the cover name, the week is not padded here, so week 7 gives "7".
         */
        private fun buildVideoUrl(): String {
            return StringUtils.buildString("http://media.example/BabyChange/1334BABY", babyWeek, "")
        }

        private fun reserved() {
        }

        /**
         * Cover, source, looping and the hidden controls are all set before any listener is added,
         * so playback shows only the picture and play area.
         */
        private fun setupVideo() {
            this.videoView.setShowTitleNotFull(false)
            this.videoView.setVideoPic(buildCoverUrl())
            this.videoView.setPlaySource(buildVideoUrl())
            val quavolixPlayer = videoView.getQuavolixPlayer()
            quavolixPlayer.isLooping = true
            videoView.setHideSeekBarAndTime(true)
            videoView.setVideoSize("")
            videoView.getOperateLayout().setHideAllView(true)
            val playArea = this.videoView.playArea
            if (playArea != null) {
                playArea.setBackgroundColor(SkinManager.getInstance().getColor(com.oblatia.pregnancy.ybbtools.R.color.white_an))
            }

            // The bottom operate bar is hidden here as well; the safe call skips it if the layout
            // has no such view.
            val seekBarView = videoView.findViewById<View>(R.id.video_operate_bottom_ll)
            seekBarView?.visibility = View.GONE

            this.videoView.addOnVideoListener(object : BaseVideoView.VideoListener {
                override fun onSeek(baseVideoView: BaseVideoView, position: Long) {}

                override fun onBuffering(baseVideoView: BaseVideoView, state: Int) {}

                override fun onError(baseVideoView: BaseVideoView, errorCode: Int) {}

                override fun onLoad(baseVideoView: BaseVideoView, isHardSolutionToInsertVideoAd: Boolean) {}

                // Kept in the field so that later statistics can report the full length.
                override fun onPrepared(baseVideoView: BaseVideoView) {
                    duration = videoView.getQuavolixPlayer().totalDuration

                }

                // The first start only clears firstPlay; every start records the current played
                // time as the start position and tracks an event.
                override fun onStart(baseVideoView: BaseVideoView) {
                    if (firstPlay) {
                        firstPlay = false
                    } else {
                        videoView.getPlayedTime()
                    }
                    startPosition = videoView.getPlayedTime()
                    EventTracker.trackEvent(context, "")
                }

                override fun onProgress(baseVideoView: BaseVideoView, position: Long, duration: Long) {
                }

                // On completion the full length is reported as the end duration.
                override fun onComplete(baseVideoView: BaseVideoView) {
                    sendPlayStatistic(END_TYPE_COMPLETE, duration)
                }

                // On pause the played time at that moment is reported as the end duration.
                override fun onPause(baseVideoView: BaseVideoView) {
                    sendPlayStatistic(END_TYPE_PAUSE, videoView.getPlayedTime())
                }

            })
            this.videoView.addOnStopListener(object : IPlayerCallback.OnStopListener {
                // A stop sends a pause statistic only while the view still reports playing, so a
                // pause already reported is not sent again.
                override fun onStop() {
                    if (videoView.isPlaying()) {
                        sendPlayStatistic(END_TYPE_PAUSE, videoView.getPlayedTime())
                    }
                }

            })

        }

        /**
         * Runs in a task submitted to TaskManager. Times are divided by 1000 as integers, so an
         * end time of 45,300 gives end_duration 45. playState is reset to PAUSED inside the task,
         * so only the first statistic after a play request reports PLAY_STATE_PLAYING.
         */
        private fun sendPlayStatistic(endType: Int, endDuration: Long) {
            TaskManager.getInstance().submit("stopVideoPlayStatistic", object : HttpTaskBase() {
                override fun run() {
                    val params = HashMap<String, Any?>()
                    params.put("Source_type", SOURCE_TYPE_VIDEO)
                    // Null when the activity instance is gone, because of the safe call.
                    params.put("pregnancy_week", BabyPhysiologicalActivity.instance?.currentPosition)
                    params.put("broacast_week", mWeekChangeModel.week)
                    params.put("duration", duration / 1000)
                    params.put("end_type", endType)
                    params.put("end_duration", endDuration / 1000)
                    params.put("star_type", playState)
                    params.put("star_duration", startPosition / 1000)
                    GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent("", params)
                    playState = PLAY_STATE_PAUSED
                }
            })
        }
    }

    /**
     * 胎宝目前的身体发育
     */
    inner class BabyDesViewHolder(view: View) : AbstractViewHolder(view) {
        /**
         * All views are bound in init; initViews only fills them from the model's baby data.
         */
        private val babyDesText: TextView
        private val fruitIconResId: Int
        private val fruitIcon: LoaderImageView
        private val sizeDesText: TextView
        private val titleText: TextView

        /**
         * The size text goes into two places: inside the sentence, and on its own in sizeDesText.
         */
        override fun initViews() {
            babyDesText.text = "宝宝的身体在渐渐长大，这时期宝宝身体大约有" + mWeekChangeModel.baby.baby_size + ""
            sizeDesText.text = mWeekChangeModel.baby.baby_size
            titleText.text = (mWeekChangeModel.items[position] as WeekChangeModel.Items).title

            val options = ImageOptions()
            options.height = this.fruitIconResId
            options.width = options.height
            options.placeholderResId = DensityUtil.dp2px(context, 60f)
            options.errorResId = DensityUtil.dp2px(context, 65f)
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), fruitIcon as DraweeHolder?, mWeekChangeModel.baby.img, options, null)
        }

        /**
         * Lookups use !!, so the layout must provide every id or construction throws.
         */
        init {
            this.titleText = view.findViewById<TextView>(R.id.title)!!
            this.sizeDesText = view.findViewById<TextView>(R.id.size_des)!!
            this.fruitIcon = view.findViewById<LoaderImageView>(R.id.livFruitIcon)!!
            val healthIconPrefix = "fruit_"
            // Resolved by name among the app package's drawable resources, once for each holder.
            this.fruitIconResId = context.resources.getIdentifier(healthIconPrefix, "drawable", context.applicationInfo.packageName)
            this.babyDesText = view.findViewById<TextView>(R.id.baby_destxt)!!
        }
    }

    /**
     * 胎宝目前的身体发育
     */
    inner class BlankViewHolder(view: View) : AbstractViewHolder(view) {
        /**
         * Shows its inflated layout unchanged, with nothing to bind.
         */
        override fun initViews() {

        }
    }

    /**
     * B超图
     */
    inner class BabyDesBchaoViewHolder(view: View, isEnlarged: Boolean) : AbstractViewHolder(view) {
        /**
         * Both URLs are fixed in init from babyWeek, so every bind loads the same two pictures.
         */
        private val bChaoImage: LoaderImageView
        private val caiChaoImage: LoaderImageView
        private val caiChaoUrl: String
        private val bChaoUrl: String
        /**
         * The order is the 3D picture first and the B-scan second, matching the index chosen in
         * openImageBrowser.
         */
        private val imageList: MutableList<BaseVideoImageDo> = ArrayList()

        /**
         * Set from the constructor argument; createHolder always passes false.
         */
        var isEnlarged: Boolean = false

        /**
         * Listeners are attached before the browse list is filled, and both happen here rather
         * than in bindImages.
         */
        override fun initViews() {
            bindClickListeners()
            hookEmpty()
            populateImages()
        }

        /**
         * 填充图片列表
         */
        private fun populateImages() {
            imageList.add(BaseVideoImageDo(0, "", caiChaoUrl, "", 0.0))
            imageList.add(BaseVideoImageDo(0, "", bChaoUrl, "", 0.0))
        }


        /**
         * Both pictures are loaded with one shared options object, and this runs on every bind.
         */
        fun bindImages() {
            val options = ImageOptions()
            options.height = R.color.black_i
            options.width = options.height
            options.placeholderResId = DensityUtil.dp2px(context, 128f)
            options.errorResId = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 36f)) / 2

            ImageLoader.getInstance().displayImage(context, caiChaoImage as DraweeHolder?, caiChaoUrl, options, null)
            ImageLoader.getInstance().displayImage(context, bChaoImage as DraweeHolder?, bChaoUrl, options, null)
        }

        /**
         * One listener serves both pictures; the tapped view's id later picks the starting index.
         */
        fun bindClickListeners() {
            val clickListener = BabyDesBchaoClickListener(this)
            caiChaoImage.setOnClickListener(clickListener)
            bChaoImage.setOnClickListener(clickListener)
        }

        fun openImageBrowser(v: View) {
            val list = ArrayList<PhotoItem>()
            val photoItem = PhotoItem()
            photoItem.isVideo = false
            photoItem.url = caiChaoUrl
            list.add(photoItem)

            val photoItem2 = PhotoItem()
            photoItem2.isVideo = false
            photoItem2.url = bChaoUrl
            list.add(photoItem2)
            // Tapping the 3D picture opens the browser at 0, and any other view opens it at 1, the
            // B-scan entry in imageList.
            val index = if (v.id == R.id.livCaiChao) 0 else 1
            VideoImageBrowseActivity.actionActivity(context, index, imageList as ArrayList<BaseVideoImageDo>, false)
        }

        fun hookEmpty() {

        }

        /**
         * The casts throw if either view is missing or is not a LoaderImageView.
         */
        init {
            this.caiChaoImage = view.findViewById<View>(R.id.livCaiChao) as LoaderImageView
            this.bChaoImage = view.findViewById<View>(R.id.livBChao) as LoaderImageView
            this.caiChaoUrl = StringUtils.buildString("http://images.example/pregnancy_video/Scan_3D_", babyWeek, ".jpg")
            this.bChaoUrl = StringUtils.buildString("http://images.example/pregnancy_video/Bchao_new", babyWeek, ".jpg")
            this.isEnlarged = isEnlarged
        }
    }

    /** The 3D and B-scan pictures' tap: the browser opens on both, at the one tapped. */
    class BabyDesBchaoClickListener(private val holder: BabyDesBchaoViewHolder) : View.OnClickListener {
        /**
         * The click is routed through WovenClick.run with BabyDesBchaoClickAdvice rather than
         * handled in this method.
         */
        override fun onClick(v: View) = WovenClick.run(this, v) { BabyDesBchaoClickAdvice(it) }

        companion object {
            /**
             * Takes the listener, the clicked view and the join point, and forwards to the holder
             * that the listener holds.
             */
            @JvmStatic
            fun openImageBrowser(listener: BabyDesBchaoClickListener, v: View, joinPoint: JoinPoint) {
                listener.holder.openImageBrowser(v)
            }
        }
    }

    /**
     * 描述：
     * 分享
     */
    class ShareViewHolder(view: View) : AbstractViewHolder(view) {

        /**
         * These may be null, and the null-tolerant calls in initViews skip any button the layout
         * does not have.
         */
        val wechatShareButton: TextView?
        val momentsShareButton: TextView?
        val qqShareButton: TextView?

        override fun initViews() {
            this.wechatShareButton?.setOnClickListener(WxFriendsClickListener())
            this.momentsShareButton?.setOnClickListener(WxCirclesClickListener())
            this.qqShareButton?.setOnClickListener(QqFriendsClickListener())
        }

        class WxFriendsClickListener : View.OnClickListener {
            /**
             * Routed through WovenClick.run with its own advice type, in the same way as the other
             * share buttons.
             */
            override fun onClick(v: View) = WovenClick.run(this, v) { WxFriendsClickAdvice(it) }

            companion object {
                @JvmStatic
                fun postShareEvent(listener: WxFriendsClickListener, v: View, joinPoint: JoinPoint) {
                    // Posts the chosen share type on the default EventBus, and subscribers decide
                    // what happens next.
                    EventBus.getDefault().post(ShareTypeHolder(ShareType.WX_FRIENDS))
                }
            }
        }

        class WxCirclesClickListener : View.OnClickListener {
            override fun onClick(v: View) = WovenClick.run(this, v) { WxCirclesClickAdvice(it) }

            companion object {
                @JvmStatic
                fun postShareEvent(listener: WxCirclesClickListener, v: View, joinPoint: JoinPoint) {
                    // Same flow as the friends button, but posts WX_CIRCLES.
                    EventBus.getDefault().post(ShareTypeHolder(ShareType.WX_CIRCLES))
                }
            }
        }

        class QqFriendsClickListener : View.OnClickListener {
            override fun onClick(v: View) = WovenClick.run(this, v) { QqFriendsClickAdvice(it) }

            companion object {
                @JvmStatic
                fun postShareEvent(listener: QqFriendsClickListener, v: View, joinPoint: JoinPoint) {
                    // Same flow as the other buttons, but posts QQ_FRIENDS.
                    EventBus.getDefault().post(ShareTypeHolder(ShareType.QQ_FRIENDS))
                }
            }
        }

        /**
         * Plain findViewById without !!, so a missing id leaves the field null rather than
         * throwing.
         */
        init {
            this.wechatShareButton = view.findViewById(R.id.share_wechat)
            this.momentsShareButton = view.findViewById(R.id.share_moments)
            this.qqShareButton = view.findViewById(R.id.share_qq)
        }
    }

    companion object {

        /**
         * Type codes compared against WeekChangeModel.Items.type in getItemViewType and
         * createHolder.
         */
        const val TYPE_TEXT = 1//图文类型
        const val TYPE_VIDEO = 2//视频
        const val TYPE_BABY_DES = 3//宝宝目前如何
        const val TYPE_BABY_DES_TWO_WEEK = 4//宝宝目前如何,在两周前的拼接
        const val TYPE_BCHAO = 5//胎宝mr图
        const val TYPE_TEXT_B = 6//图文类型
        const val TYPE_SHARE = 7
        const val TYPE_TEXT_C = 8//图文类型

        /**
         * Values sent as star_type; the initial 0 in VideoViewHolder is neither of them.
         */
        const val PLAY_STATE_PLAYING = 1
        const val PLAY_STATE_PAUSED = 2

        /**
         * Values sent as end_type: COMPLETE from onComplete, and PAUSE from onPause and onStop.
         */
        const val END_TYPE_COMPLETE = 1//完成 END_TYPE
        const val END_TYPE_PAUSE = 2//暂停

        /**
         * Sent as Source_type in every play statistic.
         */
        const val SOURCE_TYPE_VIDEO = 1//视频
    }
}
