package com.quavolix.crsdk.protocol;

import android.content.Context;

import com.quavolix.crsdk.manager.TopicBannerCRManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.summer.Protocol;

import java.util.List;

/**
 * The ad SDK's "ITopicBannerFunction" protocol: a community block's big and mini banner ads, put in
 * the containers its page gave the request.
 */
@Protocol("ITopicBannerFunction")
public class TopicBannerFactoryFunction {

    public void handleTopicBanner(Context context, CRRequestConfig config, List<CRModel> banners, List<CRModel> miniBanners) {
        new TopicBannerCRManager(context).handleBannerAD(config, banners, miniBanners);
    }
}
