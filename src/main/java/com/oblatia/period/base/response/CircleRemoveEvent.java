/*
 * Event, named by its @Event annotation, carrying an HttpResult and an int position.
 */
package com.oblatia.period.base.response;

import com.oblatia.framework.summer.Event;
import com.oblatia.sdk.common.http.HttpResult;

@Event(value = "MkiiCircleRemoveEvent")
public class CircleRemoveEvent {
    public HttpResult result;

    public int position;

    public CircleRemoveEvent(HttpResult result,int position) {
        this.result = result;
        this.position = position;
    }
}
