/*
 * Click listener for a chat image at one list position. On click it passes a
 * ChunYuChatAdapter$1Closure, holding itself, the view and a JoinPoint, to
 * AspectJFixAspect.aroundOnClick. The closure's run ends in onClickAdvice, which reports the
 * position to the adapter's OnChatItemActionListener.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChunYuChatAdapter$1 implements View.OnClickListener {
	/**
	 * Join point for onClick(View), made once at class load and shared by every instance.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final ChunYuChatAdapter adapter;
	final int position;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory aspectFactory = new Factory(
				"ChunYuChatAdapter.java", ChunYuChatAdapter$1.class);
		ajc$tjp_0 = aspectFactory
				.makeSJP("method-execution",
						aspectFactory.makeMethodSig("1", "onClick",
								"com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuChatAdapter$1",
								"android.view.View", "view", "", "void"), 203);
	}

	ChunYuChatAdapter$1(ChunYuChatAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		// the click is routed through the click aspect, which runs onClickAdvice
		try {
			JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect.getInstance().aroundOnClick(
					new ChunYuChatAdapter$1Closure(new Object[] { this, view,
							jp }).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	static final void onClickAdvice(final ChunYuChatAdapter$1 ajc$this,
			View v, JoinPoint jp) {
		// The listener is read from the adapter at click time, so one set after the row was bound
		// still gets the click; with none set, the click is dropped.
		if (ajc$this.adapter.listener != null) {
			ajc$this.adapter.listener.onImageClick(ajc$this.position);
		}
	}

	/**
	 * Rethrows any Throwable unwrapped, including checked ones, since onClick cannot declare them.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable e)
			throws T {
		throw (T) e;
	}
}
