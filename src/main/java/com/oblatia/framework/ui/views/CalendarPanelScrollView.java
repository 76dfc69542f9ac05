/*
 * A ScrollView that reports vertical finger movement to a ScrollListener. During a drag it reports
 * the pixel change since the previous move, and on release it reports a swipe direction taken from
 * the total travel between down and up. An upward swipe is reported only while scrolling is
 * disabled. A downward swipe is reported only while scrolling is enabled and the content is at its
 * top. The scrollEnabled flag decides whether the event also reaches ScrollView's own handling.
 * With the flag off, touches are reported as unhandled.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.oblatia.sdk.core.LogUtil;

/**
 * 日历的滚动视图自定义
 * 手指抬起时根据滑动方向回调监听，滑动过程中回调滑动距离
 */
public class CalendarPanelScrollView extends ScrollView {
    private String tag = "CalendarPanelScrollView";
    /**
     * 用来统计触摸是滑动的Listener
     */
    private  ScrollListener listener;
    
	private float lastRawY = 0;
	private float moveRawY = 0;
	private float upRawY = 0;
	private float downRawY = 0;
	private boolean scrollingUp = false;
    private boolean skipNextSwipe = false;

    //是否允许滑动
    private boolean scrollEnabled = false;

	public CalendarPanelScrollView(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	/**
	 * The down position is recorded here before children see the event, so the baseline is set
	 * even if a child consumes the down and onTouchEvent never gets it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		try
		{
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				LogUtil.log("------->dispatchTouchEvent action:ACTION_DOWN" );
				lastRawY = ev.getRawY();
				downRawY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				LogUtil.log("------->dispatchTouchEvent action:ACTION_MOVE" );
				break;
			case MotionEvent.ACTION_UP:
				LogUtil.log("------->dispatchTouchEvent action:ACTION_UP" );
				break;
			case MotionEvent.ACTION_CANCEL:
				LogUtil.log("------->onTouchEvent action:ACTION_CANCEL" );
				break;
			}
			return super.dispatchTouchEvent(ev);
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		try
		{
			float fCount = 0;
			switch (ev.getAction()) 
			{
			case MotionEvent.ACTION_DOWN:				
				LogUtil.log("------->onTouchEvent ACTION_DOWN->y:"+ev.getRawY() );				
				lastRawY = ev.getRawY();
				downRawY = ev.getRawY();
				break;			
			case MotionEvent.ACTION_UP:
				upRawY = ev.getRawY();
				// Positive means the finger went down the screen: a down at 500 and an up at 420
				// give -80, which counts as an upward swipe.
				fCount = (upRawY-downRawY);
				LogUtil.log("--》fCount:"+fCount+"--->fUpRawY："+upRawY+"---->fDownRawY:"+downRawY );
				//如果Y轴上正负反映移动的方向，正方向为向下
				if(fCount<0)
				{
					LogUtil.log("------->onTouchEvent ACTION_UP--->滑动方向为向上" );
					scrollingUp = true;					
				}
				else if(fCount>0)
				{
					LogUtil.log("------->onTouchEvent ACTION_UP--->滑动方向为向下" );
					scrollingUp = false;
				}
				else
				{
					LogUtil.log("------->onTouchEvent ACTION_UP--->没有滑动" );
					// With zero travel, scrollingUp keeps its old value, but this flag makes the
					// branch below skip both callbacks and then clears itself.
					skipNextSwipe = true;
				}
				moveRawY = 0;
				upRawY = 0;
				if (skipNextSwipe)
				{
				    skipNextSwipe=false;
				}
                else if (scrollingUp)
                {
                    LogUtil.log("------->向上滑动" );
                    //如果监听不为空，并且scrollView不可滚动
                    if (listener!=null && !scrollEnabled)
                    {
                        listener.onSwipeUp();
                    }
                }
				else
				{
				    LogUtil.log("------->向下滑动  getScrollY："+getScrollY() );
					//如果向下滑动，则判断当前已经滑动到最顶端的位置了
                    if (listener!=null && scrollEnabled && getScrollY() <= 0)
                    {
                        listener.onSwipeDown();
                    }
				}				
				break;
				
			case MotionEvent.ACTION_MOVE:
				moveRawY = ev.getRawY();
				//如果当前的移动距离为负值：说明向上移动，正值：说明向下移动
				if(listener!=null){
					// This is the change since the last move, not since down: a previous Y of 400
					// and a current Y of 410 report onScrolledBy(10).
					fCount = moveRawY-lastRawY;
					// The baseline advances only while a listener is set; without one, the first
					// delta after attaching is measured from the last recorded Y.
					lastRawY = moveRawY;
					LogUtil.log("------->onTouchEvent ACTION_MOVE  滑动距离:"+fCount );
 					listener.onScrolledBy((int)fCount);
				}
				break;
			}
			// Only when scrolling is enabled does ScrollView itself scroll; otherwise the method
			// falls through to return false.
			if(scrollEnabled){
				LogUtil.log("------->ScrollView标记为正常滚动");
				return super.onTouchEvent(ev);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		return false;
	}
	
	/**
     * 设置标记为 是否支持滚动
     */
    public void setScrollEnabled(boolean isEnabled)
    {
    	// This also flips which swipe direction can be reported on release.
    	scrollEnabled = isEnabled;
    }
    /**
     * 设置 滑动监听
     */
    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * 滑动监听
     */
    public interface ScrollListener {
        /**
         * Fired on an upward release while scrolling is disabled.
         */
        void onSwipeUp();
        /**
         * dy is positive when the finger moved down since the previous move event.
         */
        void onScrolledBy(int dy);
        /**
         * Fired on a downward release while scrolling is enabled and the content is at the top.
         */
        void onSwipeDown();
    }
}
