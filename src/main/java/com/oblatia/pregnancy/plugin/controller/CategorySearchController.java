/*
 * Runs the category-level search features and reports search statistics, each through a task
 * handed to submitNetworkTask. Search tasks fetch through a lazily created manager, stamp every
 * result from one fetch with a single search time, and post the list on the default EventBus as a
 * TopicSearchEvent, ForumSearchEvent or AssociateKeywordEvent. The record methods build a
 * SearchResultStaticDO and pass it to the statistical manager. Their search_key joins the user id
 * with a search time, so click and result reports can be tied back to one search. That time comes
 * from a result's stamp or, as a fallback, from the static GlobalSearchController.lastSearchTime.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.data.TopicSearchResultModel;
import com.oblatia.pregnancy.plugin.event.AssociateKeywordEvent;
import com.oblatia.pregnancy.plugin.manager.CategorySearchManager;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class CategorySearchController extends BaseController {

    /**
     * The adapter fills these fields. Each manager is built on its first get() call, inside a
     * task.
     */
    @Inject
    Lazy<CategorySearchManager> categorySearchManager;

    @Inject
    Lazy<GlobalSearchManager> globalSearchManager;

    @Inject
    Lazy<OblatiaStatisticalManager> mOblatiaStatisticalManager;

    public CategorySearchController() {
        super();
    }

    public void searchTopics(final String keyword, final int page) {
        submitNetworkTask("requestTopics", new HttpTaskBase() {
            @Override
            public void run() {
                // Delegates paging to the manager: page is passed through unchanged and keyword
                // goes to it as given.
                HttpResult<TopicSearchResultModel> httpResult = categorySearchManager.get().fetchTopics(getHttpHelper(), keyword, page);
                List<TopicDO> lists = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    lists = httpResult.getResult().docs;
                }
                // Every topic from this fetch gets the same timestamp. recordTopicSearchResult and
                // recordKnowledgeSearchResultClick later read it back as the search time.
                long timeMillis = System.currentTimeMillis();
                if (lists != null) {
                    for (TopicDO t : lists) {
                        t.setSearchTimeMillis(timeMillis);
                    }
                }
                // Posted even when the request fails or returns no result, in which case topics is
                // null, so subscribers must handle a null list.
                EventBus.getDefault().post(new TopicSearchEvent(lists));
            }
        });
    }

    /**
     * 请求联想词接口
     */
    public void requestAssociates(final String keyword, final String type) {
        // Chooses the suggestion source by type. TYPE_TOPIC reads models from the global search
        // manager. TYPE_FORUM matches neither branch and posts an empty list. Any other type asks
        // the category manager for plain words and wraps each one in a model with only its title
        // set. type must be non-null, since equals is called on it. The posted list is never null.
        submitNetworkTask("requestTopics", new HttpTaskBase() {
            @Override
            public void run() {
                List<AssociateKeywordModel> associates = new ArrayList<AssociateKeywordModel>();
                if (type.equals(SEARCH_RESULT.TYPE_TOPIC.getType())) {
                    HttpResult<Associate> httpResult = globalSearchManager.get().fetchAssociates(getHttpHelper(), keyword);
                    Associate associate = null;
                    if (httpResult != null && httpResult.isSuccess()) {
                        associate = httpResult.getResult();
                    }
                    if (associate != null && associate.getAssociate() != null) {
                        for (AssociateKeywordModel 词 : associate.getAssociate()) {
                            associates.add(词);
                        }
                    }

                } else if (!type.equals(SEARCH_RESULT.TYPE_FORUM.getType())) {
                    List<String> associateWords = null;
                    // The type name is turned into the number the word service expects. For
                    // example, TYPE_TIPS becomes 1, and an unlisted type becomes 0.
                    HttpResult<List<String>> httpResult = categorySearchManager.get().fetchAssociateWords(getHttpHelper(), keyword, getSearchTypeCode(type));
                    if (httpResult != null && httpResult.isSuccess()) {
                        associateWords = httpResult.getResult();
                    }
                    if (associateWords != null) {
                        for (String word : associateWords) {
                            AssociateKeywordModel model = new AssociateKeywordModel();
                            model.setTitle(word);
                            associates.add(model);
                        }
                    }
                }
                EventBus.getDefault().post(new AssociateKeywordEvent(associates));
            }
        });

    }

    /**
     * An inner, non-static class, so each event holds a reference to the controller that created
     * it.
     */
    public class TopicSearchEvent {
        public final List<TopicDO> topics;

        public TopicSearchEvent(List<TopicDO> topics) {
            this.topics = topics;
        }
    }


    /**
     * Unlike searchTopics, this posts an empty list rather than null when the fetch fails or
     * returns no result. It still needs fetchCircles to return a non-null HttpResult, since
     * isSuccess is called on it directly.
     */
    public void searchCircles(final String keyword, final int page) {
        submitNetworkTask("searchCircle", new HttpTaskBase() {
            @Override
            public void run() {
                List<ForumDO> forums = new ArrayList<ForumDO>();
                HttpResult<List<ForumDO>> httpResult = categorySearchManager.get().fetchCircles(getHttpHelper(), keyword, page);
                if (httpResult.isSuccess() && httpResult.getResult() != null) {
                    forums.addAll(httpResult.getResult());
                    // All forums from this page share one timestamp, which the record methods
                    // later read back as the search time.
                    long timeMillis = System.currentTimeMillis();
                    for (ForumDO forum : forums) {
                        forum.setSearchTimeMillis(timeMillis);
                    }
                }
                EventBus.getDefault().post(new ForumSearchEvent(forums));
            }
        });


    }

    /**
     * When posted by searchCircles, forums is never null, though it may be empty.
     */
    public class ForumSearchEvent {
        public List<ForumDO> forums;

        public ForumSearchEvent(List<ForumDO> forums) {
            this.forums = forums;
        }
    }

    /**
     * 获取搜索类型名字映射成的数字
     */
    private int getSearchTypeCode(String name) {
        // Compares the constant's name with equals on the constant side, so a null or unknown name
        // gives 0. Example: TYPE_CANDO gives 3, and TYPE_CANEAT gives 2.
        int type = 0;
        if (SEARCH_RESULT.TYPE_CANEAT.getType().equals(name)) {
            type = 2;
        } else if (SEARCH_RESULT.TYPE_TIPS.getType().equals(name)) {
            type = 1;
        } else if (SEARCH_RESULT.TYPE_CANDO.getType().equals(name)) {
            type = 3;

        }
        return type;
    }

    /**
     * Reports a click on a circle result with func 4 and content_type 6. The time flag chooses
     * where the search-time part of search_key comes from.
     */
    public void recordCircleClick(final ForumDO forum, final String keyword, final int position, final boolean time) {
        submitNetworkTask("post_add_circle_click_result", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                if(null != forum) {
                    searchResultStaticDO.click_id = String.valueOf(forum.id);
                }
                searchResultStaticDO.func = 4;
                long time2;
                if(time){
                    // When time is true, uses the stamp from searchCircles if a forum was given,
                    // and otherwise the current time divided by 1000.
                    time2 = (null != forum ? forum.getSearchTimeMillis() : System.currentTimeMillis()/1000);
                }else {
                    // When time is false, uses the shared last search time, falling back to the
                    // current time in milliseconds while that value is still 0.
                    time2 = GlobalSearchController.lastSearchTime == 0 ? Calendar.getInstance().getTimeInMillis() : GlobalSearchController.lastSearchTime;
                }
                // search_key is user id, underscore, then time. For example, user id 42 and time
                // 1700 give "42_1700".
                searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", time2);
                searchResultStaticDO.content_type = 6;
                searchResultStaticDO.key = keyword;
                // Assumes pages of 20 results. Position 25 gives index_by_page 25 % 20 + 1 = 6 and
                // index 26, both counted from 1.
                searchResultStaticDO.index_by_page = position % 20 + 1;
                searchResultStaticDO.index = position + 1;
                mOblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), searchResultStaticDO);
            }
        });
    }



    /**
     * Like recordCircleClick, but content_type comes from the forum type's statistics key and type
     * is set to 0. When useForumTime is true, forum must be non-null, because its search time is
     * read without a check.
     */
    public void recordPostSearchResultClick(final String keyword, final int globalPosition, final ForumDO forum, final boolean useForumTime) {
        submitNetworkTask("postSearchResultClickedResult", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                searchResultStaticDO.func = 4;
                searchResultStaticDO.key = keyword;
                searchResultStaticDO.index_by_page = globalPosition % 20 + 1;
                searchResultStaticDO.index = globalPosition + 1;
                searchResultStaticDO.content_type = SEARCH_RESULT.TYPE_FORUM.getStatisticsKey();
                if (null != forum){
                    searchResultStaticDO.click_id = String.valueOf(forum.id);
                }
                if(useForumTime){
                    searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", forum.getSearchTimeMillis());
                }else{
                    // Same fallback as in recordCircleClick: the current time in milliseconds
                    // while lastSearchTime is 0.
                    long timeInMillis = GlobalSearchController.lastSearchTime == 0 ? Calendar.getInstance().getTimeInMillis() : GlobalSearchController.lastSearchTime;
                    searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", timeInMillis);
                }
                searchResultStaticDO.type = 0;

                mOblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), searchResultStaticDO);
            }
        });
    }


    /**
     * 统计-搜索结果
     */
    public void recordTopicSearchResult(final List<TopicDO> topics, final String keyword, final boolean can) {
        // When can is false, nothing is submitted. Otherwise one func 5 report is sent with the
        // ids of every returned topic, in list order.
        if (!can) {
            return;
        }
        submitNetworkTask("post_topic_search_result", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                searchResultStaticDO.id = 0 + "";
                searchResultStaticDO.index = 0;
                searchResultStaticDO.type = 3;
                searchResultStaticDO.func = 5;
                searchResultStaticDO.key = keyword;
                searchResultStaticDO.content_type = 1;
                searchResultStaticDO.pos_id = 3;
                if (topics != null && topics.size() > 0) {
                    //tid  搜索出来的所有帖子id
                    String[] tids = new String[topics.size()];
                    for (int i = 0; i < topics.size(); i++) {
                        tids[i] = String.valueOf(topics.get(i).getId());
                    }
                    searchResultStaticDO.topics = tids;
                    // The first topic's stamp stands for the whole search, because searchTopics
                    // gives every topic from a fetch the same time.
                    searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", topics.get(0).getSearchTimeMillis());
                } else {
                    // For a null or empty list, topics stays unset and the time is the current
                    // time divided by 1000.
                    searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", System.currentTimeMillis() / 1000);
                }
                mOblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), searchResultStaticDO);
            }
        });
    }

    /**
     * 统计-搜索结果-帖子点击
     */
    public void recordKnowledgeSearchResultClick(final TopicDO topic, final int globalPosition, final int position, final String keyword, final boolean can) {
        // Reports a click on a topic result. topic must be non-null, because its time and id are
        // read without a check. page_num comes from globalPosition, while index and index_by_page
        // come from position. For example, globalPosition 45 gives page_num 2, and position 45
        // gives index 46 and index_by_page 6.
        if (!can) {
            return;
        }
        submitNetworkTask("post_knowledge_search_result_click", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                searchResultStaticDO.index = position + 1;
                searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", topic.getSearchTimeMillis());
                searchResultStaticDO.content_type = 1;
                searchResultStaticDO.page_num = globalPosition / 20;
                searchResultStaticDO.type = 0;
                searchResultStaticDO.func = 4;
                searchResultStaticDO.key = keyword;
                searchResultStaticDO.index_by_page = position % 20 + 1;
                searchResultStaticDO.click_id = String.valueOf(topic.getId());
                searchResultStaticDO.page_size = 20;
                searchResultStaticDO.pos_id = 3;
                mOblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), searchResultStaticDO);
            }
        });
    }


    /**
     * 统计-搜索结果
     */
    public void recordBlockSearchResult(final List<ForumDO> forums, final String keyword, final boolean can) {
        // Same flow as recordTopicSearchResult, but with content_type 5 and forum ids stored in
        // forum_ids. It does nothing when can is false.
        if (!can) {
            return;
        }
        submitNetworkTask("post_Block_search_result", new HttpTaskBase() {
            @Override
            public void run() {
                SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                searchResultStaticDO.id = 0 + "";
                searchResultStaticDO.index = 0;
                searchResultStaticDO.type = 3;
                searchResultStaticDO.func = 5;
                searchResultStaticDO.key = keyword;
                searchResultStaticDO.content_type = 5;
                searchResultStaticDO.pos_id = 3;
                if (forums != null && forums.size() > 0) {
                    //fid  搜索出来的所有圈子id
                    String[] fids = new String[forums.size()];
                    for (int i = 0; i < forums.size(); i++) {
                        fids[i] = String.valueOf(forums.get(i).getId());
                    }
                    searchResultStaticDO.forum_ids = fids;
                    // The first forum's stamp stands for the search, since searchCircles stamps
                    // every forum from a page with one time.
                    searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", forums.get(0).getSearchTimeMillis());
                } else {
                    searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", System.currentTimeMillis() / 1000);
                }
                mOblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), searchResultStaticDO);
            }
        });
    }

}
