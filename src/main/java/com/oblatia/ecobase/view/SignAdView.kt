/*
 * Shows up to three ad images in a single grid row, with an optional title above or below them,
 * and reports display and clicks to an OnSignSuccessListener. setAdData is the entry point: it
 * stores the ad id, style and listener, then refreshItems sizes the images and rebuilds the grid,
 * bindTexts sets the title layout, and onSuccess receives this view. The adapter reads the shared
 * imageSize for every cell, so it must be computed before notifyDataSetChanged. The click handler
 * relies on items and hasTitle from the last setAdData call.
 */
package com.oblatia.ecobase.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.app.common.util.ImageSizeParser
import com.oblatia.ecobase.R
import com.oblatia.ecobase.router.UrlRouter
import com.oblatia.ecobase.data.AdPositionConfigModel.MaterialData
import com.oblatia.ecobase.data.AdPositionConfigModel.MaterialDataBean
import com.oblatia.ecobase.listener.OnSignSuccessListener
import com.oblatia.ecobase.utils.ImageLoadUtils
import com.oblatia.ecobase.utils.UrlUtils
import com.oblatia.ecobase.utils.ViewUtils
import com.oblatia.ecobase.widget.recycle.GridSpacingItemDecoration
import com.oblatia.framework.context.AppContextHolder
import com.oblatia.framework.ui.utils.DensityUtils
import com.oblatia.sdk.common.image.LoaderImageView

class SignAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var successListener: OnSignSuccessListener? = null
    private var hasTitle = false
    private var itemCount: Int = 0
    private var adWidth: Int = 0
    private val items = ArrayList<MaterialDataBean>()
    private val adAdapter by lazy { AdAdapter(items) }
    private var adId = ""
    private var displayStyle = ""
    private val divideSpace2 by lazy { DensityUtils.dp2px(5f) }
    private val divideSpace3 by lazy { DensityUtils.dp2px(4f) }
    /**
     * Holds width and height in pixels once refreshItems has run; every cell uses these two
     * values.
     */
    private var imageSize = intArrayOf(2)
    private var recyclerView: RecyclerView? = null
    private var spacingDecoration: GridSpacingItemDecoration? = null
    private var topTextLayout: View? = null
    private var topTitle: TextView? = null
    private var topTextView: TextView? = null
    private var bottomTextLayout: View? = null
    private var bottomTitle: TextView? = null
    private var bottomTextView: TextView? = null

    companion object {

        /**
         * Matches the two type strings this view passes to the listener: "2" when a title is shown
         * and "3" when it is not.
         */
        @JvmStatic
        fun isOtherAD(adType: String): Boolean = "3" == adType
                || "2" == adType
    }

    init {
        inflate(context, R.layout.sign_ad_view, this)
        recyclerView = findViewById(R.id.rv_ad)
        topTextLayout = findViewById(R.id.ll_ad_text_top)
        topTitle = findViewById(R.id.tv_ad_top)
        topTextView = findViewById(R.id.tv_ad_text_top)
        bottomTextLayout = findViewById(R.id.ll_ad_text_bottom)
        bottomTitle = findViewById(R.id.tv_ad_bottom)
        bottomTextView = findViewById(R.id.tv_ad_text_bottom)
        // The position is 0-based but is reported 1-based. The final boolean tells whether a
        // redirect URL was routed. Any exception, such as a position outside items, is swallowed
        // so a click never crashes the view.
        adAdapter.setOnItemClickListener { _, _, position ->
            try {
                val data = items[position]
                val redirectUrl = data?.redirect_url
                val type = if (hasTitle) "2" else "3"
                if (UrlUtils.isNotEmpty(redirectUrl)) {
                    UrlRouter.route(AppContextHolder.getContext(), redirectUrl)
                    successListener?.onAdClick(adId, type, displayStyle, (position + 1).toString(), true)
                } else {
                    successListener?.onAdClick(adId, type, displayStyle, (position + 1).toString(), false)
                }
            } catch (e: Exception) {
            }
        }
        recyclerView?.adapter = adAdapter
    }

    fun setAdData(adWidth: Int, materialData: MaterialData?, onSignSuccessListener: OnSignSuccessListener) {
        // Null or empty material still calls onSuccess, with a null view and empty strings, so the
        // caller always gets a callback.
        if (materialData != null && !materialData.data.isNullOrEmpty()) {
            adId = materialData.id
            displayStyle = materialData.display_style
            successListener = onSignSuccessListener
            refreshItems(adWidth, materialData)
            val hasTitle = bindTexts(materialData)
            onSignSuccessListener.onSuccess(this, adId, if (hasTitle) "2" else "3", displayStyle)
        } else {
            onSignSuccessListener.onSuccess(null, "", "", "")
        }
    }

    private fun refreshItems(adWidth: Int, data: MaterialData) {
        this.adWidth = adWidth
        items.clear()
        // Only the first three items are shown
        items.addAll(data.data.filterIndexed { index, _ -> index <= 2 })
        itemCount = items.size
        // items is non-empty here because setAdData checked the data first. The first image's URL
        // sets the aspect ratio for every cell.
        imageSize = computeImageSize(items[0]?.image)
        recyclerView?.let {
            val spanCount = itemCount
            // The span count equals the item count so all images share one row; it never drops
            // below 1.
            it.layoutManager = GridLayoutManager(it.context, if (spanCount < 1) 1 else spanCount)
            // Removing the previous decoration stops gaps from piling up when setAdData is called
            // again.
            spacingDecoration?.let { old -> it.removeItemDecoration(old) }
            val decoration = GridSpacingItemDecoration(items.size, getDivideSpace(itemCount), false)
            it.addItemDecoration(decoration)
            spacingDecoration = decoration
        }
        adAdapter.notifyDataSetChanged()
    }

    private fun bindTexts(data: MaterialData): Boolean {
        topTitle?.text = data.title
        bottomTitle?.text = data.title
        // is_show_ad_str toggles both text views, whichever title position is in use.
        ViewUtils.setVisibility(data.is_show_ad_str, topTextView, bottomTextView)
        hasTitle = UrlUtils.isNotEmpty(data.title)
        // "2" places the title below the images
        if ("2" == data.title_pos) {
            ViewUtils.setVisibility(false, topTextLayout)
            ViewUtils.setVisibility(hasTitle, bottomTextLayout)
        } else {
            ViewUtils.setVisibility(hasTitle, topTextLayout)
            ViewUtils.setVisibility(false, bottomTextLayout)
        }
        return hasTitle
    }

    /**
     * Only two or three columns get a gap; a single image and any other count get 0.
     */
    private fun getDivideSpace(spanCount: Int): Int {
        return when (spanCount) {
            2 -> divideSpace2
            3 -> divideSpace3
            else -> 0
        }
    }

    inner class AdAdapter(list: List<MaterialDataBean>) : BaseQuickAdapter<MaterialDataBean, BaseViewHolder>(R.layout.ad_image_item, list) {

        override fun convert(holder: BaseViewHolder?, item: MaterialDataBean?) {
            // The item's root view is cast directly, so the root of ad_image_item must be a
            // LoaderImageView.
            loadImage(holder?.itemView as LoaderImageView?, item?.image)
        }
    }

    private fun loadImage(view: LoaderImageView?, imageUrl: String?) {
        if (view == null) return
        // Replaces the cell's layout params with the shared fixed size before loading, so the
        // loader and the view agree on dimensions.
        view.layoutParams = ViewGroup.LayoutParams(imageSize[0], imageSize[1])
        view.requestLayout()
        ImageLoadUtils.load(context, view, imageUrl, ImageView.ScaleType.CENTER_CROP, imageSize[0], imageSize[1], 4)
    }

    private fun computeImageSize(url: String?): IntArray {
        val size = computeSizeForStyle(itemCount)
        if (!UrlUtils.isEmpty(url)) {
            val widthAndHeight = ImageSizeParser.parse(url)
            // The parsed size rescales the height and keeps the style width. For example, width
            // 150 and a parsed 300x200 give a height of 150*200/300 = 100, with integer division
            // truncating.
            if (widthAndHeight != null && widthAndHeight.size == 2 && widthAndHeight[0] > 0) {
                size[1] = size[0] * widthAndHeight[1] / widthAndHeight[0]
            }
        }
        return size
    }

    private fun computeSizeForStyle(style: Int): IntArray {
        var imageWidth = 0
        var imageHeight = 0
        // Any item count other than 1 to 3 leaves the size at 0x0.
        when (style) {
            1 -> {
                imageWidth = adWidth
                // For example, adWidth 550 gives 550x276.
                imageHeight = adWidth * 138 / 275
            }
            2 -> {
                // For example, adWidth 310 with a 10px gap gives 150 wide and 150*90/135 = 100
                // high.
                imageWidth = ((adWidth - getDivideSpace(2)) / 2f).toInt()
                imageHeight = imageWidth * 90 / 135
            }
            3 -> {
                // Three square cells share the width left after two gaps.
                imageWidth = ((adWidth - getDivideSpace(3) * 2) / 3f).toInt()
                imageHeight = imageWidth
            }
        }
        return intArrayOf(imageWidth, imageHeight)
    }
}
