/*
 * Shows a share sheet for one image of a record and carries out the chosen action: edit the
 * record, save the image, or share the whole record. The actions offered depend on the record's
 * share and edit flags, and the custom-action listener routes each one to the editor,
 * saveImageToGallery or shareRecord. Saving goes through a lazily created PermissionRequester. The
 * image URL is also kept in savedPath, so onActivityResult for REQUEST_STORAGE_PERMISSION can save
 * it once storage permission is held, then clear it. The host must forward onPause and
 * onActivityResult, and may call dismiss to close an open dialog.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.share.ShareChooser
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.data.BaseShareInfo
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailModel
import com.oblatia.seeyoubaby.circle.info.CircleUtils
import com.oblatia.seeyoubaby.common.helper.DownloadHelper3
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.downloadConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.share.IntentRouter
import com.oblatia.seeyoubaby.common.share.ShareParams.ShareContentBuilder
import com.oblatia.seeyoubaby.common.widget.BabyCustomShareDialog
import com.oblatia.seeyoubaby.common.widget.BabyShareCustomAction
import com.oblatia.seeyoubaby.common.widget.EditRecordListener
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcher

open class ShareDialogController @JvmOverloads constructor(
        val context: Activity,
        private val detailModel: BabyCircleDetailModel? = null,
        private val listener: EditRecordListener? = null)
    : ShareDialogListener, ImageWatcher.OnImageClickListener {

    companion object {
        const val REQUEST_STORAGE_PERMISSION = 1000
    }

    private var shareDialog: BabyCustomShareDialog? = null

    /**
     * Ignores the view, position and count and uses the model given at construction.
     */
    override fun onImageClick(view: ImageView?, imageUrl: String?, position: Int, count: Int, smallImageUrl: String?) {
        showShareDialog(detailModel, imageUrl, smallImageUrl)
    }

    fun showShareDialog(detailModel: BabyCircleDetailModel?, imageUrl: String?, smallImageUrl: String?) {
        val model = detailModel ?: return
        // When the record allows neither sharing nor editing, no action would remain, so no dialog
        // is shown.
        if (model.record?.isCan_share == false && model.record?.isCan_edit == false) {
            return
        }
        // Share and edit gives all three actions; edit without share gives only edit; any other
        // case gives download and share-record.
        val actions: MutableList<BabyShareCustomAction> = if (model.record?.isCan_share == true && model.record?.isCan_edit == true) {
            mutableListOf(BabyShareCustomAction.SHARE_EDIT, BabyShareCustomAction.SHARE_DOWNLOAD, BabyShareCustomAction.SHARE_RECORD)
        } else if (model.record?.isCan_share == false && model.record?.isCan_edit == true) {
            mutableListOf(BabyShareCustomAction.SHARE_EDIT)
        } else {
            mutableListOf(BabyShareCustomAction.SHARE_DOWNLOAD, BabyShareCustomAction.SHARE_RECORD)
        }
        // The share content is only the tapped image URL.
        val info = IntentRouter.buildShareInfo(ShareContentBuilder.newBuilder().setThumbOrImageUrl(imageUrl).build())
        info.shareMediaType = 1
        val tipMessage = context.getString(R.string.bbj_record_saving_try_later)
        // While the record is still saving, the share info carries the try-later text as its
        // no-share message, and every custom action below shows the same text as a toast instead
        // of running.
        if (model.record.isSaving) {
            info.noShareShowMessage = tipMessage
        }
        info.shareWXImgSource = true
        // Landscape orientation opens the dialog full screen.
        val orientation = context.resources.configuration.orientation
        val isFullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE
        // ShareInfoSupplier hands back this same image info for whichever platform is chosen.
        shareDialog = BabyCustomShareDialog(context, actions, isFullScreen, context.getString(R.string.bbj_share_image_to), info,
                ShareInfoSupplier(info), object : BabyCustomShareDialog.CustomActionListener {
            override fun onCustomActionSelected(action: BabyShareCustomAction?) {
                if (action == null) {
                    return
                }
                // The download event is logged before the saving check, so it counts taps even
                // when the action is then blocked.
                if (action == BabyShareCustomAction.SHARE_DOWNLOAD) {
                    val map = mapOf("type" to "照片")
                    StatisticsUtil.recordEvent(AppContext.getContext(), "gd_bcdsj", map)
                }
                if (model.record.isSaving) {
                    ToastUtils.toast(AppContext.getContext(), tipMessage)
                    return
                }
                when (action) {
                    BabyShareCustomAction.SHARE_EDIT -> {
                        StatisticsUtil.recordEvent(AppContext.getContext(), "gd_bj")
                        CircleUtils.openEditorWithTagsAndGeo(model.record)
                        listener?.onEditRecordClick()
                    }
                    BabyShareCustomAction.SHARE_DOWNLOAD -> {
                        saveImageToGallery(imageUrl)
                        // Kept so onActivityResult can save the image after returning from the
                        // permission screen.
                        savedPath = imageUrl
                    }
                    BabyShareCustomAction.SHARE_RECORD -> {
                        shareRecord(model, smallImageUrl)
                    }
                    else -> {
                    }
                }
            }
        })

        // Without share rights, the title and the views with ids hsViewTop and view are hidden.
        if (!model.record.isCan_share) {
            shareDialog?.findViewById<View>(R.id.tvTitle)?.visibility = View.GONE
            shareDialog?.findViewById<View>(R.id.hsViewTop)?.visibility = View.GONE
            shareDialog?.findViewById<View>(R.id.view)?.visibility = View.GONE
        }

        shareDialog?.show()
    }

    /**
     * Ignores the chosen platform and the info passed in, returning the info it was built with
     * after logging a statistics event.
     */
    private class ShareInfoSupplier(private val info: BaseShareInfo) : ShareChooser {

        override fun onChoose(shareType: ShareType?, baseShareInfo: BaseShareInfo?): BaseShareInfo {
            StatisticsUtil.recordEvent(AppContext.getContext(), "gd_fxzp")
            return info
        }
    }

    /**
     * Does nothing when no dialog has been built yet or the dialog is already closed.
     */
    override fun dismiss() {
        if(shareDialog == null)
            return

        if(shareDialog!!.isShowing) {
            shareDialog?.dismiss()
        }
    }

    //分享成长记录
    private fun shareRecord(model: BabyCircleDetailModel, smallImageUrl: String?) {
        val baby = model.baby
        val record = model.record
        val contentBuilder = ShareContentBuilder.newBuilder()
        // The title is the nickname, a bar, then the age text; with no age text it still ends in
        // the bar and space.
        contentBuilder.title = if (record.babyAgeStr.isNotEmpty()) baby.nickname + " | " + record.babyAgeStr else baby.nickname + " | "
        // Null or empty content falls back to a fixed line inviting readers to see the baby's new
        // changes.
        contentBuilder.content = if (record.content.isNullOrEmpty()) "快来看看" + baby.nickname + "的新变化吧~" else record.content
        // The thumbnail is the first image URL with an OSS resize-and-fill suffix, giving 362 by
        // 362.
        contentBuilder.thumbOrImageUrl = "${record.images?.getOrNull(0)?.url}?x-oss-process=image/resize,m_fill,h_362,w_362"
        // The share link is the web host plus the picture page, signed with the record's guid.
        contentBuilder.url = ModuleManager.getApp().getBbjWebHost() + "/share/picture?sign=" + record.guid

        val info = IntentRouter.buildShareInfo(contentBuilder.build())

        // Forces portrait before the record dialog opens; any exception from the orientation
        // change is swallowed.
        try {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        ShareRecordDialog.builder().setActivity(context)
                .setDetailModel(model)
                .setShareInfo(info)
                .setUrlSuffix(smallImageUrl)
                .build()
                .show()
        StatisticsUtil.recordEvent(AppContext.getContext(), "gd_fxgjl")
    }

    /**
     * Only the storage-permission code is handled. The save runs only when a path is pending and
     * the permission is now held, and the pending path is cleared either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            val helper = permissionHelper
            val savedPath = this.savedPath
            if (helper != null && savedPath != null) {
                if (helper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //有权限
                    DownloadHelper3.saveImage(context, savedPath)
                }
            }
            this.savedPath = null
        }
    }

    /**
     * Image URL from the last download action, waiting on the permission result; null when none is
     * pending.
     */
    private var savedPath: String? = null

    /**
     * Created on the first download and reused after that; onPause cancels any request it has in
     * flight.
     */
    private var permissionHelper: PermissionRequester? = null

    override fun onPause() {
        permissionHelper?.cancel()
    }

    //保存图片到相册
    private fun saveImageToGallery(savedPath: String?) {
        // A null URL requests no permission and saves nothing.
        if (savedPath == null) {
            return
        }

        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(context)
        }
        // A grant saves the image at once; a denial does nothing here, and savedPath stays set for
        // onActivityResult.
        val callback = object : PermissionCallback {
            override fun onGranted() {
                DownloadHelper3.saveImage(context, savedPath)
            }

            override fun onDenied() {
            }
        }
        permissionHelper?.requestPermission(callback, REQUEST_STORAGE_PERMISSION, downloadConfig)
    }
}
