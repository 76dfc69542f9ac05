package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/**
 * What the community messages ask of the community module, answered by its "CommunityFunctionStub"
 * protocol: turning off the broadcasts of the publishers given.
 */
@ProtocolShadow("CommunityFunctionStub")
public interface CommunityFunctionStub {
    void closeBlockBroadcastSwitch(Activity activity, List<Integer> publisherIds);
}
