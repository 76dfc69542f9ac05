package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.plugin.manager.ToolsSearchManager;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the tools' keyword searches (can I eat / can I do): the words suggested while the user
 * types (the server's associate words for the search mode, 1 can eat, 2 can do), the hint shown over
 * an empty search, and the keyword statistics' source.
 */
public abstract class SearchBaseActivity extends PregnancyActivity implements ToolsSearchManager.AssociateWordsListener {

    /** The search's controller, which counts the suggested words shown. */
    protected CanEatOrDoSearchController searchController;
    /** 1 can eat, 2 can do: which title of an associate word is shown and searched. */
    protected int searchMode;
    /** The statistics' source of the words searched here. */
    public SearchKeywordStatisticController.Source searchSource;
    /** Whether the keyword typed still waits to be counted. */
    public boolean statisticPending = true;
    public View hintLayout;
    public View suggestLayout;

    private final List<AssociateWordDO> suggestWords = new ArrayList<>();
    private AssociateWordAdapter suggestAdapter;
    private ToolsSearchManager searchManager;
    private String suggestKeyword = "";

    public abstract SearchKeywordStatisticController.Source getForm();

    public abstract SearchKeywordStatisticController.Location getLocation();

    /** The search's position id in the statistics. */
    public abstract int getPosId();

    /** A suggested word was tapped (position in the list). */
    protected abstract void searchFromSuggestion(String content, int position);

    /** A suggested word to search. */
    public abstract void onSuggestClick(String word);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchSource = getForm();
        searchManager = new ToolsSearchManager(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hintLayout = findViewById(R.id.hint_layout);
        ListView list = (ListView) findViewById(R.id.suggest_list);
        suggestLayout = list;
        suggestAdapter = new AssociateWordAdapter(this, suggestWords, getForm(), getLocation());
        suggestAdapter.setContentType(searchMode);
        list.setAdapter(suggestAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = wordOf(suggestWords.get(position));
                SearchKeywordStatisticController.clickWords(searchSource, getLocation(), word);
                searchFromSuggestion(word, position);
            }
        });
    }

    /** Loads the words suggested for keyword; an empty keyword clears them. */
    public void showSuggest(String keyword) {
        suggestKeyword = keyword == null ? "" : keyword;
        if (TextUtils.isEmpty(suggestKeyword)) {
            suggestWords.clear();
            suggestAdapter.notifyDataSetChanged();
            return;
        }
        searchManager.getAssociateWords(searchMode, suggestKeyword);
    }

    public void setSuggestVisible(boolean visible) {
        suggestLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHintVisible(boolean visible) {
        hintLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetAssociateWordsSuccess(List<AssociateWordDO> associateWordsList, String searchTitle) {
        if (isFinishing() || !TextUtils.equals(searchTitle, suggestKeyword)) {
            return;
        }
        suggestWords.clear();
        if (associateWordsList != null) {
            suggestWords.addAll(associateWordsList);
        }
        suggestAdapter.setContentType(searchMode);
        suggestAdapter.notifyDataSetChanged();
        setSuggestVisible(!suggestWords.isEmpty());
        List<String> words = new ArrayList<>();
        for (AssociateWordDO word : suggestWords) {
            words.add(wordOf(word));
        }
        if (!words.isEmpty()) {
            SearchKeywordStatisticController.exposeWordList(searchSource, getLocation(), words);
            if (searchController != null) {
                searchController.postSuggestWord(searchMode, searchTitle, words);
            }
        }
    }

    @Override
    public void onGetAssociateWordsFailure() {
        setSuggestVisible(false);
    }

    private String wordOf(AssociateWordDO word) {
        String title = searchMode == 2 ? word.getAct_title() : word.getTaboo_title();
        return TextUtils.isEmpty(title) ? "" : Html.fromHtml(title).toString();
    }
}
