/*
 * Renders adapter content into one tall bitmap offscreen. A first pass binds each item to a fresh
 * view holder and measures it at the RecyclerView's width. It captures the item's drawing cache
 * into an LruCache keyed by position and sums the heights. A second pass fills a background and
 * draws the cached bitmaps top to bottom. The header functions instead draw the adapter's
 * headerLayout directly. The overloads without a color forward null.
 */
package com.oblatia.seeyoubaby.circle.info

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.util.LruCache
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 将目标RecyclerView及其Adapter的所有Item截到一张Bitmap中
 * @receiver 目标RecyclerView的Adapter
 * @param recyclerView 目标RecyclerView
 * @param color 背景颜色,没有背景传透明色
 * return 目标RecyclerView内容的整个截图
 */
fun BaseQuickAdapter<*, BaseViewHolder>.shotRecyclerView(recyclerView: RecyclerView, color: Int? = null): Bitmap {
    val itemCount = this.itemCount
    var height = 0
    // Limit is one eighth of the maximum heap, expressed in kilobytes.
    val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    val cacheSize = maxMemory / 8
    val lruCache = LruCache<String, Bitmap?>(cacheSize)

    for (i in 0 until itemCount) {
        var itemView : View? = null
        // Header positions reuse the existing headerLayout instead of binding a new holder.
        if(getItemViewType(i) != BaseQuickAdapter.HEADER_VIEW) {
            val holder = createViewHolder(recyclerView, getItemViewType(i))
            onBindViewHolder(holder, i)
            itemView = holder.itemView
        } else {
            itemView = headerLayout
        }
        if(itemView == null)
            continue

        // EXACTLY width with UNSPECIFIED height lets each item take its natural height.
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(
                recyclerView.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        // Layout must happen before the drawing cache is built, or the view has no size to draw.
        itemView.layout(itemView.left, itemView.top, itemView.measuredWidth, itemView.measuredHeight)
        itemView.isDrawingCacheEnabled = true
        itemView.buildDrawingCache()

        var onceBitmap = itemView.drawingCache
        //如果是header,需要把下面留出来部分去掉
        if(getItemViewType(i) == BaseQuickAdapter.HEADER_VIEW){
            // The crop keeps the view's width and the bitmap height plus headerLayout.top; for
            // example, 300 rows with top -50 keeps 250.
            onceBitmap = onceBitmap?.let { itemViewBitmap ->
                Bitmap.createBitmap(itemViewBitmap, 0, 0, itemView.width, itemViewBitmap.height + headerLayout.top, null, false)
            }
        }
        // Null captures are stored too and skipped when drawing.
        lruCache.put(i.toString(), onceBitmap)
        // The canvas height sums measured heights, while drawing advances by each bitmap's own
        // height.
        height += itemView.measuredHeight
    }


    val bigBitmap = Bitmap.createBitmap(recyclerView.measuredWidth, height, Bitmap.Config.ARGB_8888)
    val bigCanvas = Canvas(bigBitmap)
    val lBackground = recyclerView.background
    // Precedence: with no color and no background, white; a ColorDrawable background wins over
    // color; otherwise color if given; otherwise no fill.
    if (color == null && lBackground == null) {
        bigCanvas.drawColor(Color.WHITE)
    } else if (lBackground != null && lBackground is ColorDrawable) {
        val lColor = lBackground.color
        bigCanvas.drawColor(lColor)
    } else if(color != null) {
        bigCanvas.drawColor(color)
    }

    var iHeight = 0f
    for (i in 0 until itemCount) {
        val bitmap = lruCache.get(i.toString())
        if (bitmap != null) {
            bigCanvas.drawBitmap(bitmap, 0f, iHeight, Paint())
            // Bitmaps stack vertically with no gap between items.
            iHeight += bitmap.height
        }
    }
    return bigBitmap
}

fun BaseQuickAdapter<*, BaseViewHolder>.shotRecyclerView(recyclerView: RecyclerView): Bitmap {
    // Null lets the fill fall back to the view's background or white.
    return shotRecyclerView(recyclerView, null)
}

fun BaseQuickAdapter<*, BaseViewHolder>.shotRecyclerViewHeader(color: Int? = null): Bitmap {
    // Sized from the header's measured size, so the header must already have been measured.
    val bitmap = Bitmap.createBitmap(headerLayout.measuredWidth, headerLayout.measuredHeight, Bitmap.Config.ARGB_8888)
    headerLayout?.let{
        val canvas = Canvas(bitmap)
        val background = it.background
        if (color == null && background == null) {
            canvas.drawColor(Color.WHITE)
        } else if (background != null && background is ColorDrawable) {
            val lColor = background.color
            canvas.drawColor(lColor)
        } else if(color != null) {
            canvas.drawColor(color)
        }
        // The header draws itself over the filled background.
        it.draw(canvas)
    }

    return bitmap
}

fun BaseQuickAdapter<*, BaseViewHolder>.shotRecyclerViewHeader(): Bitmap {
    return shotRecyclerViewHeader(null)
}
