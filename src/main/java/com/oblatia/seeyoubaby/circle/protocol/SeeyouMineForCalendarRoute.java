package com.oblatia.seeyoubaby.circle.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The record module's login through the host app's "MineForCalendarRoute" protocol (its proxy is
 * framework/summer/data/impl/SeeyouMineForCalendarRoute): the callback gets (success, error text,
 * whether the new account may use the baby records).
 */
@ProtocolShadow("MineForCalendarRoute")
public interface SeeyouMineForCalendarRoute {
    void handleBaobaoJiLogin(Activity activity, Callback callback, boolean requestLogin, long linkUserId);
}
