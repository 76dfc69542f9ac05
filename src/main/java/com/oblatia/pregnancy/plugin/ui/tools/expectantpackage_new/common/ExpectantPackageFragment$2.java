/*
 * Click listener for the add button. onClick sends the click through the shared AspectJFixAspect
 * around-advice as a closure with its join point. onClickBody records a statistics event and then
 * opens ExpectantPackageAddActivity in a new task, using the fragment's context. The static part
 * and rethrow helper follow the same pattern as the other listeners of this fragment.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add.ExpectantPackageAddActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageFragment$2 implements View.OnClickListener {

	// 点击经由切面分发，实际逻辑在onClickBody中
	@Override
	public void onClick(View v) {
		try {
			// The join point records this listener as this and target and the clicked view as its
			// argument, and the closure takes all three.
			JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			AspectJFixAspect.getInstance().aroundOnClick(new AddClickClosure(new Object[]{this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Throwables from the advice are rethrown unchanged through the generic cast trick, so
			// they are not wrapped.
			throw rethrow(throwable);
		}
	}


	final static void onClickBody(ExpectantPackageFragment$2 this0, View v, JoinPoint thisJoinPoint) {
		EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
		// A new task is used, so the add screen starts through MiscUtils instead of a plain
		// startActivity.
		MiscUtils.startActivityInNewTask(this0.fragment.getContext(), ExpectantPackageAddActivity.class);
	}

    private static JoinPoint.StaticPart ajc$tjp_0;
    final ExpectantPackageFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpectantPackageFragment.java", ExpectantPackageFragment$2.class);
        // Static part for the onClick(View) execution, created once when the class loads.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 113);
    }

    ExpectantPackageFragment$2(ExpectantPackageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
