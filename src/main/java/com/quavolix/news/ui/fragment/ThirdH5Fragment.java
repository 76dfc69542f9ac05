/*
 * A NewsH5Fragment variant with its own factory. newInstance packs the news id, URL, entry flags
 * and type codes into an arguments Bundle, under the same keys the parent fragment's arguments
 * use.
 */
package com.quavolix.news.ui.fragment;

import android.os.Bundle;

public class ThirdH5Fragment extends NewsH5Fragment {

    public static ThirdH5Fragment newInstance(int newsId, String url, boolean isFromUri, boolean locateToComment, int becomeRecommType, int entrance, int sourceType, int newsType) {
        ThirdH5Fragment fragment = new ThirdH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("newsId", newsId);
        bundle.putBoolean("isFromUri", isFromUri);
        // The Java parameter is locateToComment, but it is stored under the key locate_to_comment.
        // The type code is stored under key_become_recomm_type.
        bundle.putBoolean("locate_to_comment", locateToComment);
        bundle.putInt("key_become_recomm_type", becomeRecommType);
        bundle.putInt("entrance", entrance);
        bundle.putInt("sourceType", sourceType);
        bundle.putInt("newsType", newsType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
