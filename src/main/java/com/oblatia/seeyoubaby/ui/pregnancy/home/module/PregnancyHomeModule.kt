/*
 * Base for pregnancy home list rows: each is a RecyclerView view holder that copies the fragment,
 * gestation day, today and a Calendar from a ModuleContext when built. It derives whole gestation
 * weeks from the day count. updateModule passes non-null knowledge to onDataUpdate, which does
 * nothing unless a subclass overrides it.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.utils.DataUpdateObserver
import java.util.Calendar

/**
 * 孕期首页模块基类
 */
abstract class PregnancyHomeModule(
    val moduleContext: ModuleContext,
    view: View
) : RecyclerView.ViewHolder(view), DataUpdateObserver<TodayKnowledge> {

    // 上下文引用
    val context: Context = FrameworkApplication.getContext()
    val fragment: Fragment = moduleContext.fragment
    /**
     * Copied once, so later changes in moduleContext are not seen. For example, day 286 gives 40
     * weeks (286/7), and day 300 gives 42, capped to 40.
     */
    var gestationDay: Int = moduleContext.gestationDay
    var today: Int = moduleContext.today
    val calendar: Calendar = moduleContext.ycq

    // 主线程Handler
    val handler = Handler(Looper.getMainLooper())

    /**
     * 获取孕周（整数部分）
     */
    val gestationWeeks: Int
        get() = gestationDay / 7

    /**
     * 获取孕周（最大40周）
     */
    val cappedWeeks: Int
        get() = if(gestationWeeks>40) 40 else gestationWeeks

    /**
     * 更新模块数据
     */
    open fun updateModule(knowledge: TodayKnowledge?, index: Int, moduleData: IModuleBase) {
        // Null knowledge is skipped, and the base ignores index and moduleData.
        knowledge?.let { onDataUpdate(it) }
    }

    /**
     * 数据更新回调（子类可重写处理特殊逻辑）
     */
    override fun onDataUpdate(data: TodayKnowledge) {
        // 基类默认实现：空操作
    }

    /**
     * 取消主线程Handler中的待处理任务（可被子类重写）
     */
    open fun cancelPendingTasks() {
        // A null token clears every callback and message posted through this handler, but not
        // other main-looper work.
        handler.removeCallbacksAndMessages(null)
    }
}
