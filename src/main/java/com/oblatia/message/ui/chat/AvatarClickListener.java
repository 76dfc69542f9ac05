/*
 * Navigates to a personal homepage for the sender of a chat message when its avatar is tapped.
 * onClick builds an AspectJ join point and a closure holding the listener, the view and that join
 * point, then hands the closure to AspectJFixAspect.aroundOnClick. The navigation itself lives in
 * onClickAdvice, which is reached only through the closure's run.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class AvatarClickListener implements View.OnClickListener {
	/**
	 * Built once in the static initializer and shared by every instance; each click makes its own
	 * JoinPoint from it.
	 */
	private static JoinPoint.StaticPart onClickStaticPart = null;
	final ChatAdapter adapter;
	final ChatModel model;

	static {
		initStaticPart();
	}

	// 注册 onClick 的切面连接点
	private static void initStaticPart() {
		Factory factory;
		onClickStaticPart = (factory = new Factory("ChatAdapter.java", AvatarClickListener.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "",
				"void"), 406);
	}

	AvatarClickListener(ChatAdapter adapter, ChatModel model) {
		super();
		this.adapter = adapter;
		this.model = model;
	}

	/**
	 * Puts msg_from, converted to an int, under "userId" in a JSON object, Base64-encodes that
	 * JSON into the params query value and navigates there. For example, msg_from "123" gives
	 * {"userId":123}. Any exception is printed and not rethrown.
	 */
	static final void onClickAdvice(AvatarClickListener listener, View v, JoinPoint joinPoint) {
		try {
			JSONObject params = new JSONObject();
			params.put("userId", StringUtils.toInt(listener.model.msg_from));
			String uri = "oblatia:///personal/homepage?params="
					+ new String(Base64Util.encode(params.toString().getBytes()));
			UiInterpreter.getInstance().navigate(uri);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundOnClick(new AvatarClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * The generic cast is erased at run time, so any Throwable, checked or not, is rethrown
	 * unchanged without being declared.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
