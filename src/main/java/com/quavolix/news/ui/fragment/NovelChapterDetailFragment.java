package com.quavolix.news.ui.fragment;

import android.os.Bundle;

/**
 * A novel's chapter (NovelChapterDetailActivity): the article page on the chapter's address, the
 * chapter's id standing for the article's. Back goes back within the chapter's pages first.
 */
public class NovelChapterDetailFragment extends NewsH5Fragment {

    public static NovelChapterDetailFragment newInstance(int chapterId, int bookId, String title, String url) {
        NovelChapterDetailFragment fragment = new NovelChapterDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("newsId", chapterId);
        bundle.putInt("bookId", bookId);
        bundle.putString("title", title);
        bundle.putBoolean(FROM_URI_KEY, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
