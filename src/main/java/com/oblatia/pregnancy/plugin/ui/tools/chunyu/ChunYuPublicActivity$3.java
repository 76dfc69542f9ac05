/*
 * Camera-button listener that openPhotoPicker puts into the photo picker options. It holds the
 * activity, the number of free image slots and the same PhotoSelectCallback the picker uses, so
 * photos chosen this way reach the callback that adds them to the activity's image list. On click
 * it records a tracking event, caps PhotoController's selection count at the free slots, and
 * starts the select-and-upload screen through PregnancyToolDock with that same count and callback.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

/**
 * Auto-generated code by AspectJ.
 */
 class ChunYuPublicActivity$3 implements View.OnClickListener {

	final ChunYuPublicActivity activity;
	/**
	 * This is the number of free slots when the picker was opened, 8 minus the images already
	 * added. It is not recomputed on click.
	 */
	final int remaining;
	final PhotoSelectCallback callback;

	ChunYuPublicActivity$3(final ChunYuPublicActivity activity,final int remaining,final PhotoSelectCallback callback) {
		this.activity = activity;
		this.remaining = remaining;
		this.callback = callback;
	}

	static final void handleClick(ChunYuPublicActivity$3 thizz, View view, JoinPoint joinPoint) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("", "");
		EventTracker.trackEventMap(thizz.activity.getApplicationContext(), "", map);
		// The cap is set before the screen starts. With 3 images already added, remaining is 8 - 3
		// = 5.
		PhotoController.getInstance(thizz.activity).setMaxCount(thizz.remaining);
		PregnancyToolDock.instance.startSelectAndUploadPicActivity(thizz.activity, false, thizz.remaining, thizz.callback);
	}


	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			// The click is routed through the AspectJFixAspect around-advice as a closure over
			// this listener, the view and the join point.
			AspectJFixAspect.getInstance().aroundOnClick(new ChunYuPublicActivity3ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Passes any throwable from the advice on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Checked throwables from the advice pass through without a wrapper.
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart staticPart = null;

	static {
		Factory factory = new Factory("ChunYuPublicActivity.java", ChunYuPublicActivity$3.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 360);
	}

}
