/*
 * Builds and shows a share dialog for a circle entry, choosing its custom actions (edit, save to
 * album, share as record) from the entity's share and edit flags. Choosing edit opens the editor
 * and finishes the activity. Choosing download asks for storage permission and then saves the
 * video from the URL stored by showShareDialog. The host forwards dismiss, onActivityResult and
 * onPause through the ShareDialogListener overrides, so a permission result delivered to the
 * activity can also trigger the save. Share content comes from the entity given to the
 * constructor, not from the model passed to showShareDialog.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.share.ShareChooser
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.data.BaseShareInfo
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.info.CircleUtils
import com.oblatia.seeyoubaby.common.helper.DownloadHelper3
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.downloadConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.share.IntentRouter
import com.oblatia.seeyoubaby.common.share.ShareParams
import com.oblatia.seeyoubaby.common.widget.BabyCustomShareDialog
import com.oblatia.seeyoubaby.common.widget.BabyShareCustomAction

class CircleVideoShareHelper(val context: Activity, shareModel: CircleVideoShareEntity, private val record: BabyCircleHomeRecord? = null) :
  ShareDialogListener {

  /**
   * Set by showShareDialog and read later by saveVideo, which may run from the permission callback
   * or from onActivityResult.
   */
  private var videoUrl: String = ""
  private var shareDialog: BabyCustomShareDialog? = null

  /**
   * Ignores the type and info the dialog passes in and always returns the share info it was built
   * with, after posting the "share_record" task action and logging an event.
   */
  private class RecordShareChooser(private val shareInfo: BaseShareInfo) : ShareChooser {
    override fun onChoose(type: ShareType?, info: BaseShareInfo): BaseShareInfo {
      ModuleManager.getApp().postTaskAction("share_record")
      StatisticsUtil.recordEvent(AppContext.getContext(), "gd_fxxsp")
      return shareInfo
    }
  }

  fun showShareDialog(model: CircleVideoShareEntity, videoUrl: String) {
    this.videoUrl = videoUrl
    // Nothing is shown when the model allows neither sharing nor editing.
    if (!model.isCanShare && !model.isCanEdit) return

    val actions = mutableListOf<BabyShareCustomAction>()
    // Since the case with both flags false has already returned, the else branch below is the
    // share-only case, which gets download and record.
    if (model.isCanShare && model.isCanEdit) {
      actions.add(BabyShareCustomAction.SHARE_EDIT)
      actions.add(BabyShareCustomAction.SHARE_DOWNLOAD)
      actions.add(BabyShareCustomAction.SHARE_RECORD)
    } else if (!model.isCanShare && model.isCanEdit) {
      actions.add(BabyShareCustomAction.SHARE_EDIT)
    } else {
      actions.add(BabyShareCustomAction.SHARE_DOWNLOAD)
      actions.add(BabyShareCustomAction.SHARE_RECORD)
    }

    // A video that may be shared and edited therefore ends up with edit and download only.
    if (model.isVideo) {
      // 视频不显示分享转换为日记
      actions.remove(BabyShareCustomAction.SHARE_RECORD)
    }

    val shareInfo = IntentRouter.buildShareInfo(getShareInfo())
    val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    shareDialog = BabyCustomShareDialog(context, actions, isLandscape, context.getString(R.string.bbj_share_record_to), shareInfo, RecordShareChooser(shareInfo), object : BabyCustomShareDialog.CustomActionListener {
      override fun onCustomActionSelected(action: BabyShareCustomAction?) {
        when (action) {
          BabyShareCustomAction.SHARE_EDIT -> {
            StatisticsUtil.recordEvent(AppContext.getContext(), "gd_bj")
            CircleUtils.openEditorWithTagsAndGeo(record)
            // The current activity is closed once the editor has been opened.
            context.finish()
          }
          BabyShareCustomAction.SHARE_DOWNLOAD -> {
            // The permission request is asynchronous, so the save happens later in onGranted or
            // onActivityResult, while the event below is logged whatever the outcome.
            requestStoragePermission()
            val hashMap = mapOf("type" to "小视频")
            StatisticsUtil.recordEvent(AppContext.getContext(), "gd_bcdsj", hashMap)
          }
          else -> {}
        }
      }
    })
    // Edit-only case: the share section views are hidden after the dialog is built and before it
    // is shown.
    if (!model.isCanShare) {
      // 隐藏分享
      shareDialog?.findViewById<View>(R.id.tvTitle)?.visibility = View.GONE
      shareDialog?.findViewById<View>(R.id.hsViewTop)?.visibility = View.GONE
      shareDialog?.findViewById<View>(R.id.view)?.visibility = View.GONE
    }
    shareDialog?.show()
  }

  /**
   * Created lazily on the first download request and reused afterwards; onPause cancels any
   * request still pending.
   */
  private var permissionHelper: PermissionRequester? = null

  private fun requestStoragePermission() {
    if (permissionHelper == null) {
      permissionHelper = PermissionRequester(context)
    }
    val permissionCallBack = object : PermissionCallback {
      override fun onGranted() {
        saveVideo()
      }

      override fun onDenied() {

      }
    }
    // The same request code is checked in onActivityResult.
    permissionHelper?.requestPermission(permissionCallBack, PERMISSION_REQUEST_CODE, downloadConfig)
  }

  private val shareEntity: CircleVideoShareEntity = shareModel

  private fun getShareInfo(): ShareParams {
    // The link is built from the app's web host, and the thumbnail is the entity's video picture.
    val shareUrl = shareEntity.getShareLink(ModuleManager.getApp().bbjWebHost)
    val shareTitle = shareEntity.title
    val shareContent = shareEntity.content
    val shareImagePath = shareEntity.videoPic
    val shareIsVideo = shareEntity.isVideo

    LogUtil.log(TAG, "分享标题：$shareTitle, 分享内容：$shareContent, 分享图片：$shareImagePath, 分享链接：$shareUrl")

    return ShareParams.ShareContentBuilder.newBuilder()
      .setTitle(shareTitle)
      .setContent(shareContent)
      .setThumbOrImageUrl(shareImagePath)
      .setUrl(shareUrl)
      .setVideo(shareIsVideo)
      .build()
  }

  fun buildPictureShareInfo(shareDiary: Boolean): ShareParams {
    val shareInfo = getShareInfo()
    if (!shareDiary) {
      // When shareDiary is false, the URL is replaced with a picture page URL, so host H and guid
      // abc give H/share/picture?sign=abc.
      shareInfo.url = ModuleManager.getApp().bbjWebHost + "/share/picture?sign=" + this.shareEntity.guid
    }
    return shareInfo
  }

  // 保存视频至相册
  private fun saveVideo() {
    DownloadHelper3.saveVideo(context, videoUrl)
  }

  override fun dismiss() {
    // Does nothing if the dialog was never created, and dismisses it only while it is showing.
    shareDialog ?: return
    if (shareDialog?.isShowing == true) {
      shareDialog?.dismiss()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Saves only when the result belongs to this helper's request and write storage permission is
    // now held.
    if (requestCode == PERMISSION_REQUEST_CODE && permissionHelper?.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
      saveVideo()
    }
  }

  override fun onPause() {
    permissionHelper?.cancel()
  }

  companion object {
    const val PERMISSION_REQUEST_CODE = 1000
    const val TAG = "VideoShareHelper"
  }
}
