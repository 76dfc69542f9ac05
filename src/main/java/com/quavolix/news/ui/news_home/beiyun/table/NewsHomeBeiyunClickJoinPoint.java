/*
 * Closure passed to the aspect's around-advice: run ignores its args, unpacks the state array
 * built in ItemClickListener.onClick by position and calls onClickBody.
 */
package com.quavolix.news.ui.news_home.beiyun.table;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsHomeBeiyunClickJoinPoint extends AroundClosure {
	public NewsHomeBeiyunClickJoinPoint(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		ItemClickListener.onClickBody((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
