/*
 * Shows the baby-change tip inside the pregnancy home header. On creation it loads a default tip
 * for the current pregnancy day. When the day's knowledge arrives with a non-empty article, it
 * replaces both the text and the click handler. Both paths go through setContentText, which
 * truncates the text and prefixes a fixed label. Both click listeners end in openTipDetail, which
 * opens the baby's week page for the text that was shown.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.text.TextUtils
import android.view.View
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.utils.ExpandTextHelper
import com.oblatia.seeyoubaby.ui.pregnancy.views.SignTextView
import org.aspectj.lang.JoinPoint

class BabyChangeModule(moduleContext: ModuleContext, view: View) : BaseTipViewHolder(moduleContext, view) {


    /**
     * Bound to the same view as contentView, so the view that shows the text is also the one that
     * takes clicks.
     */
    private lateinit var rootView: View
    private lateinit var contentView: SignTextView

    init {
        // Views must be bound before loadTips, since its callback writes to both contentView and
        // rootView.
        bindViews()
        loadTips()
    }

    private fun bindViews() {
        rootView = itemView.findViewById(R.id.tv_baby_tips)
        contentView = itemView.findViewById(R.id.tv_baby_tips)
    }

    private fun loadTips() {
        TipsLoader.loadBabyTip(pregnancyDays) { content: String ->
            setContentText(content)
            rootView.setOnClickListener(ContentClickListener(this, content))
        }
    }

    /**
     * A View keeps only one click listener, so setting ArticleClickListener here replaces the
     * ContentClickListener set in loadTips. With no article, or an empty one, the default tip and
     * its listener stay as they are.
     */
    override fun onValue(data: TodayKnowledge) {
        super.onValue(data)
        data.article?.let {
            if (!TextUtils.isEmpty(it.article)) {
                setContentText(it.article!!)
                rootView.setOnClickListener(ArticleClickListener(this, data.article?.article!!))
            }
        }
    }


    private fun setContentText(content: String) {
        contentView.setSignText("宝宝变化", ExpandTextHelper.truncateWithEllipsis(content))
    }

    internal fun openTipDetail(content: String) {
        HomeBaby3DActivity.toHomeBaby3DIntent(context, weeks, content, pregnancyDays - 1)
    }
}

/**
 * The baby's change of the day before its article comes: opens the baby's week page;
 * its tap runs through the click aspect (DetailClickClosure).
 */
class ContentClickListener(private val module: BabyChangeModule, private val content: String) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { DetailClickClosure(it) }

    companion object {
        @JvmStatic
        fun handleClick(listener: ContentClickListener, v: View, joinPoint: JoinPoint) =
                listener.module.openTipDetail(listener.content)
    }
}

/**
 * The baby's change from the day's article: opens the baby's week page;
 * its tap runs through the click aspect (ShowHeadClickClosure).
 */
class ArticleClickListener(private val module: BabyChangeModule, private val content: String) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { ShowHeadClickClosure(it) }

    companion object {
        @JvmStatic
        fun handleClick(listener: ArticleClickListener, v: View, joinPoint: JoinPoint) =
                listener.module.openTipDetail(listener.content)
    }
}
