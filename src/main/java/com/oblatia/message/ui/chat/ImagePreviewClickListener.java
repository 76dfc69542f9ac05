/*
 * Opens the image preview for a list position when an image in a chat row is tapped. onClick
 * builds an AspectJ join point and a closure holding the listener, the view and that join point,
 * and passes the closure to AspectJFixAspect.aroundOnClick. The preview itself opens in
 * onClickAdvice, reached through the closure's run.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImagePreviewClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	final ChatAdapter adapter;
	final int position;

	static {
		initStaticPart();
	}

	// 注册 onClick 的切面连接点
	private static void initStaticPart() {
		Factory factory;
		onClickStaticPart = (factory = new Factory("ChatAdapter.java", ImagePreviewClickListener.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "",
				"void"), 289);
	}

	ImagePreviewClickListener(ChatAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Reads the adapter's messages at click time, so the preview reflects the list as it is then,
	 * with position fixed at bind time.
	 */
	static final void onClickAdvice(ImagePreviewClickListener listener, View v, JoinPoint joinPoint) {
		ChatAdapter adapter = listener.adapter;
		adapter.openImagePreview(adapter.messages, listener.position);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundOnClick(new ImagePreviewClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * The generic cast is erased, so checked throwables are rethrown unchanged without being
	 * declared.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
