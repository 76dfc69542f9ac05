/*
 * The constructor used decides the path: the H5 adapter constructor leaves imageAdapter null, and
 * the image adapter constructor leaves adapter null. handleItemClick reads only adapter, and
 * onItemClickAdvice reads only imageAdapter. Both clicks go to WovenClick with closure factories
 * whose run methods call back into these static methods.
 */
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
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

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
		WovenClick.run(this, view, RecommendClickClosure::new);
	}

	static final void handleItemClick(RecommendItemClickListener before, View view, JoinPoint proceedingJoinPoint) {
		NewsDetailRecommendModel m = (NewsDetailRecommendModel) view.getTag();
		// Zero-based index of the tagged model, or -1 when it is absent. It is reported below as
		// position + 1, so the third item gives 3.
		int position = before.adapter.getData().indexOf(m);
		HashMap<String, Object> parmars = new HashMap<>();
		// Entrance 5 and 2 are passed to the route as -1; other values pass through unchanged.
		if(before.adapter.entrance == 5 || before.adapter.entrance == 2){
			parmars.put("entrance", -1);
		}else{
			parmars.put("entrance", before.adapter.entrance);
		}
		RouteRequest routeRequest =  null;
		// Only URLs containing "/news/text" get a request carrying RecommendRouteInterceptor;
		// others open with a null request.
		if(m.redirect_url.contains("/news/text")){
			routeRequest = RequestFactory.create(null, new RecommendRouteInterceptor(before), -1).build();
		}
		UiInterpreter.getInstance().open(m.redirect_url,parmars, routeRequest);

		// 点击了音频推荐列表，暂停播放
		Context context = view.getContext();
		if (context instanceof AudioDetailActivity) {
			DetailX5WebView x5WebView = ((AudioDetailActivity) context).getWebView();
			if (x5WebView != null) {
				OblaTiaJSBridgeUtil.getInstance().dispatchListener(x5WebView, "audioRecommendDidPressedPause", "");
			}
		}

		// The click statistics are sent after the URL has been handed to UiInterpreter and any
		// audio pause has been dispatched.
		before.adapter.openRecommendUrl(m, StatisticsAction.ACTION_CLICK.getAction(), position + 1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WovenClick.runAdapterItemClick(this, parent, view, position, id, RecommendItemClickClosure::new);
	}

	static final void onItemClickAdvice(RecommendItemClickListener recommendItemClickListener, AdapterView parent, View view, int position, long id,JoinPoint joinPoint){
		// Any exception in the lookup, navigation or report is printed and swallowed.
		try {
			// Grid positions not marked as original data are ignored. Original ones map through
			// getOrigPos to an index into recommends, while the report uses the raw grid position.
			if (recommendItemClickListener.imageAdapter.recommendAdapter.isOrigData(position)) {
				int pos = recommendItemClickListener.imageAdapter.recommendAdapter.getOrigPos(position);
				NewsDetailRecommendModel data = recommendItemClickListener.imageAdapter.recommends.get(pos);
				NewsImageDetailActivity.enterActivity(recommendItemClickListener.imageAdapter.activity, data.id);
				recommendItemClickListener.imageAdapter.reportRecommendClick(data, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
