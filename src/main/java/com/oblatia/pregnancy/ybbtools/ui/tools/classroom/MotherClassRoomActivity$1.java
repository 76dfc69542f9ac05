/*
 * Click listener for the activity's loading view that reloads the list. onClick packs itself, the
 * view and a join point into a closure and hands it to AspectJFixAspect's around advice, while
 * onClickBody holds the retry logic. staticPart is built once per class in the static initializer
 * and is shared by every click.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotherClassRoomActivity$1
  implements View.OnClickListener
{
	private static JoinPoint.StaticPart staticPart = null;
	final MotherClassRoomActivity activity;

	static {
		initStaticPart();
	}

	private static void initStaticPart() {
		Factory factory;
		staticPart = (factory = new Factory("MotherClassRoomActivity.java", MotherClassRoomActivity$1.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "",
				"android.view.View", "", "", "void"), 83);
	}

	MotherClassRoomActivity$1(MotherClassRoomActivity activity) {
		this.activity = activity;
	}

	// Retries loading unless a load is already in progress.
	static final void onClickBody(MotherClassRoomActivity$1 listener, View view, JoinPoint joinPoint) {
		// A tap while the status is loading is ignored, so a second request is not started while
		// one is pending.
		if (listener.activity.loadingView.getStatus() == LoadingView.STATUS_LOADING) {
			return;
		}
		listener.activity.loadData();
	}

	// Runs the click body through the aspect's around advice.
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, view, joinPoint};
			aspect.aroundOnClick(new MotherClassRoomClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
