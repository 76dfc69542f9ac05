/*
 * Displays a list of record entities in a BaseQuickAdapter, where each row is either a photo grid
 * or a video cover, chosen by the entity's isVideo flag. bindItem fills in the date and wires the
 * clicks. Photo clicks open the one shared ImageWatcherHelper viewer, and video clicks open the
 * video editor. Both click paths first store selectedPosition. The viewer's state listener later
 * reads it to remove or rebuild that entity after photos are deleted in the viewer, and it
 * finishes the activity once no entities remain.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.circle.utils.CircleRecordUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.event.HideFloatBallEvent
import com.oblatia.seeyoubaby.circle.info.MediaItemConverter
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.widget.ListDialogHelper
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcher
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherHelper
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherLoader
import com.oblatia.seeyoubaby.common.widget.ninegrid.BabyNineGridView
import com.oblatia.seeyoubaby.common.widget.ninegrid.BabyNineGridViewClickAdapter
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo
import de.greenrobot.event.EventBus
import java.util.ArrayList

class BabyEditorRecordListAdapter(
    activity: Activity,
    data: MutableList<BabyEditorRecordListEntity>?) : BaseQuickAdapter<BabyEditorRecordListEntity, BaseViewHolder>(data) {
    /**
     * Assigned in init. It is used for inflating, Glide loads and launching the video editor. init
     * casts it to FragmentActivity, so any other Activity fails at construction.
     */
    val activity: Activity
    /**
     * Built once in init and shared by every photo row, so only one viewer state exists at a time.
     */
    private var imageWatcherHelper: ImageWatcherHelper? = null
    private val typeItem = 1
    private val typeVideo = 2
    private val maxCount = BabyEditorRecordListActivity.getMaxCount()
    private val spacing = DensityUtil.dip2px(activity, 2F)
    /**
     * Index into data of the row last clicked. It is set before the viewer or the editor opens and
     * read later by onStateChanged.
     */
    var selectedPosition = 0
    public override fun convert(helper: BaseViewHolder, item: BabyEditorRecordListEntity) {
        bindItem(helper, item)
    }

    /**
     * Returns handleBackPressed's result, so calling this also lets the viewer consume the back
     * press. It gives false when no helper exists.
     */
    fun isWatcherShowing(): Boolean {
        return if (imageWatcherHelper != null) imageWatcherHelper!!.handleBackPressed() else false
    }

    /**
     * Rebuilds preview infos from the URLs left in the viewer, carrying each mediaId over by
     * matching old thumbnailUrl values. For example, if info is a→5, b→7, c→9 and images is [a,
     * c], the result is [a/5, c/9]. URLs with no match get -1. Returns null when images or info is
     * null or empty.
     */
    private fun buildPreviewInfos(
        info: List<PreviewImageInfo>?,
        images: List<String>?): List<PreviewImageInfo>? {
        val size = if (images != null) images.size else 0
        val manageDetail = ArrayList<PreviewImageInfo>()
        if (size > 0 && info != null && !info.isEmpty()) {
            for (i in 0 until size) {
                val image = PreviewImageInfo()
                image.setThumbnailUrl(images!![i])
                image.setBigImageUrl(images[i])
                image.isVideo = false
                image.mediaId = -1
                // The first matching info wins if thumbnails repeat.
                for (photo in info) {
                    if (photo.thumbnailUrl == images[i]) {
                        image.mediaId = photo.mediaId
                        break
                    }
                }
                manageDetail.add(image)
            }
            return manageDetail
        }
        return null
    }

    public override fun onCreateDefViewHolder(
        parent: ViewGroup?,
        viewType: Int): BaseViewHolder {
        return if (viewType == typeItem) BaseViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.bbj_circle_editor_recordlist_item,
                parent, false)) else BaseViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.bbj_circle_editor_recordlist_video,
                parent, false))
    }

    /**
     * A null item falls back to the photo row type.
     */
    public override fun getDefItemViewType(position: Int): Int {
        val item =
            getItem(position)
        return if (item != null && item.isVideo) typeVideo else typeItem
    }

    fun bindItem(
        helper: BaseViewHolder,
        item: BabyEditorRecordListEntity) {
        // Photo rows format item.time directly, while video rows first convert it with
        // getDataFromTimeKey.
        if (helper.getItemViewType() == typeItem) {
            val mTvTime = helper.getView<TextView>(R.id.tv_circle_editor_time)!!
            mTvTime.setText(formatDate(item.time))
            val nineGridView =
                helper.getView<BabyNineGridView>(R.id.nineGrid_circle_editor)
            // A fresh grid adapter is made on every bind, so the listener always captures this
            // holder and this item's list.
            val adapter =
                BabyNineGridViewClickAdapter(activity, item.list, true, false)
            adapter.setListener(
                object : BabyNineGridViewClickAdapter.NineGridClickListener {
                    override fun onImageClick(
                        position: Int,
                        imageViews: ArrayList<ImageView>?,
                        bigImageUrls: List<String>?,
                        thumbnailUrls: List<String>?) {
                        // Read at click time, not bind time, so it follows the current layout
                        // position. Subtracting the header count gives the index into data.
                        selectedPosition = helper.getLayoutPosition() - headerLayoutCount
                        if (imageWatcherHelper != null) {
                            // position is the tapped cell's index within the grid.
                            imageWatcherHelper!!.show(position, imageViews, bigImageUrls)
                        }
                    }
                })
            nineGridView.setAdapter(adapter)
        } else {
            val mTvTime = helper.getView<TextView>(R.id.tv_circle_editor_time)!!
            val csDate =
                CircleRecordUtils.getDataFromTimeKey(item.time)
            // If the time key can't be converted, the text is set to null.
            val dateStr = if (null != csDate) formatDate(csDate) else null
            mTvTime.setText(dateStr)
            val imageCover = helper.getView<ImageView>(R.id.iv_circle_editor_video)!!
            // The cover is the first entry's bigImageUrl, and it is null when the list is null or
            // empty.
            val imagePath = getFirstBigImageUrl(item.list)
            GlideUtil.loadUrlWithPlaceholderRes(activity, imageCover, imagePath, spacing)
            val videoContainer = helper.getView<View>(R.id.circle_editor_video_container)
            //点击进入视频编辑
            videoContainer.setOnClickListener(VideoClickListener(this, helper, item))
        }
    }

    /**
     * Records selectedPosition, then opens the video editor for the entity's first preview info.
     * It passes the activity's request code so the result returns to that activity.
     */
    internal class VideoClickListener(adapter: BabyEditorRecordListAdapter, helper: BaseViewHolder, item: BabyEditorRecordListEntity) : View.OnClickListener {
        private val helper: BaseViewHolder
        private val item: BabyEditorRecordListEntity
        private val adapter: BabyEditorRecordListAdapter

        override fun onClick(v: View?) {
            adapter.selectedPosition = helper.getLayoutPosition() - adapter.headerLayoutCount
            val previewImageInfo = item.list
            // getOrNull(0) passes null to the converter when the list is empty or null.
            val selectedItem = MediaItemConverter.fromPreviewImageInfo(previewImageInfo?.getOrNull(0))
            ModuleManager.getVideo().showVideoEdit(adapter.activity, selectedItem, BabyEditorRecordListActivity.getVideoEditRequestCode())
        }

        init {
            this.helper = helper
            this.item = item
            this.adapter = adapter
        }
    }

    private fun getFirstBigImageUrl(previewInfos: List<PreviewImageInfo>?): String? {
        val urls = previewInfos ?: return null
        if (urls.size == 0) {
            return null
        }
        val url = urls[0]
        return url.bigImageUrl
    }

    /**
     * Parses with the day format and returns an empty string when the timestamp is null or fails
     * to parse.
     */
    private fun formatDate(timestamp: String?): String {
        if (null == timestamp)
            return ""
        var date = DateUtils2.parseDate(timestamp, BabyConstants.createDayFormat())
        if (null != date) {
            return BabyCalendarUtil.formatDateWithYear(date, null)
        }
        return ""
    }

    init {
        this.activity = activity
        // Deletable viewer. A long press offers a one-entry dialog, and the state listener syncs
        // deletions back into data.
        imageWatcherHelper = ImageWatcherHelper.with((activity as FragmentActivity), ImageWatcherLoader()).setTranslucentStatus(0).setDeletable(true)
            .setOnImageLongClickListener(
                object : ImageWatcher.OnImageLongClickListener {
                    override fun onLongPress(position: Int) {
                        val list = ArrayList<String>()
                        list.add("删除")
                        ListDialogHelper.showItemListDialog(
                            activity, "要删除这张照片吗？", list,
                            object : ListDialogHelper.ItemClickListener {
                                override fun onClick(which: Int) {
                                    // The dialog has a single entry, so index 0 is the only
                                    // choice.
                                    if (which == 0) {
                                        // This only removes the image inside the viewer. data is
                                        // updated later, in onStateChanged.
                                        imageWatcherHelper?.removeImage(position)
                                    }
                                }
                            }
                        )
                    }
                }).addOnStateChangedListener(object : ImageWatcher.OnStateChangedListener {
            override fun onStateChangeUpdate(imageWatcher: ImageWatcher, clicked: ImageView, position: Int, uri: String?, animatedValue: Float, actionTag: Int) {

            }
            override fun onStateChanged(imageWatcher: ImageWatcher, position: Int, uri: String?, actionTag: Int) {
                // Syncing happens only for actionTag 4 and only when the viewer reports changes;
                // every other tag skips it.
                if (actionTag != 3) {
                    if (actionTag == 4) {
                        if (imageWatcherHelper != null) {
                            if (imageWatcherHelper!!.hasChanged()) {
                                val remainPhotos = imageWatcherHelper!!.getImageUrls()
                                val selectedPosition = this@BabyEditorRecordListAdapter.selectedPosition
                                // If every photo was deleted, the whole row is removed, and the
                                // activity finishes once data is empty.
                                if (remainPhotos.size == 0) {
                                    data?.removeAt(selectedPosition)
                                    this@BabyEditorRecordListAdapter.notifyItemRemoved(selectedPosition)
                                    if (data != null && data.size == 0) {
                                        activity.finish()
                                    }
                                } else {
                                    // Otherwise the row's list is replaced by the remaining URLs,
                                    // keeping mediaIds, and the row is redrawn.
                                    val entity: BabyEditorRecordListEntity = data!!.get(selectedPosition)
                                    val newPhotos = buildPreviewInfos(entity.list, remainPhotos)
                                    entity.list = newPhotos
                                    this@BabyEditorRecordListAdapter.notifyItemChanged(selectedPosition)
                                }
                            }
                        }
                    }
                }
                // Events are posted after any sync: tag 3 posts 2, tag 4 posts 1, and other tags
                // post nothing.
                if (actionTag == 3) {
                    EventBus.getDefault().post(HideFloatBallEvent(2))
                } else if (actionTag == 4) {
                    EventBus.getDefault().post(HideFloatBallEvent(1))
                }
            }
        })
    }
}
