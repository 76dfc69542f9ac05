/*
 * Sizes a divider row in the home list: after the base binding, a row whose data reports
 * DividerLineItem gets its height from the data's dividerHeight in dp, converted to pixels, and
 * any other type keeps its layout as is.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.view.View
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.DividerLine
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge

class DividerLineModule(moduleContext: ModuleContext, itemView: View) : BaseTipViewHolder(moduleContext, itemView) {
    override fun bind(knowledge: TodayKnowledge?, position: Int, moduleData: ModuleData) {
        super.bind(knowledge, position, moduleData)
        applyDividerHeight(knowledge,position,moduleData)
    }

    private fun applyDividerHeight(knowledge: TodayKnowledge?, position: Int, moduleData: ModuleData){
        when(moduleData.moduleType){
            IModuleEnum.DividerLineItem->{
                val layoutParams = itemView.layoutParams
                // The cast relies on DividerLineItem data always being a DividerLine; assigning
                // layoutParams back makes the view lay itself out again.
                layoutParams.height = DensityUtil.dp2px(context, (moduleData as DividerLine).dividerHeight.toFloat())
                itemView.layoutParams = layoutParams
            }
            else -> {}
        }
    }
}
