/*
 * Event, named by its @Event annotation, carrying an HttpResult together with the block and source
 * id it concerns, for handlers to read directly.
 */
package com.oblatia.period.base.response;

import com.oblatia.framework.summer.Event;
import com.oblatia.period.base.model.MkiiBlockModel;
import com.oblatia.sdk.common.http.HttpResult;

@Event(value = "MkiiCircleAddEvent")
public class CircleAddEvent {
    public HttpResult result;
    public String sourceId;
    public MkiiBlockModel block;

    public CircleAddEvent(HttpResult result, MkiiBlockModel block, String sourceId) {
        this.result = result;
        this.sourceId = sourceId;
        this.block = block;
    }
}
