/*
 * Builds two request wrappers and hands them to NetLoader.zip with the caller's listener. One
 * targets the discover endpoint and carries the caller's channel parameters, which may be null.
 * The other targets the common channel endpoint with no parameters. Their bean classes match the
 * listener's two type slots in the same order.
 */
package com.oblatia.ecomain.model.pomelo

import com.oblatia.ecobase.data.NetLoader
import com.oblatia.ecobase.data.NetZipWrapper
import com.oblatia.ecobase.http.HttpMethod

class PomeloDiscoverModelImp : IPomeloDiscoverModel {

    override fun loadData(
        channelListParams: Map<String, String>?,
        onResultListener: NetLoader.OnResult2Listener<PomeloDiscoverBean, YouChannelCommonBean>
    ) {
        val wrapper1 = NetZipWrapper(HttpMethod.POMELO_DISCOVER, channelListParams, false, PomeloDiscoverBean::class.java,null)
        val wrapper2 = NetZipWrapper(HttpMethod.YOU_CHANNEL_COMMON, null, false, YouChannelCommonBean::class.java,null)
        NetLoader.zip(wrapper1, wrapper2, onResultListener)
    }

}
