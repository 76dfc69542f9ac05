package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.ui.AudioDetailActivity;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.navigation.RequestFactory;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

/**
 * A recommendation's click: a row of the H5 page's list (onClick), or a cell of the picture page's
 * grid (onItemClick), each passed through an AspectJ around-advice.
 */
class RecommendItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

	final NewsH5RecommendAdapter adapter;
	final NewsImageDetailAdapter imageAdapter;

	RecommendItemClickListener(NewsH5RecommendAdapter adapter) {
		this.adapter = adapter;
		this.imageAdapter = null;
	}

	RecommendItemClickListener(NewsImageDetailAdapter adapter) {
		this.adapter = null;
		this.imageAdapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, view, joinPoint};
			aspect.aroundOnClick(new RecommendClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void handleItemClick(RecommendItemClickListener before, View view, JoinPoint proceedingJoinPoint) {
		NewsDetailRecommendModel m = (NewsDetailRecommendModel) view.getTag();
		// indexOf uses equals on the model; a missing model gives -1, which is then reported as
		// position 0.
		int position = before.adapter.getData().indexOf(m);
		HashMap<String, Object> parmars = new HashMap<>();
		// Entrances 5 and 2 are passed to the opened page as -1.
		if(before.adapter.entrance == 5 || before.adapter.entrance == 2){
			parmars.put("entrance", -1);
		}else{
			parmars.put("entrance", before.adapter.entrance);
		}
		RouteRequest routeRequest =  null;
		// Only text news URLs get the interceptor; other routes open with a null request. A null
		// redirect_url would throw here.
		if(m.redirect_url.contains("/news/text")){
			routeRequest = RequestFactory.create(null, new RecommendRouteInterceptor(before), -1).build();
		}
		UiInterpreter.getInstance().open(m.redirect_url,parmars, routeRequest);

		// 点击了音频推荐列表，暂停播放
		Context context = view.getContext();
		// Recommendations opened from the audio page pause its playback through the JS bridge.
		if (context instanceof AudioDetailActivity) {
			DetailX5WebView x5WebView = ((AudioDetailActivity) context).getWebView();
			if (x5WebView != null) {
				OblaTiaJSBridgeUtil.getInstance().dispatchListener(x5WebView, "audioRecommendDidPressedPause", "");
			}
		}

		before.adapter.openRecommendUrl(m, StatisticsAction.ACTION_CLICK.getAction(), position + 1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{
					parent, view, Conversions.intObject(position), Conversions.longObject(id)
			});
			AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(new RecommendItemClickClosure(new Object[]{
					this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint
			}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void onItemClickAdvice(RecommendItemClickListener recommendItemClickListener, AdapterView parent, View view, int position, long id,JoinPoint joinPoint){
		try {
			// Ad items inserted by the wrapper are skipped; only original recommendations open a
			// page.
			if (recommendItemClickListener.imageAdapter.recommendAdapter.isOrigData(position)) {
				// The grid position includes ad slots, so it is mapped back to the index in
				// recommends before lookup.
				int pos = recommendItemClickListener.imageAdapter.recommendAdapter.getOrigPos(position);
				NewsDetailRecommendModel data = recommendItemClickListener.imageAdapter.recommends.get(pos);
				NewsImageDetailActivity.enterActivity(recommendItemClickListener.imageAdapter.activity, data.id);
				// The click report uses the grid position, not pos, so with ads inserted the two
				// can differ.
				recommendItemClickListener.imageAdapter.reportRecommendClick(data, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// AspectJ static join points of onClick and onItemClick
	private static JoinPoint.StaticPart clickJoinPoint = null;
	private static JoinPoint.StaticPart onItemClickStaticPart;

	static {
		preClinit();
	}

	private static void preClinit() {
		Factory factory = new Factory("NewsH5RecommendAdapter.java", RecommendItemClickListener.class);
		// This records onClick as declared on the anonymous class NewsH5RecommendAdapter$1, not on
		// this class.
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.adapter.NewsH5RecommendAdapter$1"
				, "android.view.View", "v", "", "void"), 56);
		Factory factory2 = new Factory("NewsImageDetailAdapter.java", RecommendItemClickListener.class);
		onItemClickStaticPart = factory2.makeSJP("method-execution", factory2.makeMethodSig("1", "onItemClick", "com.quavolix.news.ui.adapter.NewsImageDetailAdapter$7", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 344);
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
