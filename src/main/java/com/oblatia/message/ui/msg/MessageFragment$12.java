package com.oblatia.message.ui.msg;

import android.view.View;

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
	public void onClick(View paramView) {
		if (fragment.loadingView.getStatus() == 30300001) {
			fragment.loadMessages();
		}
	}
}
