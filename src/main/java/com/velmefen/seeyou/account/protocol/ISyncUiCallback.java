package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the profile sync asks of the records modules through the protocol bus: the due date and
 * the period duration it sends with the user's profile.
 */
@ProtocolShadow("SyncUiCallback")
public interface ISyncUiCallback {

    String getYuchanqi();

    int getPeriodDuration(Context context);
}
