/*
 * Turns one day's circle records into a single shareable poster image. generatePoster fills the
 * host activity's LinearLayout with a header, one row per record and a footer by calling
 * PosterAdapter's create and bind methods directly, without a RecyclerView. Binding a row that has
 * pictures starts a background job that stitches them into one grid bitmap and reports back on the
 * main thread. A worker task polls isAllLoaded until every requested record id has a matching
 * loaded id, then snapshots the ScrollView to a PNG on the main thread and passes the path to the
 * callback unless loading was cancelled.
 */
package com.oblatia.seeyoubaby.circle.info

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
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
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.framework.util.StorageUtils
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.GlideRoundedCornersTransform

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Vector
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import com.bumptech.glide.request.FutureTarget

/**
 * 朋友圈海报生成
 */
object PosterShare {

    /**
     * All view changes and id bookkeeping from background tasks go through this main-looper
     * handler, so they run one after another on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 传入数据，生成海报
     * Host页的LinearLayout和ScrollView，在生成海报完成之前是可见的
     *@param data 当天的朋友圈数据
     *@param thatDay 日期，格式：yyyy-MM-dd
     *@param listener 完成海报生成后回调
     */
    fun generatePoster(activity: Activity, metaData: RecordMetadata, data: List<BabyCircleHomeRecord>, thatDay: String, listener: StringCallback) {
        // 数据检查
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // On either early return no dialog is shown and the listener is never called.
            ToastUtils.showToast(activity, R.string.bbj_common_no_network)
            return
        }
        if (data.isEmpty()) {
            ToastUtils.showToast(activity, "没有数据，暂时无法生成海报哦~!")
            return
        }

        // loading 浮层
        var cancelled = false
        // The cancel lambda sets this flag, which the polling worker reads; once it is set, the
        // worker hides the poster and the listener is not called.
        ProgressDialogManager.showLoading2(activity, "") { cancelled = true }

        // 布局
        val scrollView = activity.findViewById<ScrollView>(R.id.sv_poster)
        val layout = activity.findViewById<LinearLayout>(R.id.ll_content)
        val adapter = PosterAdapter(activity.applicationContext, data, metaData, thatDay)
        // Clears rows left from an earlier poster before the new ones are added.
        layout.removeAllViews()

        // With 3 records the count is 5: position 0 is the header, 1–3 are records and 4 is the
        // footer.
        val count = adapter.itemCount
        for (i in 0 until count) {
            val holder = adapter.createViewHolder(layout, adapter.getItemViewType(i))
            // Binding a record with pictures registers its id in requestedRecordIds before this
            // loop ends, so the wait below knows how many loads to expect.
            adapter.onBindViewHolder(holder, i)
            layout.addView(holder.itemView)
        }
        scrollView.visibility = View.VISIBLE

        // Posting defers the work to a later main-thread message, after the rows added above are
        // attached.
        scrollView.post {
            TaskManager.getInstance().submit("asyncPoster", Runnable {
                // 等待图片加载完毕
                while (!adapter.isAllLoaded) {
                    if (cancelled) {
                        mainHandler.post { scrollView.visibility = View.GONE }
                        return@Runnable
                    }
                    try {
                        Thread.sleep(100)
                    } catch (e: Exception) {
                    }
                }
                // 加载完毕，截图保存
                val saveTask = FutureTask<String?>(Callable { saveScrollViewToFile(scrollView) })
                mainHandler.post(saveTask)
                val file = try {
                    saveTask.get()
                } catch (e: Exception) {
                    null
                }
                // The ScrollView is hidden whether or not saving succeeded; a failed save reaches
                // the listener as null.
                mainHandler.post { scrollView.visibility = View.GONE }
                if (!cancelled) {
                    listener.onResult(file)
                }
            })
        }
    }

    /**
     * @return 文件路径
     */
    private fun saveScrollViewToFile(view: ScrollView): String? {
        // The file name is fixed, so each poster overwrites the one before it.
        val file = File(StorageUtils.getDir(AppContext.getApplication()), "bbj_share_temp.png")
        try {
            // Summing the direct children's heights makes the bitmap cover all scrolled content,
            // not just the visible viewport.
            var totalHeight = 0
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                totalHeight += child.height
            }
            val bitmap = Bitmap.createBitmap(view.width, totalHeight, Bitmap.Config.ARGB_4444)
            bitmap.setHasAlpha(true)
            val canvas = Canvas(bitmap)
            // Clearing to transparent keeps areas the views do not paint transparent in the PNG.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            view.draw(canvas)

            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fOut = FileOutputStream(file)
            // PNG is lossless, and Android ignores the quality value for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fOut)
            fOut.close()
            return file.absolutePath

        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only after an IOException; the caller then receives null.
        return null
    }

    /**
     * 类似Adapter的布局，把header、每条朋友圈内容和footer顺序填充到LinearLayout中
     */
    private class PosterAdapter(val context: Context, var list: List<BabyCircleHomeRecord>, val metaData: RecordMetadata, val thatDay: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            const val TYPE_HEADER = 0
            const val TYPE_ITEM = 1
            const val TYPE_FOOTER = 2
        }
        /**
         * Vectors because ids are added on the main thread while isAllLoaded is read on the
         * polling worker.
         */
        val loadedRecordIds = Vector<Int>()// 已经加载完的recordId
        val requestedRecordIds = Vector<Int>()// 已发起加载的recordId
        var imagesReady = false

        // 当所有展示的朋友圈图片加载完毕后，返回true
        val isAllLoaded: Boolean
            get() {
                // Only sizes are compared, not contents. Every path through loadPosterImages ends
                // in exactly one onBitmap call, even on failure, so each request eventually adds
                // one loaded id.
                return loadedRecordIds.size == requestedRecordIds.size
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            when (viewType) {
                TYPE_HEADER -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.bbj_item_circle_poster_header, parent, false)
                    return HeaderViewHolder(view)
                }
                TYPE_FOOTER -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.bbj_item_circle_poster_footer, parent, false)
                    return object : RecyclerView.ViewHolder(view) {}
                }
                else -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.bbj_item_circle_poster, parent, false)
                    return ContentViewHolder(view)
                }
            }
        }

        override fun getItemCount(): Int {
            // Header and footer are added only when there is at least one record.
            return if (list.isEmpty()) 0 else list.size + 2
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 is checked first. With 2 records, itemCount is 4 and position 3 is the
            // footer.
            return when (position) {
                0 -> TYPE_HEADER
                itemCount - 1 -> TYPE_FOOTER
                else -> TYPE_ITEM
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // header
            if (holder is HeaderViewHolder) {
                // Only the cover's top two corners are rounded, each with an 8dp radius.
                val leftTransform = GlideRoundedCornersTransform(DensityUtil.dipToPx(context, 8f).toFloat(), GlideRoundedCornersTransform.CornerType.TOP_LEFT, false)
                val rightTransform = GlideRoundedCornersTransform(DensityUtil.dipToPx(context, 8f).toFloat(), GlideRoundedCornersTransform.CornerType.TOP_RIGHT, false)
                val transformations = MultiTransformation<Bitmap>(leftTransform, rightTransform)

                Glide.with(context)
                        .load(R.drawable.bbj_top_img_nanianjinri)
                        .transform(transformations)
                        .placeholder(R.drawable.bbj_top_img_nanianjinri)
                        .error(R.drawable.bbj_top_img_nanianjinri)
                        .into(holder.cover)
                GlideUtil.loadUrlWithPlaceholderAndError(context, holder.avatar, PictureUrlHelper.appendAvatarTimestampUrl(metaData.babyAvatar),
                        R.drawable.bbj_baby, R.drawable.bbj_baby)
                // Today's date is shown first and replaced by thatDay below; if parsing thatDay
                // throws, today's date stays.
                holder.dateText.text = DateUtils2.format(Date(), BabyConstants.MONTH_DAY_CN)
                holder.babyNameText.text = metaData.babyName + "的宝宝记"
                try {
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).run {
                        DateUtils2.parse(thatDay, this)
                    }
                    holder.dateText.text = DateUtils2.format(date, BabyConstants.MONTH_DAY_CN)
                } catch (e: Exception) {

                }

            } else if (holder is ContentViewHolder) {
                // item
                if (list.isEmpty())
                    return
                val image = holder.posterImage
                // Position 0 is the header, so record rows start at 1 and map to list[position -
                // 1].
                if (position < 1)// 第一个位置是header
                    return
                // 开始处理记录
                val r = list[position - 1]
                if (!r.record_detail.isNullOrEmpty()) {// 有图，加载图片
                    image.visibility = View.VISIBLE
                    // 拼接图片
                    val list = ArrayList<String>()
                    r.record_detail?.map {
                        list.add(it.picture)
                    }
                    val width = DensityUtil.getScreenWidth(context)
                    val gap = DensityUtil.dipToPx(context, 64f)
                    val finalWidth = width - gap

                    // 根据图片数量决定每行几张图，从而获得最小计算单元宽高，从而决定ImageView的layoutParams
                    val col = Math.ceil(Math.sqrt(list.size.toDouble())).toInt()
                    val row = Math.ceil(list.size.toDouble() / col).toInt()
                    image.layoutParams.width = finalWidth
                    image.layoutParams.height = finalWidth / col * row
                    // A background colour fills the sized area until the stitched bitmap arrives.
                    image.setImageResource(R.color.bbj_background)
                    // Registered on the main thread before the load starts, so the loaded count
                    // can never run ahead of the requested count.
                    requestedRecordIds.add(r.record_id)
                    // The grid is stitched 312dp wide with no gap between cells.
                    loadPosterImages(DensityUtil.dipToPx(context, 312f), 0, list, object : BitmapCallback {
                        override fun onBitmap(bitmap: Bitmap?) {
                            // The id is added in the same main-thread runnable that sets the
                            // bitmap. The save task is posted later to the same handler, so it
                            // runs only after this bitmap is set.
                            mainHandler.post {
                                loadedRecordIds.add(r.record_id)
                                image.setImageBitmap(bitmap)
                            }
                        }
                    })

                } else {// 无图，不显示图片
                    image.visibility = View.GONE
                }


                // 文字
                if (r.content.isNullOrEmpty()) {
                    holder.contentText.visibility = View.GONE
                } else {
                    holder.contentText.text = r.content
                    holder.contentText.visibility = View.VISIBLE
                }

                // 年份和年龄
                val top = DateUtils2.parse(r.record_date, BabyConstants.createDayFormat())
                val birth = DateUtils2.parse(metaData.babyBirthday, BabyConstants.createDayFormat())
                var due: Date? = null
                if (!metaData.due.isNullOrEmpty()) {
                    due = DateUtils2.parse(metaData.due, BabyConstants.createDayFormat())
                }
                // For a yyyy-MM-dd date this takes the year. Shorter or empty dates leave
                // yearsText as the layout set it.
                if (!r.record_date.isNullOrEmpty() && r.record_date.length > 4) {
                    holder.yearsText.text = r.record_date.substring(0, 4)
                }
                // due stays null unless metaData.due is non-empty; the age text is built from the
                // record date, due date and birthday.
                holder.ageText.text = BabyCalendarUtil.formatBirthdayOrPregnancy(metaData.isBirth, top, due, birth)
            }
        }

        /**
         * 加载图片
         * @param maxWidth 宽度
         * @param gap 图片间隔
         * @param urls 待加载图片组
         */
        fun loadPosterImages(maxWidth: Int, gap: Int, urls: List<String>, listener: BitmapCallback) {
            // 放到异步线程中执行
            TaskManager.getInstance().submit("asyncPoster", Runnable {
                // Runs on a TaskManager worker, and every outcome, including exceptions, calls
                // onBitmap exactly once.
                try {
                    val width = maxWidth
                    if (urls.isEmpty()) {
                        listener.onBitmap(null)
                        return@Runnable
                    } else if (urls.size == 1) {
                        // Video-process URLs are loaded unchanged. Others are requested resized to
                        // a width×width square, and the result is passed on without cropping.
                        val videoUrlOrPictureUrl = if (VideoUrlChecker.isVideoProcessUrl(urls[0])) urls[0] else PictureUrlHelper.resizeFillUrl(urls[0], width, width)
                        val future = Glide.with(AppContext.getApplication()).asBitmap().load(videoUrlOrPictureUrl).submit()
                        listener.onBitmap(future.get())
                        return@Runnable
                    }
                    val count = urls.size

                    // 根据图片数量决定每行几张图，从而获得最小计算单元宽高
                    val col = Math.ceil(Math.sqrt(count.toDouble())).toInt()
                    val row = Math.ceil(count * 1.0 / col).toInt()
                    // Example: with width 936px, 3 columns and gap 0, each cell is 312px. A gap g
                    // shrinks each cell to (936 − 2g)/3.
                    val imageSize = (width - (col - 1) * gap) / col


                    // 先预加载，再同步加载图片后，拼接
                    val futures = ArrayList<FutureTarget<Bitmap>>()
                    for (i in urls.indices) {
                        val url = if (VideoUrlChecker.isVideoProcessUrl(urls[i])) urls[i] else PictureUrlHelper.resizeFillUrl(urls[i], imageSize, imageSize)
                        futures.add(Glide.with(AppContext.getApplication()).asBitmap().load(url).submit())
                    }

                    // The height is width/col*row and leaves out the gap, matching the height set
                    // on the ImageView during binding.
                    val result = Bitmap.createBitmap(width, width / col * row, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(result)
                    for (r in 0 until row) {
                        for (c in 0 until col) {
                            var index = r * col + c
                            // Cells beyond the last URL wrap around. With 5 URLs in a 3×2 grid,
                            // cell 5 reuses picture 0; with 7 in a 3×3 grid, cells 7 and 8 reuse
                            // pictures 0 and 1.
                            if (index >= count)
                                index %= count
                            val dx = c * imageSize + c * gap
                            val dy = r * imageSize + r * gap
                            val future = futures[index]

                            try {
                                val temp = future.get()
                                if (temp == null) {
                                    LogUtil.e("图片加载失败：" + urls[index])
                                } else {
                                    // Draws only the top-left imageSize square of each bitmap, or
                                    // the whole bitmap if it is smaller.
                                    canvas.drawBitmap(Bitmap.createBitmap(temp, 0, 0, if (imageSize < temp.width) imageSize else temp.width, if (imageSize < temp.height) imageSize else temp.height), dx.toFloat(), dy.toFloat(), null)
                                }
                            } catch (e: Exception) {
                                // A failed cell stays blank and the remaining cells are still
                                // drawn.
                                e.printStackTrace()
                            }
                        }
                    }
                    for (f in futures) {
                        // Releases Glide's targets once every cell has been drawn from them.
                        Glide.with(AppContext.getApplication()).clear(f)
                    }
                    listener.onBitmap(result)

                } catch (e: Exception) {
                    // Any failure delivers null, so the row's ImageView ends up with no bitmap but
                    // the record still counts as loaded.
                    listener.onBitmap(null)
                }
            })
        }

        /**
         * Looks up the header views once, when the row is created.
         */
        class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.iv_circle_header_cover)
            val avatar: ImageView = itemView.findViewById(R.id.iv_circle_header_avatar)
            val babyNameText: TextView = itemView.findViewById(R.id.tv_baby_name)
            val dateText: TextView = itemView.findViewById(R.id.tv_date)
        }

        /**
         * Looks up a record row's views once, when the row is created.
         */
        class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val posterImage: ImageView = itemView.findViewById(R.id.image)
            val contentText: TextView = itemView.findViewById(R.id.tv_content)
            val yearsText: TextView = itemView.findViewById(R.id.tv_years)
            val ageText: TextView = itemView.findViewById(R.id.tv_age)
        }

    }

}
