/*
 * Adapter base that routes each convert call through convertData, which drops null holders or
 * items, so subclasses implement bindItem with non-null arguments.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.item2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.pregnancy.data.IHomeData

abstract class HomeItemAdapter<T : IHomeData?>(layoutId: Int, data: List<T>?) : BaseQuickAdapter<T, BaseViewHolder>(layoutId, data){

    override fun convert(helper: BaseViewHolder?, item: T?) {
        convertData(helper, item)
    }

    /**
     * Open so subclasses can change the null filtering; bindItem runs only when both arguments are
     * present.
     */
    open fun convertData(helper: BaseViewHolder?, data: T?) {
        if (helper == null || data == null) {
            return
        }
        bindItem(helper, data)
    }

    /**
     * 每一项bind时回调，子类应使用此回调实现item内页面刷新逻辑
     * @param helper
     * @param data
     */
    abstract fun bindItem(helper: BaseViewHolder, data:T)
}
