/*
 * Deprecated mapping from the app's package to a channel number, which getClientId returns as
 * text. The package is cached on the first call that has a context. Both pregnancy packages give
 * channel 1, so com.oblatia.yunqi yields "1". The main package, com.oblatia.youzijie and any other
 * package all give 0.
 */
package com.oblatia.framework.common;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.StringUtils;

@Deprecated
public class ClientIdProvider {

    private static final int CHANNEL_SEEYOU = 0;
    private static final int CHANNEL_YUNQI = 1;
    private static final int CHANNEL_OBLATIA_YUNQI = 1;
    private static final int CHANNEL_YOUZIJIE = 0;

    private static String currentPackage;
    /**
     * The client id sent with requests: the channel number as text.
     */
    public static String getClientId() {
        return String.valueOf(getChannel());
    }

    public static int getChannel()
    {
        // With no context the default channel 0 is returned and the cache is left untouched.
        if (AppContext.getContext() == null) {
            return CHANNEL_SEEYOU;
        }
        if (StringUtils.isEmpty(currentPackage)) {
            currentPackage = AppVersionUtil.getPackageInfo2(AppContext.getContext()).packageName;
        }
        if (currentPackage.equals(CommonConfig.PACKAGE_SEEYOU)) {
            return CHANNEL_SEEYOU;
        } else if (currentPackage.equals(CommonConfig.PACKAGE_YUNQI)) {
            return CHANNEL_YUNQI;
        } else if (currentPackage.equals(CommonConfig.PACKAGE_OBLATIA_YUNQI)) {
            return CHANNEL_OBLATIA_YUNQI;
        } else if (currentPackage.equals(CommonConfig.PACKAGE_YOUZIJIE)) {
            return CHANNEL_YOUZIJIE;
        }
        return CHANNEL_SEEYOU;
    }

}
