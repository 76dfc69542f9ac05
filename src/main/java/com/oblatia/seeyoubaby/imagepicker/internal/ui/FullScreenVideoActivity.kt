/*
 * Plays a single video full screen, from a local file, a content URI or a web URL, and offers
 * delete, edit, download and share actions depending on the mode and the share model. onCreate
 * first reads the launch parameters, then attaches the drag helper, builds the views, applies the
 * layout for the current orientation, starts the player and applies the window flags. Play, pause
 * and seek requests all go through VideoPlayController tasks. VideoProgressListener reports
 * progress back into the seek bar and the time labels, and it clears isFirstStart. The
 * controlsHidden flag keeps the toolbars and the system UI flags in step, and it is rechecked
 * after every orientation change.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.text.TextUtils
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.google.gson.Gson
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.share.ShareChooser
import com.oblatia.framework.share.ShareType
import android.app.Activity
import com.oblatia.framework.share.SocialService
import com.oblatia.app.aspectj.AspectjUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import com.oblatia.framework.share.controller.ShareController
import com.oblatia.framework.share.controller.ShareListener
import com.oblatia.framework.share.data.BaseShareInfo
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.helper.UriCallParams
import com.oblatia.framework.ui.video.TimeFormatter
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.EditRecordEvent
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.DownloadHelper3
import com.oblatia.framework.ui.helper.FilePathUtils
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.downloadConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.share.IntentRouter
import com.oblatia.seeyoubaby.common.share.ShareParams
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyCustomShareDialog
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView
import com.oblatia.seeyoubaby.common.widget.BabyShareCustomAction
import com.oblatia.seeyoubaby.common.widget.VideoListenerAdapter
import com.oblatia.seeyoubaby.common.widget.VideoPlayController
import com.oblatia.seeyoubaby.common.widget.likewechat.LikeWeChatDragHelper
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.imagepicker.services.ServiceLocator

/**
 * Besides the annotated protocol fields, the activity can get its values from plain intent extras
 * in readIntent. The video_model value "2" selects delete mode and "3" selects the mode that
 * isMvMode checks for.
 */
class FullScreenVideoActivity : BabyBaseActivity() {
    private val logTag = "FullScreenVideoActivity"
    
    // 基本参数
    @ActivityProtocolExtra("video_model")
    var video_model: String = ""
    
    /**
     * Used only when the launch carries URI call parameters; a non-empty value replaces video_path
     * and forces video_model to "3".
     */
    @ActivityProtocolExtra("mv_url")
    var mvUrl: String = ""
    
    /**
     * This is a JSON text that readIntent parses into an MvShareModel; if parsing fails, an empty
     * share entity is used.
     */
    @ActivityProtocolExtra("share")
    var mvShareInfo: String = ""
    
    /**
     * The value "lama_home" hides the share entry points, shows the mvMore button and makes
     * onDestroy clear the stored play time.
     */
    @ActivityProtocolExtra("source")
    var source: String = ""
    
    // 常量
    private val modeOne = 1
    private val modeTwo = 2
    private val modeThree = 3
    
    // 视频相关
    private val videoListener = VideoProgressListener()
    /**
     * Play, seek and pause requests are queued through addTask on this controller instead of
     * calling the video view directly. onCreate replaces the controller, and onDestroy releases
     * it.
     */
    private var playController: VideoPlayController? = null
    private var nonWifiDialog: BabyDialog? = null
    private var permissionRequester: PermissionRequester? = null
    
    // 状态标志
    private val progressMax = 100
    /**
     * Starts true to match the immersive flags that setupWindow applies. toggleControls flips it,
     * and showShareDialog sets it to false.
     */
    private var controlsHidden = true
    /**
     * Set when a drag is cancelled. showShareDialog ignores a long press that arrives within 600
     * ms of this time.
     */
    private var dragCanceledTime = 0L
    /**
     * Placeholder duration until the first onProgress call. It then becomes either the trimmed
     * span endTime - startTime or the full total.
     */
    private var mVideoDuration = 1000L
    /**
     * Cleared on the first onStart callback. Until then playVideo calls startPlayback(0), and
     * after that it calls playVideo on the view to resume.
     */
    private var isFirstStart = true
    /**
     * Computed in setupWindow from CommonUtil2.hasNotchOnOreo. It picks which set of system UI
     * flags the two apply methods use.
     */
    private var noNotch = true
    /**
     * Read from the KEY_SHARE_ELEMENT extra before initDragHelper passes it to the drag helper.
     */
    private var isShareElement = false
    
    // 视频尺寸
    private var screenWidth = 0
    /**
     * Filled by setupPreviewSize as the screen width and that width divided by 0.75.
     */
    private var previewWidth = 0
    private var previewHeight = 0
    
    // 拖拽控制器
    private val dragHelper: LikeWeChatDragHelper by lazy { LikeWeChatDragHelper(this) }
    
    // 视图
    private lateinit var toolBar: View
    private lateinit var toolBarLandscape: View
    private lateinit var backLandscape: View
    private lateinit var moreLandscape: View
    private lateinit var orientationSwitch: ImageView
    private var shareDialog: BabyCustomShareDialog? = null
    
    // 屏幕方向
    internal var isLandscape = false
    /**
     * True only if the system auto-rotate setting is on and the activity is not in mode "3".
     * onResume enables orientationListener only when this is set.
     */
    internal var isOrientationSensorEnabled = false
    internal lateinit var orientationListener: OrientationEventListener
    
    @ActivityProtocolExtra("baby_id")
    var baby_id: Long = 0
    
    @ActivityProtocolExtra("theme_id")
    var theme_id: Int = 0
    /**
     * Trim window for playback. Negative extras are clamped to 0. An endTime of 0 means play to
     * the real end, and the seek bar and time labels count from startTime.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * When true, the landscape more button is hidden and showShareDialog returns at once.
     */
    @ActivityProtocolExtra("isSaving")
    var isSaving = false
    @ActivityProtocolExtra("video_path")
    lateinit  var video_path: String
    @ActivityProtocolExtra("video_share")
    lateinit  var shareModel: CircleVideoShareEntity
    /**
     * bUseCustomAnimation is set before super.onCreate so that finish later overrides the exit
     * transition with the fade animations.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_video_fullscreen)
        
        // Must come first: initDragHelper needs isShareElement, and initViews and initVideoPlayer
        // need video_model, video_path and shareModel from here.
        readIntent()
        initDragHelper()
        playController?.release()
        playController = VideoPlayController()
        
        // initViews assigns the lateinit toolBarLandscape and orientationSwitch, so it has to run
        // before updateOrientationLayout uses them.
        initViews()
        updateOrientationLayout()
        initVideoPlayer()
        // Runs last because it computes noNotch before applying the immersive flags that match the
        // initial controlsHidden = true.
        setupWindow()
    }
    

    
    /**
     * 加载宝宝关注信息
     */
    private fun loadBabyFollowInfo() {
        // Only mode "3" asks the circle service whether this baby may be shared. The asynchronous
        // answer is written into shareModel.isCanShare, which showShareDialog reads later.
        if (isMvMode()) {
            val user_id = ServiceLocator.getAccountService().getRealUserId(context)
            ServiceLocator.getCircleService().getBabyFollowInfo(baby_id.toString(), user_id.toString(), Callback<Any?> {
                // The callback result is cast straight to Boolean.
                var isCanshare = it as Boolean
                shareModel.isCanShare = isCanshare
                if (isCanshare){
                    // Even when sharing is allowed, a launch from "lama_home" keeps the title bar
                    // button and the share bar hidden.
                    if (!TextUtils.isEmpty(source) && "lama_home" == source){
                        (findViewById(R.id.iv_common_titlebar_right) as ImageView).visibility = View.GONE
                        (findViewById(R.id.shareBar) as LinearLayout).visibility = View.GONE
                    }else{
                        (findViewById(R.id.iv_common_titlebar_right) as ImageView).visibility = View.VISIBLE
                        (findViewById(R.id.shareBar) as LinearLayout).visibility = View.VISIBLE
                    }
                }else{
                    (findViewById(R.id.iv_common_titlebar_right) as ImageView).visibility = View.GONE
                    (findViewById(R.id.shareBar) as LinearLayout).visibility = View.GONE
                }
            }
            )

            // This does not wait for the follow-info callback, so the mvMore button shows
            // immediately for the "lama_home" source.
            if (!TextUtils.isEmpty(source) && "lama_home" == source){
                (findViewById(R.id.mvMore) as ImageView).visibility = View.VISIBLE
                (findViewById(R.id.mvMore) as ImageView)
                    .setOnClickListener(OpenCameraClickListener(this))
            }
        }
    }
    
    /**
     * 初始化拖拽控制器
     */
    private fun initDragHelper() {
        // The share-element mode has to be set before attach so the helper is configured when it
        // takes the root and content views.
        dragHelper.setShareElementMode(isShareElement)
        
        val dragRootView = (findViewById(R.id.fl_video_root) as FrameLayout)
        val dragContentView = (findViewById(R.id.fl_video_container) as FrameLayout)
        
        // fl_video_root is the view the drag moves against, and fl_video_container is the content
        // that gets dragged.
        dragHelper.attach(dragRootView, dragContentView)
        
        // Remembers whether the title bar was showing when a drag began, so a cancelled drag only
        // brings the controls back if they were visible before.
        dragHelper.setDragCallback(object : LikeWeChatDragHelper.DragCallback {
            private var wasTitleBarVisible = false
            
            override fun canDrag(): Boolean {
                return false
            }
            
            override fun onDragStart() {
                LogUtil.d("DragHelper", "dragStart")
                // Sampled before hideControls runs, because hideControls would otherwise always
                // make the value read as hidden.
                wasTitleBarVisible = (findViewById(R.id.fl_common_titlebar_container) as FrameLayout)
                    .visibility == View.VISIBLE
                
                hideControls()
                (findViewById(R.id.videoview_full) as BabyPreviewVideoView).setBackgroundColor(Color.TRANSPARENT)
                (findViewById(R.id.videoview_full) as BabyPreviewVideoView).setTouchLocked(true)
            }
            
            override fun onDragProgress(progress: Float) {
            }
            
            override fun onDragCancel() {
                LogUtil.d("DragHelper", "dragCancel")
                if (wasTitleBarVisible) {
                    showControls()
                }
                (findViewById(R.id.videoview_full) as BabyPreviewVideoView).setBackgroundColor(Color.BLACK)
                (findViewById(R.id.videoview_full) as BabyPreviewVideoView).setTouchLocked(false)
                // Recorded so that a long press firing as the drag ends does not open the share
                // dialog; see the 600 ms check in showShareDialog.
                dragCanceledTime = System.currentTimeMillis()
            }
            
            override fun onDragClosed(shouldExit: Boolean) {
                LogUtil.d("DragHelper", "dragClosed")
                // Leaving goes through onBackPressed, so the controls are hidden before the
                // activity finishes.
                if (shouldExit) {
                    onBackPressed()
                }
            }
        })
    }
    
    /**
     * The drag helper sees every touch first. If it consumes the event, no view in the activity
     * receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (dragHelper.handleTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * On API 28 and above, content may extend into the display cutout on the short edges. On API
     * 21 and above, the status and navigation bars get the black_40 color.
     */
    @TargetApi(28)
    private fun setupWindow() {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val statusBarColor = ContextCompat.getColor(this, com.oblatia.seeyoubaby.common.R.color.black_40)
            window.statusBarColor = statusBarColor
            window.navigationBarColor = statusBarColor
        }
        
        // The result decides between the sticky and non-sticky immersive flag sets.
        noNotch = !CommonUtil2.hasNotchOnOreo(this)
        applyImmersiveFlags()
    }
    
    private fun isNotVivoY85A(): Boolean {
        return !(Build.MODEL == "vivo Y85A")
    }
    
    /**
     * Hides the system bars. Notched devices use IMMERSIVE_STICKY and keep the status bar hidden,
     * except when isNotVivoY85A returns false. Devices without a notch use plain IMMERSIVE and
     * also lay out full screen.
     */
    private fun applyImmersiveFlags() {
        if (!noNotch) {
            val flag = if (isNotVivoY85A()) {
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.decorView.systemUiVisibility = flag
        } else {
            // Without a notch, the layout extends under both bars, so the video does not shift
            // when the bars appear or disappear.
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        }
    }
    
    /**
     * Used while the controls are visible. HIDE_NAVIGATION is dropped so the navigation bar can
     * show again.
     */
    private fun applyVisibleFlags() {
        // Notched devices still keep the status bar hidden through FULLSCREEN, except when
        // isNotVivoY85A returns false.
        if (!noNotch) {
            val flag = if (isNotVivoY85A()) {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.decorView.systemUiVisibility = flag
        } else {
            // Without a notch, landscape keeps the status bar hidden and portrait shows it. Both
            // keep the full-screen layout.
            val flags = if (isLandscape) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.decorView.systemUiVisibility = flags
        }
    }
    
    /**
     * There are two launch paths. Without URI call parameters, everything comes from plain extras.
     * With them, only a non-empty mvUrl changes state, and it switches to mode "3" with a share
     * model parsed from JSON.
     */
    private fun readIntent() {
        
        
        // The video_path extra is required here, because the !! throws if it is absent.
        if (!UriCallParams.hasUriCallParam(intent)) {
            video_path = intent.getStringExtra("video_path")!!
            video_path?.let {
                val uri = Uri.parse(video_path)
                val scheme = uri.scheme
                if (scheme != null) {
                    if ("content" == uri.scheme) {
                        video_path = FilePathUtils.getPath(this, uri)
                    }
                }
            }
            video_model = intent.getStringExtra("video_model")!!
            // A missing or null video_share extra falls back to an empty CircleVideoShareEntity,
            // so shareModel is always initialized on this path.
            shareModel = if (intent.hasExtra("video_share")) {
                if (intent.getSerializableExtra("video_share") != null) {
                    intent.getSerializableExtra("video_share") as CircleVideoShareEntity
                } else {
                    CircleVideoShareEntity()
                }
            } else {
                CircleVideoShareEntity()
            }
            
            isShareElement = intent.getBooleanExtra(KEY_SHARE_ELEMENT, false)
            isSaving = intent.getBooleanExtra("isSaving", false)
            startTime = intent.getLongExtra("startTime", 0)
            // A negative start or end would push the seek-bar arithmetic below zero, so both are
            // clamped to 0.
            if (startTime < 0) startTime = 0
            endTime = intent.getLongExtra("endTime", 0)
            if (endTime < 0) endTime = 0
        } else {
            if (mvUrl.isNotEmpty()) {
                video_path = mvUrl
                video_model = "3"
                
                // MvShareModel is assigned as a CircleVideoShareEntity. Its share text and image
                // are copied into the fields that getShareInfo reads, editing is turned off and
                // sharing is turned on. A null result or any parse exception gives an empty
                // entity.
                shareModel = try {
                    val shareModel = Gson().fromJson(mvShareInfo, MvShareModel::class.java)
                    if (shareModel != null) {
                        shareModel.recordContent = shareModel.shareContent
                        shareModel.videoPic = shareModel.shareImageUrl
                        shareModel.isCanEdit = false
                        shareModel.isCanShare = true
                        shareModel.isVideo = shareModel.isVideo

                        shareModel
                    } else {
                        CircleVideoShareEntity()
                    }
                } catch (e: Exception) {
                    CircleVideoShareEntity()
                }
                
                // A statistics event is recorded each time the activity opens in this mode.
                StatisticsUtil.recordEvent(AppContext.getContext(), "mv_bg")
            }
        }
    }
    
    /**
     * The controls are hidden before the default back handling so they are not shown during the
     * exit transition.
     */
    override fun onBackPressed() {
        hideControls()
        super.onBackPressed()
    }


    
    
    /**
     * Sets up the title bar's right button by mode: delete in mode "2", a more button for web URLs
     * when editing or sharing is allowed, and hidden for local paths. It also wires the landscape
     * toolbar, the orientation toggle and the sensor listener, and starts the follow-info request.
     */
    private fun initViews() {
        (findViewById(R.id.iv_common_titlebar_cancel) as ImageView)
            .setOnClickListener(CloseClickListener(this))
        
        if ("2" == video_model) {
            (findViewById(R.id.iv_common_titlebar_right) as ImageView).visibility = View.VISIBLE
            (findViewById(R.id.iv_common_titlebar_right) as ImageView)
                .setImageResource(R.drawable.bbj_photo_btn_delete_white)
            (findViewById(R.id.iv_common_titlebar_right) as ImageView)
                .setOnClickListener(DeleteVideoClickListener(this))
        } else {
            // Local videos never get the more button, even when shareModel allows editing or
            // sharing.
            if (CommonUtil2.isHttpUrl(video_path)) {
                if (shareModel.isCanEdit || shareModel.isCanShare) {
                    (findViewById(R.id.iv_common_titlebar_right) as ImageView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.iv_common_titlebar_right) as ImageView).visibility = View.GONE
                }
                
                (findViewById(R.id.iv_common_titlebar_right) as ImageView)
                    .setImageResource(R.drawable.bbj_review_more)
                (findViewById(R.id.iv_common_titlebar_right) as ImageView)
                    .setOnClickListener(ActionClickListener(this))
            } else {
                (findViewById(R.id.iv_common_titlebar_right) as ImageView).visibility = View.GONE
            }
        }
        
        toolBar = findViewById(R.id.toolBar)!!
        toolBarLandscape = findViewById(R.id.toolBarLandscape)!!
        
        // The landscape toolbar is padded by the left and right window insets so its buttons clear
        // the cutout or navigation bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(toolBarLandscape) { _, insets ->
            toolBarLandscape.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, 0)
            insets
        }
        
        backLandscape = findViewById(R.id.backLandscape)!!
        backLandscape.setOnClickListener(CancelTitlebarClickListener(this))
        
        moreLandscape = findViewById(R.id.moreLandscape)!!
        moreLandscape.setOnClickListener(ActionAltClickListener(this))
        
        if (isSaving){
            moreLandscape.visibility = View.GONE
        }
        // If reading the setting throws, the result stays false and the orientation sensor is
        // never enabled.
        var systemAutoRotation = false
        try {
            systemAutoRotation = Settings.System.getInt(this.context.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION) == 1 && !isMvMode()
        } catch (e: Exception) {
        }
        isOrientationSensorEnabled = systemAutoRotation
        
        orientationSwitch = findViewById(R.id.orientationSwitch) as ImageView
        orientationSwitch.setOnClickListener(OrientationToggleClickListener(this))
        
        if (isMvMode()) {
            orientationSwitch.visibility = View.GONE
        }
        
        // Snaps sensor angles to 0, 90, 180 or 270 only inside ±9° windows (±10° around 0). Other
        // angles are ignored, which avoids flapping near the boundaries. For example, 85 becomes
        // 90 and requests landscape, while 60 is ignored.
        orientationListener = object : OrientationEventListener(this) {
            private var lastOrientation = -1
            
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                
                // The windows use strict bounds. Around 0, both 350 and 10 are ignored, just like
                // 100 and 80 are ignored around 90.
                val rotation = when {
                    orientation > 350 || orientation < 10 -> 0
                    orientation in 81..99 -> 90
                    orientation in 171..189 -> 180
                    orientation in 261..279 -> 270
                    else -> return
                }
                
                // A repeated snapped value is dropped, so requestedOrientation is only set when
                // the reading changes.
                if (lastOrientation == rotation) return
                lastOrientation = rotation
                
                try {
                    // Sensor readings 0 and 180 both request portrait, while 90 and 270 both
                    // request landscape.
                    requestedOrientation = if (lastOrientation == 0 || lastOrientation == 180) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else if (lastOrientation == 90 || lastOrientation == 270) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        return
                    }
                } catch (e: Exception) {
                }
            }
        }
        
        // This runs after the title bar button is configured, so in mode "3" the callback's
        // visibility settings override the choice made above.
        loadBabyFollowInfo()
        // 微信好友分享
        (findViewById(R.id.shareWeChat) as LinearLayout?)?.setOnClickListener(ShareWxFriendsClickListener(this))
        
        // 朋友圈分享
        (findViewById(R.id.shareWeChatCircle) as LinearLayout?)?.setOnClickListener(ShareWxCircleClickListener(this))
    }
    
    /**
     * Records the share statistic, runs SocialService.prepare through the aspect closure, then
     * builds the share info from shareModel and passes it to ShareController with no listener.
     */
    internal fun shareMv(shareType: ShareType) {
        
        recordShareEvent(shareType)
        // SocialService.prepare runs through the SDK-init aspect (FullScreenVideoShareClosure).
        val service = SocialService.getInstance()
        AspectjUtil.aspectOf().handleSDKInit(FullScreenVideoShareClosure(arrayOf(this, service, this,
                Factory.makeJP(PREPARE, this, service, this))).linkClosureAndJoinPoint(4112))
        
        // IntentRouter.buildShareInfo converts the ShareParams from getShareInfo into the
        // BaseShareInfo that ShareController expects.
        val baseShareInfo = IntentRouter.buildShareInfo(getShareInfo())
        ShareController.share(this, shareType, baseShareInfo, null as ShareListener?)
    }



    /**
     * The share dialog is built with the isLandscape value from when it was created, so it is
     * dismissed rather than left showing in the wrong layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        shareDialog?.dismiss()
        
        updateOrientationLayout()
        
        // Visible flags differ between landscape and portrait on devices without a notch, so they
        // are reapplied after rotation. While the controls are hidden, the immersive flags already
        // apply to both orientations.
        if (!controlsHidden) {
            applyVisibleFlags()
        }
        
        // In landscape the status bar is transparent. In portrait it goes back to the black_40
        // color set in setupWindow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = if (isLandscape) {
                Color.TRANSPARENT
            } else {
                ContextCompat.getColor(this, com.oblatia.seeyoubaby.common.R.color.black_40)
            }
        }
    }
    
    /**
     * Recomputes isLandscape from the current configuration. It then chooses the landscape toolbar
     * or the portrait title bar, shows only the one that fits the orientation when controls are
     * visible, and swaps the toggle icon.
     */
    private fun updateOrientationLayout() {
        val orientation = this.resources.configuration.orientation
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        
        if (isLandscape) {
            toolBarLandscape.visibility = if (controlsHidden) View.INVISIBLE else View.VISIBLE
            (findViewById(R.id.fl_common_titlebar_container) as FrameLayout?)?.visibility = View.INVISIBLE
            orientationSwitch.setImageResource(R.drawable.bbj_vedio_icon_xiaoping)
            // This statistic fires every time the landscape layout is applied, including in
            // onCreate and after each rotation.
            StatisticsUtil.recordEvent(AppContext.getContext(), "ckxsp_hp")
        } else {
            toolBarLandscape.visibility = View.INVISIBLE
            (findViewById(R.id.fl_common_titlebar_container) as FrameLayout?)?.visibility = if (controlsHidden) View.INVISIBLE else View.VISIBLE
            orientationSwitch.setImageResource(R.drawable.bbj_vedio_icon_quanping)
        }
    }
    
    /**
     * Opened by a long press. It offers edit and download actions plus share targets according to
     * shareModel. It also forces the controls visible so the dialog does not open over an
     * immersive screen.
     */
    internal fun showShareDialog() {
        if (isSaving) return
        // For example, if a drag was cancelled at time t, a long press at t + 400 ms is ignored
        // and one at t + 700 ms opens the dialog.
        if (System.currentTimeMillis() - dragCanceledTime <= 600) {
            return
        }

        LogUtil.d("DragHelper", "dragShowShareDialog")
        // In delete mode, and when neither sharing nor editing is allowed, no dialog is shown.
        if ("2" == video_model) return
        if (!shareModel.isCanShare && !shareModel.isCanEdit) {
            return
        }
        
        // Both flags give [EDIT, DOWNLOAD], share only gives [DOWNLOAD], and edit only gives
        // [EDIT]. The both-false case has already returned above.
        val items = if (shareModel.isCanEdit && shareModel.isCanShare) {
            arrayListOf(BabyShareCustomAction.SHARE_EDIT, BabyShareCustomAction.SHARE_DOWNLOAD)
        } else if (shareModel.isCanShare) {
            arrayListOf(BabyShareCustomAction.SHARE_DOWNLOAD)
        } else {
            arrayListOf(BabyShareCustomAction.SHARE_EDIT)
        }
        
        val shareInfo = IntentRouter.buildShareInfo(getShareInfo())
        // A non-empty noShareMessage later turns the download action into a toast instead of a
        // permission request.
        shareInfo.noShareShowMessage =shareModel.noShareMessage

        shareDialog = BabyCustomShareDialog(
            this, items, isLandscape,
            if (isMvMode()) "分享到" else context.getString(R.string.bbj_share_record_to),
            shareInfo,
            object : ShareChooser {
                // The chooser only records statistics and returns the prebuilt shareInfo, whatever
                // info it is passed.
                override fun onChoose(shareType: ShareType, info: BaseShareInfo): BaseShareInfo {
                    if (isMvMode()) {

                        recordShareEvent(shareType)
                    } else {
                        ModuleManager.getApp().postTaskAction("share_record")
                        StatisticsUtil.recordEvent(AppContext.getContext(), "gd_fxxsp")
                    }
                    return shareInfo
                }
            },
            object : BabyCustomShareDialog.CustomActionListener {
                override fun onCustomActionSelected(action: BabyShareCustomAction?) {
                    when (action) {
                        // Edit is passed to another screen by posting an EditRecordEvent on the
                        // EventBus with the record, baby, request code and position, after which
                        // this activity closes.
                        BabyShareCustomAction.SHARE_EDIT -> {
                            StatisticsUtil.recordEvent(AppContext.getContext(), "gd_bj")
                            val videoEventData = EditRecordEvent(
                                shareModel.recordId, shareModel.babyId,
                                shareModel.requestCode, shareModel.position
                            )
                            de.greenrobot.event.EventBus.getDefault().post(videoEventData)
                            finish()
                        }
                        
                        BabyShareCustomAction.SHARE_DOWNLOAD -> {
                            if (isMvMode()) {
                                StatisticsUtil.recordEvent(AppContext.getContext(), "mv_bcdsj")
                            } else {
                                StatisticsUtil.recordEvent(AppContext.getContext(), "gd_bcdsj", mapOf("type" to "小视频"))
                            }
                            
                            // The download path saves only once storage permission is granted,
                            // either directly through the callback or later through
                            // onActivityResult.
                            if (!TextUtils.isEmpty(shareInfo.noShareShowMessage)) {
                                ToastUtils.showToast(
                                    this@FullScreenVideoActivity,
                                    shareInfo.noShareShowMessage
                                )
                            } else {
                                requestStoragePermission()
                            }
                        }
                        else -> {}
                    }
                }
            }
        )
        
        // This mirrors toggleControls without flipping through it, so controlsHidden stays
        // consistent with what is on screen.
        if (controlsHidden) {
            applyVisibleFlags()
            showControls()
            controlsHidden = false
        }
        
        // When sharing is not allowed, the title and the row of share targets in the dialog are
        // hidden, leaving only the custom actions.
        if(!shareModel.isCanShare){
            shareDialog?.findViewById<View>(R.id.tvTitle)?.visibility = View.GONE
            shareDialog?.findViewById<View>(R.id.hsViewTop)?.visibility = View.GONE
            shareDialog?.findViewById<View>(R.id.view)?.visibility = View.GONE
        }
        shareDialog?.show()
    }
    
    /**
     * Maps supported share types to a display label. Any other type returns without recording. The
     * event key depends on theme_id: 7 gives "btmv_fx", 8 gives "srmv_fx", and anything else gives
     * "mv_fx".
     */
    private fun recordShareEvent(shareType: ShareType?) {
        if (null == shareType) {
            return
        }
        val shareName: String = when (shareType) {
            ShareType.WX_FRIENDS -> "微信"
            ShareType.WX_CIRCLES -> "朋友圈"
            ShareType.QQ_FRIENDS -> "QQ"
            ShareType.QQ_ZONE -> "QQ空间"
            ShareType.SINA -> "微博"
            else -> return
        }
        val map = mapOf("type" to shareName)
        var key = "mv_fx"
        if (theme_id == 7) {
            key = "btmv_fx"
        } else if (theme_id == 8){
            key = "srmv_fx"
        }
        StatisticsUtil.recordEvent(AppContext.getContext(), key, map)
    }
    
    /**
     * The requester is created lazily and reused, and onDestroy cancels it. A grant saves the
     * video, and a denial does nothing.
     */
    private fun requestStoragePermission() {
        if (permissionRequester == null) {
            permissionRequester = PermissionRequester(this)
        }
        
        permissionRequester?.requestPermission(
            object : PermissionCallback {
                override fun onGranted() {
                    saveVideo()
                }
                
                override fun onDenied() {
                }
            },
            REQUEST_CODE_PERMISSION_STORAGE,
            downloadConfig
        )
    }
    
    /**
     * Builds the share content from shareModel. The link comes from shareModel.getShareLink using
     * the web host from the app service, and the thumbnail comes from videoPic.
     */
    private fun getShareInfo(): ShareParams {
        val shareLink = shareModel.getShareLink(
            ServiceLocator.getAppService().getBbjWebHost()
        )
        
        val title = shareModel.getTitle()
        val content = shareModel.getContent()
        val imageUrl = shareModel.videoPic
        val isVideo = shareModel.isVideo
        
        LogUtil.d(logTag, "分享标题：$title, 分享内容：$content, 分享图片：$imageUrl, 分享链接：$shareLink")
        
        return ShareParams.ShareContentBuilder.newBuilder()
            .setTitle(title)
            .setContent(content)
            .setThumbOrImageUrl(imageUrl)
            .setUrl(shareLink)
            .setVideo(isVideo).build()
    }
    
    /**
     * The preview is always sized from the screen width at a 3:4 portrait ratio. For example, a
     * width of 1080 gives a height of 1080 / 0.75 = 1440.
     */
    private fun setupPreviewSize(path: String) {
        screenWidth = DensityUtil.getScreenWidth(context)
        previewWidth = screenWidth
        previewHeight = (previewWidth / (0.75f)).toInt()
    }
    
    /**
     * Gives the view the source and a starting seek of startTime. It routes taps to
     * toggleControls, double taps to play or pause and long presses to the share dialog, and ties
     * the seek bar to positions inside the trim window.
     */
    private fun initVideoPlayer() {
        setupPreviewSize(video_path)
        
        LogUtil.d(logTag, "videoPath:$video_path")
        
        (findViewById(R.id.videoview_full) as BabyPreviewVideoView).setPlaySource(
            video_path
        )
        (findViewById(R.id.videoview_full) as BabyPreviewVideoView).setSeekPosition(startTime)
        (findViewById(R.id.videoview_full) as BabyPreviewVideoView).setPreviewListener(object :  BabyPreviewVideoView.PlayerCallback {
            private var isStarted = false
            override fun onVideoSizeChanged(width: Int, height: Int) {
            }
            
            override fun onPlayButtonClick() {
                playVideo()
            }
            
            override fun onDoubleTap() {
                togglePlayVideo(true)
            }
            
            // A single tap shows or hides the toolbars and the system bars together.
            override fun onSingleTap() {
                toggleControls()

        }

            override fun onLongPress() {
                showShareDialog()
            }

            override fun onPlayStateChanged(isPlaying: Boolean) {
                if (isPlaying){
                    (findViewById(R.id.iv_preview_play_controller) as ImageView).setImageResource(R.drawable.bbj_review_btn_pause)
                }else{
                    (findViewById(R.id.iv_preview_play_controller) as ImageView).setImageResource(R.drawable.bbj_review_btn_play)
                }
        }
          
        })
        
        // The seek bar runs from 0 to progressMax (100), so each step is one percent of
        // mVideoDuration.
        val sbPlayProgress = (findViewById(R.id.sb_video_play_progress) as SeekBar)
        sbPlayProgress.max = progressMax
        
        (findViewById(R.id.sb_video_play_progress) as SeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only user drags seek. Progress set by onProgress does not come back here as a
                // seek. For example, with startTime 2000, mVideoDuration 10000 and progress 30,
                // the seek goes to 5000.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        (findViewById(R.id.videoview_full) as BabyPreviewVideoView)
                            .onSeek(startTime + progressToTime(progress))
                    }
                }
                
                // Playback is paused while the thumb is held, and onStopTrackingTouch resumes from
                // the released position.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    (findViewById(R.id.videoview_full) as BabyPreviewVideoView).onStartSeek()
                    pausePlayback()
                }
                
                // The position is offset by startTime because the bar covers only the trim window.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val progress = progressToTime(seekBar.progress) + startTime
                    playFromPosition(progress)
                }
            })
        
        (findViewById(R.id.iv_preview_play_controller) as ImageView)
            .setOnClickListener(TogglePlayClickListener(this))
    }
    
    /**
     * The call does nothing unless playNow is true. Otherwise it pauses if the view is playing and
     * starts playback if not.
     */
    internal fun togglePlayVideo(playNow: Boolean) {
        if (playNow) {
            if ((findViewById(R.id.videoview_full) as BabyPreviewVideoView).isPlaying) {
                pausePlayback()
            } else {
                playVideo()
            }
        }
    }
    
    /**
     * The first play goes through startPlayback(0), and later calls resume with playVideo.
     * VideoProgressListener.onStart switches between the two.
     */
    private fun playVideo() {
        playController?.addTask(object : VideoPlayController.PlayControllerTask {
            override fun execute() {
                if (!isFirstStart) {
                    (findViewById(R.id.videoview_full) as BabyPreviewVideoView).playVideo()
                } else {
                    (findViewById(R.id.videoview_full) as BabyPreviewVideoView).startPlayback(0)
                }
            }
        })
    }
    
    /**
     * Position 0 uses play(0, true, true) instead of seekPlay. Any other value seeks and then
     * plays.
     */
    private fun playFromPosition(position: Long) {
        playController?.addTask(object : VideoPlayController.PlayControllerTask {
            override fun execute() {
                if (position == 0L) {
                    (findViewById(R.id.videoview_full) as BabyPreviewVideoView).play(0, true, true)
                } else {
                    (findViewById(R.id.videoview_full) as BabyPreviewVideoView).seekPlay(position)
                }
            }
        })
    }
    
    private fun pausePlayback() {
        playController?.addTask(object : VideoPlayController.PlayControllerTask {
            override fun execute() {
                (findViewById(R.id.videoview_full) as BabyPreviewVideoView).pausePlay(true)
            }
        })
    }
    
    /**
     * Registers the progress listener and turns on the orientation sensor if allowed. It then
     * either shows the mobile-data warning or starts playback, so playback resumes each time the
     * activity comes to the foreground.
     */
    override fun onResume() {
        super.onResume()

         (findViewById(R.id.videoview_full) as BabyPreviewVideoView).addOnVideoListener(videoListener)
        
        if (isOrientationSensorEnabled) {
            orientationListener.enable()
        }

        // The warning is shown only when DownloadHelper3 reports that the source would use mobile
        // data and the BabyConstants local flag is still on.
        if (DownloadHelper3
                .shouldWarnMobileData(video_path, true) && BabyConstants.getLocalEnabled()
        ) {
            showNonWifiDialog()
        } else {
            playVideo()
        }
    }
    
    /**
     * The dialog is built once and reused. It cannot be dismissed by back or an outside touch, so
     * the user has to confirm or cancel.
     */
    private fun showNonWifiDialog() {
        if (nonWifiDialog == null) {
            nonWifiDialog = BabyDialog.BabyDialogBuilder(this)
                .setContent(getString(R.string.bbj_play_video_non_wifi_alert_message))
                .setListener(object  : BabyDialog.BabyDialogListener {

                    override fun onConfirm() {
                        // Confirming turns the local flag off, so later onResume calls skip the
                        // warning and play directly.
                        BabyConstants.setLocalEnabled(false)
                        playVideo()
                    }
                    
                    override fun onCancel() {
                       onBackPressed()
                    }
                }).build()

            // With the dialog not cancelable, cancel is the only way out, and it leaves the
            // activity through onBackPressed.
            nonWifiDialog?.setCancelable(false)
            nonWifiDialog?.setCanceledOnTouchOutside(false)

        }
        
        nonWifiDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }
    
    /**
     * Mirrors onResume: it stops the sensor, unregisters the progress listener and queues a pause.
     */
    override fun onPause() {
        super.onPause()
        orientationListener.disable()
        (findViewById(R.id.videoview_full) as BabyPreviewVideoView).removeOnVideoListener(videoListener)
        pausePlayback()
    }
    
    /**
     * Releases the play controller and the permission requester, then stops the view. For the
     * "lama_home" source, the stored play time is cleared first.
     */
    override fun onDestroy() {
        super.onDestroy()
        playController?.release()
        permissionRequester?.cancel()
        if (!TextUtils.isEmpty(source) && "lama_home" == source){
            (findViewById(R.id.videoview_full) as BabyPreviewVideoView).clearPlayTime()
        }
        (findViewById(R.id.videoview_full) as BabyPreviewVideoView).stopPlay()
    }
    
    /**
     * controlsHidden is flipped only after the flags and views change, so both branches test the
     * old state.
     */
    private fun toggleControls() {
        if (controlsHidden) {
            applyVisibleFlags()
            showControls()
        } else {
            applyImmersiveFlags()
            hideControls()
        }
        controlsHidden = !controlsHidden
    }
    
    /**
     * Hides only the toolbar that fits the orientation, along with the operation row and the
     * optional share divider.
     */
    internal fun hideControls() {
        if (isLandscape) {
            toolBarLandscape.visibility = View.INVISIBLE
        } else {
            (findViewById(R.id.fl_common_titlebar_container) as FrameLayout).visibility = View.INVISIBLE
        }
        (findViewById(R.id.ll_preview_video_operate) as LinearLayout).visibility = View.INVISIBLE
        
        (findViewById(R.id.shareBarDivider) as View?)?.visibility = View.INVISIBLE
    }
    
    /**
     * The share divider is shown only in mode "3" and is removed from layout in all other modes.
     */
    private fun showControls() {
        if (isLandscape) {
            toolBarLandscape.visibility = View.VISIBLE
        } else {
            (findViewById(R.id.fl_common_titlebar_container) as FrameLayout).visibility = View.VISIBLE
        }
        (findViewById(R.id.ll_preview_video_operate) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.shareBarDivider) as View?)?.visibility = if (isMvMode()) View.VISIBLE else View.GONE
    }
    
    /**
     * Mode "3" is set from an mvUrl launch or passed in as video_model. It enables follow-info
     * checks, hides the orientation toggle and switches share statistics.
     */
    private fun isMvMode(): Boolean {
        return "3" == video_model
    }
    
    /**
     * Converts a 0 to 100 bar position into a time offset. For example, with mVideoDuration 60000
     * and progress 25, the result is 60000 * 25 / 100 = 15000.
     */
    private fun progressToTime(progress: Int): Long {
        return (progress * mVideoDuration) / progressMax
    }
    
    /**
     * This is the inverse of progressToTime. For example, 15000 with a duration of 60000 gives 25.
     * A duration of 0 or less returns 0 so the division is safe.
     */
    private fun timeToProgress(time: Long): Int {
        return if (mVideoDuration > 0) {
            (time * progressMax / mVideoDuration).toInt()
        } else {
            0
        }
    }
    
    /**
     * New intents are passed to IntentRouter so share flows can get their results back.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        IntentRouter.onNewIntent(this, intent)
    }
    
    /**
     * After IntentRouter has handled the result, a return for the storage request code saves the
     * video, but only if write permission is now held.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        IntentRouter.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE &&
            permissionRequester?.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
            saveVideo()
        }
    }
    
    private fun saveVideo() {
        DownloadHelper3.saveVideo(this, video_path)
    }
    
    /**
     * The fade transition is applied after super.finish, which lets it replace the default exit
     * animation.
     */
    override fun finish() {
        super.finish()
        
        if (bUseCustomAnimation) {
            overridePendingTransition(R.anim.bbj_fade_in, R.anim.bbj_fade_out)
        }
    }
    
    /**
     * Registered in onResume and removed in onPause. It turns player callbacks into seek bar and
     * label updates, and it enforces endTime.
     */
    inner class VideoProgressListener : VideoListenerAdapter() {

        override fun onStart(view: BaseVideoView) {
            if (isFirstStart) {
                 isFirstStart = false
            }
        }
        
        override fun onProgress(view: BaseVideoView?, cur: Long, total: Long) {
            // With a trim, the duration is the window length, so the bar covers only that window.
            // For example, startTime 2000, endTime 12000 and cur 7000 give a duration of 10000 and
            // a progress of 50.
            mVideoDuration = if (endTime <= 0) total else (endTime - startTime)
            (findViewById(R.id.sb_video_play_progress) as SeekBar).progress =
                timeToProgress(cur - startTime)
            (findViewById(R.id.tv_video_play_current) as TextView).text =
                TimeFormatter.formatTime(cur - startTime)

            if (endTime > 0) {
                (findViewById(R.id.tv_video_play_total) as TextView).text =
                    TimeFormatter.formatTime(endTime - startTime)
                // Playback is stopped by hand at endTime, because the player itself would keep
                // going to the real end.
                if (cur >= endTime) {
                    pausePlayback()
                    (findViewById(R.id.videoview_full) as BabyPreviewVideoView).onComplete()
                }
            } else {
                (findViewById(R.id.tv_video_play_total) as TextView).text =
                    TimeFormatter.formatTime(total)
            }
        }
        
        /**
         * The current-time label shows the offset from startTime, matching the labels that
         * onProgress sets.
         */
        override fun onSeek(view: BaseVideoView?, seek: Long) {
            super.onSeek(view, seek)

                (findViewById(R.id.tv_video_play_current) as TextView).text =
                    TimeFormatter.formatTime(seek - startTime)

        }
    }
    
    companion object {
        @JvmField
        var KEY_SHARE_ELEMENT = "key_share_element"
        /**
         * Shared by requestStoragePermission and onActivityResult so that returning from the
         * permission flow can trigger the save.
         */
        const val REQUEST_CODE_PERMISSION_STORAGE = 1000
        /**
         * Built once and used by shareMv as the static join point describing the
         * SocialService.prepare(Activity) call.
         */
        private val PREPARE = Factory("FullScreenVideoActivity.kt", FullScreenVideoActivity::class.java).let {
            it.makeSJP("method-call", it.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService",
                    "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 0)
        }

        /** The advised call's body, run by FullScreenVideoShareClosure. */
        @JvmStatic
        fun callSocialService(page: FullScreenVideoActivity, service: SocialService, activity: Activity, joinPoint: JoinPoint): SocialService =
                service.prepare(activity)
    }
}
