package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotherClassRoomDetailActivity$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPointStaticPart  = null;
	final MotherClassRoomDetailActivity this$0;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("MotherClassRoomDetailActivity.java", MotherClassRoomDetailActivity$4.class);
		joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 182);
	}

	MotherClassRoomDetailActivity$4(MotherClassRoomDetailActivity this$0) {
		this.this$0 = this$0;
	}

	final static void doClick(MotherClassRoomDetailActivity$4 this$0, View view,JoinPoint joinPoint) {
		this$0.this$0.refreshData();
	}

	@Override
	public void onClick(View view) {
		try{
		    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
		    AspectJFixAspect ajc$perSingletonInstance = AspectJFixAspect.getInstance();
 			Object[] ajc$todoArgument = new Object[]{this, view, joinPoint};
			ajc$perSingletonInstance.aroundOnClick(new LoadingViewClickClosure(ajc$todoArgument).linkClosureAndJoinPoint(69648));
		}catch (Throwable throwable){
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
