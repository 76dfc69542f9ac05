/*
 * Around-closure whose run passes state[0] as a RecommendFollowClickClosure, state[1] as the view
 * and state[2] as the join point to that class's performClick, then returns null.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadStateClickJoinPoint extends AroundClosure
{

	public LoadStateClickJoinPoint(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		RecommendFollowClickClosure.performClick((RecommendFollowClickClosure) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

	
}
