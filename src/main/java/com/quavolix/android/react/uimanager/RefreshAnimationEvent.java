/*
 * Carries a refresh-started signal from the animated layout to JS as "topRefresh", with a null
 * payload because only the view tag matters.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RefreshAnimationEvent extends Event<RefreshAnimationEvent>{
    protected RefreshAnimationEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}
