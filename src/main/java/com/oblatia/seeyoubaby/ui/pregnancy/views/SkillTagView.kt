/*
 * Draws a small label at a fixed 52 by 17 dp, with a background drawable and 11 sp centered text
 * in a skin color, whatever space its parent offers.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.skin.SkinManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.R

class SkillTagView : TextView {

    companion object {
        /**
         * Computed once with the application's density when the companion first loads;
         * TagSignPolicy also uses these sizes for layout and indentation.
         */
        val tagWidth = DensityUtil.dip2px(FrameworkApplication.getContext(), 52.0f)
        val tagHeight = DensityUtil.dip2px(FrameworkApplication.getContext(), 17.0f)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        setBackgroundResource(R.drawable.bg_start_sign)
        setTextSize(11.0f)
        setTextColor(SkinManager.getInstance().getColor(R.color.reb_b))
        gravity = Gravity.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both specs are replaced with EXACTLY, so layout params and parent constraints never
        // change the measured size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(tagWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tagHeight, MeasureSpec.EXACTLY))
    }

}
