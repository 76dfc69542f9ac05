/*
 * Click listener that ChunYuBaseAdapter attaches to a row's child view. It holds the adapter, the
 * listener, the row view, the row's position and its item. onClick does not call the listener
 * directly. It packs itself, the clicked view and a JoinPoint into a ChunYuBaseAdapter$1Closure
 * and hands that to AspectJFixAspect.aroundOnClick, and the closure's run ends in onClickAdvice.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChunYuBaseAdapter$1 implements View.OnClickListener {
	/**
	 * Static join point describing onClick(View); it is built once when the class loads and reused
	 * by every click.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final ChunYuBaseAdapter adapter;
	final ChunYuBaseAdapter.ChildClickListener listener;
	final View view;
	final Integer position;
	final Object item;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory aspectFactory = new Factory(
				"ChunYuBaseAdapter.java", ChunYuBaseAdapter$1.class);
		ajc$tjp_0 = aspectFactory
				.makeSJP("method-execution",
						aspectFactory.makeMethodSig("1", "onClick",
								"com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuBaseAdapter$1",
								"android.view.View", "v", "", "void"), 111);
	}

	ChunYuBaseAdapter$1(ChunYuBaseAdapter adapter,
			ChunYuBaseAdapter.ChildClickListener listener,
			View view, Integer position, Object item) {
		this.adapter = adapter;
		this.listener = listener;
		this.view = view;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		// the click is routed through the click aspect, which runs onClickAdvice
		try {
			JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
			AspectJFixAspect.getInstance().aroundOnClick(
					new ChunYuBaseAdapter$1Closure(new Object[] { this, v, jp })
							.linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	static final void onClickAdvice(final ChunYuBaseAdapter$1 ajc$this, View v,
			JoinPoint jp) {
		// Argument order is the row view, then the clicked child view, then the position and item
		// captured when the row was bound.
		ajc$this.listener.onChildClick(ajc$this.view, v,
				ajc$this.position, ajc$this.item);
	}

	/**
	 * Throws the Throwable as is, without wrapping, even when it is checked; the RuntimeException
	 * return type only lets callers write throw rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable e)
			throws T {
		throw (T) e;
	}
}
