/*
 * Item click listener for the class room list. onItemClick boxes the position and id, builds a
 * join point and passes everything in a closure to AspectJFixAspect's around advice.
 * onItemClickBody opens the detail screen for the tapped entry and records an event. It reads the
 * activity's dataList directly, so list positions must match that list's indices.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MotherClassRoomActivity$3
  implements AdapterView.OnItemClickListener
{
	private static JoinPoint.StaticPart staticPart = null;
	final MotherClassRoomActivity activity;

	static {
		initStaticPart();
	}

	private static void initStaticPart() {
		Factory factory;
		staticPart = (factory = new Factory("MotherClassRoomActivity.java", MotherClassRoomActivity$3.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick", "",
				"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 103);
	}

	MotherClassRoomActivity$3(MotherClassRoomActivity activity) {
		this.activity = activity;
	}

	static final void onItemClickBody(MotherClassRoomActivity$3 listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
		// position is used directly as an index into dataList, the same list the adapter shows,
		// and the entry's id is what startClassRoomDetail receives.
		int mId = listener.activity.dataList.get(position).getId();
		YbbPregnancyToolDock.toolConfig.startClassRoomDetail(listener.activity, mId);
		EventTracker.onEvent(listener.activity, "");
	}

	// Runs the item click body through the aspect's around advice.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The join point carries the four arguments boxed, in the order its signature lists
			// them: parent, view, position and id.
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
					new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
			aspect.aroundAdapterViewOnItemClickListener(new MotherClassRoomItemClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
