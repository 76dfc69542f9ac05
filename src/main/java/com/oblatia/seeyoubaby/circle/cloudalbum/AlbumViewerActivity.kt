/*
 * Shows cloud album photos and videos full screen in a pager, starting from album state, page and
 * toolbar holders that AlbumViewerViewModel hands over through static fields when the screen is
 * created. Selecting a page updates the info bar and reports the photo's list position back
 * through the page request. Taps, drags, back presses and orientation changes decide whether the
 * top bar and info bar show, and each change is passed to registered ToolbarVisibilityListener
 * objects. A sensor listener switches between portrait and landscape. A long press or the more
 * icon builds a record from the current photo and opens a video or picture share dialog.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.SharedElementCallback
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.widget.TextView
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.ShareDialogController
import com.oblatia.seeyoubaby.circle.activity.ShareDialogListener
import com.oblatia.seeyoubaby.circle.activity.CircleVideoShareHelper
import com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailModel
import com.oblatia.seeyoubaby.circle.activity.event.RecordStatsEvent
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.widgets.PreviewViewPager
import com.oblatia.seeyoubaby.common.R as CommonR
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.share.IntentRouter
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.model.ValueHolder
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.ui.ImmersiveChromeHelper
import com.oblatia.seeyoubaby.common.widget.EditRecordListener
import com.oblatia.seeyoubaby.common.widget.likewechat.LikeWeChatDragHelper

/**
 * Receives page clicks, long clicks and orientation-switch requests from the viewer fragments, and
 * receives edit clicks from the share dialog. It keeps all toolbar state itself.
 */
class AlbumViewerActivity : BabyBaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener, ViewerFragmentListener, EditRecordListener {

    private lateinit var viewModel: AlbumViewerViewModel
    /**
     * -1 until the first onPageSelected. While it is -1, stopping the previous page and syncing
     * the page request are both skipped.
     */
    private var previousPosition = -1
    /**
     * True while the bars are hidden. It is passed as is to every ToolbarVisibilityListener.
     */
    internal var mIsToolbarHide = false

    private lateinit var pager: PreviewViewPager
    private lateinit var pagerParent: View
    private lateinit var pagerAdapter: AlbumPagerAdapter

    private lateinit var backIcon: View
    private lateinit var moreIcon: View
    private lateinit var topBar: View
    private lateinit var infoBar: View
    private lateinit var timeText: TextView
    private lateinit var contentText: TextView
    private lateinit var likeCountText: TextView
    private lateinit var commentCountText: TextView
    private lateinit var countText: TextView

    /**
     * The share dialog opened last. It gets activity results, the pause on destroy and a dismissal
     * on rotation.
     */
    private var activityDelegate: ShareDialogListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate runs.
        isHandleSwipe = false
        super.onCreate(savedInstanceState)
        // The enter transition is postponed only on a fresh start, not when the activity is
        // restored from saved state.
        if (savedInstanceState == null) {
            //延迟播放动画
            supportPostponeEnterTransition()
        }
        setupSharedElementCallback()
        setContentView(R.layout.bbj_activity_circle_cloud_album_viewer)
        // Order matters here. initViews reads the view model and assigns toolBarLandscape, and
        // updateLayoutForOrientation needs both. dragCallback.init gets isLandscape only after
        // that value has been computed.
        initViewModel()
        initViews()
        refreshPager()
        initDragHelper()
        updateLayoutForOrientation()
        dragCallback.init(false, isLandscape)
    }

    @Suppress("unused")
    fun onEventMainThread(event: ValueHolder) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // isAutoRotateEnabled is read only once, in initViews. Without system auto-rotate, the
        // sensor never drives orientation.
        if (isAutoRotateEnabled) {
            orientationListener.enable()
        }
    }

    override fun onPause() {
        super.onPause()
        // Disabling the listener on pause stops orientation requests while the screen is not in
        // front.
        orientationListener.disable()
    }

    private fun setupSharedElementCallback() {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            // Maps the first shared-element name to the current page's view: the image view for an
            // ImageViewerFragment, otherwise the video view. If there is no fragment or no view
            // yet, the mapping stays unchanged. Errors are printed and also leave the mapping
            // unchanged.
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                try {
                    val fragment = (pager.adapter?.instantiateItem(pager, viewModel.getPosition()) as? Fragment) ?: return
                    val view = fragment.view ?: return
                    val id = if (fragment is ImageViewerFragment) R.id.imageViewer else R.id.videoview
                    sharedElements[names[0]] = view.findViewById(id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放数据
        viewModel.setAlbumState(null)
        viewModel.setToolbarRequest(null)
        activityDelegate?.onPause()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AlbumViewerViewModel::class.java)
        // The static holders are filled before the activity starts. stateHolder and toolbarHolder
        // are nulled right after copying, so a later launch cannot pick up stale state. pageHolder
        // is left in place.
        viewModel.setAlbumState(AlbumViewerViewModel.stateHolder)
        viewModel.setPageRequest(AlbumViewerViewModel.pageHolder)
        viewModel.setToolbarRequest(AlbumViewerViewModel.toolbarHolder)
        //手动释放数据
        AlbumViewerViewModel.stateHolder = null
        AlbumViewerViewModel.toolbarHolder = null
    }

    private fun initViews() {
        pager = findViewById(R.id.viewPager) as PreviewViewPager
        pagerParent = pager.parent as View
        // The adapter starts with no items. refreshPager fills it from the album state.
        pagerAdapter = AlbumPagerAdapter(supportFragmentManager, null)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(this)
        backIcon = findViewById(R.id.backIcon)
        backIcon.setOnClickListener(this)
        moreIcon = findViewById(R.id.moreIcon)
        moreIcon.setOnClickListener(this)
        topBar = findViewById(R.id.topBar)
        infoBar = findViewById(R.id.infoBar)
        infoBar.setOnClickListener(this)

        timeText = findViewById(R.id.timeText) as TextView
        contentText = findViewById(R.id.contentText) as TextView
        likeCountText = findViewById(R.id.likeCountText) as TextView
        commentCountText = findViewById(R.id.commentCountText) as TextView
        countText = findViewById(R.id.countText) as TextView

        toolBarLandscape = findViewById(R.id.toolBarLandscape)
        // The system side insets become horizontal padding on the landscape toolbar. They are also
        // stored in windowInsets so other code can read them.
        ViewCompat.setOnApplyWindowInsetsListener(toolBarLandscape) { _, compat ->
            toolBarLandscape.setPadding(compat.systemWindowInsetLeft, 0, compat.systemWindowInsetRight, 0)
            windowInsets.left = compat.systemWindowInsetLeft
            windowInsets.right = compat.systemWindowInsetRight
            compat
        }
        backLandscape = findViewById(R.id.backLandscape)
        // Goes through backIcon's click handling, so landscape back behaves exactly like portrait
        // back.
        backLandscape.setOnClickListener(BackClickListener(this))
        moreLandscape = findViewById(R.id.moreLandscape)
        moreLandscape.setOnClickListener(MoreClickListener(this))

        isAutoRotateEnabled = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
        orientationListener = object : OrientationEventListener(this) {
            private var lastRotation = -1

            // Readings from 10 to 350 only count inside the bands 81–99, 171–189 and 261–279.
            // Anything else in that range is ignored and lastRotation is left as it was. Readings
            // below 10 or above 350 count as 0. For example, 95 requests landscape, 5 requests
            // portrait, and 45 does nothing. A repeated bucket is skipped, so the same orientation
            // is not requested again.
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                var toOrientation = 0
                if (orientation <= 350 && orientation >= 10) {
                    if (orientation > 80 && orientation < 100) {
                        toOrientation = 90
                    } else if (orientation > 170 && orientation < 190) {
                        toOrientation = 180
                    } else if (orientation > 260 && orientation < 280) {
                        toOrientation = 270
                    } else {
                        return
                    }
                }
                if (lastRotation == toOrientation) {
                    return
                }
                lastRotation = toOrientation
                try {
                    // Both 0 and 180 map to portrait, and both 90 and 270 map to landscape.
                    // lastRotation still stores the raw bucket, so moving from 0 to 180 sets
                    // portrait again.
                    requestedOrientation = when (lastRotation) {
                        0, 180 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        90, 270 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        else -> return
                    }
                } catch (e: Exception) {
                }
            }
        }
        val photo = viewModel.getCurrentPhoto() ?: return
        // The more icon hides only when both sharing and editing are explicitly false. A missing
        // info or a null flag keeps it visible: canShare false with canEdit null still shows the
        // icon.
        moreIcon.visibility = if(photo.info?.isCanShare != false || photo.info?.isCanEdit != false) View.VISIBLE else View.GONE
    }

    private class BackClickListener(private var activity: AlbumViewerActivity) : View.OnClickListener {
        /**
         * Reuses backIcon's click path instead of calling onBackPressed directly.
         */
        override fun onClick(view: View) {
            activity.backIcon.performClick()
        }
    }

    private class MoreClickListener(private var activity: AlbumViewerActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            activity.openShareOrDetail()
        }
    }

    private fun initDragHelper() {
        // The helper watches pagerParent and pager. Together with dispatchTouchEvent, it lets a
        // vertical drag dismiss the viewer.
        likeWeChatHelper.setEnabled(true)
        likeWeChatHelper.attach(pagerParent, pager)
        likeWeChatHelper.setDragCallback(object : LikeWeChatDragHelper.DragCallback {
            // Remembers whether the bars were showing when the drag began, so a cancelled drag
            // restores them only in that case.
            private var wasToolbarVisible = false

            // Despite its name, isPagerScrolling is true while the pager is not idle. Dragging is
            // only allowed when the pager is idle.
            override fun canDrag(): Boolean = !isPagerScrolling

            override fun onDragProgress(progress: Float) {}

            override fun onDragStart() {
                LogUtil.log("DragHelper", "dragStart")
                wasToolbarVisible = !mIsToolbarHide
                hideBars()
                // A transparent background lets the screen behind show through while the page is
                // dragged. isDragClosing then blocks the share dialog.
                pagerParent.setBackgroundColor(Color.TRANSPARENT)
                isDragClosing = true
            }

            override fun onDragCancel() {
                LogUtil.log("DragHelper", "dragCancel")
                isDragClosing = false
                if (wasToolbarVisible) {
                    dragCallback.show()
                    mIsToolbarHide = false
                    notifyToolbarListeners()
                }
                pagerParent.setBackgroundColor(Color.BLACK)
                // Stamps the cancel time. openShareOrDetail ignores calls for 600 ms after it, so
                // releasing a drag cannot also open the dialog.
                dragCloseCanceledTime = System.currentTimeMillis()
            }

            override fun onDragClosed(close: Boolean) {
                LogUtil.log("DragHelper", "dragClosed")
                if (close) {
                    // A completed drag leaves through the same path as a back press.
                    onBackPressed()
                }
            }
        })
    }

    override fun onBackPressed() {
        // The bars are hidden before the activity finishes, so they are not visible during the
        // exit.
        hideBars()
        super.onBackPressed()
    }

    private fun hideBars() {
        dragCallback.hide()
        mIsToolbarHide = true
        notifyToolbarListeners()
    }

    private var dragCloseCanceledTime: Long = 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // An open share dialog is dismissed on rotation. The bars are then relaid for the new
        // orientation and animated back in if they were visible.
        activityDelegate?.dismiss()
        updateLayoutForOrientation()
        if (!mIsToolbarHide){
            dragCallback.animateShow()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In landscape the status bar is transparent. In portrait it uses the common black_40
            // color.
            window.statusBarColor = if (isLandscape){
                Color.TRANSPARENT
            }else{
                ContextCompat.getColor(this,CommonR.color.black_40)
            }
        }
    }
    private fun updateLayoutForOrientation() {
        // Only one top bar shows at a time: toolBarLandscape in landscape, topBar in portrait.
        // Either one stays invisible while the bars are hidden.
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            toolBarLandscape.visibility = if (mIsToolbarHide) View.INVISIBLE else View.VISIBLE
            topBar.visibility = View.INVISIBLE
        } else {
            toolBarLandscape.visibility = View.INVISIBLE
            topBar.visibility = if (mIsToolbarHide) View.INVISIBLE else View.VISIBLE
        }
        // The content text is set again after changing maxLines, so it is laid out with the new
        // limit.
        contentText.maxLines = if (isLandscape) 1 else 2
        val info = viewModel.getCurrentPhoto()?.info ?: return
        this.contentText.text = info.content
    }

    /**
     * Despite its name, this is true whenever the pager is not idle, whether dragging or settling.
     * It blocks drag-to-close.
     */
    private var isPagerScrolling = false
    private var isDragClosing = false
    private lateinit var toolBarLandscape: View
    private lateinit var backLandscape: View
    private lateinit var moreLandscape: View
    private var isLandscape = false
    private var isAutoRotateEnabled = false
    private lateinit var orientationListener: OrientationEventListener
    override val windowInsets = Rect()
    /**
     * Created on first use, which is either initDragHelper or the first touch event.
     */
    private val likeWeChatHelper by lazy { LikeWeChatDragHelper(this) }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The drag helper sees each touch first. When it consumes one, the pager and fragments do
        // not receive it.
        return if (likeWeChatHelper.handleTouchEvent(ev)) true else super.dispatchTouchEvent(ev)
    }

    @Suppress("unused")
    fun onEventMainThread(event: AlbumRefreshEvent) {
        refreshPager()
    }

    private fun refreshPager() {
        // The adapter is notified before the jump so the stored position exists among the new
        // items. The jump is not animated.
        pagerAdapter.setItems(viewModel.getAlbumState()?.photos)
        pagerAdapter.notifyDataSetChanged()
        pager.setCurrentItem(viewModel.getPosition(), false)
        refreshDisplayInfo()
    }

    override fun onClick(v: View?) {
        if (v == backIcon) {
            onBackPressed()
        } else if (v == moreIcon) {
            openShareOrDetail()
        } else if (v == infoBar) {
            val photo = viewModel.getCurrentPhoto() ?: return
            // Opens the record detail for the current photo's baby and record. It also logs a
            // statistics event with the album as the source.
            UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/record/detail", hashMapOf<String, Any>(
                    "baby_id" to photo.babyId,
                    "record_id" to photo.recordId))
            StatisticsUtil.recordEvent(AppContext.getContext(), "jlxqy_bg", mapOf("source" to "云相册"))
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {
        // Any state other than idle counts as scrolling, including settling after a fling.
        isPagerScrolling = state != ViewPager.SCROLL_STATE_IDLE
    }

    override fun onPageSelected(position: Int) {
        // Playback on the page being left is stopped through the adapter's existing fragment.
        // Failures are only printed.
        if (previousPosition != -1 && previousPosition != position) {
            try {
                val fragment = pagerAdapter.instantiateItem(pager, previousPosition)
                if (fragment is ImageViewerFragment) {
                    fragment.stopPlayback()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        viewModel.setPosition(position)
        refreshDisplayInfo()

        val previousPos: Int = previousPosition
        previousPosition = position
        // The first selection does not update the page request. After that, for example moving
        // from page 3 to page 4 sends page 4's listPosition.
        if (previousPos < 0) {
            return
        }

        // 同步当前照片在列表中的位置
        val photo = viewModel.getCurrentPhoto() ?: return
        viewModel.getPageRequest()?.setValue(photo.listPosition)
    }

    private fun refreshDisplayInfo() {
        // Nothing is updated when there is no current photo or it has no info.
        val photo = viewModel.getCurrentPhoto() ?: return
        val info = photo.info ?: return

        bindCounts(info)
        timeText.text = photo.timeText
        contentText.text = info.content
        contentText.visibility = if (info.content.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The counter shows the photo's place within its record's group. For example, the second
        // of three photos shows "2/3". A single photo, or a photo not found in its group, shows
        // nothing.
        val groupPhotos = viewModel.getAlbumState()?.photoGroups?.get(info.recordId)
        val photoCount = groupPhotos?.size ?: 0
        val photoIndex = groupPhotos?.indexOf(photo) ?: -1
        countText.text = if (photoIndex >= 0 && photoCount > 1) "${photoIndex + 1}/$photoCount" else ""
    }

    private fun bindCounts(info: AlbumRecordInfo) {
        // A zero count is shown as empty text, not "0".
        likeCountText.text = if (info.likeCount == 0) "" else info.likeCount.toString()
        commentCountText.text = if (info.commentCount == 0) "" else info.commentCount.toString()
    }

    @Suppress("unused")
    fun onEventMainThread(event: RecordStatsEvent) {
        // The stats apply only when they belong to the record on screen. The info object is
        // changed in place, so later refreshes keep the new counts.
        val info = viewModel.getCurrentPhoto()?.takeIf { it.recordId == event.recordId }?.info ?: return
        info.likeCount = event.likeCount
        info.commentCount = event.commentCount
        bindCounts(info)
    }

    fun getBottomBarTop(): Int {
        // The info bar's top edge, measured in its parent's coordinates.
        return infoBar.top
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        IntentRouter.onNewIntent(this, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        IntentRouter.onActivityResult(requestCode, resultCode, data)
        activityDelegate?.onActivityResult(requestCode, resultCode, data)
    }

    private fun openShareOrDetail() {
        // Ignored while a drag-to-close is in progress and for 600 ms after one is cancelled.
        if (isDragClosing || System.currentTimeMillis() - dragCloseCanceledTime <= 600) {
            return
        }

        val photo = viewModel.getCurrentPhoto() ?: return
        val info = photo.info
        // Returns only when both flags are explicitly false, the same rule that hides the more
        // icon.
        if (info?.isCanEdit == false && info?.isCanShare == false) {
            return
        }

        if (mIsToolbarHide) {
            dragCallback.animateShow()
            mIsToolbarHide = false
        }

        // 组装BabyCircleHomeRecord对象
        val photos = viewModel.getAlbumState()?.photoGroups?.get(photo.recordId)
        val record = BabyCircleHomeRecord()
        record.circle_baby_id = photo.babyId
        record.record_id = photo.recordId
        record.record_date = photo.recordDate
        record.babyAgeStr = photo.ageText
        record.user_id = photo.userId.toLong()
        val detailList = ArrayList<BabyCircleHomePic>(photos?.size ?: 0)
        photos?.forEach { item ->
            detailList += BabyCircleHomePic().also {
                it.picture = item.imageUrl;it.video = item.videoUrl
            }
        }
        record.guid = info?.guid ?: ""
        record.content = info?.content ?:""
        record.look_limit = info?.lookLimit ?: 0
        // The mark counts as set only when it equals 1. A missing value counts as 0.
        record.setMark((info?.mark ?: 0) == 1)
        record.record_detail = detailList
        // Type 2 marks a video record and type 1 a picture record. The choice of dialog below
        // follows the same test.
        record.type = if(photo.hasVideo()) 2 else 1
        record.setCan_edit(info?.isCanEdit ?: false)
        record.setCan_share(info?.isCanShare ?: false)
        if (photo.hasVideo()) {
            val video = CircleVideoShareEntity().also {
                   it.babyname = viewModel.getAlbumState()?.baby?.nickname ?: ""
                it.babyage = photo.ageText
               it.recordContent = info?.content ?: ""
               it.videoPic = photo.imageUrl
               it.guid = info?.guid ?: ""
               it.noShareMessage = ""
               it.isCanShare = info?.isCanShare ?: false
               it.isCanEdit = info?.isCanEdit ?: false
               it.isVideo = photo.hasVideo()
            }
            // Videos use the video share helper with the record's video URL.
            CircleVideoShareHelper(this, video, record).also {
                activityDelegate = it
                it.showShareDialog(video, photo.videoUrl)
            }
        } else {
            val detailModel = BabyCircleDetailModel().also {
                it.baby = viewModel.getAlbumState()?.baby
                it.record = record
            }
            // Pictures use the share dialog with a square resize suffix of
            // BabyConstants.THIRD_WIDTH_COLUMN on each side. This activity is passed in as the
            // dialog's EditRecordListener.
            ShareDialogController(this, detailModel, this).also {
                activityDelegate = it
                val resizeSize = BabyConstants.THIRD_WIDTH_COLUMN
                val resizeSuffix = PictureUrlHelper.buildResizeSuffix(resizeSize, resizeSize)
                it.showShareDialog(detailModel, photo.imageUrl, resizeSuffix)
            }
        }
    }

    override fun onEditRecordClick() {
        // Choosing edit in the share dialog closes the viewer.
        finish()
    }

    /**
     * A page tap toggles the bars with animation, flips the flag and notifies the listeners.
     */
    override fun onViewerFragmentClick() {
        if (mIsToolbarHide) {
            dragCallback.animateShow()
        } else {
            dragCallback.animateHide()
        }
        mIsToolbarHide = !mIsToolbarHide
        notifyToolbarListeners()
    }

    override fun onViewerFragmentLongClick() {
        openShareOrDetail()
    }

    override fun onViewerOrientationSwitchClick() {
        // Re-enables the sensor listener when auto-rotate is on, then requests the orientation
        // opposite to the current one. After that, sensor readings can change it again.
        if (isAutoRotateEnabled) {
            orientationListener.enable()
        }
        try {
            requestedOrientation = if (isLandscape) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each listener receives true when the bars are hidden and false when they are shown.
     */
    private fun notifyToolbarListeners() {
        toolbarListeners.forEach {
            it.onToolbarVisibilityChanged(mIsToolbarHide)
        }
    }

    private val toolbarListeners = ArrayList<ToolbarVisibilityListener>()
    fun addListener(l: ToolbarVisibilityListener) {
        // Duplicates are kept. removeListener takes out one matching entry at a time.
        toolbarListeners += l
    }

    fun removeListener(l: ToolbarVisibilityListener) {
        toolbarListeners -= l
    }

    interface ToolbarVisibilityListener {
        fun onToolbarVisibilityChanged(hiddenOrNot: Boolean)
    }
    /**
     * Adds the orientation-specific top bar and the info bar to the base helper's hide and show.
     * Plain hide() and show() switch visibility directly. The animated calls used elsewhere come
     * from ImmersiveChromeHelper.
     */
    private val dragCallback: ImmersiveChromeHelper = object : ImmersiveChromeHelper(this){
        override fun hide() {
            super.hide()
            if(isLandscape){
                toolBarLandscape.visibility = View.INVISIBLE
            }else{
                topBar.visibility = View.INVISIBLE
            }
            infoBar.visibility = View.INVISIBLE
        }

        override fun show() {
            super.show()
            if(isLandscape){
                toolBarLandscape.visibility = View.VISIBLE
            }else{
                topBar.visibility = View.VISIBLE
            }
            infoBar.visibility = View.VISIBLE
        }
    }
}
