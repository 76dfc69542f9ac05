package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the login asks of the message module through the protocol bus: to drop the push alias of a
 * user id that signs in afresh.
 */
@ProtocolShadow("LoginMessageFunction")
public interface ILoginMessageFunction {

    void unsetAlias(Context context, String alias, String type);
}
