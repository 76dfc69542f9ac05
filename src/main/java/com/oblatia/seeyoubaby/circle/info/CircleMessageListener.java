/*
 * Forwards a listener result to the circle message sender only when its type equals the fixed
 * event code, passing the raw data unchanged; other results are ignored.
 */
package com.oblatia.seeyoubaby.circle.info;

import com.oblatia.period.base.listener.ResultListener;
import com.oblatia.seeyoubaby.circle.message.manager.CircleMessageSender;

/**
 * 社区消息监听
 */
public class CircleMessageListener implements ResultListener {

    private final int eventType = 67;

    @Override
    public void onResult(String method, int type, String originalData) {
        if (type == eventType) {
            CircleMessageSender.handleMessage(originalData);
        }
    }

}
