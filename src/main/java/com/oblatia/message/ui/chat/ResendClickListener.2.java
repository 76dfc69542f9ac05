package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResendClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	final ChatAdapter adapter;
	final ChatModel model;

	static {
		initStaticPart();
	}

	// 注册 onClick 的切面连接点
	private static void initStaticPart() {
		Factory factory;
		onClickStaticPart = (factory = new Factory("ChatAdapter.java", ResendClickListener.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "",
				"void"), 385);
	}

	ResendClickListener(ChatAdapter adapter, ChatModel model) {
		super();
		this.adapter = adapter;
		this.model = model;
	}

	static final void onClickAdvice(ResendClickListener listener, View v, JoinPoint joinPoint) {
		EventTracker.trackEvent(listener.adapter.activity.getApplicationContext(), "");
		ChatAdapter adapter = listener.adapter;
		adapter.showResendDialog(adapter.activity, listener.model);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundClick(new ResendClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
