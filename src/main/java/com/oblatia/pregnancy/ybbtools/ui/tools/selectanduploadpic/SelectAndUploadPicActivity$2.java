/*
 * Click listener installed on the title bar's right text that routes its body through
 * AspectJFixAspect's around advice; the body ends photo selection with finishSelect(true). The
 * join point's static part is built once when the class loads, and each click packs this listener,
 * the view and a fresh join point into a ConfirmClickClosure.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic;

import android.view.View;

import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectAndUploadPicActivity$2 implements View.OnClickListener {
	final SelectAndUploadPicActivity activity;
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	SelectAndUploadPicActivity$2(SelectAndUploadPicActivity activity) {
		this.activity = activity;
	}

	private static void ajc$preClinit() {
		Factory linkFactory = new Factory("SelectAndUploadPicActivity.java",
				SelectAndUploadPicActivity$2.class);
		ajc$tjp_0 = linkFactory.makeSJP("method-execution",
				linkFactory.makeMethodSig("1", "onClick",
						"com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity$2",
						"android.view.View", "v", "", "void"), 132);
	}

	static final void onClick_aroundBody0(SelectAndUploadPicActivity$2 listener,
			View view, JoinPoint jointpoint) {
		PhotoController.getInstance(listener.activity).finishSelect(true);
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = { this, view, joinPoint };
			// The body runs only if the advice proceeds through the closure, which reads the state
			// array in exactly this order.
			aspect.aroundOnClick(new ConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The unchecked generic cast lets any Throwable, checked or not, leave onClick unwrapped.
		throw (T) thrown;
	}
}
