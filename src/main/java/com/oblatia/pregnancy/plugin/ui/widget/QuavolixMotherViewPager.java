/*
 * ViewPager that keeps its parent from stealing touches. On each dispatch, intercept and touch
 * event, it asks the group set through setParentGroup not to intercept. setInterceptEnabled(false)
 * stops the pager from intercepting or consuming touches, although the dispatch-time request to
 * the parent still happens. Exceptions thrown while handling touches are printed and treated as
 * "not handled".
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 自定义ViewPager，可禁止拦截事件，并在触摸时请求父容器不拦截事件
 *
 */
public class QuavolixMotherViewPager extends ViewPager {

	private boolean interceptEnabled = true;
	private ViewGroup parentGroup;
	
	/**
	 * While true, onInterceptTouchEvent claims every event without asking ViewPager;
	 * resetIntercepted sets it back to false.
	 */
	private boolean intercepted = false;

	public QuavolixMotherViewPager(Context context) {
		super(context);
	}

	public QuavolixMotherViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if(intercepted)
				return intercepted;
			if (interceptEnabled) {
				try {
					if (parentGroup != null) {
						parentGroup.requestDisallowInterceptTouchEvent(true);
					}
					return super.onInterceptTouchEvent(ev);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setInterceptEnabled(boolean enable) {
		interceptEnabled = enable;
	}
	
	/**
	 * 重置拦截，使手势再次有效
	 */
    public void resetIntercepted(boolean enable){
    	intercepted=false;
    }
    
    /**
	 * 设置父容器，触摸时请求其不拦截事件
	 * @param group 父容器
	 */
	public void setParentGroup(ViewGroup group) {
		parentGroup = group;
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Asked before any child sees the event, whether or not interception is enabled.
		if(parentGroup != null){
			parentGroup.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (interceptEnabled) {
				if(parentGroup != null){
					parentGroup.requestDisallowInterceptTouchEvent(true);
				}
				
				return super.onTouchEvent(ev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
