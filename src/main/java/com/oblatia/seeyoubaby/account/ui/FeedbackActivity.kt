/*
 * Runs a feedback form where the user writes text, may add a phone number and may attach images.
 * When started with EXTRA_CANCEL_ACCOUNT it becomes an account-cancellation request instead.
 * onCreate wires the views and observes FeedbackViewModel's tags and submit result. Tag choices go
 * from the tags LiveData through TagClickListener and TagSelectListener back into the view model.
 * Images arrive through a permission request, the media picker and onActivityResult into
 * ToggleNineGridAdapter, and deletions made in the ImageWatcher viewer are copied back in
 * onStateChanged. onClick validates the input, shows a cancellable progress dialog and hands
 * everything to viewModel.submit, whose observed result closes or keeps the screen.
 */
package com.oblatia.seeyoubaby.account.ui

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackTagsModel
import com.velmefen.seeyou.ui.address.dialog.ChooseStringDialog
import com.oblatia.app.common.util.StringUtil
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.account.R
import com.oblatia.seeyoubaby.account.ui.viewmodel.FeedbackViewModel
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.feedbackConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.showToast
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.ListDialogHelper
import com.oblatia.seeyoubaby.common.widget.SimpleTextWatcher
import com.oblatia.seeyoubaby.common.widget.divider.DividerDecoration
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcher
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherHelper
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherLoader
import com.oblatia.seeyoubaby.common.widget.ninegrid.NineGridItem
import com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter

/**
 * FeedbackActivity，意见反馈
 */
class FeedbackActivity : BabyBaseActivity(), View.OnClickListener, ImageWatcher.OnStateChangedListener {

    /**
     * Tag id to preselect once tags arrive; only values above 0 are looked up, so the default 0
     * preselects nothing.
     */
    @ActivityProtocolExtra("SELECT_TYPE")
    private var selectType = 0

    /**
     * When true the tag arrow is hidden and TagClickListener returns at once, so the user cannot
     * change the tag.
     */
    @ActivityProtocolExtra("NEED_HIDE_DIALOG")
    private var needHideDialog = false

    /**
     * If non-null, replaces the title that onCreate chose from isCancelAccount.
     */
    @ActivityProtocolExtra("feedback_name")
    private var feedbackName: String? = null

    private var permissionRequester: PermissionRequester? = null
    private lateinit var viewModel: FeedbackViewModel

    private lateinit var cancelButton: TextView
    private lateinit var submitButton: TextView
    private lateinit var contentEdit: EditText
    private lateinit var phoneEdit: EditText
    private lateinit var feedbackTag: View
    private lateinit var tagText: TextView
    private lateinit var imageListView: RecyclerView
    private lateinit var imageListAdapter: ToggleNineGridAdapter
    private var imageWatcherHelper: ImageWatcherHelper? = null
    /**
     * Read from EXTRA_CANCEL_ACCOUNT in onCreate; when true, the tag row is not made visible, tags
     * are not loaded, and the title and hint switch to the cancellation texts.
     */
    private var isCancelAccount: Boolean = false
    /**
     * Position of the last ACTION_DOWN, kept so dispatchTouchEvent can measure how far the finger
     * moved by ACTION_UP.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, together with the transition below, so the screen slides in
        // from the bottom; finish() plays the matching exit.
        bUseCustomAnimation = true
        LogUtil.log("dev", "fb onCreate")
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_account_feedback)

        // A missing intent and a missing extra both fall back to false, which is the normal
        // feedback mode.
        isCancelAccount = intent?.getBooleanExtra(EXTRA_CANCEL_ACCOUNT, false) ?: false
        viewModel = ViewModelProviders.of(this).get(FeedbackViewModel::class.java)

        feedbackTag = findViewById(R.id.feedbackTag)!!
        tagText = findViewById(R.id.tagText) as TextView
        feedbackTag.setOnClickListener(TagClickListener(this))
        if (!isCancelAccount) feedbackTag.visibility = View.VISIBLE
        cancelButton = findViewById(R.id.tv_common_titlebar_cancel) as TextView
        cancelButton.setOnClickListener(this)

        val titleView = findViewById(R.id.tv_common_titlebar_title) as TextView
        titleView.setText(if (isCancelAccount) R.string.bbj_cancel_account_application else R.string.bbj_feedback)
        if (feedbackName != null) {
            titleView.text = feedbackName
        }

        // Must run before updateSubmitState and the text watcher, since both read
        // imageListAdapter, a lateinit that throws until it is assigned here.
        initImageList()

        if (needHideDialog) {
            val arrow = findViewById(R.id.iv_arrow)!!
            arrow.visibility = View.GONE
        }

        submitButton = findViewById(R.id.btn_common_titlebar_save) as TextView
        submitButton.setText(R.string.bbj_submit)
        submitButton.setOnClickListener(this)
        contentEdit = findViewById(R.id.content) as EditText
        if (isCancelAccount) {
            contentEdit.setHint(R.string.bbj_cancel_account_hint)
        }

        // Re-evaluates the submit button after every edit; the rule itself is in
        // updateSubmitState.
        contentEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })
        phoneEdit = findViewById(R.id.phone) as EditText
        updateSubmitState()
        initImageWatcher()

        // Each result first closes the loading dialog opened in onClick; true shows a success
        // toast and closes the screen, while false keeps the form filled so the user can try
        // again.
        viewModel.submitResult().observe(this, Observer { result ->
            ProgressDialogManager.dismiss2(this)
            if (result == null) {
            } else if (result) {
                showToast(this, "提交成功", R.drawable.bbj_vedio_icon_download)
                finish()
            } else {
                showToast(this, "提交失败")
            }
        })

        // Scans the tags in list order and selects the first whose id equals selectType, updating
        // both the view model and the label. Example: with selectType 5 and tag ids 3, 5, 7, index
        // 1 is selected. With selectType 0 or no match, nothing changes.
        viewModel.tags().observe(this, Observer {
            if (selectType > 0 && it != null ) {
                val size = it.size
                for (i in 0 until size) {
                    val feedBackTagsModel: FeedBackTagsModel = it.get(i)
                    if (feedBackTagsModel.id == selectType) {
                        viewModel.selectTag(i)
                        tagText.text = feedBackTagsModel.name
                        break
                    }
                }
            }
        })

        // 获取反馈列表
        if (!isCancelAccount) viewModel.loadTags()
    }

    /**
     * Overridden so every close, including the one after a successful submit, plays the slide-down
     * exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

    /**
     * The button is enabled by 10 or more trimmed characters or at least one image. Submitting
     * still rejects any text under 10 characters, so images alone never get past onClick.
     */
    private fun updateSubmitState() {
        // Whitespace-only text counts as 0 characters because of trim.
        val contentLength = contentEdit.text.toString().trim().length
        // getLastIndex is used as the number of images already added; requestImages uses the same
        // value to size the picker.
        val imageCount = imageListAdapter.getLastIndex()
        // 10 or more trimmed characters enable it, matching the length onClick accepts.
        val enabled = contentLength >= 10 || imageCount > 0
        submitButton.isEnabled = enabled
    }

    /**
     * Builds the full-screen viewer that onItemClick opens. A long press offers a single delete
     * entry, and choosing it (index 0) removes the image at the viewer's position. The grid
     * adapter only learns of the removal later, through onStateChanged.
     */
    private fun initImageWatcher() {
        imageWatcherHelper = ImageWatcherHelper
            .with(this, ImageWatcherLoader())
            .setTranslucentStatus(0)
            .setDeletable(true)
            .setOnImageLongClickListener(object : ImageWatcher.OnImageLongClickListener {
                override fun onLongPress(position: Int) {
                    val items: ArrayList<String> = ArrayList()
                    items.add("删除")
                    ListDialogHelper.showItemListDialog(
                        this@FeedbackActivity,
                        "要删除这张照片吗？",
                        items,
                        object : ListDialogHelper.ItemClickListener {
                            override fun onClick(position1: Int) {
                                if (position1 == 0) {
                                    imageWatcherHelper?.removeImage(position)
                                }
                            }
                        }
                    )
                }
            })
            .addOnStateChangedListener(this)
    }

    // -------- ImageWatcher.OnStateChangedListener --------
    override fun onStateChanged(imageWatcher: ImageWatcher, position: Int, uri: String?, actionTag: Int) {
        // Only when actionTag is 4 and the viewer reports a change, the viewer's remaining URLs
        // replace the whole grid as type 1 items. This keeps the grid in step with the images left
        // after deletions.
        if (actionTag == 4 && imageWatcher.hasChanged()) {
            val visibleImagesPosition = imageWatcher.getImageUrls()
            val limit: Int = visibleImagesPosition.size
            val nineGridItems = ArrayList<NineGridItem>()
            for (i in 0 until limit) {
                val item = NineGridItem()
                item.type = 1
                item.path = visibleImagesPosition[i]
                nineGridItems.add(item)
            }
            imageListAdapter.replaceItems(nineGridItems)
        }
    }

    override fun onStateChangeUpdate(
        imageWatcher: ImageWatcher,
        clicked: ImageView,
        position: Int,
        uri: String?,
        animatedValue: Float,
        actionTag: Int
    ) {

    }

    private fun initImageList() {
        imageListView = findViewById(R.id.imageList) as RecyclerView
        // The grid has three columns with a 4dp divider drawable between cells.
        imageListView.layoutManager = GridLayoutManager(this, 3)
        val horizontalDecoration: Drawable = resources.getDrawable(R.drawable.bbj_grid_divider)
        val size: Int = DensityUtil.dpToPx(this, 4f)
        imageListView.addItemDecoration(DividerDecoration(this, horizontalDecoration, size))
        imageListAdapter =
            ToggleNineGridAdapter(imageListView, null, 12, R.drawable.bbj_add_optional_image)
        imageListView.adapter = imageListAdapter
        // Caps the grid at MAX_IMAGE_COUNT, the same limit requestImages passes to the picker.
        imageListAdapter.setMaxCount(MAX_IMAGE_COUNT)
        imageListAdapter.setListener(object : ToggleNineGridAdapter.ItemListener {
            override fun onVideoClick(view: View?, item: NineGridItem?) {
            }

            // Opens the viewer at the tapped index with the adapter's visible image views and
            // URLs, so the position has to be valid in both lists.
            override fun onItemClick(position: Int) {
                val list = imageListAdapter.mediaUrls
                val imageViews = imageListAdapter.getVisibleImageViews()
                imageWatcherHelper?.show(position, imageViews, list)
            }

            override fun onAddClick() {
                requestImages()
            }
        })
        imageListAdapter.notifyDataSetChanged()
    }

    private fun requestImages() {
        // Created on first use and reused afterwards; onDestroy calls cancel on it.
        if (permissionRequester == null) {
            permissionRequester = PermissionRequester(this)
        }

        // Once permission is granted, the picker is opened for the remaining slots. Example: with
        // 1 image already added it gets 3 - 1 = 2, and with none it gets the full 3. Denial does
        // nothing.
        permissionRequester?.requestPermission(object : PermissionCallback { // 授权成功后选图的回调
            override fun onGranted() {
                val imageCount = imageListAdapter.getLastIndex()
                if (imageCount == 0) { // 当前没有选择图片
                    ModuleManager.getMedia().showOnlyImagesForFeedback(this@FeedbackActivity, MAX_IMAGE_COUNT, 1)
                } else {
                    val maxCount: Int = MAX_IMAGE_COUNT - imageCount // 剩余可选图片数
                    ModuleManager.getMedia().showOnlyImagesForFeedback(this@FeedbackActivity, maxCount, 1)
                }
            }

            override fun onDenied() {
            }
        }, REQUEST_PERMISSION_IMAGE, feedbackConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_SELECT_IMAGE -> {
                // The picked items come back as a parcelable list under the key
                // extra_result_selection; data is only read after RESULT_OK.
                val selectedItems: ArrayList<SelectedItem>? = data!!.getParcelableArrayListExtra<SelectedItem>("extra_result_selection")
                addSelectedItems(selectedItems)
            }
            // An OK result for the permission code simply runs requestImages again, so the picker
            // opens once access is in place.
            REQUEST_PERMISSION_IMAGE -> {
                requestImages()
            }
        }
    }

    /**
     * Turns picker results into grid items and skips entries with an empty path. Videos get type 3
     * plus videoPath, other items get type 1, and every kept item carries its path and media id.
     * New items are appended after the existing ones rather than replacing them.
     */
    private fun addSelectedItems(selectedItems: ArrayList<SelectedItem>?) {
        if (selectedItems == null) return
        val len = selectedItems.size
        val nineGridItems = ArrayList<NineGridItem>(len)
        for (index in 0 until len) {
            val item: SelectedItem = selectedItems[index]
            val path = item.path
            if (!StringUtils.isEmpty(path) ) {
                val nineGridItem = NineGridItem()
                if (item.isVideo) {
                    nineGridItem.type = 3
                    nineGridItem.videoPath = path
                } else {
                    nineGridItem.type = 1
                }
                nineGridItem.path = path
                // 保存本地媒体库ID
                nineGridItem.setMediaId(item.mediaId)
                nineGridItems.add(nineGridItem)
            }
        }
        imageListAdapter.appendItems(nineGridItems)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        DensityUtil.hideSoftKeyboard(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionRequester?.cancel()
    }

    // --------------- 手势 ---------------
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On touch-down the position is stored. A press inside either text field is passed on
        // unchanged so the field can take focus; a press anywhere else hides the keyboard and
        // clears focus before normal dispatch.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.x
            touchDownY = ev.y
            if (isTouchInside(contentEdit, ev)) {
                return super.dispatchTouchEvent(ev)
            } else if (isTouchInside(phoneEdit, ev)) {
                return super.dispatchTouchEvent(ev)
            } else {
                DensityUtil.hideSoftKeyboard(this)
                currentFocus?.clearFocus()
            }
        } else if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            // On release, a move longer than 10dp counts as a swipe and also dismisses the
            // keyboard. Squared lengths avoid a square root: if 10dp were 30px, a move of (20, 25)
            // gives 400 + 625 = 1025 > 900, so it counts.
            val xx = ev.x - touchDownX
            val yy = ev.y - touchDownY
            val d = xx * xx + yy * yy
            val spare = DensityUtil.dpToPx(context, 10f)
            if (d > spare * spare) { // 滑动
                DensityUtil.hideSoftKeyboard(this)
                currentFocus?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断触摸是否在指定控件之内
     */
    private fun isTouchInside(view: View?, ev: MotionEvent): Boolean {
        // Builds the view's bounds from getLocationInWindow plus its size and compares them with
        // the event coordinates. The comparisons are strict, so a touch exactly on an edge counts
        // as outside.
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left: Int = location[0]
        val top: Int = location[1]
        val bottom = top + view.height
        val right = left + view.width
        return ev.x > left && ev.x < right && ev.y > top && ev.y < bottom
    }
    // --------------- 手势 ---------------

    override fun onClick(v: View?) {
        if (v == cancelButton) {
            // Cancels any running submit before leaving the screen.
            viewModel.cancelRequest()
            onBackPressed()
        } else if (v == submitButton) {
            // Checks run in order and stop at the first failure: empty text, then fewer than 10
            // trimmed characters, then a non-empty phone that fails isPhoneNumber. An empty phone
            // passes. Example: "  hello  " trims to 5 characters and gets the 10-character toast.
            val rawContent = contentEdit.text.toString()
            val content = rawContent.trim()
            val len = content.length
            if (len == 0) {
                ToastUtils.show(this, "为了更好的帮您，请写下反馈意见哦~")
                return
            } else if (content.length < 10) {
                ToastUtils.show(this, "请填写10个字以上的描述~")
                return
            }
            val phone = phoneEdit.text.toString()
            if (phone.length > 0 && !StringUtil.isPhoneNumber(phone)) {
                ToastUtils.show(this, "请输入您的正确手机号码~")
                return
            }
            // The dialog stays open until the submitResult observer dismisses it, and cancelling
            // it calls cancelRequest through CancelDialogListener. The trimmed text is what gets
            // sent, not rawContent.
            ProgressDialogManager.showLoading(this, "", CancelDialogListener(this))
            val imgPaths = imageListAdapter.mediaUrls
            viewModel.submit(content, phone, imgPaths)
        }
    }

    /**
     * 显示取消时的回调
     */
    private class CancelDialogListener(private val activity: FeedbackActivity) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            activity.viewModel.cancelRequest()
        }
    }

    /**
     * 反馈选项点击事件
     */
    private class TagClickListener(private val activity: FeedbackActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.needHideDialog) { //页面传入的值，如果设置成true则不需要出现下拉框
                return
            }
            // Reads the current tags value directly; if nothing has loaded or the list is empty,
            // the tap does nothing.
            val tagsModels = activity.viewModel.tags().getValue()
            if (tagsModels == null || tagsModels.isEmpty()) return
            val items: ArrayList<String> = ArrayList()
            for (model in tagsModels) {
                items.add(model.name)
            }
            // The dialog opens on the current selection, and its OK listener receives the same
            // list the dialog was built from, so the indexes line up.
            val curIndex: Int = activity.viewModel.selectedIndex()
            val dialog: ChooseStringDialog  = ChooseStringDialog(activity, items, curIndex)
            dialog.setOkListener(TagSelectListener(activity, tagsModels))
            dialog.show()
        }
    }

    /**
     * 反馈选项选中事件
     */
    private class TagSelectListener(private val activity: FeedbackActivity, private val tagsModels: List<FeedBackTagsModel>?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // getOrNull means a null list or an out-of-range index returns without changes.
            // Otherwise the view model's selection and the label are updated together, just as the
            // tags observer does.
            val model: FeedBackTagsModel  = tagsModels?.getOrNull(which) ?: return
            activity.viewModel.selectTag(which)
            activity.tagText.text = model.name
        }
    }

    companion object {
        /**
         * Public key that callers put in the intent to open cancellation mode; onCreate reads it.
         */
        const val EXTRA_CANCEL_ACCOUNT = "com.oblatia.seeyoubaby.extra.CANCEL_ACCOUNT"
        /**
         * Request codes compared in onActivityResult; REQUEST_PERMISSION_IMAGE is also handed to
         * PermissionRequester.
         */
        private val REQUEST_SELECT_IMAGE: Int = 1
        private val REQUEST_PERMISSION_IMAGE: Int = 2
        /**
         * Image limit shared by the adapter cap and the picker count in requestImages.
         */
        private val MAX_IMAGE_COUNT: Int = 3
    }
}
