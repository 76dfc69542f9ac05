/*
 * Shows the mother's change card on the pregnancy home page. On construction it sizes the icon
 * from the screen width, binds the views and asks TipsLoader for the day's default tip, whose
 * callback fills the text and sets a click listener. When onValue later gets an article with
 * mom_article, it replaces the text, loads the article's video_image into the icon and swaps in a
 * listener carrying the article text. Both listeners lead to openTipDetail, which opens the mother
 * tip page for the current week.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.text.TextUtils
import android.view.View
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity
import com.oblatia.seeyoubaby.ui.pregnancy.utils.ExpandTextHelper
import com.oblatia.seeyoubaby.ui.pregnancy.views.SignTextView
import org.aspectj.lang.JoinPoint

class MotherChangeModule(moduleContext: ModuleContext, view: View) :
    BaseTipViewHolder(moduleContext, view) {

    private lateinit var rootView: View
    private lateinit var contentView: SignTextView
    private lateinit var iconView: LoaderImageView

    private val imageOptions = ImageOptions()

    /**
     * bindViews must come before loadTips, since the tip callback writes to the lateinit rootView
     * and contentView.
     */
    init {
        initIconSize()
        bindViews()
        loadTips()
    }

    /**
     * Splits the screen into three icon widths after taking off 15dp of padding and 3dp of spacing
     * on each side; at 1080px and density 3 this gives (1080 - 90 - 18) / 3 = 324.
     */
    private fun calcIconWidth(): Int {
        val screenWidth = DensityUtil.getScreenWidth(context)
        val parentPadding = DensityUtil.dip2px(context, 15.0f) * 2
        val spacing = DensityUtil.dip2px(context, 3.0f) * 2
        return (screenWidth - parentPadding - spacing) / 3
    }

    private fun initIconSize() {
        imageOptions.fadeDuration = 2
        val width = calcIconWidth()
        // The computed width and height are kept in errorResId and placeholderResId, which
        // bindViews reads back as the icon's layout size.
        imageOptions.errorResId = width
        // A width of 324 gives a height of (324 * 0.7079646).toInt() = 229.
        imageOptions.placeholderResId = scaleIconHeight(width)
    }

    private fun bindViews() {
        rootView = itemView.findViewById(R.id.tv_mother_tips_parent)
        contentView = itemView.findViewById(R.id.tvcontent)
        iconView = itemView.findViewById(com.oblatia.seeyoubaby.account.R.id.ivicon)

        val layoutParams = iconView.layoutParams
        if (layoutParams != null) {
            layoutParams.width = imageOptions.errorResId
        }
        if (layoutParams != null) {
            layoutParams.height = imageOptions.placeholderResId
        }
        iconView.layoutParams = layoutParams
    }

    private fun loadTips() {
        TipsLoader.loadMotherTip(pregnancyDays) { tip ->
            setContentText(tip)
            rootView.setOnClickListener(DefaultClickListener(this, tip))
        }
    }

    override fun onValue(data: TodayKnowledge) {
        super.onValue(data)
        data.article?.let {
            // isEmpty is true for null as well as empty text, so an article without mom_article
            // keeps the default tip and its listener.
            if (!TextUtils.isEmpty(it.mom_article)) {
                val content = it.mom_article!!
                setContentText(content)
                ImageLoader.getInstance().displayImage(context, iconView, it.video_image, imageOptions, null)
                rootView.setOnClickListener(MotherArticleClickListener(this, data.article!!.mom_article!!))
            }
        }
    }

    private fun setContentText(content: String) {
        contentView.setSignText("妈妈变化", ExpandTextHelper.truncateWithEllipsis(content))
    }

    internal fun openTipDetail(content: String) {
        HomeMotherTipActivity.start(context, weeks, content, true, pregnancyDays - 1)
    }

    private fun scaleIconHeight(width: Int): Int {
        return (width * 0.7079646f).toInt()
    }

}

/**
 * The mother's change of the day before its article comes: opens the mother's week page;
 * its tap runs through the click aspect (PageClickClosure).
 */
class DefaultClickListener(private val module: MotherChangeModule, private val content: String) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { PageClickClosure(it) }

    companion object {
        /**
         * Ignores the view and the join point and opens the detail with the text captured when the
         * listener was built.
         */
        @JvmStatic
        fun handleClick(listener: DefaultClickListener, v: View, joinPoint: JoinPoint) =
                listener.module.openTipDetail(listener.content)
    }
}

/**
 * The mother's change from the day's article: opens the mother's week page;
 * its tap runs through the click aspect (ActionClickClosure).
 */
class MotherArticleClickListener(private val module: MotherChangeModule, private val content: String) :
        View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { ActionClickClosure(it) }

    companion object {
        @JvmStatic
        fun handleClick(listener: MotherArticleClickListener, v: View, joinPoint: JoinPoint) =
                listener.module.openTipDetail(listener.content)
    }
}
