/*
 * Opens one of the baby's tool menus when an item in the detail screen's tool list is clicked, and
 * reports the click when statistics are enabled. onItemClick builds a join point from the adapter,
 * the view and the boxed position, then passes a closure to AspectJFixAspect's around advice for
 * BaseQuickAdapter item clicks. onToolMenuItemClicked looks up the menu by position and delegates
 * to BBJBabyDetailActivity.openToolMenu.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.circle.info.ToolsStatHelper
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.initToolMenus]方法中的点击事件 */
internal class ToolMenuItemClickListener(private val activity: BBJBabyDetailActivity, private val entity: BabyCircleDetailEntity, private val index: Int, private val tag: String) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Conversions.intObject boxes the int position, because both the join point arguments and
        // the closure array hold objects. The closure's five entries follow
        // onToolMenuItemClicked's parameter order.
        val joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, arrayOf<Any?>(adapter, view, Conversions.intObject(position)))
        // 点击事件交给切面处理，切面再回调 onToolMenuItemClicked
        AspectJFixAspect.aspectOf().aroundBaseQuickAdapterOnItemClickListener(ToolMenuItemClickClosure(arrayOf<Any?>(this, adapter, view, Conversions.intObject(position), joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var itemClickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", ToolMenuItemClickListener::class.java)
            itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onItemClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$initToolMenus\$1", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 770)
        }

        @JvmStatic
        fun onToolMenuItemClicked(thisObject: ToolMenuItemClickListener, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, joinPoint: JoinPoint) {
            // getOrNull guards the index. With three menus, a position of 3 or -1 yields null, so
            // the click is dropped with no navigation and no report.
            val menu = thisObject.entity.menus.getOrNull(position) ?: return
            BBJBabyDetailActivity.openToolMenu(thisObject.activity, thisObject.index, thisObject.tag, menu)
            if (CommonConfig.isStatisticsEnabled()) {
                ToolsStatHelper.reportToolClick(2, menu.url, 28)
            }
        }
    }
}
