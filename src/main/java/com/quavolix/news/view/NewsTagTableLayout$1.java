/*
 * Handles clicks on the tags of NewsTagTableLayout. onClick hands the click to WovenClick, which
 * reaches onClickAdvice. That method builds search parameters from the clicked tag's text, the
 * layout's whole tag list and the tag's position, then opens the search result route through
 * UiInterpreter.
 */
package com.quavolix.news.view;

import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

class NewsTagTableLayout$1 implements View.OnClickListener {
    final NewsTagTableLayout layout;

    NewsTagTableLayout$1(NewsTagTableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, NewsTagTableClickClosure::new);
    }

    // Body of onClick, run by the aspect through NewsTagTableClickClosure
    static final void onClickAdvice(NewsTagTableLayout$1 listener, View view, JoinPoint joinPoint) {
        try {
            // The view is cast to TextView; in the shown code the layout sets this listener only
            // on its inflated tag TextViews.
            String tag = ((TextView) view).getText().toString();
            JSONObject params = new JSONObject();
            params.put("keyword", tag);//搜索词
            params.put("func", NewsTagTableLayout.FUNC_ID);
            params.put("pos_id", NewsTagTableLayout.POS_ID);
            params.put("location", "相关搜索");
            params.put("words_type", 6);
            params.put("words", listener.layout.toJsonString());
            params.put("from", NewsTagTableLayout.FROM_SOURCE);
            // Gives the 1-based position across the table, or -1 when the view is not in a row of
            // a table. For example, the right tag of the second row gives 4.
            params.put("location_index", String.valueOf(NewsTagTableLayout.access$7300(listener.layout, view)));

            UiInterpreter.getInstance().open("oblatia", "/circles/searchresult", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
