package com.oblatia.framework.share;

import com.oblatia.framework.share.controller.QqFriendsShareController;
import com.oblatia.framework.share.controller.QqZoneShareController;
import com.oblatia.framework.share.controller.SinaShareController;
import com.oblatia.framework.share.controller.SmsShareController;
import com.oblatia.framework.share.controller.WxCirclesShareController;
import com.oblatia.framework.share.controller.WxFriendsShareController;
import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.ShareConstants;

import java.util.EnumMap;
import java.util.Map;

/**
 * The social service's settings: each platform's app key and secret (handed to the share sdk's
 * platform config) and the controller class that shares to each platform.
 */
public class SocialConfig {

    private final Map<ShareType, Class<?>> controllers = new EnumMap<ShareType, Class<?>>(ShareType.class);

    SocialConfig() {
        controllers.put(ShareType.SINA, SinaShareController.class);
        controllers.put(ShareType.WX_FRIENDS, WxFriendsShareController.class);
        controllers.put(ShareType.WX_CIRCLES, WxCirclesShareController.class);
        controllers.put(ShareType.QQ_FRIENDS, QqFriendsShareController.class);
        controllers.put(ShareType.QQ_ZONE, QqZoneShareController.class);
        controllers.put(ShareType.SMS, SmsShareController.class);
    }

    /** The controller class for a share type, or null for a type that is no platform. */
    public Class<?> getShareControllerClass(ShareType type) {
        return controllers.get(type);
    }

    public void setPlatformConfig(ShareType type, String appKey, String secret) {
        switch (type) {
            case SINA:
                PlatformConfig.setSinaConfig(appKey, secret);
                break;
            case QQ_ZONE:
            case QQ_FRIENDS:
                PlatformConfig.setQqConfig(appKey, secret);
                break;
            case WX_FRIENDS:
            case WX_CIRCLES:
                PlatformConfig.setWeixinConfig(appKey, secret);
                break;
            default:
                break;
        }
    }

    /** As above, with the platform's OAuth redirect url and whether a share needs a login first. */
    public void setPlatformConfig(ShareType type, String appKey, String secret, String redirectUrl, boolean requireAuth) {
        setPlatformConfig(type, appKey, secret);
        if (type == ShareType.SINA) {
            ShareConstants.REDIRECT_URL = redirectUrl;
            ShareConstants.REQUIRE_AUTH = requireAuth;
        }
    }
}
