package com.oblatia.seeyoubaby.ui.pregnancy.home.module

/**
 * 每一条数据对应了哪一个模块展示
 */
interface ModuleData {
    // module type
    val moduleType: IModuleEnum
}
