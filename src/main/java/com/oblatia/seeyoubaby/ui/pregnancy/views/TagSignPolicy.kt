/*
 * Renders signed text as a SkillTagView laid over the start of the content, with the content
 * pushed right by enough leading spaces to clear the tag. bindAttrs must run before renderText,
 * because it builds the padding for the text size and adds the tag view to the parent.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.TextView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.ui.pregnancy.utils.ExpandTextHelper

/**
 * 标签形式的文本Policy
 */
internal class TagSignPolicy(private val parent: FrameLayout) : SignedTextRenderer() {

    companion object {
        /**
         * Shared by every instance, so each text size is measured only once.
         */
        val paddingCache = mutableMapOf<Float, String>() // 根据SignTextView的Text大小来缓存需要缩进的空格
    }

    private lateinit var tagView: SkillTagView

    override fun bindAttrs(attrs: SignTextAttrs) {
        super.bindAttrs(attrs)

        if (paddingCache[attrs.textSize] == null) {
            val paint = Paint().also { it.textSize = attrs.textSize }
            var padding = "              " //单字缩进，向content文本中添加空白的文本，用来给标签预留位置
            val dpWidth = SkillTagView.tagWidth + DensityUtil.dip2px(parent.context, 2.0f)
            // Adds spaces until the padding is wider than the tag plus 2 dp; e.g. with a 162 px
            // limit and 10 px spaces it stops at 17 spaces, 170 px.
            while (paint.measureText(padding) <= dpWidth) {
                padding += " "
            }
            paddingCache[attrs.textSize] = padding // 根据SignTextView的Text大小来缓存需要缩进的空格

        }
        // Each call adds one more tag view to the parent.
        tagView = SkillTagView(parent.context).let {
            // The top margin centers the tag on the first text line; e.g. a 51 px tag with 42 px
            // text gives (51 - 42) / 2 = 4 px.
            parent.addView(it, FrameLayout.LayoutParams(SkillTagView.tagWidth,
                    SkillTagView.tagHeight).apply { topMargin = (SkillTagView.tagHeight - attrs.textSize.toInt()) / 2 })
            it
        }
    }

    override fun renderText(contentView: TextView, sign: String, content: String) {
        // The padding for the bound text size is put before the content so that the first line
        // starts past the tag.
        tagView.text = sign
        ExpandTextHelper.setExpandableText(contentView,
                null,
                paddingCache[attrs.textSize] + content,
                attrs.endTagColor)
    }
}
