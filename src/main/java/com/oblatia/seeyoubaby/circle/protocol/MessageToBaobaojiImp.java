/*
 * Declares the two calls that add and remove a listener for received push messages, and tags the
 * interface with the name MessageFunctionImp.
 */
package com.oblatia.seeyoubaby.circle.protocol;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.period.base.listener.ResultListener;

@ProtocolShadow({"MessageFunctionImp"})
public interface MessageToBaobaojiImp {
    /**
     * 增加接收消息下发消息监听
     */
    public void addPushPushReceiverListener(ResultListener listener);
    /**
     * 删除接收消息下发消息监听
     */
    public void removePushPushReceiverListener(ResultListener listener);
}
