package com.quavolix.crsdk.summer;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.quavolix.crsdk.model.CRModel;

/**
 * What the ad SDK asks of the app: open where a tapped ad leads, and the user's location
 * (latitude, longitude) for the ad request; answered by the app's "ICRCommonSend" protocol.
 */
@ProtocolShadow("ICRCommonSend")
public interface ICRCommonSend {
    void handleADJump(Context context, CRModel model);

    String[] getLocation();
}
