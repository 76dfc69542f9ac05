/*
 * Starts the test-paper camera when the take-picture button is tapped. onClickAdvice asks the
 * activity for the camera and gallery permissions held in PermissionEnum.CAMERA_GALLERY. Only the
 * granted callback records a tracking event and launches OvulatePaperShootActivity in a new task.
 * onClick routes the tap through an AspectJ join point and AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OvulatePaperActivity$7 implements View.OnClickListener
{

	OvulatePaperActivity$7(OvulatePaperActivity ovulatePaperActivity)
	{
		activity = ovulatePaperActivity;
	}

	static final void onClickAdvice(OvulatePaperActivity$7 listener, View view, JoinPoint joinpoint)
	{
		// Copied to a final local so the anonymous callback can still use it after this method
		// returns.
		final OvulatePaperActivity activity = listener.activity;
		activity.requestPermissions(activity, PermissionEnum.CAMERA_GALLERY.permission, false, new PermissionCallback() {

			// A denial does nothing in this callback, so the user stays on the pager.
			@Override
			public void onDenied(String reason)
			{
			}

			@Override
			public void onGranted()
			{
				EventTracker.trackEvent(activity, "");
				// On this path the camera screen opens only after the permissions are granted.
				MiscUtils.startActivityInNewTask(activity, OvulatePaperShootActivity.class);
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		try {
			JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect.getInstance().aroundOnClick((new SixthActivityClickClosure(new Object[] {
			        this, view, joinpoint
			    })).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// rethrows checked throwables from the around advice without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	final OvulatePaperActivity activity;
	private static JoinPoint.StaticPart ajc$tjp_0;

	static 
	{
		ajc$preClinit();
	}

	private static void ajc$preClinit()
	{
		Factory factory = new Factory("OvulatePaperActivity.java", OvulatePaperActivity$7.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "arg0", "", "void"), 282);
	}
}
