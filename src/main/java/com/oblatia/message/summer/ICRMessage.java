package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The ad module's side of the message list, answered by its "ICRMessageFunction" protocol.
 */
@ProtocolShadow("ICRMessageFunction")
public interface ICRMessage {

    /** Opens the target of a tapped youma (promotion) message. */
    void clickYoumaMessageItem(String url);
}
