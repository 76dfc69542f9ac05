/*
 * Requests recommendation ids in a background network task and delivers the outcome as a
 * CommendIdResponse on the default EventBus, so callers get results by subscribing to that event
 * rather than from a return value.
 */
package com.oblatia.period.base.helper;

import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.period.base.manager.PublicRequestManager;
import com.oblatia.period.base.response.CommendIdResponse;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

public class CommendIdController extends VelmefenController {
    private PublicRequestManager requestManager = new PublicRequestManager();

    private CommendIdController() {
        super();
    }

    public static CommendIdController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, which makes creation lazy and
     * thread-safe under the JVM's class-initialisation rules.
     */
    private static class InstanceHolder {
        static CommendIdController instance = new CommendIdController();
    }


    /**
     * 请求推荐id
     */
    public void requestCommendId (final int channelId, final int tabId){
        // Same request with circle id 0.
        requestCommendIdFor(channelId,0,tabId);
    }

    /**
     * 请求推荐id
     */
    public void requestCommendIdFor (final int channelId,final int circleId, final int tabId){
        submitNetworkTask("requestCommendId", new HttpTaskBase() {
            @Override
            public void run() {
                try {
                    HttpResult result = requestManager.requestCommendId(channelId,circleId,tabId);
                    postEvent(new CommendIdResponse(result));

                } catch (Exception e) {
                    // On failure the exception is only printed and no event is posted, so
                    // subscribers receive nothing.
                    e.printStackTrace();
                }

            }

        });
    }

    private void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }
}
