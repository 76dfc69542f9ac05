package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.view.View;

import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.ui.AudioDetailActivity;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.navigation.RequestFactory;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class RecommendItemClickListener implements View.OnClickListener {

	final NewsH5RecommendAdapter adapter;

	RecommendItemClickListener(NewsH5RecommendAdapter adapter) {
		this.adapter = adapter;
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
		int position = before.adapter.mData.indexOf(m);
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
			routeRequest = RequestFactory.create(null,null,-1).interceptor(new RecommendRouteInterceptor(before)).build();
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

	// AspectJ static join point of onClick
	private static JoinPoint.StaticPart clickJoinPoint = null;

	static {
		preClinit();
	}

	private static void preClinit() {
		Factory factory = new Factory("NewsH5RecommendAdapter.java", RecommendItemClickListener.class);
		// This records onClick as declared on the anonymous class NewsH5RecommendAdapter$1, not on
		// this class.
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.adapter.NewsH5RecommendAdapter$1"
				, "android.view.View", "v", "", "void"), 56);
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
