/*
 * Each method reports one message event twice: to MessageTracker's knowledge-column tracking, with
 * 1 for visibility and 2 for clicks, and to the MessageGaFunctionStub implementation supplied by
 * ProtocolInterpreter.
 */
package com.oblatia.message.helper;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.summer.MessageGaFunctionStub;

/**
 * GA统计封装
 */
public class MessageStatistics {
    /**
     * 消息跳转的GA上报
     */
    public static void gaJumpClick(String sn, String uri, boolean is_news) {
        // reportKnowledgeGa only sends an event for /knowledgeweb uris, so other uris reach only
        // the stub.
        MessageTracker.getInstance().reportKnowledgeGa(uri, 2);
        (ProtocolInterpreter.getDefault().create(MessageGaFunctionStub.class)).onGaJumpClick(sn, uri, is_news);
    }

    /**
     * 可见性上报
     */
    public static void gaVisibility(String uri) {
        MessageTracker.getInstance().reportKnowledgeGa(uri, 1);
        (ProtocolInterpreter.getDefault().create(MessageGaFunctionStub.class)).onGaVisibility(uri);
    }

    public static void gaPushClick(String sn, String uri) {
        MessageTracker.getInstance().reportKnowledgeGa(uri, 2);
        (ProtocolInterpreter.getDefault().create(MessageGaFunctionStub.class)).onGaPushClick(sn, uri);
    }
}
