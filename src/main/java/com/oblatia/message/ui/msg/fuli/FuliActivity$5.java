/*
 * Handles taps on rows of the welfare message list. onItemClick boxes position and id, because
 * join-point arguments and closure state are object arrays. It sends an ItemClickClosure to
 * AspectJFixAspect's item-click advice. When run, the closure unboxes them and calls
 * onItemClickBody, which turns the adapter position into an index into the activity's items.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class FuliActivity$5  implements AdapterView.OnItemClickListener {
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("FuliActivity.java", FuliActivity$5.class);

		joinPoint = factory.makeSJP(
				"method-execution",
				factory
						.makeMethodSig("1",
								"onItemClick",
								"com.oblatia.message.ui.msg.fuli.FuliActivity$5",
								"android.widget.AdapterView:android.view.View:int:long",
								"adapterView:view:position:id",
								"",
								"void"), 323);
	}

	final FuliActivity activity;
	FuliActivity$5(FuliActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
		try {
			// Arguments keep the order adapterView, view, position, id, matching the parameter
			// names in the static signature above.
			JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[] { adapterView, view, Conversions.intObject(position), Conversions.longObject(id) });

			AspectJFixAspect
					.getInstance()
					.aroundAdapterViewOnItemClickListener(new ItemClickClosure(new Object[] { this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), currentJoinPoint }).linkClosureAndJoinPoint(69648));

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void onItemClickBody(FuliActivity$5 listener, AdapterView adapterView, View view, int position, long id, JoinPoint point)
	{
		int eventType = listener.activity.type;
		int baseType = PeriodConstants.MESSAGE_TYPE_BASE;
		// Forwards the ListView position, less any header rows, to the activity.
		if (adapterView instanceof ListView) {
			// Example: with one header row, a tap at position 3 becomes index 2. A tap on the
			// header itself, at position 0, becomes -1 and is dropped below.
			position -= ((ListView) adapterView).getHeaderViewsCount();
			if (position < 0) {
				return;
			}
		}
		// An index past the end of items is caught and printed inside handleItemClick.
		listener.activity.handleItemClick(position);
	}

	// passes the checked throwable on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
