/*
 * Clickable text span that, when tapped, posts a NamedCodeEvent with its text and event type on
 * the default EventBus. It draws in the given color resource, or red_a when none is given, with no
 * underline and a transparent background.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.event.NamedCodeEvent;

import de.greenrobot.event.EventBus;

/**
 * 抛出event事件，可以点击的span。
 */
public class EventClickableSpan extends ClickableSpan {

    private Context context;
    private String text;
    private int eventType;
    private int colorRes;

    /**
     * 
     * @param context
     * @param text 点击后eventbus抛出的内容
     * @param eventType
     */
    public EventClickableSpan(Context context, String text, int eventType, int colorRes) {
        this.context = context;
        this.text = text;
        this.eventType = eventType;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View widget) {
        try {
            // Any exception from posting is printed only, so a tap never propagates an error into
            // the text view.
            EventBus.getDefault().post(new NamedCodeEvent(text, eventType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // A resource id of zero or less falls back to the red_a color.
        if (colorRes > 0) {
            ds.setColor(context.getResources().getColor(colorRes));
        } else {
            ds.setColor(context.getResources().getColor(R.color.red_a));
        }
        ds.bgColor = 0;// 点击后设置背景透明color
        ds.setUnderlineText(false);
    }
}
