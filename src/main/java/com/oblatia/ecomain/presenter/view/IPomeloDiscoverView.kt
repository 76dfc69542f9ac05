/*
 * Defines what the discover page view offers its presenter: it reports its current load state,
 * renders the channel list together with the common channel data, and switches to a new load
 * state.
 */
package com.oblatia.ecomain.presenter.view

import com.oblatia.ecobase.view.abs.IBaseView
import com.oblatia.ecomain.model.pomelo.PomeloDiscoverBean
import com.oblatia.ecomain.model.pomelo.YouChannelCommonBean

/**
 * 发现页view接口
 */
interface IPomeloDiscoverView : IBaseView {
    fun getCurrentLoadState():Int

    /**
     * 渲染列表数据
     */
    fun updateData(channelList: List<PomeloDiscoverBean.ChannelBean>?, youChannelCommonBean: YouChannelCommonBean?)

    /**
     * 更新页面状态
     */
    fun updateLoadState(status: Int)

}
