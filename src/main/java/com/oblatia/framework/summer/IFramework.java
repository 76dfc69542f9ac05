package com.oblatia.framework.summer;

import android.content.Context;

/**
 * What the framework asks of the app, answered by the "IFrameworkFunction" protocol.
 */
@ProtocolShadow("IFrameworkFunction")
public interface IFramework {
    boolean isNightMode();

    String getThemeId();

    String getRealToken();

    String getVirtualToken();

    int getMode();

    long getVirtualUserId();

    long getRealUserId();

    boolean isOpenPersonalRecommand();

    boolean isOpenAdRecommand();

    void showToastAction(Context context, String message);

    int getAppId();

    boolean isYoungMode();

    String getBabyBirthday();

    long getTimeout();
}
