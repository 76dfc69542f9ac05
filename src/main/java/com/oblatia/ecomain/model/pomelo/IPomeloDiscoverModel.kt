/*
 * Declares a discover model that loads two beans and reports both through one listener.
 */
package com.oblatia.ecomain.model.pomelo

import com.oblatia.ecobase.data.NetLoader

interface IPomeloDiscoverModel {

    fun loadData(channelListParams:Map<String,String>?,onResultListener: NetLoader.OnResult2Listener<PomeloDiscoverBean, YouChannelCommonBean>)

}
