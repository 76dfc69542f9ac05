/*
 * Click listener for the fragment's loading view; its static handleClick reloads the messages only
 * when the loading view's status equals 30300001, the status updateEmptyView sets for an empty
 * list with no network.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * 加载状态点击事件
 * 
 */
class MessageFragment$12 implements View.OnClickListener {
	final MessageFragment fragment; 
	MessageFragment$12(MessageFragment messageFragment){
		fragment = messageFragment;
	}

	@Override
	public void onClick(View view) {
		WovenClick.run(this, view, MessageClickAdvice12::new);
	}

	static final void handleClick(MessageFragment$12 listener, View view, JoinPoint joinPoint) {
		if (listener.fragment.loadingView.getStatus() == 30300001) {
			listener.fragment.loadMessages();
		}
	}
}
