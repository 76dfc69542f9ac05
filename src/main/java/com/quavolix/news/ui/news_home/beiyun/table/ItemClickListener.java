/*
 * Handles a click on one knowledge item by routing it through AspectJFixAspect's around-advice.
 * onClick builds a JoinPoint from a static part that the static initializer creates once. It then
 * packs the listener, the view and the join point into a state array and wraps the array in
 * NewsHomeBeiyunClickJoinPoint. That closure's run calls onClickBody, which opens the item's uri,
 * records an event and posts a click statistic through the adapter. Items without a uri do
 * nothing.
 */
package com.quavolix.news.ui.news_home.beiyun.table;

import android.view.View;

import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderKnowledgeItemModel;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {

	/**
	 * This static part is shared by all instances and is set once, in the static block, before any
	 * onClick can build a join point from it.
	 */
	private static JoinPoint.StaticPart joinPointStaticPart;
	final NewsHomeBeiyunHeaderKnowledgeAdapter adapter;
	final NewsHomeBeiyunHeaderKnowledgeItemModel item;
	final int position;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("NewsHomeBeiyunHeaderKonwledgeTableHelper.java", ItemClickListener.class);
		joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.beiyun.helper.NewsHomeBeiyunHeaderKonwledgeTableHelper$1", "android.view.View", "v", "", "void"), 144);
	}
	ItemClickListener(NewsHomeBeiyunHeaderKnowledgeAdapter adapter,
		NewsHomeBeiyunHeaderKnowledgeItemModel item,int position) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.getInstance();
			Object[] state = new Object[]{this, v, joinPoint};
			// The real click handling runs only when the aspect invokes this closure. The state
			// array must keep the order listener, view, join point, because
			// NewsHomeBeiyunClickJoinPoint.run casts the elements by position.
			aspect.aroundOnClick(new NewsHomeBeiyunClickJoinPoint(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// 切面方法抛出的异常原样抛出
			throw sneakyThrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * 点击事件的实际处理，由{@link NewsHomeBeiyunClickJoinPoint}调用
	 */
	final static  void onClickBody(ItemClickListener itemClickListener, View v, JoinPoint joinPoint) {

		// With an empty uri the method returns before logging any event or statistic.
		if (StringUtils.isEmpty(itemClickListener.item.getUri()))
			return;

		EventLogger.getInstance().recordEvent(AppContext.getContext(), "bysy_jrzs", EventLogger.CODE_EVENT, null);
		UiInterpreter.getInstance().open(itemClickListener.item.getUri());

		//1=tips
		if (itemClickListener.item.getType() == 1) {
			itemClickListener.adapter.postBiTipsStatistics(itemClickListener.item.getId(), itemClickListener.position + 1, StatisticsAction.ACTION_CLICK.getAction(), 30);
		} else {
			itemClickListener.adapter.postBiZhuanjiaStatistics(itemClickListener.item.getId(), itemClickListener.item.getUri(), itemClickListener.position + 1, StatisticsAction.ACTION_CLICK.getAction(), 29);
		}
	}

}
