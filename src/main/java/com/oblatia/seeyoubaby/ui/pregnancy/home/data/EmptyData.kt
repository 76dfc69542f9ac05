/*
 * Contentless list item whose module type is fixed by the caller at construction, so one class
 * serves several item kinds.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleData

class EmptyData : ModuleData {

    override val moduleType: IModuleEnum
    constructor(moduleType:IModuleEnum){
        this.moduleType = moduleType
    }
}
