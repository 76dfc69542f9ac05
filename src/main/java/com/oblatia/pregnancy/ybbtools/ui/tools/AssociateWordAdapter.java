/*
 * A ListView adapter that draws one row per association word, reusing row views through a tag-held
 * ViewHolder. Each row's text comes from one of three title fields on the word, picked by
 * searchType, and is parsed as HTML. The last row's divider is hidden.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;

import java.util.ArrayList;
import java.util.List;

public class AssociateWordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this list with the caller's list reference, so the list passed in
     * must not be null or getCount throws.
     */
    private List<AssociateWordDO> words = new ArrayList<>();
    private SearchKeywordStatisticController.Source source;
    private SearchKeywordStatisticController.Location location;
    /**
     * Defaults to 0. Only values 1, 2 and 3 select a title field, and any other value leaves every
     * row's text empty.
     */
    private int searchType;

    public AssociateWordAdapter(Context context, List<AssociateWordDO> words, SearchKeywordStatisticController.Source source, SearchKeywordStatisticController.Location location) {
        this.context = context;
        this.words = words;
        this.source = source;
        this.location = location;
    }

    /**
     * Rows that are already bound keep their old text until getView runs for them again.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
        return this.words.size();
    }

    @Override
    public Object getItem(int position) {
        return this.words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // A recycled view already carries the holder that was set as its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Inflating with a null parent skips the root layout params from the XML.
            convertView = SkinManager2.getInstance(this.context).getLayoutInflater().inflate(R.layout.ybb_item_associate_keyword, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }
        // The last row hides its divider so no line sits under the final item.
        if (position == this.words.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            // This branch is needed because a recycled view may come from the last row, with its
            // divider still gone.
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        String title = null;
        // For example, searchType 2 reads getTaboo_title for the row.
        switch (this.searchType) {
            case 1:
                title = this.words.get(position).getTitle();
                break;
            case 2:
                title = this.words.get(position).getTaboo_title();
                break;
            case 3:
                title = this.words.get(position).getAct_title();
                break;
        }
        // A null or empty title shows as empty text; otherwise CollectionUtils.toHtmlText converts
        // it and Html.fromHtml turns the markup into styled text.
        viewHolder.title.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(CollectionUtils.toHtmlText(title)));
        return convertView;
    }

    /**
     * Caches the two child views so findViewById runs once per inflated row, not on every bind.
     */
    class ViewHolder {
        private View divider;
        private TextView title;

        ViewHolder() {
        }

        private void bindViews(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.divider = view.findViewById(R.id.divider);
        }
    }
}
