/*
 * Handles taps on the tip list of CommonProblemTipActivity. onItemClick does no work itself: it
 * packs this listener, the arguments and a join point into a state array and hands a
 * TipItemClickClosure to AspectJFixAspect's around advice. onItemClickImpl holds the handling. It
 * logs the tap, turns every loaded tip into a TipsDetailDO list tagged with the tapped position
 * and opens the tips detail screen. It then marks the tapped tip as read and reports its exposure.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

class CommonProblemTipActivity$1 implements AdapterView.OnItemClickListener {
	/**
	 * Built once when the class loads and shared by every listener instance; each join point made
	 * in onItemClick refers to it for the onItemClick signature.
	 */
	private static JoinPoint.StaticPart itemClickStaticPart = null;
	final CommonProblemTipActivity activity;

	static {
		initStaticPart();
	}

	private static void initStaticPart() {
		Factory factory = new Factory("CommonProblemTipActivity.java", CommonProblemTipActivity$1.class);
		itemClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick", "",
						"android.widget.AdapterView:android.view.View:int:long", "adapterView:view:position:l", "",
						"void"), 85);
	}

	CommonProblemTipActivity$1(final CommonProblemTipActivity activity) {
		this.activity = activity;
	}

	// Actual click handling, run through the aspect's around advice
	static final void onItemClickImpl(CommonProblemTipActivity$1 listener, AdapterView parent, View view,
			int position, long id, JoinPoint joinPoint) {
		EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
		// The attribute value is built from the controller's role mode, a dash and the activity's
		// mode.
		EventTracker.trackWithBuilder(
				PregnancyToolApp.getContext(),
				new EventTracker.UmEventBuilder("")
						.addAttribute(
								CommonProblemTipActivity.EXTRA_MODE,
								StringUtils.concat(
										listener.activity.controller.getRoleMode(), "-",
										listener.activity.mode)));
		SerializableList slist = new SerializableList();
		List<TipsDetailDO> list = new ArrayList<TipsDetailDO>();
		TipsDetailDO tipDO;
		// Relies on tipList having been filled by onEventMainThread. Every loaded tip is copied,
		// not only the tapped one, with introduction mapped to summary and thumbnails to image.
		// The position travels separately as the tag string, e.g. "3" for the fourth row.
		for (CommonProblemTipDO item : listener.activity.tipList) {
			tipDO = new TipsDetailDO();
			tipDO.setUrl(item.getUrl());
			tipDO.setId(item.getId());
			tipDO.setTitle(item.getTitle());
			tipDO.setSummary(item.getIntroduction());
			tipDO.setImage(item.getThumbnails());
			list.add(tipDO);
		}
		slist.setList(list);
		slist.setTag(String.valueOf(position));
		String category = "";
		if (listener.activity.controller.getRequester()) {
			category = listener.activity.getResources().getString(R.string.mother_knowledge);
		}
		PregnancyToolDock.instance.startTipsDetailsActivity(
				listener.activity,
				slist,
				PregnancyToolApp.getContext().getString(
						R.string.tips_tag_mothor_know), category);
		// The read flag is set in memory, saved through the controller, then shown by redrawing
		// the list; a null readable skips all three.
		ReadableDO readable = listener.activity.adapter.getReadable(position);
		if (readable != null) {
			readable.setIs_read(true);
			listener.activity.controller.markReadable(readable);
			listener.activity.adapter.notifyDataSetChanged();
		}
		// The same position indexes tipList here and the adapter above, so both must list tips in
		// the same order.
		listener.activity.controller.reportTipExposure(PregnancyToolApp.getContext(),
				2, position, listener.activity.tipList
						.get(position).getId());
	}

	/**
	 * Any throwable from building the join point or from the advice leaves through rethrow
	 * unchanged.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		try {
			JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this,
					new Object[] {parent, view, Conversions.intObject(position), Conversions.longObject(id)});
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id),
					joinPoint};
			aspect.aroundAdapterViewOnItemClickListener(new TipItemClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked cast to T lets a checked Throwable escape without being declared or wrapped.
	 * It never returns; the RuntimeException return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
