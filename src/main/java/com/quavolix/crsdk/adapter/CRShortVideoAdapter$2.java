/*
 * Click listener for a short-video ad's close button. As with the ad click listener, onClick
 * passes a closure to AspectJFixAspect.aroundOnClick. The body reads the insert position from the
 * button's tag, closes the ad through CommonManager, removes the entry from the adapter's data
 * source and redraws the list.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRShortVideoAdapter$2 implements View.OnClickListener
{
    /**
     * Built once in the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final CRModel crModel;
    final CRShortVideoAdapter adapter;
    
    static {
        CRShortVideoAdapter$2.initJoinPoints();
    }
    
    CRShortVideoAdapter$2( final CRShortVideoAdapter adapter,  final CRModel crModel) {
        this.adapter = adapter;
        this.crModel = crModel;
    }
    
    private static void initJoinPoints() {
        final Factory factory = new Factory("CRShortVideoAdapter.java", CRShortVideoAdapter$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.CRShortVideoAdapter$2", "android.view.View", "v", "", "void"), 71);
    }
    
    @Override
	public void onClick( final View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			AspectJFixAspect.getInstance().aroundOnClick(new CRShortVideoAdapter$2$AjcClosure1( new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
			return;
		} catch (Throwable t) {
			// Any throwable is rethrown as it is, through the same unchecked generic cast used by
			// the other listener.
			throw rethrow(t);
		}
    }
    
    static final void onClickAroundBody0( final CRShortVideoAdapter$2 crShortVideoAdapter$2, final View view, final JoinPoint joinPoint) {
        // The tag must be a non-null Integer; it is the insert position that onCreateViewHolder
        // set on the close button.
        final int intValue = (int) view.getTag();
        CommonManager.closeAD(crShortVideoAdapter$2.crModel);
        crShortVideoAdapter$2.adapter.removDataSource(intValue);
        // The data source is changed first, and then the whole list is redrawn.
        crShortVideoAdapter$2.adapter.notifyDataSetChanged();
    }

	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}
