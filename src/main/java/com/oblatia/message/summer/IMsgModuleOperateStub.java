package com.oblatia.message.summer;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.common.ResultCallback;

/**
 * What the message screens ask of the app (login, nickname, bound phone, a user's home page),
 * answered by the app's "MsgModuleOperateStub" protocol.
 */
@ProtocolShadow("MsgModuleOperateStub")
public interface IMsgModuleOperateStub {
    /** Opens a user's home page: type 1 a community user, -1 a news reader. */
    void jumpToPersonActivity(Context context, int userId, int type, String userName, ResultCallback callback);

    void jumpToLogin(Context context, boolean typeLogin);

    void jumpToNickNameActivity(Context context);

    boolean isNeedGotoBindPhone(Activity activity);
}
