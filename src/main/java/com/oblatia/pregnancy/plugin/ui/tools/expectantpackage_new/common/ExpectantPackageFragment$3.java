/*
 * Click listener for the edit button. onClick routes the click through the AspectJFixAspect
 * around-advice. onClickBody then records a statistics event whose map has a tab entry chosen by
 * the fragment's tab type. Finally it switches the fragment into edit mode through the
 * package-level accessor, which clears the selection and swaps the bottom bars.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class ExpectantPackageFragment$3 implements View.OnClickListener {

	// 点击经由切面分发，实际逻辑在onClickBody中
	@Override
	public void onClick(View v) {
		try {
			// The join point holds this listener as this and target and the view as its argument,
			// for the advice to use.
			JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			AspectJFixAspect.getInstance().aroundOnClick(new EditClickClosure(new Object[]{this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	final static void onClickBody(ExpectantPackageFragment$3 this0, View v, JoinPoint thisJoinPoint) {
		Map<String, String> map = new HashMap<String, String>();

		// Tab type 1 is the prepared tab; any other tab type takes the unprepared branch.
		if (this0.fragment.getTabType() == 1) { // 已准备
			map.put("tab", "");
		} else { // 未准备
			map.put("tab", "");
		}

		EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", map);

		// The boolean result is ignored, because setEditMode already notifies the adapter whenever
		// the list is non-empty.
		ExpectantPackageFragment.accessSetEditMode(this0.fragment, true);
	}

    private static JoinPoint.StaticPart ajc$tjp_0;
    final ExpectantPackageFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpectantPackageFragment.java", ExpectantPackageFragment$3.class);
        // Built once when the class loads and shared by every click on the edit button.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 120);
    }

    ExpectantPackageFragment$3(ExpectantPackageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows the original Throwable unwrapped, so onClick needs no throws clause.
        throw (T) thrown;
    }
}
