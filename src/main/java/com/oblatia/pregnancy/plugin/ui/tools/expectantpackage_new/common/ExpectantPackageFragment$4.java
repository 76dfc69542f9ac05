/*
 * Click listener for the cancel button of the edit bar. It passes the click through the
 * AspectJFixAspect around-advice, and onClickBody leaves edit mode. Leaving edit mode resets
 * selectedCount to 0, clears each item's edit and selection flags, and brings back the edit and
 * add bar.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageFragment$4 implements View.OnClickListener {

	// 点击经由切面分发，实际逻辑在onClickBody中
	@Override
	public void onClick(View v) {
		try {
			JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			// The closure bundles the listener, the view and the join point for the around-advice.
			AspectJFixAspect.getInstance().aroundOnClick(new CancelEditClickClosure(new Object[]{this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	final static void onClickBody(ExpectantPackageFragment$4 this0, View v, JoinPoint thisJoinPoint) {
		// The returned flag is not needed here: with an empty list nothing is shown that depends
		// on the edit flags.
		ExpectantPackageFragment.accessSetEditMode(this0.fragment, false);
	}

    private static JoinPoint.StaticPart ajc$tjp_0;
    final ExpectantPackageFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpectantPackageFragment.java", ExpectantPackageFragment$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 134);
    }

    ExpectantPackageFragment$4(ExpectantPackageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
