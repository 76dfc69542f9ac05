/*
 * Keeps a process-wide copy of the tool set, together with the baby id and birthday it belongs to,
 * and turns ToolBean lists into ToolHistory records. loadHistory serves the cached list when the
 * requested baby matches babyId, and otherwise fetches through ToolSetPresenter. toolSets must be
 * filled first, because an empty cache returns an empty list and never calls back.
 */
package com.oblatia.seeyoubaby.circle.activity.tool

import com.oblatia.framework.common.CommonConfig
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.circle.bean.ToolBean
import com.oblatia.seeyoubaby.circle.bean.ToolBeanInfo
import com.oblatia.seeyoubaby.circle.bean.ToolHistory

/**
 * 记录当前进入的时候选择的宝宝信息
 */
object ToolSetCache {
    /**
     * 缓存的工具箱的数据
     */
    var toolSets: MutableList<ToolBean> = mutableListOf()
    var isInitialized: Boolean = false
    var babyId = 0
    var birthday: String = ""
    /**
     * 加载历史工具数据
     */
    fun loadHistory(i: Int, callback: (list: List<ToolHistory?>) -> Unit): MutableList<ToolHistory?> {
        // The returned list is complete only on the cache path. On the request path it comes back
        // empty and is filled later, then passed to callback, which the cache path never calls.
        val history: MutableList<ToolHistory?> = mutableListOf()
        if (toolSets.isNotEmpty()) {
            // 判断缓存的宝宝和需要读取的宝宝是否一样
            if (i == babyId) {
                // 如果id一样，那么这里直接读取缓存中的数据并转化
                history.addAll(convertToHistory(toolSets))
                LogUtil.e("DevUser", "===== 跟辣妈首页一样的宝宝 直接读取缓存的数据 = ${history.size}")
            } else {
                // 如果不一样，那么进行请求接口获取
                ToolSetPresenter().loadToolSets(if (CommonConfig.isSeeyouApp()) {
                    "3"
                } else {
                    "1"
                }, i.toString()) {
                    // Any other response type leaves history empty and skips the callback.
                    if (it is ToolBeanInfo) {
                        // 转化接口返回的数据
                        history.addAll(convertToHistory(it.set_list))
                        LogUtil.e("DevUser", "===== 跟辣妈首页的宝宝不一致 那么读取接口中的数据= ${history.size}")
                        callback.invoke(history)
                    }
                }
            }
        }
        return history
    }

    /**
     * 转化成统一的 ToolHistory 插入
     */
    fun convertToHistory(toolSets: List<ToolBean>): List<ToolHistory> {
        val history: MutableList<ToolHistory> = mutableListOf()
        toolSets.forEach {
            // Each entry starts from zeroed placeholder values and then takes the bean's fields.
            // icon and icon_history both get img_history_url, while babyId and birthday come from
            // the cache fields, not from any id passed to loadHistory.
            history.add(ToolHistory(0, "", 0, 0, 0, "", "", "", "", false, 0L).apply {
                name=it.title
                icon_history=it.img_history_url
                icon=it.img_history_url
                url = it.uri
                babyId = ToolSetCache.babyId
                birthday = ToolSetCache.birthday
                isEnabled = true
                subToolId = it.sub_id
                toolType = it.tool_type
                toolId = it.id
                bi_id = it.bi_id
            })
        }
        return history
    }
}
