/*
 * Declares the callbacks that an event dispatcher implementation supplies: dispatching events for
 * an activity, a view, a rounded image view, a context or a string, and reporting a dispatch type,
 * an event name, two coin models, a count, a level, an event data object and an enabled flag for a
 * given context.
 */
package com.oblatia.ecobase.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.framework.ui.views.RoundedImageView;

public interface IEcoEventDispatchListener {
    public int getDispatchType();

    public String getEventName(Context eventClass);

    public void dispatchActivityEvent(Activity activity, int source);

    public void dispatchFullEvent(Activity activity, int count2,
            String startImplicitMillis, String requestId, int totalMinutes,
            String count, int pluginName);

    public void dispatchViewEvent(Activity activity, View view);

    public void dispatchImageEvent(Activity activity,
            RoundedImageView newFace);

    public void dispatchContextEvent(Context commentId, int from);

    public boolean handleStringEvent(Activity activity, String commentId);

    public O2OUCoinModel getPrimaryCoinModel(Context activity);

    public O2OUCoinModel getSecondaryCoinModel(Context activity);

    public int getEventCount(Context count);

    public int getEventLevel(Context level);

    public Object getEventData(Context closeView);

    public boolean isEventEnabled(Context activity);
}
