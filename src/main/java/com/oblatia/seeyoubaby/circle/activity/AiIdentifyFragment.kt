/*
 * Drives the photo-identification page: an optional start page, a scan phase with a Lottie
 * animation and progress bar, then a four-column grid of found photos that can be saved or
 * abandoned. onViewCreated either shows the start page, whose button later runs initViews,
 * initViewModel and requestPermission, or runs those three steps at once; every lateinit view and
 * the view model exist only after that sequence. A granted permission starts the scan, and
 * observers on AiIdentifyViewModel LiveData feed progress, items and the done state back into the
 * views. Saving and abandoning both detach the item observer while a confirm dialog is open and
 * reattach it on cancel.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.statusbar.StatusBarUtil
import com.oblatia.framework.ui.views.CheckableView
import com.oblatia.framework.lifecycle.ActivityWatcherHub
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.baseservice.imagepicker.eventbus.MediaPreviewCheckedChangeEvent
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.ImageAdapter
import com.oblatia.seeyoubaby.circle.adapter.ImageAdapterListener
import com.oblatia.seeyoubaby.circle.activity.event.ShowAllMediaEvent
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment
import com.oblatia.seeyoubaby.circle.activity.viewmodel.AiIdentifyViewModel
import com.oblatia.seeyoubaby.circle.controller.AiIdentifyManager
import com.oblatia.seeyoubaby.circle.info.ServiceManager
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.saveRecordConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.model.VisibilityHolder
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.ui.PreviewPositionListener
import com.oblatia.seeyoubaby.common.ui.SharedElementPositionCallback
import com.oblatia.seeyoubaby.common.widget.BabyDialog.BabyDialogBuilder
import com.oblatia.seeyoubaby.common.widget.BabyDialog.BabyDialogListener
import com.oblatia.seeyoubaby.common.widget.divider.DividerDecoration
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.common.download.callback.DownloadCallback
import de.greenrobot.event.EventBus
import org.aspectj.lang.JoinPoint
import java.io.File

class AiIdentifyFragment : BabyBaseFragment(), View.OnClickListener, PreviewPositionListener {
    private lateinit var sceneRoot: ViewGroup
    private lateinit var scanAnimation: LottieAnimationView
    private lateinit var scanProgress: ProgressBar
    private lateinit var scanTip: TextView
    private lateinit var imageList: RecyclerView
    private lateinit var imageAdapter: ImageAdapter
    private lateinit var nestedScroll: NestedScrollView
    /**
     * Read from the "baby_id" argument and passed to the view model as a Long.
     */
    private var babyId: Int = 0
    private var birthday: Long = 0
    /**
     * Defaults to 2, the same default onViewCreated uses when the argument bundle lacks
     * "position".
     */
    private var position: Int = 2
    private lateinit var identifyContains: LinearLayout
    private lateinit var startContains: LinearLayout
    private lateinit var emptyContains: LinearLayout
    /**
     * When true, onViewCreated shows the start page and defers all view and view-model setup until
     * its start button is tapped.
     */
    private var startTips: Boolean = false

    private lateinit var permissionDenied: View
    private lateinit var cancelButton: ImageView
    private lateinit var cancelText: TextView
    private lateinit var aiTip: TextView
    private lateinit var saveButton: TextView
    /**
     * Kept for the whole fragment so a preview opened from the grid and later position changes
     * update the same callback instance.
     */
    private val shareElementCallback = SharedElementPositionCallback()

    /**
     * Created by initViewModel; any method that reads it before that sequence has run would hit an
     * uninitialized lateinit.
     */
    private lateinit var viewModel: AiIdentifyViewModel

    companion object {
        /**
         * Packs the four values into the argument bundle under the same keys onViewCreated reads
         * back, so the fragment can be recreated from its arguments alone.
         */
        fun newInstance(babyId: Int, birthday: Long, position: Int, startTips: Boolean): AiIdentifyFragment {
            val fragment = AiIdentifyFragment()
            val bundle = Bundle()
            bundle.putInt("baby_id", babyId)
            bundle.putLong("birthday", birthday)
            bundle.putInt("position", position)
            bundle.putBoolean("startTips", startTips)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 模型下载进度占 0-30
         */
        const val PROGRESS_OFFSET = 30

        /**
         * 识别进度占 30-100
         */
        const val PROGRESS_RANGE = 100 - PROGRESS_OFFSET

        /** The body of the page's own click listener (the save, cancel and permission views), run by AiIdentifyClickClosure. */
        @JvmStatic
        fun callInitViews(fragment: AiIdentifyFragment, view: View, joinPoint: JoinPoint) {
            fragment.handleClick(view)
        }
    }

    /** The start page's start button: sets up the scan (AiIdentifyStartClickClosure runs its body). */
    class StartClickListener(private val fragment: AiIdentifyFragment, private val root: View) : View.OnClickListener {
        /**
         * Passes the click to WovenClick.run with a factory that wraps it in
         * AiIdentifyStartClickClosure; the four nested listeners and the fragment's own onClick
         * follow this same shape.
         */
        override fun onClick(view: View) {
            WovenClick.run(this, view) { AiIdentifyStartClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: StartClickListener, view: View, joinPoint: JoinPoint) {
                // Records the event, posts VisibilityHolder(GONE) on EventBus, then runs the same
                // three setup steps the non-start-page path runs in onViewCreated, in the same
                // order: views first, because initViewModel's observers and requestPermission's
                // callbacks touch them.
                StatisticsUtil.recordEvent(AppContext.getContext(), "znsb_kssb")
                EventBus.getDefault().post(VisibilityHolder(View.GONE))
                try {
                    listener.fragment.initViews(listener.root)
                    listener.fragment.initViewModel()
                    listener.fragment.requestPermission()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** The start page's close button (AiIdentifyCloseClickClosure). */
    class CloseClickListener(private val fragment: AiIdentifyFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { AiIdentifyCloseClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: CloseClickListener, view: View, joinPoint: JoinPoint) {
                // Unlike the empty-page close button, this one records an event with a "source"
                // parameter before finishing the activity.
                val params = mapOf("source" to "智能识别")
                StatisticsUtil.recordEvent(AppContext.getContext(), "xcxz_gb", params)
                listener.fragment.activity?.finish()
            }
        }
    }

    /** The empty view's close button (AiIdentifyFinishClickClosure). */
    class FinishClickListener(private val fragment: AiIdentifyFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { AiIdentifyFinishClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: FinishClickListener, view: View, joinPoint: JoinPoint) {
                // Finishes the host activity without recording any event.
                listener.fragment.activity?.finish()
            }
        }
    }

    /** The empty view's way to the album: the media picker (AiIdentifyCameraClickClosure). */
    class CameraClickListener(private val fragment: AiIdentifyFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { AiIdentifyCameraClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: CameraClickListener, view: View, joinPoint: JoinPoint) {
                // Leaves this page for the media picker; see openCameraPicker for how the target
                // activity is chosen.
                listener.fragment.openCameraPicker()
            }
        }
    }

    /**
     * Layout holding the start, scan/result and empty containers that onViewCreated and the state
     * observer switch between.
     */
    override fun getLayout(): Int {
        return R.layout.bbj_activity_circle_ai_identify
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // These three containers are looked up here, before initViews, because both the
            // start-page path and the empty state need them.
            identifyContains = view.findViewById(R.id.identify_contains)
            startContains = view.findViewById(R.id.identify_start_contains)
            emptyContains = view.findViewById(R.id.identify_empty)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Missing arguments keep the field defaults: id 0, birthday 0, position 2, no start page.
        arguments?.let {
            babyId = it.getInt("baby_id", 0)
            birthday = it.getLong("birthday", 0)
            position = it.getInt("position", 2)
            startTips = it.getBoolean("startTips", false)
        }

        if (startTips) {
            try {
                emptyContains.visibility = View.GONE
                identifyContains.visibility = View.GONE
                startContains.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The root view is handed to the start listener so initViews can run on it later.
            view.findViewById<ImageView>(R.id.identify_start).setOnClickListener(StartClickListener(this, view))
            view.findViewById<ImageView>(R.id.btn_close).setOnClickListener(CloseClickListener(this))
        } else {
            try {
                initViews(view)
                initViewModel()
                requestPermission()
                // Only on this direct path is the text cancel shown in place of the icon.
                cancelText.visibility = View.VISIBLE
                cancelButton.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reacts to a new item from the view model's item event: the adapter is told the last row was
     * inserted, the result layout is shown, and the scroll view pages down after layout so the new
     * row is visible.
     */
    private val selectedObserver = Observer<SelectedItem?> {
        if (it == null) return@Observer
        val index = imageAdapter.itemCount - 1
        imageAdapter.notifyItemInserted(index)
        showResultUi()

        nestedScroll.post {
            nestedScroll.pageScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Both save helpers test viewModel.getProgress() > 0; visibility uses INVISIBLE rather than
     * GONE so the title bar keeps its layout.
     */
    private fun updateSaveVisibility() {
        saveButton.visibility = if (viewModel.getProgress() > 0) View.VISIBLE else View.INVISIBLE
    }

    private fun updateSaveEnabled() {
        saveButton.isEnabled = viewModel.getProgress() > 0
    }

    /**
     * Builds the view model and attaches three observers: the selected-items list, the scan state,
     * and the one-time item event.
     */
    private fun initViewModel() {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always builds an AiIdentifyViewModel from the
                // parsed arguments; ViewModelProviders only calls it when this fragment has no
                // instance yet.
                return AiIdentifyViewModel(babyId.toLong(), birthday, position) as T
            }
        }
        viewModel = ViewModelProviders.of(this, factory).get(AiIdentifyViewModel::class.java)
        // Replaces the adapter data on every emission and switches to the result layout once the
        // list is non-empty.
        viewModel.getSelectedItems().observe(this@AiIdentifyFragment, Observer {
            imageAdapter.setData(it)
            if (!it.isNullOrEmpty()) {
                showResultUi()
            }
        })
        viewModel.getStateLiveData().observe(this@AiIdentifyFragment, Observer {
            it ?: return@Observer

            // A finished scan with an empty list shows the empty page, posts
            // VisibilityHolder(VISIBLE) to undo the GONE posted on start, and skips the progress
            // update.
            if (it.done && viewModel.isListEmpty) {
                try {
                    if (CommonConfig.isSeeyouApp()) {
                        AiIdentifyManager.postIdentifyBi("zpznsb_null")
                    }
                    EventBus.getDefault().post(VisibilityHolder(View.VISIBLE))
                    emptyContains.visibility = View.VISIBLE
                    identifyContains.visibility = View.GONE
                    startContains.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@Observer
            }

            // In the Seeyou app with a download listener set (the model was still downloading when
            // the scan began), identify progress fills the 30-100 band: progress 50 gives 30 +
            // (0.5 * 70) = 65. Otherwise the raw value is used.
            scanProgress.progress = if (CommonConfig.isSeeyouApp()) {
                if (AiIdentifyManager.downloadListener != null) {
                    PROGRESS_OFFSET + (it.progress / 100f * PROGRESS_RANGE).toInt()
                } else {
                    it.progress
                }
            } else {
                it.progress
            }

            // Everything below runs once the state reports done with a non-empty list.
            if (!it.done) return@Observer
            stopScanAnimation()

            // The finished text stays for one second before showScanLayout collapses the scan
            // area.
            scanTip.text = "整理完成"
            scanTip.postDelayed({
                showScanLayout()
            }, 1000)

            if (CommonConfig.isSeeyouApp()) {
                AiIdentifyManager.postIdentifyBi("zpznsb_cg")
            }
        })
        // The item observer is attached through observeOnce; detachViewModelObservers and
        // reattachObservers remove and re-add this same observer instance.
        viewModel.getItemEvent().observeOnce(this@AiIdentifyFragment, selectedObserver)
    }

    /**
     * Finishes the host activity with a fade transition and opens the picker from another activity
     * in the Seeyou app, or posts ShowAllMediaEvent otherwise.
     */
    private fun openCameraPicker() {
        if (activity is AiIdentifyFragmentActivity) {
            (activity as AiIdentifyFragmentActivity).setUseCustomAnimation()
        }
        // finish runs before overridePendingTransition so the fade pair applies to this activity's
        // exit.
        activity?.finish()
        StatisticsUtil.recordEvent(AppContext.getContext(), "znsb_xcxz")
        activity?.overridePendingTransition(
            com.oblatia.seeyoubaby.common.R.anim.bbj_fade_in,
            com.oblatia.seeyoubaby.common.R.anim.bbj_fade_out
        )
        if (CommonConfig.isSeeyouApp()) {
            // Falls back to the current activity when no SeeyouActivity is found on the stack.
            var preActivity: Activity = activity!!
            // 优先从 SeeyouActivity 打开选图页
            val activities = ActivityWatcherHub.getInstance().sessionWatcher.activityStack
            // Walks the watched activity stack in order and takes the first live activity whose
            // class simple name contains "SeeyouActivity"; cleared weak references are skipped.
            if (activities != null) {
                for (reference in activities) {
                    val candidate = reference.get()
                    if (candidate != null) {
                        if (candidate.javaClass.simpleName.contains("SeeyouActivity")) {
                            preActivity = candidate
                            break
                        }
                    }
                }
            }
            // The picker is opened with BabyCircleFragment.pageSize and 0.
            ServiceManager.getInstance().imagePickerService.gotoMediaPickerWithCameraWithAiIdentify(
                preActivity, BabyCircleFragment.pageSize, 0
            )
        } else {
            EventBus.getDefault().post(
                ShowAllMediaEvent()
            )
        }
    }

    /**
     * Starts identification at once when AiIdentifyManager reports it is not loading; otherwise it
     * installs a download callback and only plays the animation, and that callback's onFinish
     * calls startScan again to begin identification.
     */
    private fun startScan() {
        if (!AiIdentifyManager.isLoading()) {
            resumeScan()
            viewModel.startIdentify()
            // The delayed text change checks the activity first, since the page may have been
            // finished during the one-second delay.
            scanTip.postDelayed({
                if (activity == null || activity?.isFinishing == true) return@postDelayed
                scanTip.text = "正在整理近期的宝宝照片"
            }, 1000)
        } else {
            // Setting this listener also makes the state observer map later identify progress into
            // the 30-100 band.
            AiIdentifyManager.downloadListener = IdentifyDownloadCallback()
            resumeScan()
        }
    }

    /**
     * EventBus delivers this on the main thread when the fragment is registered; it syncs a check
     * change made in the preview back into the grid.
     */
    fun onEventMainThread(event: MediaPreviewCheckedChangeEvent) {
        // Ignores positions past the end of the adapter and items that no longer match the event's
        // media id.
        if (imageAdapter.itemCount <= event.position) return
        val selected = imageAdapter.getItem(event.position) ?: return
        if (selected.mediaId == event.id) {
            selected.checked = event.isChecked
            imageAdapter.notifyItemChanged(event.position)
            onSelectionChanged(selected.checked)
        }
    }

    /**
     * A checked item calls selectAll on the view model and an unchecked one calls clearSelection,
     * then the save button's enabled state is refreshed from the view model's progress.
     */
    private fun onSelectionChanged(checked: Boolean) {
        if (checked) {
            viewModel.selectAll()
        } else {
            viewModel.clearSelection()
        }
        updateSaveEnabled()
    }

    /**
     * stopScanAnimation checks initialization itself, so this is safe on the start-page path where
     * views were never set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopScanAnimation()
        permissionHelper?.cancel()

        // Clears the download listener, which is an inner class holding this fragment, so later
        // download progress no longer reaches these views.
        if (CommonConfig.isSeeyouApp()) {
            AiIdentifyManager.downloadListener = null
        }
        // The static listener is cleared only when it still points at this instance, leaving
        // another fragment's registration in place.
        if (SharedElementPositionCallback.positionListener === this) {
            SharedElementPositionCallback.positionListener = null
        }
    }

    /**
     * 收起扫描动画、提示和进度条
     */
    private fun showScanLayout() {
        // Animates the layout changes below over 200 ms within sceneRoot.
        val transition = ChangeBounds()
        transition.duration = 200
        TransitionManager.beginDelayedTransition(sceneRoot, transition)

        // The animation, tip and progress bar each get a negative 88 dp top margin and are hidden,
        // so the transition slides them up out of view.
        val animateParams = scanAnimation.layoutParams as FrameLayout.LayoutParams
        animateParams.topMargin = -DensityUtil.dip2px(context, 88f)

        scanAnimation.layoutParams = animateParams
        scanAnimation.visibility = View.GONE

        val scanTipParams = scanTip.layoutParams as FrameLayout.LayoutParams
        scanTipParams.topMargin = -DensityUtil.dip2px(context, 88f)
        scanTip.layoutParams = scanTipParams
        scanTip.visibility = View.GONE

        val progressParams = scanProgress.layoutParams as FrameLayout.LayoutParams
        progressParams.topMargin = -DensityUtil.dip2px(context, 88f)
        scanProgress.layoutParams = progressParams
        scanProgress.visibility = View.GONE

        // Drops the scroll view's top padding so the grid moves up into the freed space.
        nestedScroll.setPadding(
            nestedScroll.paddingLeft,
            0,
            nestedScroll.paddingRight,
            nestedScroll.paddingBottom
        )
    }

    /**
     * Assigns every lateinit view, configures the Lottie scan animation, sets up the grid adapter
     * and its listeners, and shows the identify container; it must run before initViewModel.
     */
    private fun initViews(view: View) {
        super.initView(view)
        emptyContains.visibility = View.GONE
        identifyContains.visibility = View.VISIBLE
        startContains.visibility = View.GONE
        sceneRoot = view.findViewById<View>(R.id.sceneRoot) as ViewGroup
        scanAnimation = view.findViewById<View>(R.id.scanAnimation) as LottieAnimationView
        // Lottie loads its image assets from this folder and the animation data from the JSON next
        // to it, looping without end until stopScanAnimation.
        scanAnimation.imageAssetsFolder = "identify/images/"
        scanAnimation.setAnimation("identify/data.json") // Your Lottie JSON file name
        scanAnimation.repeatCount = LottieDrawable.INFINITE
        scanProgress = view.findViewById<View>(R.id.scanProgress) as ProgressBar
        scanTip = view.findViewById<View>(R.id.scanTip) as TextView
        nestedScroll = view.findViewById<View>(R.id.nestedScroll) as NestedScrollView
        permissionDenied = view.findViewById(R.id.permissionDenied)
        permissionDenied.setOnClickListener(this)
        cancelButton = view.findViewById<View>(R.id.iv_common_titlebar_cancel) as ImageView
        cancelButton.setOnClickListener(this)
        cancelText = view.findViewById<View>(R.id.tv_common_titlebar_cancel) as TextView
        cancelText.setOnClickListener(this)
        aiTip = view.findViewById<View>(R.id.aiTip) as TextView
        saveButton = view.findViewById<View>(R.id.btn_common_titlebar_save) as TextView
        saveButton.text = "一键保存"
        saveButton.visibility = View.INVISIBLE
        saveButton.setOnClickListener(this)

        imageList = view.findViewById<View>(R.id.images) as RecyclerView
        imageAdapter = ImageAdapter()
        // Tapping an item sets up the exit shared-element callback with its position and the grid,
        // registers this fragment for position updates, and opens the full preview with request
        // code 23, which onActivityResult checks.
        imageAdapter.setOnItemClickListener(object : ImageAdapterListener {
            override fun onItemClick(item: SelectedItem, pos: Int, itemView: View) {
                shareElementCallback.setPosition(pos)
                shareElementCallback.setRecyclerView(imageList)
                shareElementCallback.setFallbackView(null)
                SharedElementPositionCallback.positionListener = this@AiIdentifyFragment
                ActivityCompat.setExitSharedElementCallback(
                    activity!!,
                    shareElementCallback
                )
                ServiceManager.getInstance().imagePickerService.openAllPreview(
                    activity!!, 23, item, itemView, imageAdapter.getData(), true
                )
            }
        })

        // Every checkbox change in the grid runs onSelectionChanged.
        imageAdapter.setOnCheckedChangeListener(object : CheckableView.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                onSelectionChanged(checked)
            }
        })

        val dividerSize = resources.getDimensionPixelSize(R.dimen.bbj_divider_grid_image)
        val dividerDrawable = context!!.resources.getDrawable(R.drawable.bbj_rect_circle_grid_divider)
        imageList.addItemDecoration(DividerDecoration(context, dividerDrawable, dividerSize))

        // Four columns, with the divider decoration added before the adapter is set.
        imageList.layoutManager = GridLayoutManager(context, 4)
        imageList.adapter = imageAdapter
        StatusBarUtil.setStatusBarColor(activity!!, Color.parseColor("#333333"), 0)

        // The Seeyou app shows a different starting tip; startScan replaces it with the shared
        // text one second after identification starts.
        if (CommonConfig.isSeeyouApp()) {
            scanTip.text = "正在开启智能整理宝宝照片功能"
        } else {
            scanTip.text = "正在整理近期的宝宝照片"
        }

        // The empty container's buttons are wired here, so they only respond after initViews has
        // run.
        view.findViewById<ImageView>(R.id.empty_close).setOnClickListener(FinishClickListener(this))
        view.findViewById<TextView>(R.id.identify_go_to_album).setOnClickListener(CameraClickListener(this))
    }

    /**
     * Kept so onDestroy can cancel a pending request.
     */
    private var permissionHelper: PermissionRequester? = null
    /**
     * Uses request code 24, the same code onActivityResult answers by asking again.
     */
    private fun requestPermission() {
        permissionHelper = PermissionRequester(activity)
        permissionHelper?.requestPermission(object : PermissionCallback {
            override fun onGranted() {
                // In the Seeyou app startScan may wait for the model download; otherwise
                // showScanUi starts identification directly.
                if (CommonConfig.isSeeyouApp()) {
                    startScan()
                } else {
                    showScanUi()
                }
            }

            // A denied permission closes the page.
            override fun onDenied() {
                activity?.finish()
            }
        }, 24, saveRecordConfig)
    }

    /**
     * Request 24 repeats the permission request; request 23 comes back from the preview opened in
     * initViews.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 24) {
            requestPermission()
        } else if (requestCode == 23 && resultCode == Activity.RESULT_OK && data != null) {
            // Saves only when the preview returns the apply flag as true and the view model's
            // progress is above zero.
            val finished = data.getBooleanExtra("extra_result_apply", false)
            if (finished && viewModel.getProgress() > 0) {
                StatisticsUtil.recordEvent(AppContext.getContext(), "znsb_yl_yjbc")
                saveCurrentPhotos()
            }
        }
    }

    /**
     * The back key goes through the same abandon dialog as the cancel buttons.
     */
    fun onBackPressed() {
        confirmAbandon()
    }

    override fun onClick(v: View) {
        WovenClick.run(this, v) { AiIdentifyClickClosure(it) }
    }

    /**
     * Compares the clicked view with the title-bar views by identity; the icon and text cancel
     * buttons share one handler.
     */
    private fun handleClick(view: View?) {
        if (view == saveButton) { // 保存图片
            StatisticsUtil.recordEvent(AppContext.getContext(), "znsb_yjbc")
            saveCurrentPhotos()

        } else if (view == cancelButton) { // 取消
            confirmAbandon()
        } else if (view == cancelText) {
            confirmAbandon()
        } else if (view == permissionDenied) { // 权限
            // Opens the system app-details settings page for this package's name.
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory("android.intent.category.DEFAULT")
            intent.data = Uri.parse("package:" + activity?.packageName)
            startActivity(intent)
        }
    }

    /**
     * 保存当前图片
     */
    private fun saveCurrentPhotos() {
        // Without a network only a toast is shown and nothing else changes.
        if (!NetworkUtils.isNetworkAvailable(context)) { // 检查网络状态
            ToastUtils.showToastRes(context, R.string.bbj_common_no_network)
            return
        }

        // The button stays unclickable until the dialog is cancelled or the page finishes.
        saveButton.isClickable = false
        // A finished scan saves at once with no dialog.
        if (viewModel.isFinished) {
            saveAndFinish()
            return
        }

        // 取消监听，取消扫描
        detachViewModelObservers()

        // On an unfinished scan the item observer is removed while the dialog is shown.
        StatisticsUtil.recordEvent(AppContext.getContext(), "znsb_bctc")
        BabyDialogBuilder(activity!!)
            .setContent("照片还未整理完毕，\n确定保存当前照片吗？")
            .setOkText("确定")
            .setListener(object : BabyDialogListener {
                override fun onConfirm() {
                    StatisticsUtil.recordEvent(
                        AppContext.getContext(),
                        "znsb_bctc_qd"
                    )
                    saveAndFinish()
                }

                // Cancelling restores the button and reattaches the observer so new items show
                // again.
                override fun onCancel() {
                    saveButton.isClickable = true
                    // 取消后重新绑定监听，继续扫描
                    reattachObservers()
                }
            }).build().show()
    }

    /**
     * Removes the item-event observers and then calls selectAll on the view model;
     * reattachObservers undoes both steps.
     */
    private fun detachViewModelObservers() {
        viewModel.getItemEvent().removeObservers(this)

        viewModel.selectAll()
    }

    /**
     * Re-adds the same selectedObserver and calls clearSelection, undoing
     * detachViewModelObservers.
     */
    private fun reattachObservers() {
        viewModel.getItemEvent().observeOnce(this@AiIdentifyFragment, selectedObserver)
        viewModel.clearSelection()
    }

    /**
     * Cancels the pending request before confirming the selection, then finishes any open
     * FullScreenVideoActivity found by name and this page's activity.
     */
    private fun saveAndFinish() {
        // 取消未完成的请求
        viewModel.cancelRequest()
        // 确认选择
        viewModel.confirmSelection()
        CommonUtil2.findActivityByName("FullScreenVideoActivity")
            ?.finish()
        activity?.finish()
    }

    /**
     * The isInitialized guard covers the start-page path and onDestroy, where initViews may never
     * have run.
     */
    private fun stopScanAnimation() {
        if (this::scanAnimation.isInitialized) {
            if (scanAnimation.isAnimating) {
                scanAnimation.cancelAnimation()
            }
        }
    }

    /**
     * Plays the animation and reveals sceneRoot without starting identification; startScan and the
     * download callback decide when that happens.
     */
    private fun resumeScan() {
        if (!scanAnimation.isAnimating) {
            scanAnimation.playAnimation()
        }
        StatisticsUtil.recordEvent(context, "znsb_sm")
        sceneRoot.visibility = View.VISIBLE
    }

    /**
     * Same as resumeScan but also starts identification; used outside the Seeyou app, where there
     * is no model download step.
     */
    private fun showScanUi() {
        if (!scanAnimation.isAnimating) {
            scanAnimation.playAnimation()
        }
        StatisticsUtil.recordEvent(context, "znsb_sm")
        sceneRoot.visibility = View.VISIBLE
        viewModel.startIdentify()
    }

    /**
     * Moves the scan area into a compact header: the animation shrinks to 56 dp at top-left with
     * 16 dp margins, and the tip and progress bar sit beside it at 88 dp from the start.
     */
    private fun showResultUi() {
        // The grid's visibility marks that this has already run, because both the item event and
        // the selected-items observer call it.
        if (imageList.getVisibility() == View.VISIBLE) return // 防反复调用
        StatisticsUtil.recordEvent(context, "znsb_jg")

        val transition = ChangeBounds()
        transition.duration = 200
        TransitionManager.beginDelayedTransition(sceneRoot, transition)

        var margin = DensityUtil.dip2px(context, 16f)
        val size = DensityUtil.dip2px(context, 56f)
        val animateParams = scanAnimation.layoutParams as FrameLayout.LayoutParams
        animateParams.width = size
        animateParams.height = size
        animateParams.topMargin = margin
        animateParams.leftMargin = margin
        animateParams.gravity = Gravity.START
        scanAnimation.layoutParams = animateParams


        // The tip sits at 27 dp from the top and the progress bar at 57 dp, with 16 dp kept at its
        // end.
        margin = DensityUtil.dip2px(context, 27f)
        val start = DensityUtil.dip2px(context, 88f)
        val scanTipParams = scanTip.layoutParams as FrameLayout.LayoutParams
        scanTipParams.topMargin = margin
        scanTipParams.leftMargin = start
        scanTipParams.gravity = Gravity.START
        scanTip.layoutParams = scanTipParams

        margin = DensityUtil.dip2px(context, 57f)
        val scanEnd = DensityUtil.dip2px(context, 16f)
        val progressParams = scanProgress.layoutParams as FrameLayout.LayoutParams
        progressParams.topMargin = margin
        progressParams.leftMargin = start
        progressParams.rightMargin = scanEnd
        progressParams.gravity = Gravity.START
        scanProgress.layoutParams = progressParams

        // The grid and tip appear only after the layout params are set, so they join the same
        // transition.
        updateSaveVisibility()
        imageList.visibility = View.VISIBLE
        aiTip.visibility = View.VISIBLE
    }

    /**
     * Detaches the item observer and asks whether to leave; the tracked source is "结果" when the
     * grid is showing and "扫描" otherwise, and the title depends on whether the view model is
     * finished.
     */
    private fun confirmAbandon() {
        detachViewModelObservers()
        val params = mapOf("source" to if (imageList.visibility == View.VISIBLE) "结果" else "扫描")
        StatisticsUtil.recordEvent(AppContext.getContext(), "znsb_qx", params)
        var title = if (viewModel.isFinished) "确定放弃保存当前照片吗？" else "照片还未整理完毕，确定放弃吗？"
        BabyDialogBuilder(activity!!)
            .setContent(title)
            .setOkText("确定")
            .setListener(object : BabyDialogListener {
                override fun onConfirm() {
                    if (CommonConfig.isSeeyouApp()) {
                        // In the Seeyou app cancelDownload is called only when
                        // AiIdentifyManager.isModelReady() is true.
                        if (AiIdentifyManager.isModelReady()) {
                            AiIdentifyManager.cancelDownload()
                        }
                    }
                    StatisticsUtil.recordEvent(AppContext.getContext(), "znsb_qxtc_qd")

                    // After finish, the state LiveData is still read, and the extra event is
                    // posted only when the last state is present and not done.
                    activity?.finish()

                    if (CommonConfig.isSeeyouApp()) {
                        val state = viewModel.getStateLiveData().value
                        if (state != null && !state.done) {
                            AiIdentifyManager.postIdentifyBi("zpznsb_qx")
                        }
                    }
                }

                // Cancelling reattaches the item observer and clears the selection through
                // reattachObservers.
                override fun onCancel() {
                    // 取消后重新绑定监听，继续扫描
                    reattachObservers()
                }
            }).build().show()
    }

    /**
     * Called through the static positionListener set on item click, so the exit transition follows
     * the position the preview reports.
     */
    override fun onPreviewPositionChanged(position: Int) {
        shareElementCallback.setPosition(position)
    }

    /**
     * Listens for the model download that startScan found in progress; inner, so it reaches the
     * fragment's views and methods.
     */
    inner class IdentifyDownloadCallback : DownloadCallback() {

        override fun onProgress(progress: Int) {
            if (activity == null || activity?.isFinishing == true) return
            // Download progress fills the first 30 points of the bar: 50 percent gives 15,
            // matching PROGRESS_OFFSET.
            scanProgress.progress = (progress * 0.3f).toInt()
        }

        override fun onFinish(file: File?) {
            // Calls startScan again; once loading has ended it starts identification instead of
            // waiting.
            startScan()
        }

        /**
         * On a download error the user gets a toast and is sent to the media picker, which also
         * finishes this page.
         */
        override fun onError(errorMessage: String?) {
            ToastUtils.showToast(context, "网络链接不畅，请稍后再试")
            openCameraPicker()
        }
    }
}
