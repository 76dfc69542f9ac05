/*
 * Hot words, malls and suggestions each go through one DataManager as GET sources built by
 * source(), and Answer supplies the result class and a do-nothing failure default. The history is
 * a Gson list kept in CacheUtils under HISTORY_KEY; readHistory and addHistory are static, and
 * SearchResultPresenter also calls addHistory. Answers are dropped once the page's fragment is
 * detached. Suggestion answers are also dropped when a newer word has been asked for or reset was
 * called.
 */
package com.oblatia.ecomain.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.model.SearchHistoryDo;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.ecomain.presenter.view.ISearchView;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the search page: the hot words and the malls from the shop's server, the suggestions for
 * what is typed, and the words searched before, which stay on the device (latest first, at most
 * HISTORY_SIZE, each once).
 */
public class SearchPresenter {

    /**
     * Cache key of the history; clearSearchHistory stores an empty string here, which readHistory
     * reads as no history.
     */
    static final String HISTORY_KEY = "eco_search_history";
    static final int HISTORY_SIZE = 10;

    private final ISearchView view;
    /**
     * One manager per presenter, used for every request this page makes.
     */
    private final DataManager dataManager = new DataManager();
    /** The word the last suggestion request was for; answers for an older word are dropped. */
    private String suggestWord;

    public SearchPresenter(ISearchView view) {
        this.view = view;
    }

    /** True once the page is gone; its late answers are dropped then, as the other shop presenters do. */
    private boolean gone() {
        // A view that is not a Fragment never counts as gone.
        return view instanceof Fragment && !((Fragment) view).isAdded();
    }

    /** Forgets the suggestion request under way, so that its answer no longer shows. */
    public void reset() {
        suggestWord = null;
    }

    public void loadData() {
        loadHistory();
        loadHotWords();
    }

    public void loadHotWords() {
        // Turns on the loading view before the request; both answers turn it off, and the second
        // argument is true only when data came back.
        view.updateLoading(true, false);
        dataManager.ReloadData(source(HttpMethod.SEARCH_KEYWORDS, null), new Answer<SearchKeyWordModel>(SearchKeyWordModel.class) {
            @Override
            public void loadSuccess(String method, SearchKeyWordModel data) {
                if (gone()) {
                    return;
                }
                view.updateLoading(false, data != null);
                view.updateHotWordList(data);
            }

            @Override
            public void loadFail(int errorCode, String errorMessage) {
                if (gone()) {
                    return;
                }
                view.updateLoading(false, false);
            }
        });
    }

    public void loadMallTabs() {
        dataManager.ReloadData(source(HttpMethod.SEARCH_MALL_TABS, null), new Answer<MallTabDo>(MallTabDo.class) {
            @Override
            public void loadSuccess(String method, MallTabDo data) {
                // There is no failure override here, so a failed mall load leaves the tabs as they
                // are.
                if (!gone() && data != null && data.data != null) {
                    view.updateMallTab(data.data);
                }
            }
        });
    }

    public void loadSuggestions(final String word, int size) {
        // Set before the request so that answers for an earlier word are dropped. For example,
        // typing ab and then abc sends two requests; if the ab answer arrives last, ab differs
        // from suggestWord abc and nothing shows.
        suggestWord = word;
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", word);
        params.put("size", size);
        dataManager.ReloadData(source(HttpMethod.SEARCH_SUGGEST, params), new Answer<SearchItemModel>(SearchItemModel.class) {
            @Override
            public void loadSuccess(String method, SearchItemModel data) {
                // After reset, suggestWord is null, so the equals check fails and any answer still
                // pending is dropped.
                if (!word.equals(suggestWord) || gone()) {
                    return;
                }
                // A missing or empty list shows the no-result state, the same as a failure does.
                if (data == null || data.items == null || data.items.isEmpty()) {
                    view.updateNoListData();
                } else {
                    view.updateSuggestItemList(data);
                }
            }

            @Override
            public void loadFail(int errorCode, String errorMessage) {
                if (word.equals(suggestWord) && !gone()) {
                    view.updateNoListData();
                }
            }
        });
    }

    public void loadHistory() {
        view.updateHistoryWord(readHistory());
    }

    public void saveSearchHistory(String word) {
        // Null or empty words are never stored.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        view.updateHistoryWord(addHistory(word));
    }

    /** Keeps the word first in the history, once, and returns the history. */
    static List<SearchHistoryDo> addHistory(String word) {
        List<SearchHistoryDo> history = readHistory();
        // Walks backward so that removing an entry does not skip the next one; every earlier copy
        // of the word is removed, not only the first.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (word.equals(history.get(i).searchWord)) {
                history.remove(i);
            }
        }
        // For example, history [b, a, c] with word a gives [a, b, c]; if the insert makes eleven
        // entries, the loop below drops the oldest, which is last.
        history.add(0, new SearchHistoryDo(word));
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        // The whole list is rewritten on each add.
        CacheUtils.getInstance().putString(HISTORY_KEY, new Gson().toJson(history));
        return history;
    }

    public void clearSearchHistory() {
        CacheUtils.getInstance().putString(HISTORY_KEY, "");
        view.updateHistoryWord(new ArrayList<SearchHistoryDo>());
    }

    /**
     * Shares the marketing video's link through the app's share handler; the code is the share
     * channel's (100 WeChat friends, 101 WeChat moments, 102 QQ friends, 103 QQ Zone).
     */
    public void shareVideo(Activity activity, int code, String videoUrl) {
        // Returns quietly when there is no activity, no link or no registered share handler.
        if (activity == null || TextUtils.isEmpty(videoUrl) || WebViewController.getInstance().getWebViewListener() == null) {
            return;
        }
        WebViewDO share = new WebViewDO();
        share.setCode(code);
        share.setUrl(videoUrl);
        WebViewController.getInstance().getWebViewListener().handleShare(activity, share);
    }

    static List<SearchHistoryDo> readHistory() {
        String json = CacheUtils.getInstance().getString(HISTORY_KEY);
        List<SearchHistoryDo> history = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Stored text that is not a list of history entries is logged and read as empty
                // history.
                history = new Gson().fromJson(json, new TypeToken<List<SearchHistoryDo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gson returns null for the text null, so both that case and a parse failure give a new
        // empty list that addHistory can modify.
        return history == null ? new ArrayList<SearchHistoryDo>() : history;
    }

    /**
     * Describes a GET for DataManager; params may be null, as the hot-word and mall requests pass.
     */
    static LoadDataSource source(final String path, final Map<String, Object> params) {
        return new LoadDataSource() {
            @Override
            public String getMethod() {
                return path;
            }

            @Override
            public Map<String, Object> getParamsMap() {
                return params;
            }

            @Override
            public boolean isPost() {
                return false;
            }
        };
    }

    /**
     * Gives DataManager the result class through getDataClass, and ignores failures unless a
     * subclass overrides loadFail, which loadMallTabs relies on.
     */
    abstract static class Answer<T extends Serializable> implements ReLoadCallBack<T> {
        private final Class<T> type;

        Answer(Class<T> type) {
            this.type = type;
        }

        @Override
        public void loadFail(int errorCode, String errorMessage) {
        }

        @Override
        public Class<T> getDataClass() {
            return type;
        }
    }
}
