/*
 * A RadioGroup that turns horizontal finger drags into "previous" and "next" callbacks on an
 * OnSwipeListener, and offers helpers that set the checked state and backgrounds of a left and
 * right panel button. The view's own onTouchEvent records the X position at touch-down and
 * compares each move against it with a 50-pixel threshold. A swiped flag lets each gesture fire at
 * most one callback. It is cleared on release and again on the next down. A fling-based
 * SwipeGestureListener reports to the same listener, and the three button helpers only touch the
 * two buttons passed to them.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.oblatia.framework.ui.R;

/**
 * 自定义RadioGroup
 * 包含接口功能
 * 包含手势滑动功能
 */
public class CalendarPanelRadioGroup extends RadioGroup {

    @SuppressWarnings("unused")
	private final String tag = "CalendarPanelRadioGroup";

    /**
     * 手势滑动监听
     */
    private OnSwipeListener listener;

    /**
     * 手势滑动检测
     */
    private GestureDetector gestureDetector;

    /**
     * 手势滑动开始
     */
    private float downX;

    /**
     * 手势滑动结束
     */
    private float moveX;

    /**
     * 防止一次手势中回调多次触发
     */
    private boolean swiped = false;

    /**
     * Built this way, no GestureDetector is created, so gestureDetector stays null.
     */
    public CalendarPanelRadioGroup(Context context) {
        super(context);
    }

    public CalendarPanelRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector is wired to SwipeGestureListener, which reports to the same listener field
        // as onTouchEvent.
        gestureDetector = new GestureDetector (context, new SwipeGestureListener ());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * RadioGroup的事件处理
     * 主要是进行手势的左右滑动的操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    //手势开始
                    downX = event.getX ();
                    //设置为默认不滑动
                    swiped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                	//滑动进行
                    moveX = event.getX ();
                    //进行左右手势的判定触发,并且触发完成之后,不进行再次触发
                    if (moveX - downX > 50) {
                        // The flag is set even when no listener is attached, so a listener set
                        // mid-gesture still gets no callback until the next touch-down.
                        if (!swiped) {
                            if (listener != null) {
                                listener.onSwipeToPrevious ();
                            }
                            swiped = true;
                        }
                    } else if (moveX - downX < -50) {
                        if (!swiped) {
                            if (listener != null) {
                                listener.onSwipeToNext ();
                            }
                            swiped = true;
                        }
                    }
                    break;
                // Clearing here and again at ACTION_DOWN means a gesture that ends without
                // ACTION_UP still starts the next one unswiped.
                case MotionEvent.ACTION_UP:
                    //触摸结束
                    swiped = false;
                    downX = 0;
                    moveX = 0;
                    break;
            }
            // The swipe bookkeeping runs first, and then the event always goes on to RadioGroup's
            // own handling. ACTION_DOWN is always claimed so that the later moves of the gesture
            // arrive here.
            return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
        }catch (Exception e){
            // Any exception thrown during handling, including one from a listener callback, ends
            // here, and the event is reported as not handled.
            e.printStackTrace();
        }
        return false;
    }


    //--------------------------手势------------------------

    /**
     * 设置手势监听
     */
    public void setOnSwipeListener(OnSwipeListener listener) {
        // Passing null turns off both the drag callbacks and the fling callbacks.
        this.listener = listener;
    }

    /**
     * 手势监听回调
     */
    public interface OnSwipeListener {
        /**
         * Fired when the finger moves left (negative X delta).
         */
        public void onSwipeToNext();
        /**
         * Fired when the finger moves right (positive X delta).
         */
        public void onSwipeToPrevious();
    }


    /**
     * 手势监听实现
     */
    class SwipeGestureListener implements GestureDetector.OnGestureListener {

        /**
         * The distances are in pixels and the velocity in pixels per second, as GestureDetector
         * reports them.
         */
        private static final int minSwipeDistance = 50;
        private static final int maxVerticalOffset = 50;
        private static final int minSwipeVelocity = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the detector following the gesture, so a later onFling
            // can arrive.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
	            // A fling that drifts more than 50 px vertically is taken as not horizontal and
	            // ignored.
	            if (Math.abs(e1.getY() - e2.getY()) > maxVerticalOffset) {
	                return false;
	            }
	            // With e1 at x=300 and e2 at x=200 the finger moved left by 100, and with a
	            // velocity of -800 (magnitude above 100) this reports next; the same distance at
	            // velocity 60 reports nothing.
	            if (e1.getX() - e2.getX() > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
	                if (listener != null) {
	                    listener.onSwipeToNext();
	                }
	            } else if (e2.getX() - e1.getX() > minSwipeDistance && Math.abs(velocityX)
	                    > minSwipeVelocity) {
	                if (listener != null) {
	                    listener.onSwipeToPrevious();
	                }
	            }
	            // True is returned whenever the vertical check passes, even if neither horizontal
	            // branch fired.
	            return true;
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float dist) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) { }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }


    //--------------------------功能--------------------------

    /**
     * 设置 声明日历默认为左侧
     */
    public void selectLeft(CalendarPanelRadioButton btnCalendar, CalendarPanelRadioButton btnRecord) {
        // The checked state and the "up" background go together: the calendar button gets the up
        // image, and the record button gets the plain one.
        btnCalendar.setChecked(true);
        btnRecord.setChecked(false);
        btnCalendar.setBackgroundResource(R.drawable.apk_rili_leftbutton_up);
        btnRecord.setBackgroundResource(R.drawable.apk_rili_rightbutton);
    }

    /**
     * 设置 记经历默认为右侧
     */
    public void selectRight(CalendarPanelRadioButton btnCalendar, CalendarPanelRadioButton btnRecord) {
        // This mirrors selectLeft: the record button is checked and shows the up image.
        btnRecord.setChecked(true);
        btnCalendar.setChecked(false);
        btnCalendar.setBackgroundResource(R.drawable.apk_rili_leftbutton);
        btnRecord.setBackgroundResource(R.drawable.apk_rili_rightbutton_up);
    }

    /**
     * 刷新选择状态
     */
    public void refreshButtonBackgrounds(CalendarPanelRadioButton btnCalendar, CalendarPanelRadioButton btnRecord) {
        // Each button's background is derived from its current checked state, so this can resync
        // the images after the checked state was changed by other means.
        btnCalendar.setBackgroundResource(btnCalendar.isChecked() ? R.drawable.apk_rili_leftbutton_up : R.drawable.apk_rili_leftbutton);
        btnRecord.setBackgroundResource(btnRecord.isChecked() ? R.drawable.apk_rili_rightbutton_up : R.drawable.apk_rili_rightbutton);
    }
}
