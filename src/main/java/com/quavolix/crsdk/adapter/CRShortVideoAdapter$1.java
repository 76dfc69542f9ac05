/*
 * Click listener for a short-video ad row. onClick does not act directly: it wraps the body in a
 * closure and passes that closure to AspectJFixAspect.aroundOnClick. The body, onClickAroundBody0,
 * opens the ad through ViewUtil.clickAd using the adapter's context and the captured model.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRShortVideoAdapter$1 implements View.OnClickListener
{
    /**
     * Built once in the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final CRModel crModel;
    final CRShortVideoAdapter adapter;
    
    static {
        CRShortVideoAdapter$1.initJoinPoints();
    }
    
    CRShortVideoAdapter$1(final CRShortVideoAdapter adapter, final CRModel crModel) {
        this.adapter = adapter;
        this.crModel = crModel;
    }
    
    private static void initJoinPoints() {
        final Factory factory = new Factory("CRShortVideoAdapter.java", CRShortVideoAdapter$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.CRShortVideoAdapter$1", "android.view.View", "v", "", "void"), 65);
    }
    
    @Override
	public void onClick( final View view) {
		try {
			// A new join point is made for each click, recording this listener and the clicked
			// view.
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			AspectJFixAspect.getInstance().aroundOnClick(new CRShortVideoAdapter$1$AjcClosure1( new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
			return;
		} catch (Throwable t) {
			// Any throwable, checked or not, is rethrown as it is, without being wrapped.
			throw rethrow(t);
		}

    }
    
    static final void onClickAroundBody0( final CRShortVideoAdapter$1 crShortVideoAdapter$1, final View view, final JoinPoint joinPoint) {
        ViewUtil.clickAd(crShortVideoAdapter$1.adapter.mContext, crShortVideoAdapter$1.crModel, true);
    }

	/**
	 * The unchecked generic cast lets checked throwables pass through without a throws clause, and
	 * the RuntimeException return type lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}
