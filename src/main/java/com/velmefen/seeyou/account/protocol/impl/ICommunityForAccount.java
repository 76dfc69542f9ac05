package com.velmefen.seeyou.account.protocol.impl;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the hospital picker tells the community module through the protocol bus: the user set a
 * hospital (so its same-hospital circle can follow).
 */
@ProtocolShadow("CommunityForAccount")
public interface ICommunityForAccount {

    void notifyHospitalSet();
}
