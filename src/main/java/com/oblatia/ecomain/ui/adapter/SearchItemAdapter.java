/*
 * Turns a list of suggested search words into list rows, inflating a row view only when no
 * recycled one is given. The highlight flag is fixed at construction, while the keyword is set on
 * its own. setKeyword does not redraw rows, so the list must be refreshed to show a new keyword.
 * Only the first, case-sensitive occurrence of the keyword is coloured.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchItemModel;

import java.util.List;

/**
 * The words suggested under the search box, one row each; with highlight, the typed keyword is
 * coloured where it stands in a word.
 */
public class SearchItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchItemModel.ItemModel> items;
    private final boolean highlight;
    private String keyword;

    public SearchItemAdapter(Context context, List<SearchItemModel.ItemModel> items) {
        this(context, items, false);
    }

    public SearchItemAdapter(Context context, List<SearchItemModel.ItemModel> items, boolean highlight) {
        this.context = context;
        this.items = items;
        this.highlight = highlight;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchItemModel.ItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_suggest, parent, false);
        }
        TextView word = (TextView) convertView.findViewById(R.id.tv_suggest_word);
        // A null name shows as empty text.
        String name = getItem(position).name == null ? "" : getItem(position).name;
        // A null or empty keyword gives -1. For example, keyword "sh" in "fresh shoes" gives start
        // 3, and the colour covers indexes 3 to 5, end excluded.
        int start = TextUtils.isEmpty(keyword) ? -1 : name.indexOf(keyword);
        if (highlight && start >= 0) {
            SpannableString text = new SpannableString(name);
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.eco_red_b)), start,
                    start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setText(text);
        } else {
            // Plain text also replaces any coloured text left on a recycled row.
            word.setText(name);
        }
        return convertView;
    }
}
