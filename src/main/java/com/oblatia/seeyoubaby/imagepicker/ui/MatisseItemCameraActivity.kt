/*
 * Hosts a picker screen that pairs a TextModeSelector tab strip with a CustomViewPager of
 * fragments for album browsing, video capture, photo capture and, in one layout, an AI identify
 * fragment built by the circle module. onCreate resets the shared RecordState, builds the tabs and
 * starts an orientation listener, and onDestroy releases that state and stops the listener. The
 * selector and pager keep each other's position in sync. VisibilityHolder events slide the
 * selector in or out and lock or unlock paging, and ValueHolder events close the screen. The first
 * album callback may lead to a dialog that opens photo recognition, while touches, back presses
 * and orientation changes are first offered to the current BaseCameraFragment.
 */
package com.oblatia.seeyoubaby.imagepicker.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.statusbar.StatusBarManager
import com.oblatia.framework.ui.views.CustomViewPager
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.parseTimeMillis
import com.oblatia.seeyoubaby.common.model.ValueHolder
import com.oblatia.seeyoubaby.common.model.VisibilityHolder
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordState
import com.oblatia.seeyoubaby.imagepicker.services.ServiceLocator
import com.oblatia.seeyoubaby.imagepicker.ui.fragment.AlbumFragment
import com.oblatia.seeyoubaby.imagepicker.ui.fragment.BaseCameraFragment
import com.oblatia.seeyoubaby.imagepicker.ui.fragment.PhotoFragment
import com.oblatia.seeyoubaby.imagepicker.ui.fragment.VideoFragment
import com.oblatia.seeyoubaby.imagepicker.ui.view.TextModeSelector

class MatisseItemCameraActivity : BabyBaseActivity() {
    /**
     * Holds the selector slide animation most recently started by
     * onEventMainThread(VisibilityHolder), so that the next event or onDestroy can cancel it.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Read from the launching intent in onCreate and false when that extra is absent.
     */
    var isFromEditorRecordPage = false
    /**
     * The AlbumFragment found at the album tab index. It stays null until the block posted in
     * setupTabs runs, and it gates the AI dialog and receives bottom padding updates.
     */
    private var albumFragment: AlbumFragment? = null

    /**
     * 获取朝向
     */
    val orientation: Int
        get() = orientationListener?.orientation ?: 0
    /**
     * Null before onCreate, so orientation reads 0 until the listener exists and reports a snapped
     * angle.
     */
    private var orientationListener: OrientationListener? = null
    /**
     * Bound to the main looper and used for the 2000 ms delayed AI check after the toast.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The custom animation flag, enter transition and theme are set before super.onCreate so that
     * the theme is in place before the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        setTheme(SelectionSpec.getInstance().themeId)
        super.onCreate(savedInstanceState)

        isFromEditorRecordPage = intent.getBooleanExtra("extra_is_from_record_editor_page", false)
        // The reset here is paired with RecordState.release in onDestroy.
        RecordState.getInstance().reset()

        StatusBarManager.getInstance().setColors(this, ActivityCompat.getColor(this, R.color.black), ActivityCompat.getColor(this, R.color.black))
        setContentView(R.layout.bbj_activity_matisse_with_camera)
        setupTabs()
        // The listener is enabled only when the device can report orientation; otherwise
        // orientation stays 0.
        orientationListener = OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL)
        val canDetectOrientation = orientationListener?.canDetectOrientation() ?: false
        if (canDetectOrientation) {
            orientationListener?.enable()
        } else {
            LogUtil.d(TAG, "Can't Detect Orientation")
        }
    }

    /**
     * Fills tabs and tabFragments in the same order, so index i of one list always matches index i
     * of the other. The selector position is used directly as the pager position. The try covers
     * only the synchronous part, because the block passed to post runs later on the UI thread.
     */
    private fun setupTabs() {
        val tabs: ArrayList<TextModeSelector.ModeItem> = ArrayList()
        val tabFragments = ArrayList<Fragment>()

        try {
            // With CommonConfig enabled, this is true only when the AB alias exists and its switch
            // equals "2", and a missing alias leaves it false. Otherwise it is always true.
            var isAiOpen = false
            if (CommonConfig.isEnabled()) {
                ABTestManager2.getAlias(AppContext.getContext(), "mother_bbj_photoreader")?.let {
                    isAiOpen = it.getString("photoreader_switch") == "2"
                }
            } else {
                isAiOpen = true
            }
            // There are three layouts: two tabs when only images are allowed, four when the AI tab
            // qualifies, and three otherwise.
            if (SelectionSpec.getInstance().onlyShowImages()) {
                tabs.add(TextModeSelector.ModeItem("相册", "2"))
                tabs.add(TextModeSelector.ModeItem("拍照", "4"))
                tabFragments.add(AlbumFragment())
                tabFragments.add(PhotoFragment())
            } else {
                // The AI tab needs all three conditions. The ai_identify extra defaults to true,
                // so only an explicit false turns it off.
                if (ModuleManager.getCircle().isBirthday
                        && intent.getBooleanExtra("ai_identify", true)
                        && isAiOpen
                ) {
                    tabs.add(TextModeSelector.ModeItem("智能识别", "1"))
                    tabs.add(TextModeSelector.ModeItem("相册", "2"))
                    tabs.add(TextModeSelector.ModeItem("拍小视频", "3"))
                    tabs.add(TextModeSelector.ModeItem("拍照", "4"))
                    // The fragment gets the last visited baby id and that baby's birthday parsed
                    // to milliseconds, and the constants 2 and true are passed as they stand.
                    tabFragments.add(ModuleManager.getCircle().getAiIdentifyFragment(ModuleManager.getCircle().lastVisitedBabyId, (ModuleManager.getCircle().lastHomeBabyBirthday.parseTimeMillis()), 2, true))
                    tabFragments.add(AlbumFragment())
                    tabFragments.add(VideoFragment())
                    tabFragments.add(PhotoFragment())
                } else {
                    tabs.add(TextModeSelector.ModeItem("相册", "2"))
                    tabs.add(TextModeSelector.ModeItem("拍小视频", "3"))
                    tabs.add(TextModeSelector.ModeItem("拍照", "4"))
                    tabFragments.add(AlbumFragment())
                    tabFragments.add(VideoFragment())
                    tabFragments.add(PhotoFragment())
                }
            }

            // The album tab is at index 0 in the two-tab and three-tab layouts and at index 1 in
            // the AI layout. The index is the initial selection of both the selector and the pager
            // and picks albumFragment.
            val caIndex = tabs.indexOfFirst { it.modeName == "相册" }
            (findViewById(R.id.tab_mode) as TextModeSelector).post {
                (findViewById(R.id.tab_mode) as TextModeSelector).setModeItems(
                        caIndex, tabs,
                        object : TextModeSelector.ModeSelectListener {
                            // The selector position becomes the pager index with a smooth scroll,
                            // which works because both lists share one order.
                            override fun onModeSelected(tag: String, position: Int) {
                                LogUtil.d(TAG, "onModeSelected tag:$tag position:$position")
                                (findViewById(R.id.viewPager) as CustomViewPager).setCurrentItem(
                                        position,
                                        true
                                )
                                // Each of the tags "1" to "4" records one statistics event, and
                                // any other tag records nothing.
                                when (tag) {
                                    "1" -> {
                                        StatisticsUtil.recordEvent(AppContext.getContext(), "xcxz_znsb")
                                    }
                                    "2" -> {
                                        StatisticsUtil.recordEvent(AppContext.getContext(), "xcxz_xc")
                                    }
                                    "3" -> {
                                        StatisticsUtil.recordEvent(AppContext.getContext(), "xcxz_psp")
                                    }
                                    "4" -> {
                                        StatisticsUtil.recordEvent(AppContext.getContext(), "xcxz_pz")
                                    }
                                }
                            }
                        }
                )
                // Every layout above puts an AlbumFragment at caIndex, which makes this cast hold.
                this.albumFragment = tabFragments[caIndex] as AlbumFragment
                // A one-shot callback that clears itself at the end of onCall. The AI check runs
                // only with CommonConfig enabled, either right away or after the toast plus 2000
                // ms. The delayed run is skipped if the activity is finishing, and the callback
                // expects a non-null timestamp.
                this.albumFragment?.albumCallback = object : Callback<Long> {
                    override fun onCall(t: Long?) {
                        if (CommonConfig.isEnabled()) {
                            if (ServiceLocator.getCircleService().isShowToastWhenSelectImage) {
                                ToastUtils.show(AppContext.getContext(), "选择照片/视频记录宝宝变化")
                                handler.postDelayed({
                                    if (!this@MatisseItemCameraActivity.isFinishing) {
                                        checkAiIdentifyMode(t!!)
                                    }
                                }, 2000)
                            } else {
                                checkAiIdentifyMode(t!!)
                            }
                        }
                        this@MatisseItemCameraActivity.albumFragment?.albumCallback = null
                    }
                }
                (findViewById(R.id.viewPager) as CustomViewPager).apply {
                    // There are at most four pages, and an offscreen limit of 3 keeps every tab's
                    // fragment alive while another tab is shown.
                    adapter = FragmentsPagerAdapter(supportFragmentManager, tabFragments)
                    offscreenPageLimit = 3
                    currentItem = caIndex
                    setScrollable(true)
                    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {}
                        // A swipe moves the selector to match, which is the reverse of
                        // onModeSelected.
                        override fun onPageSelected(position: Int) {
                            (this@MatisseItemCameraActivity.findViewById(R.id.tab_mode) as TextModeSelector).selectItem(position)
                        }

                        override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                        ) {
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // Any exception in the synchronous setup is printed and swallowed, and the screen
            // continues with what was built.
            e.printStackTrace()
        }
    }

    /**
     * Slides the selector toward the requested visibility, and returns early once the previous
     * animation is cancelled if the selector already matches. Showing animates translationY from
     * the selector height to 0, and hiding animates from 0 to the height. For example, a height of
     * 120 showing runs 120 to 0.
     */
    fun onEventMainThread(event: VisibilityHolder) {
        val tabMode: TextModeSelector = findViewById(R.id.tab_mode) as TextModeSelector
        // A running tab animation is ended first so that the selector holds its final visibility.
        animator?.cancel()
        if (tabMode.visibility == event.visibility) return
        val anim: ObjectAnimator
        anim = if (event.visibility == View.VISIBLE) {
            ObjectAnimator.ofFloat(
                    tabMode,
                    "translationY",
                    1.0f * tabMode.height,
                    0f
            )
        } else {
            ObjectAnimator.ofFloat(
                    tabMode,
                    "translationY",
                    0f,
                    1.0f * tabMode.height
            )
        }
        animator = anim
        anim.apply {
            // Each slide lasts 150 ms.
            duration = 150
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // Visibility is applied only once the slide ends. Paging is enabled only when the
                // selector is shown, so the pager cannot be swiped while it is hidden.
                override fun onAnimationEnd(animation: Animator) {
                    (findViewById(R.id.tab_mode) as TextModeSelector).visibility = event.visibility
                    if (event.visibility == View.VISIBLE) {
                        (findViewById(R.id.viewPager) as CustomViewPager).setScrollable(true)
                    } else {
                        (findViewById(R.id.viewPager) as CustomViewPager).setScrollable(false)
                    }
                    animation?.cancel()
                }

                override fun onAnimationCancel(animation: Animator) {}
                // The selector is made visible at the start so that a slide-out is seen and a
                // slide-in begins on screen.
                override fun onAnimationStart(animation: Animator) {
                    (findViewById(R.id.tab_mode) as TextModeSelector).visibility = View.VISIBLE
                }
            })
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    // Padding equals the selector height minus the current translation. With a
                    // height of 120 and a translation of 30, the padding is 90, and it ends at 120
                    // when shown or 0 when hidden.
                    albumFragment?.setBottomPadding(
                            ((findViewById(R.id.tab_mode) as TextModeSelector).height -
                                    animator.animatedValue as Float).toInt()
                    )
                }
            })
            start()
        }
    }

    /**
     * Any ValueHolder event closes the screen, and its contents are not read.
     */
    fun onEventMainThread(event: ValueHolder) {
        finish()
    }

    /**
     * The exit transition is set right after super.finish so that it replaces the default
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

    /**
     * Cancels a running slide, releases the RecordState reset in onCreate and stops the
     * orientation sensor.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animator != null) {
            animator!!.cancel()
        }
        RecordState.getInstance().release()
        orientationListener?.disable()
    }

    /**
     * When the current page is a BaseCameraFragment whose shouldRequestAudio returns true, the
     * back press is consumed and the screen stays open.
     */
    override fun onBackPressed() {
        val pager: CustomViewPager = findViewById(R.id.viewPager) as CustomViewPager
        val adapter = pager.adapter
        if (adapter != null) {
            val fragment = (adapter as FragmentsPagerAdapter).getItem(pager.currentItem)
            if (fragment is BaseCameraFragment) {
                if (fragment.shouldRequestAudio()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * An inner class so that it can reach the activity's pager. Its orientation field starts at 0
     * and afterwards holds only 0, 90, 180 or 270.
     */
    inner class OrientationListener constructor(context: Context?, rate: Int) : OrientationEventListener(context, rate) {
        var orientation = 0

        override fun onOrientationChanged(orientation: Int) {
            var ori: Int = orientation
            // An unknown reading is ignored, so the last snapped angle is kept.
            if (ori == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return
            }
            // Snap to the nearest multiple of 90 degrees
            ori = (ori + 45) / 90 * 90 % 360
            // For a reading of 350, (350+45)/90 = 4, and 4*90 % 360 = 0. For a reading of 134,
            // 179/90 = 1, which gives 90. The current camera fragment is told only when the
            // snapped value changes.
            if (ori != this.orientation) {
                this.orientation = ori
                val pager: CustomViewPager = findViewById(R.id.viewPager) as CustomViewPager
                val adapter = pager.adapter
                if (adapter != null) {
                    val fragment = (adapter as FragmentsPagerAdapter).getItem(pager.currentItem)
                    if (fragment is BaseCameraFragment) {
                        fragment.setRecordMode(this.orientation)
                    }
                }
            }
        }
    }

    /**
     * The current BaseCameraFragment sees every touch first. When onPreviewTouch returns true, the
     * event is reported as handled and never reaches the view hierarchy.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val pager: CustomViewPager = findViewById(R.id.viewPager) as CustomViewPager
        val adapter = pager.adapter
        var showCover = false
        if (adapter != null) {
            val fragment = (adapter as FragmentsPagerAdapter).getItem(pager.currentItem)
            if (fragment is BaseCameraFragment) {
                showCover = fragment.onPreviewTouch(ev)
            }
        }
        return if (showCover) true else super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val TAG = "MatisseItemCameraActivity"
    }

    /**
     * A missing baby id extra reads as 0 and stops the check. Otherwise the circle service reports
     * a status and a birthday. The dialog is shown only when the status is not 1, the activity is
     * not finishing, albumFragment is set and the timestamp is non-zero.
     */
    private fun checkAiIdentifyMode(timestamp: Long) {
        val babyId = intent.getIntExtra("extra_ai_identify_baby_id", 0)
        intent.getBooleanExtra("extra_ai_identify_from_jingqi", false)
        if (babyId == 0) {
            return
        }
        ServiceLocator.getCircleService().getAiIdentifyModeStatus(babyId, object : Callback<Pair<Int?, String>> {
            override fun onCall(t: Pair<Int?, String>) {
                val status = t.first
                val birthday = t.second
                if (status == null || status != 1) {
                    if (!this@MatisseItemCameraActivity.isFinishing && albumFragment != null && timestamp != 0L) {
                        // The service callback's thread is not fixed here, so the dialog is built
                        // on the UI thread.
                        runOnUiThread {
                            LogUtil.d("AiIdentifyDownload", "init dialog")
                            // The second content line is added for every status except 2.
                            val dialog = BabyDialog.BabyDialogBuilder(this@MatisseItemCameraActivity).setTitle("开启智能整理照片功能")
                                    .setContent(if (status == null || status != 2) {
                                        "帮助您快速整理出宝宝照片" + "\n" + "流量约10Mb"
                                    } else {
                                        "帮助您快速整理出宝宝照片"
                                    })
                                    .setOkText("确定").setCancelText("取消").setListener(object : BabyDialog.BabyDialogListener {
                                        override fun onConfirm() {
                                            // For status 3, the stored download pair starts a
                                            // download only when its first value is non-zero and
                                            // its second is non-empty.
                                            if (status == 3) {
                                                val dat = ServiceLocator.getCircleService().aiIdentifyDownload
                                                if (dat.first != 0L && !TextUtils.isEmpty(dat.second)) {
                                                    ServiceLocator.getCircleService().let {
                                                        it.downloadAiIdentifyMode(dat.first, dat.second, true)
                                                    }
                                                }
                                            }
                                            // Opens the recognition route with the baby id as a
                                            // string, the birthday in milliseconds and position 1.
                                            // A failure is printed, and the event is still posted
                                            // and the screen closed.
                                            try {
                                                val bundle = hashMapOf<String, Any>(
                                                        "baby_id" to babyId.toString(),
                                                        "birthday" to (birthday.parseTimeMillis()),
                                                        "position" to 1)
                                                LogUtil.d("AiIdentifyDownload", "go Ai Identify babyId:" + babyId + " birthday:" + birthday.parseTimeMillis())
                                                UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/photo/recognition", bundle)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            postBiEvent(true)
                                            finish()
                                        }

                                        // Cancelling only dismisses the dialog, and the picker
                                        // stays open.
                                        override fun onCancel() {
                                        }
                                    }).build()
                            LogUtil.d("AiIdentifyDownload", "show dialog")
                            dialog.show()
                            // Posted right after showing the dialog with action "1", while a
                            // confirm posts action "2".
                            postBiEvent(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends one "/event" record carrying the event key and the action.
     */
    private fun postBiEvent(show: Boolean) {
        val `object` = java.util.HashMap<String, String>()
        `object`["event"] = "znsbtc"
        `object`["action"] = if (show) "2" else "1"
        LogUtil.d("AiIdentifyDownload", "postBiDialog event:" + if (show) "2" else "1")
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", `object`)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first fragment in the manager is checked, matched by its class simple name, and
        // a result is forwarded only to a fragment named AiIdentifyFragment.
        val fragment = this.supportFragmentManager.fragments[0]
        if (fragment::class.simpleName == "AiIdentifyFragment") {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

}
