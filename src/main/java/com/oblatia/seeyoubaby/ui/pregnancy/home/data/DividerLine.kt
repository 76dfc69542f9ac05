/*
 * List item that always reports DividerLineItem and carries a mutable height, which defaults to
 * 10.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleData

class DividerLine : ModuleData{
    override val moduleType: IModuleEnum
        get() = IModuleEnum.DividerLineItem


    /**
     * 线的高度
     */
    var dividerHeight = 10


}
