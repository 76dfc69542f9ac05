/*
 * Displays text that begins with a sign label by placing one content TextView in a FrameLayout and
 * letting a renderer place the sign. Construction reads XML attributes into a SignTextAttrs,
 * builds the content view from them, then picks a renderer from policyType and binds it to the
 * same attributes. setSignText later passes the sign and the content to that renderer. The
 * renderer is fixed at construction, so policyType has no effect after that.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import com.oblatia.framework.skin.SkinManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.R

class SignTextView : FrameLayout {

    private lateinit var signPolicy: SignedTextRenderer

    /**
     * Chooses the renderer: 0 gives TagSignPolicy and any other value gives
     * DefaultSignedTextRenderer.
     */
    private var policyType: Int = 0 // 0(default) tag

    private lateinit var contentView: TextView

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Must run first, because it fills policyType, which the when below reads.
        val styledAttrs = readAttributes(attrs)

        // The content view is added before the renderer binds, so any view the renderer adds
        // afterwards is drawn above the text.
        initContentView(styledAttrs)

        signPolicy = when (policyType) {
            0 -> TagSignPolicy(this)
            else -> DefaultSignedTextRenderer()
        }
        signPolicy.bindAttrs(styledAttrs)
    }

    private fun readAttributes(attrs: AttributeSet?): SignTextAttrs {
        // Defaults are a size of 14 in pixels, since the content view applies it as
        // COMPLEX_UNIT_PX, and maxLines -1, which sets no limit.
        val styledAttrs = SignTextAttrs(
                14.0f,
                SkinManager.getInstance().getColor(R.color.black_a),
                SkinManager.getInstance().getColor(R.color.black_b),
                -1
        )
        if (attrs == null) {
            return styledAttrs
        }
        val valuesAttr = context.obtainStyledAttributes(attrs, R.styleable.SignTextView)
        val n = valuesAttr.indexCount
        // Only attributes present in the XML are visited; the numbers are positions in the
        // SignTextView styleable, and any others are ignored.
        for (i in 0 until n) {
            val attr = valuesAttr.getIndex(i)
            when (attr) {
                1 -> styledAttrs.textSize = valuesAttr.getDimension(attr, styledAttrs.textSize)
                0 -> styledAttrs.textColor = valuesAttr.getColor(attr, styledAttrs.textColor)
                2 -> styledAttrs.endTagColor = valuesAttr.getColor(attr, styledAttrs.endTagColor)
                3 -> styledAttrs.maxLines = valuesAttr.getInt(attr, styledAttrs.maxLines)
                4 -> policyType = valuesAttr.getInt(attr, policyType)
            }
        }
        // Recycled after all reads; the TypedArray must not be used after this.
        valuesAttr.recycle()
        return styledAttrs
    }

    private fun initContentView(attrs: SignTextAttrs) {
        contentView = TextView(context).also {
            it.setLineSpacing(DensityUtil.dip2px(context, 2.0f).toFloat(), 1.0f)
            it.setTextColor(attrs.textColor)
            it.ellipsize = TextUtils.TruncateAt.END
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.textSize)

            // A negative maxLines leaves the TextView's own default line limit.
            if (attrs.maxLines >= 0) {
                it.maxLines = attrs.maxLines
            }
        }

        addView(contentView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

    }

    /**
     * 设置签名数据
     * @param startTag 签名
     * @param content 文本内容
     */
    fun setSignText(startTag: String, content: String) {
        // The renderer writes into contentView; with TagSignPolicy the sign goes to the tag view,
        // and the content is indented behind it.
        signPolicy.renderText(contentView, startTag, content)
    }
}
