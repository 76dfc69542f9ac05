/*
 * Handles taps on YoumaActivity's message list. Each tap is boxed into an AspectJ join point and a
 * six-slot ItemClickClosure, and both go to AspectJFixAspect's AdapterView advice. Running the
 * closure reaches onItemClickAdvice, which turns the ListView row into a dataList index and passes
 * it to the activity.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener
	implements android.widget.AdapterView.OnItemClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	final YoumaActivity activity;

	ItemClickListener(YoumaActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// The primitive position and id are boxed through Conversions, because join point
			// arguments must be objects.
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
					new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			// Order is listener, parent, view, position, id, join point, matching the slots
			// ItemClickClosure.run reads.
			Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
			aspect.aroundAdapterViewOnItemClickListener(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void onItemClickAdvice(ItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
		// ListView positions count header rows, so the header count is subtracted to get a
		// dataList index. With one header, tapping row 0 (the header) gives -1 and is ignored, and
		// tapping row 3 gives index 2.
		if (parent instanceof ListView) {
			position -= ((ListView) parent).getHeaderViewsCount();
			if (position < 0) {
				return;
			}
		}
		listener.activity.handleItemClick(position);
	}

	/**
	 * Builds the shared static part for onItemClick's four-parameter signature. It runs once, from
	 * the static initializer.
	 */
	private static void initStaticPart() {
		Factory factory;
		staticPart = (factory = new Factory("YoumaActivity.java", ItemClickListener.class))
				.makeSJP("method-execution",
						factory.makeMethodSig("1", "onItemClick", "",
								"android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 174);
	}

	// Rethrows checked throwables from the advice without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		initStaticPart();
	}
}
