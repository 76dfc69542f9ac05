package com.oblatia.pregnancy.base;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.pregnancy.event.KeyCountEvent;

/**
 * The tools' global search page: a web page of what the whole app holds for a keyword, shown where a
 * tool's own search finds nothing. The page reports the keyword it shows and how many results it has
 * (KeyCountEvent, through the bus that WebViewFragment registers it on); a tool's page may answer by
 * searching that keyword itself.
 */
public class ToolBaseGlobalSearchWebViewFragment extends WebViewFragment {
    /** The search page on the pregnancy web host (path chosen; the host setting points it here). */
    protected static final String SEARCH_PAGE = "https://myyq.seeyouyima.com/search/result";
    protected static final String KEY_KEYWORD = "keyword";
    protected static final String KEY_POS_ID = "pos_id";
    protected static final String KEY_WORDS_TYPE = "words_type";
    protected static final String KEY_TOOL_TYPE = "tool_type";

    protected String keyword;
    /** How many results the page last reported for its keyword. */
    protected int count;
    protected int posId;
    protected String wordsType;
    protected int supportFoodType;

    /**
     * The page's arguments: the keyword, the search position that asks (its statistics' pos_id), the
     * kind of word the keyword was (typed, suggested, history...) and the tool's own type.
     */
    public static Bundle createArguments(String keyword, int posId, String wordsType, int supportFoodType) {
        Bundle args = new Bundle();
        args.putBoolean(IS_SHOW_TITLE_BAR, false);
        args.putString(KEY_KEYWORD, keyword);
        args.putInt(KEY_POS_ID, posId);
        args.putString(KEY_WORDS_TYPE, wordsType);
        args.putInt(KEY_TOOL_TYPE, supportFoodType);
        args.putString(URL, buildUrl(keyword, posId, wordsType, supportFoodType));
        return args;
    }

    protected static String buildUrl(String keyword, int posId, String wordsType, int supportFoodType) {
        return Uri.parse(HostConfig.applyHostSetting(SEARCH_PAGE)).buildUpon()
                .appendQueryParameter(KEY_KEYWORD, keyword == null ? "" : keyword)
                .appendQueryParameter(KEY_POS_ID, String.valueOf(posId))
                .appendQueryParameter(KEY_WORDS_TYPE, wordsType == null ? "" : wordsType)
                .appendQueryParameter(KEY_TOOL_TYPE, String.valueOf(supportFoodType))
                .build().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString(KEY_KEYWORD);
            posId = args.getInt(KEY_POS_ID);
            wordsType = args.getString(KEY_WORDS_TYPE);
            supportFoodType = args.getInt(KEY_TOOL_TYPE);
        }
    }

    /** The page's report of its keyword and result count. */
    public void onEventMainThread(KeyCountEvent event) {
        count = event.count;
        if (!TextUtils.isEmpty(event.key)) {
            keyword = event.key;
        }
    }

    public void setWordsType(String wordsType) {
        this.wordsType = wordsType;
    }

    public void setSupportFoodType(int supportFoodType) {
        this.supportFoodType = supportFoodType;
    }

    /** Shows the page for another keyword; the same keyword is not searched again. */
    public void setKeyword(String keyword) {
        if (TextUtils.equals(this.keyword, keyword)) {
            return;
        }
        this.keyword = keyword;
        mUrl = buildUrl(keyword, posId, wordsType, supportFoodType);
        Bundle args = getArguments();
        if (args != null) {
            args.putString(KEY_KEYWORD, keyword);
            // Before onCreate posId is still unread, so the arguments' own position goes in.
            args.putString(URL, buildUrl(keyword, args.getInt(KEY_POS_ID), wordsType, supportFoodType));
        }
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
