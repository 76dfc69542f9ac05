/*
 * Fills one row of the record-saving list: init resolves twelve views once, and callers then pick
 * one content method (image count, video duration or text) before setting the date, status and
 * failure bar. Each content method sets every mark's visibility itself, so a reused row keeps
 * nothing from its previous record. Status 0 reads as waiting, 4 as saved and 5 as failed, and any
 * other value counts as in progress. A global RecordSavingLiveData.state of 2 overrides the row to
 * waiting and shows retry.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.ui.video.TimeFormatter
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * context may be null here, but loadCover forces it with !! and throws when it is null.
 */
internal class RecordSavingItemHolder(val context: Context?, itemView: BaseViewHolder) {
    var container: FrameLayout //全部
    var cover: ImageView //封面
    var gradient: View //渐变
    var imageMark: TextView //上传图片数量
    var videoMark: TextView //上传视频
    var textMark: TextView //上传文字
    var uploadTime: TextView //上传时间
    var uploadStatus: TextView //上传状态
    var failLayout: LinearLayout //失败布局
    var retry: TextView //重试
    var cancel: TextView //取消
    var line: View //分割线

    init {

        container = itemView.getView(R.id.container)
        cover = itemView.getView(R.id.cover)
        gradient = itemView.getView(R.id.gradient)
        imageMark = itemView.getView(R.id.image_mark)
        videoMark = itemView.getView(R.id.video_mark)
        textMark = itemView.getView(R.id.text_mark)
        uploadTime = itemView.getView(R.id.upload_time)
        uploadStatus = itemView.getView(R.id.upload_status)
        failLayout = itemView.getView(R.id.fail_layout)
        retry = itemView.getView(R.id.retry)
        cancel = itemView.getView(R.id.cancel)

        line = itemView.getView(R.id.line)

    }

    fun loadCover(url:String){
        GlideUtil.loadUriWithDrawable(context!!,cover,ContextCompat.getDrawable(context, R.drawable.bbj_item_placeholder),Uri.parse(url))
    }

    fun loadImage(url:String){
        // This writes into the same cover view as loadCover, so whichever load finishes last
        // decides the image.
        GlideUtil.loadVideoThumbnailWithFrame(context,cover,url,0)
    }

    fun showUploadCount(count: Int) {
        cover.visibility = View.VISIBLE
        imageMark.visibility = View.VISIBLE
        gradient.visibility = View.VISIBLE
        videoMark.visibility = View.GONE
        textMark.visibility = View.GONE
        imageMark.text = "$count"
        // A single item gets no badge: count 1 hides the gradient and mark just made visible,
        // while count 3 shows "3" over the gradient.
        if (count == 1) {
            gradient.visibility = View.GONE
            imageMark.visibility = View.GONE
        }

    }

    fun showDuration(duration: Long) {
        cover.visibility = View.VISIBLE
        imageMark.visibility = View.GONE
        gradient.visibility = View.VISIBLE
        videoMark.visibility = View.VISIBLE
        textMark.visibility = View.GONE
        videoMark.text = TimeFormatter.formatTime(duration)
    }

    fun showText(content: String) {
        cover.visibility = View.GONE
        imageMark.visibility = View.GONE
        videoMark.visibility = View.GONE
        gradient.visibility = View.GONE
        textMark.visibility = View.VISIBLE
        textMark.text = content
    }

    @SuppressLint("SimpleDateFormat")
    fun showRecordDate(recordTime:String) {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = sdf.parse(recordTime)
            val calendar = Calendar.getInstance()
            calendar.time = date!!
            val targetYear = calendar.get(Calendar.YEAR)
            val targetDay = calendar[Calendar.DAY_OF_YEAR]
            val curCalendar = Calendar.getInstance()
            val curYear = curCalendar.get(Calendar.YEAR)
            val curDay = curCalendar[Calendar.DAY_OF_YEAR]
            // The comparison uses year and day-of-year. For example, day 45 against current day 46
            // in the same year gives the yesterday label. A 31 December record seen on 1 January
            // has a different year, so it gets the full date instead. Other same-year dates,
            // future ones included, show month and day.
            if (targetYear == curYear) {
                if (targetDay == curDay) {
                    uploadTime.text = "今天"
                } else {
                    if (curDay - targetDay == 1) {
                        uploadTime.text = "昨天"
                    } else {
                        uploadTime.text = SimpleDateFormat("M月d日").format(date)
                    }
                }
            } else {
                uploadTime.text = SimpleDateFormat("yyyy年M月d日").format(date)
            }
        } catch (e: Exception) {
            // A parse failure, or a null date reaching !!, falls back to showing the raw string.
            uploadTime.text = recordTime
        }
    }

    fun showUploadStatus(status: Int, process: Float, fileTotal: String) {
        // Because state 2 is checked alongside status 0, it shows waiting even for rows with
        // status 4 or 5.
        if (status == 0 || RecordSavingLiveData.state.state == 2){
            uploadStatus.text = "等待保存"
        }else if(status == 4){
            uploadStatus.text = "已保存"
        }else if (status == 5){
            uploadStatus.text = "保存失败"
        }else{
            // No total, or process 0, shows the preparing label. Otherwise process is shown with
            // up to two decimals, so 1.5f and "12" give 1.5M/12M.
            if (TextUtils.isEmpty(fileTotal) || process == 0.0f){
                uploadStatus.text = "准备中"
            }else{
                uploadStatus.text = String.format("正在保存%sM/%sM", DecimalFormat("#.##").format(process), fileTotal)
            }
        }
    }


    fun showFailLayout(status: Int) {
        if (status == 4){
            failLayout.visibility = View.GONE
        }else{
            failLayout.visibility = View.VISIBLE
            // Retry follows the same state-2 rule as the header, plus failed status 5.
            if (RecordSavingLiveData.state.state == 2 || status == 5){
                retry.visibility = View.VISIBLE
            }else{
                retry.visibility = View.GONE
            }
        }

    }


    /**
     * True hides the divider and false shows it.
     */
    fun setLineVisible(invisible: Boolean) {
        if (invisible) {
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
        }
    }
}
