/*
 * A click listener for the loading view that routes each click through the aspect's aroundOnClick
 * advice. A static join point part describing onClick is built once when the class loads. Each
 * click builds a join point, packs this, the view and the join point into a closure and hands it
 * to the advice. When the advice proceeds, onClickBody asks the activity to load data again.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageMyDataActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final ExpectantPackageMyDataActivity activity;

    static {
        initJoinPointStaticPart();
    }

    /**
     * Describes onClick as a public method-execution join point taking one View named v and
     * returning void, so the advice can inspect the signature.
     */
    private static void initJoinPointStaticPart() {
        Factory factory = new Factory("ExpectantPackageMyDataActivity.java", ExpectantPackageMyDataActivity$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity$1",
                        "android.view.View", "v", "", "void"), 69);
    }

    ExpectantPackageMyDataActivity$1(ExpectantPackageMyDataActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(ExpectantPackageMyDataActivity$1 _this, View v, JoinPoint  joinPoint) { 
		// loadData reuses the activity's current page and flags, so a tap on the loading view
		// repeats the last request.
		_this.activity.loadData();
	}
	
	@Override
	public void onClick(View v) {
		try {
			JoinPoint  joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
			// The array order (this, v, joinPoint) is the order in which the closure reads its
			// state.
			AspectJFixAspect.aspectOf().aroundOnClick(new ExpectantPackageMyDataActivity1Closure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the advice, checked ones included, is rethrown unchanged instead
			// of wrapped, because onClick cannot declare checked exceptions.
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows a checked throwable from the around advice without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
