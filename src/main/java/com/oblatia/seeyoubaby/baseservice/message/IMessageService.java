package com.oblatia.seeyoubaby.baseservice.message;

import android.support.v4.app.Fragment;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The message module's functions, answered by its "IBabyMessageFunction" protocol.
 */
@ProtocolShadow("IBabyMessageFunction")
public interface IMessageService {

    /** The messages tab of the home screen. */
    Fragment createFragment();

    /** Connects the message socket (app init). */
    void socketManagerInit();

    /** Sets up the message notifications (app init). */
    void initNotification();
}
