package com.quavolix.crsdk.summer;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

import java.util.List;

/**
 * Shows a topic list's banner and mini-banner ads; answered by the "ITopicBannerFunction" protocol.
 */
@ProtocolShadow("ITopicBannerFunction")
public interface ITopicBannerFactory {
    void handleTopicBanner(Context context, CRRequestConfig config, List<CRModel> banners, List<CRModel> miniBanners);
}
