/*
 * Resizes a home list row: after the base update, an item whose type is DividerLineItem sets the
 * row height from its dp value; other types leave the height unchanged.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.view.View
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.DividerLine
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.sdk.core.DisplayUtils

class EmptyItemModule(moduleContext: ModuleContext, itemView: View) : PregnancyHomeModule(moduleContext, itemView) {


    override fun updateModule(knowledge: TodayKnowledge?, position: Int, item: IModuleBase) {
        super.updateModule(knowledge, position, item)
        applyDividerHeight(knowledge, position, item)
    }

    private fun applyDividerHeight(knowledge: TodayKnowledge?, position: Int, item: IModuleBase) {
        when (item.moduleType) {
            // Assumes only DividerLine reports this type; otherwise the cast throws
            // ClassCastException.
            IModuleEnum.DividerLineItem -> {
                (item as DividerLine).let { dividerLine ->
                    itemView.layoutParams = itemView.layoutParams.apply {
                        // Reassigning layoutParams makes the view lay out again.
                        height = DisplayUtils.dp2px(context, dividerLine.dividerHeight)
                    }
                }
            }
            else -> {}
        }
    }
}
