package com.velmefen.seeyou.account.implement;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs;

/**
 * The account's side of the "IAccountFunction" protocol (message/summer/IAccountMessage): the
 * signed-in user's nickname and photo, as the account stores them from the user's info.
 */
@Protocol("IAccountFunction")
public class AccountMessage {

    public String getUserNickName() {
        return UserAccountPrefs.getInstance(AppContext.getContext()).getNickname();
    }

    public String getUserPhotoNetUrl() {
        return UserAccountPrefs.getInstance(AppContext.getContext()).getHeaderUrl();
    }
}
