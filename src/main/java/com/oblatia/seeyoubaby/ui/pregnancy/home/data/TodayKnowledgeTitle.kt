/*
 * Carries no data. It only marks a list item whose module type is always KnowledgeTitleItem.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleData

class TodayKnowledgeTitle : ModuleData{
    override val moduleType: IModuleEnum
        get() = IModuleEnum.KnowledgeTitleItem


}
