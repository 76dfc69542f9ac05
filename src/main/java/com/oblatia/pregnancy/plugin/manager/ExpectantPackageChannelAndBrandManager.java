package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The hospital bag's shopping channels and, for a channel, its brands.
 */
public class ExpectantPackageChannelAndBrandManager extends ToolBaseManager {

    @Inject
    public ExpectantPackageChannelAndBrandManager() {
    }

    /** The channel's brands (a list of ExpectantPackageBrandDO), or null when the request fails. */
    public HttpResult getBrandList(HttpHelper httpHelper, int channelId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channel_id", String.valueOf(channelId));
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_BRAND_LIST.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_BRAND_LIST.getMethod(), new HttpParams(params), ExpectantPackageBrandDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The channels (a list of ExpectantPackageChannelDO), or null when the request fails. */
    public HttpResult getChannelList(HttpHelper httpHelper) {
        try {
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_CHANNEL_LIST.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_CHANNEL_LIST.getMethod(), new HttpParams(new HashMap<String, String>()), ExpectantPackageChannelDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
