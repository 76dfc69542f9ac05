/*
 * Around-closure that casts its captured state to FeedBackActivity, the clicked view and the join
 * point. It passes them to dispatchClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackActivityClosure extends AroundClosure{
	 public FeedBackActivityClosure (Object[] args){ 
		 super(args); 
		 }
		  
	@Override
	public Object run(Object[] args){ 
		Object[] state = this.state;
		FeedBackActivity.dispatchClick((FeedBackActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null; }
}
