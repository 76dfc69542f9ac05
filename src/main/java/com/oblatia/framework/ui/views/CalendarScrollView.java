package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.oblatia.sdk.core.LogUtil;

/**
 * A ScrollView that scrolls itself by hand during a drag. The first move of each gesture only
 * records the finger position and clears canScroll. Later moves call scrollBy with the finger
 * delta and consume the event, so ScrollView's own move handling is skipped. A downward drag while
 * at the top re-allows the parent to intercept. CalendarPanelScrollerView calls resetInterceptFlag
 * so each new gesture begins with a recording move again.
 */
public class CalendarScrollView extends ScrollView {

    public static final String TAG = "CalendarScrollView";

    private float lastRawY;
    private float scrollYAtDown;
    private boolean  canScroll = true;

    public CalendarScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
            LogUtil.log(TAG, "ACTION_DOWN");
            lastRawY = ev.getRawY();
            scrollYAtDown = getScrollY();
			break;
		case MotionEvent.ACTION_UP:
            LogUtil.log(TAG, "ACTION_UP");
            canScroll = true;
            break;
		case MotionEvent.ACTION_MOVE:
            LogUtil.log(TAG, "ev.getRawY(): " + ev.getRawY() + " lastRawY: " + lastRawY + " getScrollY(): " + getScrollY());
            // At the top with the finger moving down, the parent is allowed to intercept again so
            // it can pull its own content down.
            if(getScrollY() == 0 && ev.getRawY() - lastRawY > 0 ){
                LogUtil.log(TAG, "1");
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (lastRawY>=0) {
                if(!canScroll){
                    LogUtil.log(TAG, "2");
                    // The content follows the finger: lastRawY 400 and a current Y of 380 give
                    // scrollBy(0, 20), which scrolls the content up by 20.
                    scrollBy(0, (int) (lastRawY - ev.getRawY()));
                    lastRawY = ev.getRawY();
                    return true;
                }else{
                    LogUtil.log(TAG, "3");
                    lastRawY = ev.getRawY();
                    canScroll = false;
                }
            }
            lastRawY = ev.getRawY();
			break;
		case MotionEvent.ACTION_CANCEL:
			LogUtil.log(TAG, "ACTION_CANCEL");
            canScroll = true;
            // A cancel at the top with the finger moving down is reported as unhandled rather than
            // passed to ScrollView.
            if(getScrollY() == 0 && ev.getRawY() - lastRawY > 0 ){
                return false;
            }

            break;
		}
		return super.onTouchEvent(ev);

	}

    /**
     * Called from CalendarPanelScrollerView on release or cancel, so the first move of the next
     * gesture only records its position.
     */
    public void resetInterceptFlag() {
        canScroll = true;
    }
}
