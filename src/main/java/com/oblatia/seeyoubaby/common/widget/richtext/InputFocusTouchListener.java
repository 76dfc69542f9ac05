/*
 * Opens the soft keyboard when the user taps the rich-text RecyclerView, and leaves it closed when
 * the user scrolls. On down and move events it keeps the previous raw Y in RichTextHelper's
 * package fields, and it sets the shared moved flag once a step reaches the helper's touchSlop. On
 * up or cancel without movement, it gives focus back to the adapter's focused EditText and shows
 * the keyboard for it. The InputMethodManager is looked up through AspectJ: a static join point
 * describes the getSystemService call, and a ShowInputClosure carries listener, context, service
 * name and join point to AspectjUtil's aspect. The result is cast and used.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InputFocusTouchListener implements View.OnTouchListener {
    /**
     * Static part built once by the class initializer and reused for every join point made in
     * onTouch.
     */
    private static JoinPoint.StaticPart systemServiceCall = null;
    final RichTextHelper helper;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RichTextHelper.java", InputFocusTouchListener.class);
        systemServiceCall = factory.a("method-call",
                factory.a("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 309);
    }

    InputFocusTouchListener(RichTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Baseline for the first ACTION_MOVE distance check.
                helper.lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never reached the touch slop counts as a tap, so a scroll
                // leaves the keyboard alone.
                if (helper.adapter.getFocusedEditText() != null && !helper.moved) {
                    helper.adapter.getFocusedEditText().requestFocus();
                    Context context = v.getContext();
                    JoinPoint joinPoint = Factory.makeJP(systemServiceCall, this, context, Context.INPUT_METHOD_SERVICE);
                    // Order must match the casts in ShowInputClosure.run: listener, context,
                    // service name, join point.
                    Object[] state = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
                    InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf()
                            .location(new ShowInputClosure(state).linkClosureAndJoinPoint(4112));
                    imm.showSoftInput(helper.adapter.getFocusedEditText(), 0);
                }
                // Cleared on every release so the next gesture starts out as a tap.
                helper.moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the previous event, not the down point, so a slow drag
                // that moves less than the slop between each pair of events never sets moved.
                if (Math.abs(event.getRawY() - helper.lastRawY) >= helper.touchSlop) {
                    helper.moved = true;
                }
                helper.lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (helper.adapter.getFocusedEditText() != null && !helper.moved) {
                    helper.adapter.getFocusedEditText().requestFocus();
                    Context context = v.getContext();
                    JoinPoint joinPoint = Factory.makeJP(systemServiceCall, this, context, Context.INPUT_METHOD_SERVICE);
                    Object[] state = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
                    InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf()
                            .location(new ShowInputClosure(state).linkClosureAndJoinPoint(4112));
                    imm.showSoftInput(helper.adapter.getFocusedEditText(), 0);
                }
                helper.moved = false;
                break;
        }
        // Returning false leaves the event to the RecyclerView's own scrolling and item touch
        // handling.
        return false;
    }

    /**
     * Call target of ShowInputClosure; only the context and name are used.
     */
    static final Object getSystemService(InputFocusTouchListener listener, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
