package com.velmefen.seeyou.account.protocol.impl;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the feedback's database upload asks of the baby-records app through the protocol bus: the
 * name (without ".db") of the current baby's records database, or empty when there is none.
 */
@ProtocolShadow("BaobaojiAppService")
public interface BaobaojiAppService {

    String getCurrentBabyDbName();
}
