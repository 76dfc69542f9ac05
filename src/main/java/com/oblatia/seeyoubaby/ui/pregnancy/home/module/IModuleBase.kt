/*
 * Lets home list code choose handling per item by reading moduleType.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

/**
 * 模块基类
 */
interface IModuleBase {
    val moduleType: IModuleEnum
}
