/*
 * Handles a click on one tag view of a NewsTagLayout by asking UiInterpreter to open the search
 * result route. The JSON extras carry the clicked tag's text as the keyword, every tag name from
 * getTagsJson, the tag's position and fixed fields. A JSONException is only printed, and then
 * nothing opens.
 */
package com.quavolix.news.view;

import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;

import org.json.JSONException;
import org.json.JSONObject;

class NewsTagLayout$1 implements View.OnClickListener {
    final NewsTagLayout tagLayout;

    NewsTagLayout$1(NewsTagLayout newsTagLayout) {
        this.tagLayout = newsTagLayout;
    }

    @Override
    public void onClick(View v) {
        try {
            // The clicked view is cast to TextView, so the listener is meant only for the tag
            // TextViews the layout adds.
            String keyword = ((TextView) v).getText().toString();
            JSONObject extra = new JSONObject();
            extra.put("keyword", keyword);
            extra.put("func", 23);
            extra.put("pos_id", 20);
            extra.put("location", "");
            extra.put("words_type", 6);
            extra.put("words", this.tagLayout.getTagsJson());
            extra.put("from", 0);
            // indexOfChild counts from 0, so the first tag is sent as the string "1".
            extra.put("location_index", String.valueOf(this.tagLayout.indexOfChild(v) + 1));
            UiInterpreter.getInstance().open("oblatia", "/circles/searchresult", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
