/*
 * Builds a shareable poster image from a list of baby-circle records. generatePoster binds a
 * header, one body row per record and a footer into a hidden ScrollView on the main thread, then a
 * background task polls until every record's picture collage is ready. It then posts back to the
 * main thread to draw the ScrollView into a PNG file and hands the path to a CaptureListener.
 * PosterAdapter is used only to create and bind views by hand, never attached to a RecyclerView.
 * Its two id vectors are the state shared between binding, the collage tasks and the polling loop.
 */
package com.oblatia.seeyoubaby.circle.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.media.ThumbnailUtils
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.FutureTarget
import com.oblatia.framework.FrameworkHelper
import com.oblatia.framework.ui.utils.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.LoadingDialogUtils
import com.oblatia.framework.util.StorageUtils
import com.oblatia.sdk.common.task.TaskExecutor
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.LogUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.common.constants.DateFormats
import com.oblatia.seeyoubaby.common.util.AvatarUrlUtil
import com.oblatia.seeyoubaby.common.util.BabyAgeUtils
import com.oblatia.seeyoubaby.common.util.DateUtils
import com.oblatia.seeyoubaby.common.util.GlideUtil
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.GlideRoundedCornersTransform

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Vector

import kotlin.math.ceil
import kotlin.math.sqrt

object PosterImageUtil {

    /**
     * Both early returns happen before the loading dialog is shown, so nothing needs dismissing on
     * those paths.
     */
    fun generatePoster(activity: Activity, metaData: RecordMetadata, data: List<BabyCircleHomeRecord>, thatDay: String, listener: CaptureListener) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastResource(activity, R.string.bbj_common_no_network)
            return
        }
        if (data.isEmpty()) {
            ToastUtils.showToast(activity, "没有数据，暂时无法生成海报哦~!")
            return
        }
        // Set only by the dialog's cancel callback and read by the polling task, which then hides
        // the ScrollView and skips the listener.
        var isCancel = false
        LoadingDialogUtils.show(activity, "") {
            // 取消
            isCancel = true
        }
        // The calling activity's layout must contain sv_poster and ll_content; contentLayout is
        // the ScrollView's content that gets captured.
        val scrollView = activity.findViewById<ScrollView>(R.id.sv_poster)
        val contentLayout = activity.findViewById<LinearLayout>(R.id.ll_content)
        // applicationContext is used for inflation and Glide loads.
        val adapter = PosterAdapter(activity.applicationContext, data, metaData, thatDay)
        // 重新赋值
        contentLayout.removeAllViews()
        // This replays what a RecyclerView would do: createViewHolder routes to
        // onCreateViewHolder, and binding each position registers any pending collage before the
        // polling below starts.
        for (i in 0 until adapter.itemCount) {
            val type = adapter.getItemViewType(i)
            val holder = adapter.createViewHolder(contentLayout, type)
            adapter.onBindViewHolder(holder, i)
            contentLayout.addView(holder.itemView)
        }

        scrollView.visibility = View.VISIBLE
        // Posting waits until the now-visible ScrollView has been laid out. Polling then runs off
        // the main thread in 100 ms steps until the loaded count equals the pending count. With no
        // images at all, both counts are 0 and capture happens at once.
        scrollView.post {
            // 异步捕获
            TaskExecutor.getInstance().submit("asyncPoster") {
                // 加载完毕才执行截屏
                while (!adapter.isAllLoaded()) {
                    if (isCancel) {
                        mainHandler.post { scrollView.visibility = View.GONE }
                        return@submit
                    }
                    try {
                        Thread.sleep(100)
                    } catch (e: Exception) {
                    }
                }
                // Drawing views must happen on the main thread, so capture is posted back there.
                // Cancellation is checked once more because the dialog may be cancelled after
                // loading finished.
                mainHandler.post {
                    val path = captureScrollView(scrollView)
                    scrollView.visibility = View.GONE
                    if (!isCancel) {
                        listener.onCaptured(path)
                    }
                }
            }
        }
    }

    /**
     * Shared by generatePoster and the collage callbacks to reach the main thread from executor
     * tasks.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 保存当前ScrollView的内容为png.
     * @param scrollView 需要截屏的scrollview
     * @return 保存失败则返回空，否则返回生成的png图片路径
     */
    private fun captureScrollView(scrollView: ScrollView): String? {
        // The same fixed file name is reused for every poster, so each capture replaces the
        // previous one.
        val file = File(StorageUtils.getStorageDir(FrameworkHelper.AppContextHolder.getContext()), "bbj_share_temp.png")
        try {
            // The bitmap height is the total height of the ScrollView's children, so content
            // scrolled out of view is included, not just the visible window.
            var h = 0
            val childSize = scrollView.childCount
            for (i in 0 until childSize) {
                h += scrollView.getChildAt(i).height
            }
            val bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_4444)
            bitmap.setHasAlpha(true)
            val canvas = Canvas(bitmap)
            // Clears the new bitmap to fully transparent before drawing, so areas the views leave
            // unpainted stay transparent.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            scrollView.draw(canvas)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val stream = FileOutputStream(file)
            // Only IOException is caught, and in that case null is returned. The path is returned
            // only after the stream is closed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream)
            stream.close()
            return file.absolutePath
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        return null
    }

    /**
     * Item layout for n records is header at 0, record i at position i+1, and footer at n+1.
     */
    private class PosterAdapter(val context: Context, var records: List<BabyCircleHomeRecord>,
                                val metaData: RecordMetadata, val thatDay: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            const val TYPE_HEADER = 0
            const val TYPE_BODY = 1
            const val TYPE_FOOTER = 2
        }
        /**
         * 已经处理加载过图片的id用于记录，全部加载完成则可以进行截屏操作
         */
        val loadedRecordIds: Vector<Int> = Vector()
        /**
         * 待处理加载图片的id，用于比较是否全部加载完成
         */
        val pendingRecordIds: Vector<Int> = Vector()

        /**
         * 必须加载完全部图片才可以进行截屏
         */
        var ready: Boolean = false

        /**
         * Compares sizes only, not contents. Each record with pictures adds its id once when bound
         * and once when its collage callback runs, even if the collage failed with null. A failed
         * record therefore never blocks capture.
         */
        fun isAllLoaded(): Boolean {
            return loadedRecordIds.size == pendingRecordIds.size
        }

        /**
         * Any type other than header or footer falls through to a body row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_HEADER -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.bbj_item_circle_poster_header, parent, false)
                    HeaderHolder(view)
                }
                TYPE_FOOTER -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.bbj_item_circle_poster_footer, parent, false)
                    object : RecyclerView.ViewHolder(view) {}
                }
                else -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.bbj_item_circle_poster, parent, false)
                    BodyHolder(view)
                }
            }
        }

        /**
         * Returns 0 for empty records, so header and footer are also dropped. Otherwise it returns
         * n+2, e.g. 3 records give 5 items.
         */
        override fun getItemCount(): Int {
            return if (records.isNotEmpty()) {
                records.size + 2
            } else {
                0
            }
        }

        /**
         * Position 0 is matched first. With at least one record, itemCount-1 is at least 2, so the
         * header and footer never collide.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> TYPE_HEADER
                itemCount - 1 -> TYPE_FOOTER
                else -> TYPE_BODY
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderHolder) {
                // 加载背景图
                // 圆角处理：左上右上圆角
                val topLeftTransform = GlideRoundedCornersTransform(DisplayUtils.dip2px(context, 8f), GlideRoundedCornersTransform.CornerType.TOP_LEFT, false)
                // Two single-corner transforms are chained so only the top edge is rounded by 8dp.
                val topRightTransform = GlideRoundedCornersTransform(DisplayUtils.dip2px(context, 8f), GlideRoundedCornersTransform.CornerType.TOP_RIGHT, false)
                val multiTransformation = MultiTransformation(topLeftTransform, topRightTransform)
                Glide.with(context)
                        .load(R.drawable.bbj_top_img_nanianjinri)
                        .transform(multiTransformation)
                        .placeholder(R.drawable.bbj_top_img_nanianjinri)
                        .error(R.drawable.bbj_top_img_nanianjinri)
                        .into(holder.cover)
                // 加载头像
                val url: String = AvatarUrlUtil.getAvatarUrl(metaData.avatar)
                // Placeholder and error image are the same default baby drawable.
                GlideUtil.loadUrlWithCenterCrop(context, holder.avatar, url, R.drawable.bbj_baby, R.drawable.bbj_baby)
                // 时间
                val nowDate = Date()
                // Today's date is only a fallback. If thatDay parses as yyyy-MM-dd, the text below
                // replaces it, and a parse failure is silently ignored.
                holder.date.text = DateUtils.format(nowDate, DateFormats.DISPLAY_DATE_FORMAT)
                // 宝宝名称
                holder.babyName.text = "${metaData.babyName}的宝宝记"

                try {
                    val date = DateUtils.parse(thatDay, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    holder.date.text = DateUtils.format(date, DateFormats.DISPLAY_DATE_FORMAT)
                } catch (e: Exception) {
                }
            } else if (holder is BodyHolder) {
                // Position 0 belongs to the header, so this guard keeps records[position - 1] in
                // range.
                if (records.isEmpty()) {
                    return
                }
                val imageView = holder.image
                if (position < 1) {
                    return
                }
                val record = records[position - 1]
                // 加载图片
                val recordDetails = record.record_detail
                if (!recordDetails.isNullOrEmpty()) {
                    imageView.visibility = View.VISIBLE
                    val list = ArrayList<String>()
                    record.record_detail?.forEach {
                        list.add(it.picture)
                    }
                    // The row's ImageView height is sized to match the collage's aspect ratio
                    // before the bitmap arrives. This way the layout measured at capture already
                    // fits it.
                    val recyclerViewWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 64f)
                    // Same grid rule as loadPosterImages, with names swapped. For 5 pictures,
                    // column is 3 across and row is 2 down, so the height is width/3*2. For 1
                    // picture, the height equals the width.
                    val column = ceil(sqrt(list.size.toDouble())).toInt()
                    val row = ceil(list.size / column.toDouble()).toInt()
                    // 给图片赋值宽高
                    imageView.layoutParams.width = recyclerViewWidth
                    imageView.layoutParams.height = recyclerViewWidth / column * row // 设置高度
                    imageView.setImageResource(R.color.bbj_background)
                    // 添加后等待加载完成
                    pendingRecordIds.add(record.record_id)
                    // The collage is built at a fixed 312dp with no gap, whatever the on-screen
                    // width. The ImageView then scales it.
                    loadPosterImages(DisplayUtils.dip2px(context, 312f), 0, list, object : CompositeListener {
                        override fun onComposed(bitmap: Bitmap?) {
                            // The id is added on the main thread. The bitmap may be null, which
                            // leaves the row showing the background colour.
                            mainHandler.post {
                                // 加载完毕，加入已完成的列表
                                loadedRecordIds.add(record.record_id)
                                imageView.setImageBitmap(bitmap)
                            }
                        }
                    })
                } else {
                    imageView.visibility = View.GONE
                }
                //内容
                val content: String? = record.content
                if (content.isNullOrEmpty()) {
                    holder.content.visibility = View.GONE
                } else {
                    holder.content.text = content
                    holder.content.visibility = View.VISIBLE
                }
                //年龄
                val convertDate = DateUtils.parse(record.record_date, DateFormats.getRecordDateFormat())
                // The record date and birthday are both parsed with the record date format. The
                // due date is passed as null when absent and given to BabyAgeUtils to produce the
                // age text.
                val convertBirthDate = DateUtils.parse(metaData.birthday, DateFormats.getRecordDateFormat())
                var convertDueDate = run {
                    val dueDate = metaData.dueDate
                    // 排除dueDate
                    if (!dueDate.isNullOrEmpty()) {
                        DateUtils.parse(metaData.dueDate, DateFormats.getRecordDateFormat())
                    } else {
                        null
                    }
                }
                // 时间
                val recordDate = record.record_date

                // Shows the first four characters of record_date, only when it is longer than four
                // characters. Otherwise the text is left as inflated.
                if (!recordDate.isNullOrEmpty() && recordDate.length > 4) {
                    holder.years.text = recordDate.substring(0, 4)
                }
                holder.age.text = BabyAgeUtils.getAgeText(metaData.babyType, convertDate, convertDueDate, convertBirthDate)
            }
        }

        /**
         * 加载宝宝记list图片
         * 合成图片返回bitmap
         */
        fun loadPosterImages(totalSize: Int, gap: Int, urls: List<String>, listener: CompositeListener) {
            // 异步加载
            TaskExecutor.getInstance().submit("asyncPoster") {
                // Any exception while loading or composing ends in onComposed(null), so the
                // listener is called exactly once per request.
                try {
                    if (urls.isEmpty()) {
                        listener.onComposed(null)
                        return@submit
                    }
                    // A single picture is returned as loaded, without square cropping. The call to
                    // get() blocks this executor thread until Glide finishes.
                    if (urls.size == 1) {
                        val futureTarget: FutureTarget<Bitmap>
                        // If UrlUtil.isFullUrl accepts the entry, it is used as is. Otherwise
                        // AvatarUrlUtil.getResizedUrl receives the target size.
                        val imageUrl: String = if (UrlUtil.isFullUrl(urls[0])) {
                            urls[0]
                        } else {
                            AvatarUrlUtil.getResizedUrl(urls[0], totalSize, totalSize)
                        }
                        futureTarget = Glide.with(FrameworkHelper.AppContextHolder.getContext())
                                .asBitmap()
                                .load(imageUrl)
                                .submit()
                        listener.onComposed(futureTarget.get())
                        return@submit
                    }
                    val n = urls.size
                    // Here row is the number of cells across and column the number of bands down.
                    // For n=5, row=3 and column=2, giving six cells with one to spare.
                    val row = ceil(sqrt(n.toDouble())).toInt()
                    val column = ceil(n * 1.0 / row).toInt()
                    // With totalSize 936 px and gap 0, each cell is 312 px. The bitmap height is
                    // 936/3*2 = 624 px.
                    val cellSize = (totalSize - (row - 1) * gap) / row
                    // 预加载所有的图片
                    val futures = urls.map {
                        val imageUrl: String = if (UrlUtil.isFullUrl(it)) {
                            it
                        } else {
                            AvatarUrlUtil.getResizedUrl(it, cellSize, cellSize)
                        }
                        Glide.with(FrameworkHelper.AppContextHolder.getContext())
                                .asBitmap()
                                .load(imageUrl)
                                .submit()
                    }
                    // 合图片
                    val result = Bitmap.createBitmap(totalSize,
                            totalSize / row * column, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(result)
                    for (c in 0 until column) {
                        for (r in 0 until row) {
                            // Cells are filled left to right within each band. Spare cells past
                            // the last picture wrap with modulo. For n=5, cell 5 repeats picture
                            // 0, so the grid has no hole.
                            var ix = c * row + r
                            if (ix >= n) {
                                ix %= n
                            }
                            // 左上角的位置
                            val x = r * cellSize + r * gap
                            val y = c * cellSize + c * gap
                            val futureTarget: FutureTarget<Bitmap> = futures[ix]
                            try {
                                val bitmap = futureTarget.get()
                                // A null bitmap or a failed get() leaves that cell transparent,
                                // and the remaining cells are still drawn.
                                if (bitmap == null) {
                                    LogUtils.log("图片加载失败：${urls[ix]}")
                                } else {
                                    // 按正方形裁切图片
                                    val cutBitmap = ThumbnailUtils.extractThumbnail(bitmap, cellSize, cellSize)
                                    // extractThumbnail scales and centre-crops each picture to a
                                    // cellSize square before drawing it at its cell's top-left
                                    // corner.
                                    canvas.drawBitmap(cutBitmap, x.toFloat(), y.toFloat(), null)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Clearing the futures lets Glide release the source bitmaps. The cropped
                    // copies are already drawn into result.
                    futures.forEach {
                        Glide.with(FrameworkHelper.AppContextHolder.getContext()).clear(it)
                    }
                    listener.onComposed(result)
                } catch (e: Exception) {
                    listener.onComposed(null)
                }
            }
        }

        /**
         * Holds the header's cover, avatar, baby name and date views, looked up once at creation.
         */
        class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.iv_circle_header_cover)
            val avatar: ImageView = itemView.findViewById(R.id.iv_circle_header_avatar)
            val babyName: TextView = itemView.findViewById(R.id.tv_baby_name)
            val date: TextView = itemView.findViewById(R.id.tv_date)
        }

        /**
         * Holds a body row's collage image, text, year label and age label.
         */
        class BodyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.image)
            val content: TextView = itemView.findViewById(R.id.tv_content)
            val years: TextView = itemView.findViewById(R.id.tv_years)
            val age: TextView = itemView.findViewById(R.id.tv_age)
        }
    }
}
