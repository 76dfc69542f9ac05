package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The signed-in user's name and photo, answered by the account module's "IAccountFunction"
 * protocol.
 */
@ProtocolShadow("IAccountFunction")
public interface IAccountMessage {

    String getUserNickName();

    String getUserPhotoNetUrl();
}
