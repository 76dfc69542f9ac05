/*
 * Interface bound by the protocol framework under the name "MessageFunctionImp"; its only call,
 * init, takes a Bundle, a TextListener and a ResultListener.
 */
package com.oblatia.seeyoubaby.message.protocol;

import android.os.Bundle;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.period.base.listener.ResultListener;
import com.oblatia.period.base.listener.TextListener;

/**
 * 消息模块方法协议接口
 *
 */
@ProtocolShadow(value = "MessageFunctionImp")
public interface IMessageFunction {

    void init(Bundle bundle,TextListener logListener, ResultListener resultListener);
}
