package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.support.v4.app.Fragment
import java.util.Calendar

/*
 * 各个模块的上下文,提供给各个模块一些公用的东西
 */
interface ModuleContext{
    // 父 Fragment
    val fragment: Fragment

    // 在整个 list 中的位置
    val position: Int

    // 一些偏移量
    val offset: Int

    // calendar
    val calendar: Calendar

}
