/*
 * Click listener for the activity's loading view that reloads the lesson by calling refreshData.
 * onClick does not call doClick directly. It builds a join point from the static part prepared
 * once in the static initializer, packs the listener, view and join point into an argument array,
 * and hands a LoadingViewClickClosure over that array to the AspectJFixAspect singleton's
 * aroundOnClick. doClick holds the actual reload call.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotherClassRoomDetailActivity$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPointStaticPart  = null;
	final MotherClassRoomDetailActivity activity;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("MotherClassRoomDetailActivity.java", MotherClassRoomDetailActivity$4.class);
		joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 182);
	}

	MotherClassRoomDetailActivity$4(MotherClassRoomDetailActivity activity) {
		this.activity = activity;
	}

	final static void doClick(MotherClassRoomDetailActivity$4 listener, View view,JoinPoint joinPoint) {
		listener.activity.refreshData();
	}

	@Override
	public void onClick(View view) {
		try{
		    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
		    AspectJFixAspect ajc$perSingletonInstance = AspectJFixAspect.getInstance();
 			Object[] ajc$todoArgument = new Object[]{this, view, joinPoint};
			ajc$perSingletonInstance.aroundOnClick(new LoadingViewClickClosure(ajc$todoArgument).linkClosureAndJoinPoint(69648));
		}catch (Throwable throwable){
			// Any throwable from the aspect, checked or not, escapes as it is, since onClick
			// cannot declare checked exceptions.
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
