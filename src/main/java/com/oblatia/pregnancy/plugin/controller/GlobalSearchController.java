/*
 * Drives the global search screen: keyword searches, hot words, associated words, search history,
 * jumps into a chosen result, and usage statistics. Each request runs as a network or local task
 * submitted through BaseController. Results come back as EventBus posts (SearchResultEvent,
 * PopularWordsEvent, AssociateKeywordEvent, SearchHistoryEvent), not as return values. The methods
 * share a per-keyword result cache, the keyword of the latest search, and a static timestamp of
 * that search. The statistics calls build their search_key from that timestamp, so they refer to
 * whichever search ran last. jumpToSearchItem picks a destination by the runtime type of the
 * tapped item.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.ISearchData;
import com.oblatia.pregnancy.data.SearchGoodsDetailDO;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.data.SearchRelatesDO;
import com.oblatia.pregnancy.data.SearchResultModel;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.event.AssociateKeywordEvent;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2CommunityStub;
import com.oblatia.pregnancy.plugin.ui.home.search.CategorySearchActivity;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class GlobalSearchController extends BaseController {
	/**
	 * Set by requestPopularKeyWords and reset to null by clearCache.
	 */
	private HomeDataGlobalSearchWordsModel popularWordsModel;
	@Inject
	Lazy<GlobalSearchManager> globalSearchManager;
	@Inject
	Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
	@Inject
	Lazy<ToolsShareManager> toolsShareManager;

	/**
	 * Keyed by the exact keyword string, and kept until clearCache empties it.
	 */
	private HashMap<String, SearchResultModel> searchResultCache = new HashMap<>();
	/**
	 * Written by requestSearchResult and read by openCategorySearch and by forum jumps, so those
	 * use the keyword of the latest search.
	 */
	private String currentKeyword;
	/**
	 * Epoch seconds of the latest search result. It is static, so it is shared by every controller
	 * instance.
	 */
	public static long lastSearchTime;

	@Inject
	public GlobalSearchController() {
	}

	/**
	 * The manager's own cached hot words are not cleared here, so the next requestPopularKeyWords
	 * may still skip the network.
	 */
	public void clearCache() {
		searchResultCache.clear();
		popularWordsModel = null;
	}

	/**
	 * A blank keyword is accepted here but dropped later inside saveSearchHistory's task.
	 */
	public void addSearchHistory(String keyWord) {
		SearchHistoryDO searchHistoryDO = new SearchHistoryDO(keyWord);
		saveSearchHistory(searchHistoryDO);
	}

	/**
	 * Passes both the keyword chosen now and the keyword of the latest search.
	 */
	public void openCategorySearch(Context context, String keyWord) {
		CategorySearchActivity.start(context, keyWord, currentKeyword);
	}

	@SuppressWarnings("unchecked")
	public <T> void jumpToSearchItem(Context context, T t) {
		if (t instanceof ToolForRecommendDO) {
			ToolForRecommendDO toolForRecommendDO = (ToolForRecommendDO) t;
			String url = toolForRecommendDO.getUrl();
			// Falls back to ori_url when url is empty; if both are empty, the tap does nothing.
			if (TextUtils.isEmpty(url)) {
				url = toolForRecommendDO.getOri_url();
				if (TextUtils.isEmpty(url))
					return;
			}
			SerializableMap shareInfo = null;
			// Share info is built only for tools flagged for widget sharing; otherwise null is
			// passed on.
			if (toolForRecommendDO.isWidget_share()) {
				shareInfo = toolsShareManager.get().buildToolRecommendShareInfo(context, toolForRecommendDO);
			}
			getToToolStub().jumpToToolDetails(context, url, toolForRecommendDO.getTitle(), toolForRecommendDO.getAlias(), shareInfo, "gb_search", "其他");
			getToToolStub().postToolJumpStatistics(String.valueOf(toolForRecommendDO.getId()), 3);
		} else if (t instanceof TipsDetailDO) {
			TipsDetailDO tipsDetailDO = (TipsDetailDO) t;
			// The tips detail screen takes a serializable list, so the single tapped tip is
			// wrapped in a one-element list.
			List<TipsDetailDO> tipsDetailDOs = new ArrayList<>();
			tipsDetailDOs.add(tipsDetailDO);
			SerializableList<TipsDetailDO> serializableList = new SerializableList<>(tipsDetailDOs);
			getToToolStub().goTipsDetailsActivity(context, serializableList, PregnancyToolApp.getContext().getString(R.string.tips_tag_search), null);
		} else if (t instanceof TopicDO) {
			TopicDO topicDO = (TopicDO) t;
			ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToTopic(context, String.valueOf(topicDO.id), topicDO.forum_id);
		} else if (t instanceof CanEatListDO) {
			CanEatListDO canEatListDO = (CanEatListDO) t;
			getToToolStub().goCanEatDetailActivity(context, canEatListDO.getId(), canEatListDO.getTitle(), null, false);
		} else if (t instanceof CanDoListDO) {
			CanDoListDO canDoListDO = (CanDoListDO) t;
			getToToolStub().goCanDoDetailActivity(context, canDoListDO.getId(), canDoListDO.getTitle());
		} else if (t instanceof ForumDO) {
			ForumDO forumDO = (ForumDO) t;
			// Uses currentKeyword, which is null until requestSearchResult has run once.
			ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToSearchCircleResult(context, currentKeyword, forumDO.getId());
		}
	}

	/**
	 * 搜索结果页，接口请求
	 *
	 * @param keyWord
	 */
	public void requestSearchResult(String keyWord) {
		final String keyword = keyWord;
		currentKeyword = keyWord;
		submitNetworkTask("requestSearchResult", new HttpTaskBase() {
			@Override
			public void run() {
				// The cache is checked first, so repeating a keyword reuses the earlier result
				// without a network call.
				SearchResultModel searchResultModel = searchResultCache.get(keyword);
				if (searchResultModel == null) {
					searchResultModel = globalSearchManager.get().requestSearchResult(getHttpHelper(), keyword, getRoleMode());
					// A null response is stored too. Because get() then returns null again, the
					// next search for that keyword retries the request.
					searchResultCache.put(keyword, searchResultModel);
				}
				if (null == searchResultModel) {
					// Subscribers then receive an empty model rather than null.
					searchResultModel = new SearchResultModel();
				}
				searchResultModel.saveSearchResultList();
				// Stamped after every search, cached or not. For example, 1,700,000,000,123 ms
				// becomes 1,700,000,000.
				lastSearchTime = Calendar.getInstance().getTimeInMillis() / 1000;
				EventBus.getDefault().post(new SearchResultEvent(searchResultModel));
			}
		});

	}

	/**
	 * 根据身份、孕期阶段或宝宝月龄得出热词分类
	 */
	private int getRoleSearchCategory() {
		PregnancyCycleUtil cycleUtil = PregnancyCycleUtil.getInstance();
		// Role 1 maps the pregnancy stage codes 101 to 103 onto categories 1 to 3. Role 3 maps
		// baby age in months onto 9 to 12. Every other case gets 4.
		switch (getRoleMode()) {
			case 1:
				int stage = DisplayUtils.getPregnancyStage(Calendar.getInstance(), getYuChanQi());
				switch (stage) {
					case 101:
						return 1;
					case 102:
						return 2;
					case 103:
						return 3;
				}
				return 4;
			case 2:
				return 4;
			case 3:
				// For example, 8 months gives 10, 36 gives 11 and 37 gives 12.
				int pastMonth = cycleUtil.getMonthsBetween(Calendar.getInstance(), getBabyBirthday());
				if (pastMonth <= 6) {
					return 9;
				} else if (pastMonth <= 12) {
					return 10;
				} else if (pastMonth <= 36) {
					return 11;
				}
				return 12;
		}
		return 4;
	}

	/**
	 * 请求热词接口
	 */
	public void requestPopularKeyWords() {
		submitNetworkTask("requestPopularKeyWords", new HttpTaskBase() {
			@Override
			public void run() {
				// The manager's cached words take priority; the network is asked only when that
				// cache is empty.
				popularWordsModel = globalSearchManager.get().getCachedPopularWords();
				if (popularWordsModel == null) {
					popularWordsModel = globalSearchManager.get().requestPopularWords(getHttpHelper(), getRoleSearchCategory());
				}
				List<HomeDataGlobalSearchWordsModel.Word> words = new ArrayList<>();
				// Copies the words into a new list, so subscribers do not hold the model's own
				// list.
				for (HomeDataGlobalSearchWordsModel.Word temp : popularWordsModel.getWords()) {
					words.add(temp);
				}
				String cateName = popularWordsModel.getCate_name();
				EventBus.getDefault().post(new PopularWordsEvent(cateName, words));
			}
		});
	}

	/**
	 * 关联词结果
	 *
	 * @param keyWord
	 */
	public void requestRelatedKeyWords(final String keyWord) {
		submitNetworkTask("requestRelatedKeyWords", new HttpTaskBase() {
			@Override
			public void run() {
				HttpResult httpResult = globalSearchManager.get().requestAssociateKeywords(getHttpHelper(), keyWord);
				Associate associate = null;
				// On a null or failed result, associate stays null and the event carries a null
				// list, which subscribers must handle.
				if (httpResult != null && httpResult.isSuccess()) {
					associate = (Associate) httpResult.getResult();
				}
				List<AssociateKeywordModel> associateKeywordModels = null;
				if (associate != null && associate.getAssociate() != null) {
					associateKeywordModels = new ArrayList<>();
					for (AssociateKeywordModel associateKeywordModel : associate.getAssociate()) {
						associateKeywordModels.add(associateKeywordModel);
					}
				}
				EventBus.getDefault().post(new AssociateKeywordEvent(associateKeywordModels));
			}
		});
	}

	/**
	 * 保存搜索历史
	 */
	public void saveSearchHistory(final SearchHistoryDO history) {
		submitLocalTask("saveGlobalSearchHistory", new Runnable() {
			@Override
			public void run() {
				// Checked inside the task, so a blank keyword is never passed to the manager.
				if (!StringUtils.isBlank(history.keyword)) {
					globalSearchManager.get().saveSearchHistory(history);
				}
			}
		});
	}

	/**
	 * 查询搜索历史
	 */
	public void querySearchHistory() {
		submitLocalTask("queryGlobalSearchHistory", new Runnable() {
			@Override
			public void run() {
				List<SearchHistoryDO> histories = globalSearchManager.get().querySearchHistory();
				EventBus.getDefault().post(new SearchHistoryEvent(histories));
			}
		});
	}

	/**
	 * 清空搜索历史
	 */
	public void clearSearchHistory() {
		submitLocalTask("queryGlobalSearchHistory", new Runnable() {
			@Override
			public void run() {
				globalSearchManager.get().clearSearchHistory();
				// A null list tells subscribers that the history is now empty.
				EventBus.getDefault().post(new SearchHistoryEvent(null));
			}
		});
	}

	/**
	 * 搜索接口调用统计
	 *
	 * @param keyWord
	 * @param position 热词位置
	 * @param attr     联想词属性：本地历史、热搜、联想
	 */
	public void postSearchStatistic(final String keyWord, final int attr, final String wordId, final int position, final SearchResultModel searchResultModel) {
		submitNetworkTask("postSearchStatic",
				new HttpTaskBase() {
					@Override
					public void run() {
						SearchResultStaticDO resultStaticDO = new SearchResultStaticDO();
						resultStaticDO.func = 5;
						resultStaticDO.key = keyWord;
						if (searchResultModel != null) {
							fillStatisticKeys(resultStaticDO, searchResultModel);
						}
						// Joins the user id and lastSearchTime with "_". For example, user 42 with
						// a search at second 1700000000 gives "42_1700000000".
						resultStaticDO.search_key = StringUtils.concat(getUserId(), "_", lastSearchTime);
						resultStaticDO.type = attr;
						// The word id is sent only for history and hot words; any other source
						// reports "0".
						if (attr == SearchTarget.TYPE_HISTORY || attr == SearchTarget.TYPE_HOT) {
							resultStaticDO.id = wordId;
						} else {
							resultStaticDO.id = "0";
						}
						// The position is kept only when attr is the history type or 4; any other
						// attr reports index 0.
						if (attr == SearchTarget.TYPE_HISTORY || attr == 4) {
							resultStaticDO.index = position;
						} else {
							resultStaticDO.index = 0;
						}
						oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), resultStaticDO);
					}
				});
	}

	/**
	 * 搜索结果点击统计
	 *
	 * @param keyWord
	 * @param position    热词位置
	 * @param clickId
	 * @param contentType
	 */
	public void postSearchResultClick(final String keyWord, final int position, final String clickId, final int contentType) {
		submitNetworkTask("postSearchResultClickedResult",
				new HttpTaskBase() {
					@Override
					public void run() {
						SearchResultStaticDO resultStaticDO = new SearchResultStaticDO();
						resultStaticDO.func = 4;
						resultStaticDO.key = keyWord;
						resultStaticDO.click_id = clickId;
						resultStaticDO.content_type = contentType;
						// Positions are 0-based on entry and 1-based in the report, so position 0
						// is sent as 1.
						resultStaticDO.index_by_page = position + 1;
						resultStaticDO.index = position + 1;
						resultStaticDO.search_key = StringUtils.concat(getUserId(), "_", lastSearchTime);
						// Content type 1 is reported with type 2; every other content type is
						// reported with type 0.
						if (resultStaticDO.content_type == 1) {
							resultStaticDO.type = 2;
						} else {
							resultStaticDO.type = 0;
						}
						oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), resultStaticDO);
					}
				});
	}

	/**
	 * 推荐热词统计接口
	 */
	public void postPopularWordsStatistic() {
		submitNetworkTask("postSearchResultClickedResult",
				new HttpTaskBase() {
					@Override
					public void run() {
						HomeDataGlobalSearchWordsModel temp = globalSearchManager.get().getCachedPopularWords();
						if (temp == null) {
							temp = globalSearchManager.get().requestPopularWords(getHttpHelper(), getRoleSearchCategory());
						}
						// Sends the hot word ids in list order, so ids 7, 3, 9 become ["7", "3",
						// "9"].
						ArrayList<HomeDataGlobalSearchWordsModel.Word> words = temp.getWords();
						String[] searchCount = new String[words.size()];
						for (int i = 0; i < words.size(); i++) {
							searchCount[i] = String.valueOf(words.get(i).word_id);
						}
						oblatiaStatisticalManager.get().postSearchResults(getHttpHelper(), searchCount);
					}
				});

	}

	/**
	 * 填充item id
	 *
	 * @param stuffs
	 * @param searchResultModel
	 */
	public void fillStatisticKeys(SearchResultStaticDO stuffs, SearchResultModel searchResultModel) {
		// Holds the search type of the last item handled, which decides which field receives each
		// group's keys.
		int type = -1;
		for (List<ISearchData> datas : searchResultModel.getDataList()) {
			// Null or empty groups are skipped, so their fields keep whatever value they already
			// had.
			if (datas == null || datas.size() <= 0) {
				continue;
			}
			String[] keys = new String[datas.size()];
			for (int i = 0; i < datas.size(); i++) {
				ISearchData data = datas.get(i);
				type = data.getSearchType();
				// Most types report their numeric id. Tools report their title, related searches
				// their keyword, and goods a composed sale key.
				switch (data.getSearchType()) {
					case 0:
						keys[i] = String.valueOf(((TipsDetailDO) data).getId());
						break;
					case 1:
						keys[i] = String.valueOf(((CanEatListDO) data).getId());
						break;
					case 2:
						keys[i] = String.valueOf(((CanDoListDO) data).getId());
						break;
					case 3:
						keys[i] = String.valueOf(((TopicDO) data).getId());
						break;
					case 4:
						keys[i] = String.valueOf(((ForumDO) data).getId());
						break;
					case 5:
						keys[i] = ((ToolForRecommendDO) data).getTitle();
						break;
					case 6:
						keys[i] = ((SearchRelatesDO) data).keyword;
						break;
					case 7:
						SearchGoodsDetailDO goods = (SearchGoodsDetailDO) data;
						// A goods item whose redirect URL contains "/sale/session", with brand
						// area 12, yields "2-12".
						keys[i] = StringUtils.concat(getSaleAreaType(goods.getRedirect_url()), "-", goods.getBrand_area_id());
						break;
					default:
						break;
				}
			}
			// A group's keys go to the field that matches its last item's type. A later group of
			// the same type overwrites an earlier one.
			switch (type) {
				case 0:
					stuffs.tips = keys;
					break;
				case 1:
					stuffs.caneat = keys;
					break;
				case 2:
					stuffs.cando = keys;
					break;
				case 3:
					stuffs.topics = keys;
					break;
				case 4:
					stuffs.forum_ids = keys;
					break;
				case 5:
					stuffs.tools = keys;
					break;
				case 6:
					stuffs.relevant_Search = keys;
					break;
				case 7:
					stuffs.product = keys;
					break;
				default:
					break;
			}
		}
	}

	private String getSaleAreaType(String redirectUrl) {
		String result = "1";
		// "/sale/home" is tested first, so a URL containing both paths gives "3". A URL containing
		// neither gives "1".
		if (redirectUrl.contains("/sale/home")) {
			result = "3";
		} else if (redirectUrl.contains("/sale/session")) {
			result = "2";
		}
		return result;
	}


	/**
	 * The type constants are compared against the attr argument of postSearchStatistic.
	 */
	public static class SearchTarget {
		public static final int TYPE_HISTORY = 1;
		public static final int TYPE_HOT = 2;
		public static final int TYPE_RELATED = 3;
		public int position;
		public String label;
		public int code;

		public SearchTarget(int position, String label, int code) {
			this.position = position;
			this.label = label;
			this.code = code;
		}
	}

	/**
	 * 搜索结果页，点开增加圈子的点击统计
	 */
	public void postAddCircleClick(String wordName, final String keyword, final int position) {
		final String id = wordName;
		submitNetworkTask("post_add_circle_click_result", new HttpTaskBase() {
			@Override
			public void run() {
				SearchResultStaticDO resultStaticDO = new SearchResultStaticDO();
				resultStaticDO.func = 4;
				resultStaticDO.click_id = id;
				// Reported as content type 6 with 1-based positions, and unlike
				// postSearchResultClick no type field is set.
				resultStaticDO.content_type = 6;
				resultStaticDO.search_key = StringUtils.concat(getUserId(), "_", lastSearchTime);
				resultStaticDO.key = keyword;
				resultStaticDO.index_by_page = position + 1;
				resultStaticDO.index = position + 1;
				oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), resultStaticDO);
			}
		});
	}

	/**
	 * This is a non-static inner class, so creating one needs a GlobalSearchController instance.
	 */
	public class SearchHistoryEvent {
		public List<SearchHistoryDO> histories;

		public SearchHistoryEvent(List<SearchHistoryDO> histories) {
			this.histories = histories;
		}
	}

	public class SearchResultEvent {
		public SearchResultModel result;

		public SearchResultEvent(SearchResultModel result) {
			this.result = result;
		}
	}

	public static class PopularWordsEvent {
		public List<HomeDataGlobalSearchWordsModel.Word> words;
		public String cateName;

		public PopularWordsEvent(String cateName, List<HomeDataGlobalSearchWordsModel.Word> words) {
			this.words = words;
			this.cateName = cateName;
		}
	}

	/**
	 * Returns the first word whose text matches exactly, case included. A null list, empty text or
	 * no match all give null.
	 */
	public HomeDataGlobalSearchWordsModel.Word findWordByText(String text, List<HomeDataGlobalSearchWordsModel.Word> words) {
		if (words == null || TextUtils.isEmpty(text))
			return null;
		for (HomeDataGlobalSearchWordsModel.Word word : words) {
			if (text.equals(word.word))
				return word;
		}
		return null;
	}

}
