/*
 * Runs the search screens' network work: it logs search clicks as analytics events on a background
 * task, and fetches associate words, food suggestions and can-eat results through SearchService.
 * Each fetch is asynchronous through enqueue, and NetResponseHandler routes the reply to the
 * matching listener's success or failure method. getAssociateWords calls associateListener without
 * a null check, so it needs the constructor that takes that listener. The food-suggest and can-eat
 * listeners are set through setters, are read only when a reply arrives, and are skipped when
 * null.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.data.CanEatSearchRecommendDO;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsSearchManager extends ToolBaseManager{
	/**
	 * Set only by the one-argument constructor.
	 */
	AssociateWordsListener associateListener;
	FoodSuggestListener foodSuggestListener;
	/**
	 * Built per instance when the object is created; the paths in SearchService are resolved
	 * against this base host.
	 */
	SearchService searchService = MountainClient.getInstance("https://tools.example").create3(SearchService.class);

	public ToolsSearchManager(){

	}

	public ToolsSearchManager(AssociateWordsListener associateListener){
		this.associateListener = associateListener;
	}

	public void logSearchClick(final int func, final String key, final int index, final int result_type, final String result_id){
		// Runs on TaskManager under this task name, so the event is sent off the caller's thread.
		TaskManager.getInstance().submit("postCanEatSearchRecommend", new HttpTaskBase() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("func", func + "");
				params.put("key", key);
				// Combines the user id with the current time in whole seconds, e.g. user 7 at 5000
				// ms gives "7_5".
				params.put("search_key", getUserId() + "_" + System.currentTimeMillis() / 1000);
				params.put("pos_id", "6");
				params.put("words_type", "2");
				// The caller's index is zero-based and is sent one-based, e.g. 0 becomes "1"; a
				// negative index leaves the key out.
				if (index >= 0) {
					params.put("index", (index + 1) + "");
				}
				params.put("result_type", result_type + "");
				params.put("result_id", result_id);
				// The parameter map is sent as the payload of the /search-static event.
				GaController.getInstance(AppContext.getContext()).sendEvent("/search-static",params );
			}
		});
	}

	public void getAssociateWords(int type, final String searchTitle){
		JSONObject jsonObject = new JSONObject();
		try {
			// Every value is put in as a string, and raw is fixed at "10".
			jsonObject.put("type", type + "");
			jsonObject.put("search_title", searchTitle);
			jsonObject.put("raw", "10");
		} catch (JSONException e1) {
			// Only prints the error; the request is still sent with whatever fields were already
			// set.
			e1.printStackTrace();
		}
		// The JSON object is sent as a raw application/json body, not as form fields.
		RequestBody body = RequestBody.create(MediaType.parse("application/json"),
				jsonObject.toString());
		searchService.postAssociateSearch(body).enqueue(new NetResponseHandler<List<AssociateWordDO>>() {
			@Override
			public void onSuccess(LingganDataWrapper<List<AssociateWordDO>> response, List<AssociateWordDO> data) {
				// Passes back the searchTitle captured when the request was made, together with
				// the data.
				associateListener.onGetAssociateWordsSuccess(data, searchTitle);
			}

			@Override
			public void onFailure(Call call, Throwable throwable) {
				associateListener.onGetAssociateWordsFailure();
			}
		});
	}

	public void setFoodSuggestListener(FoodSuggestListener foodSuggestListener){
		this.foodSuggestListener = foodSuggestListener;
	}

	public void getFoodSuggestWords(){
		searchService.fetchTabooSuggest().enqueue(new NetResponseHandler<List<String>>() {
			@Override
			public void onSuccess(LingganDataWrapper<List<String>> response, List<String> data) {
				// The listener is read when the reply arrives, so a listener set or cleared after
				// the request still takes effect.
				if(foodSuggestListener != null){
					foodSuggestListener.onGetFoodSuggestWordSuccess(data);
				}
			}

			@Override
			public void onFailure(Call call, Throwable throwable) {
				if(foodSuggestListener != null){
					foodSuggestListener.onGetFoodSuggestWordFailure();
				}
			}
		});
	}

	/**
	 * Set through setCanEatListener; null until then.
	 */
	CanEatSearchListener canEatListener;

	public void setCanEatListener(CanEatSearchListener canEatListener){
		this.canEatListener = canEatListener;
	}

	public void searchCanEat(String keyword){
		// Always asks for the first page: start 0, up to 10 rows.
		searchService.fetchTopicTips(keyword, 0, 10).enqueue(new NetResponseHandler<List<CanEatSearchRecommendDO>>() {
			@Override
			public void onSuccess(LingganDataWrapper<List<CanEatSearchRecommendDO>> response, List<CanEatSearchRecommendDO> data) {
				if(canEatListener != null){
					canEatListener.onCanEatSearchSuccess(data);
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				if(canEatListener != null){
					canEatListener.onCanEatSearchFailure();
				}
			}
		});
	}

	/**
	 * Callbacks for getAssociateWords; the success method also gets the search title of that
	 * request.
	 */
	public interface AssociateWordsListener{
		void onGetAssociateWordsSuccess(List<AssociateWordDO> associateWordsList, String searchTitle);
		void onGetAssociateWordsFailure();
	}

	/**
	 * Callbacks for getFoodSuggestWords, called only when a listener is set.
	 */
	public interface FoodSuggestListener{
		void onGetFoodSuggestWordSuccess(List<String> foodSuggest);
		void onGetFoodSuggestWordFailure();
	}

	/**
	 * Callbacks for searchCanEat, called only when a listener is set.
	 */
	public interface CanEatSearchListener{
		void onCanEatSearchSuccess(List<CanEatSearchRecommendDO> list);
		void onCanEatSearchFailure();
	}

	/**
	 * Request definitions turned into calls by MountainClient.create3; each returns a Call whose
	 * reply is wrapped in LingganDataWrapper.
	 */
	public interface SearchService{
		@POST("/v2/my/associate_search")
		Call<LingganDataWrapper<List<AssociateWordDO>>> postAssociateSearch(@Body RequestBody body);

		@GET("/v2/my/taboo/suggest")
		Call<LingganDataWrapper<List<String>>> fetchTabooSuggest();

		/**
		 * The keyword, start and rows are sent as the q, start and rows query parameters.
		 */
		@GET("/v2/my/taboo/topic_tips")
		Call<LingganDataWrapper<List<CanEatSearchRecommendDO>>> fetchTopicTips(@Query("q") String q, @Query("start") int start,
		                                                                  @Query("rows") int rows);

	}
}
