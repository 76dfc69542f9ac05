/*
 * Backs a ListView with the given keyword list. The list is kept by reference, not copied, so the
 * rows show whatever that list holds when the view asks for them.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.home.R;

import java.util.List;

/**
 * The instant keyword list under the search box: one row a suggested keyword, its title shown.
 */
public class InstantKeywordAdapter extends BaseAdapter {
    private final Context context;
    private final List<AssociateKeywordModel> keywords;

    public InstantKeywordAdapter(Context context, List<AssociateKeywordModel> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public AssociateKeywordModel getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so an id does not stay with its keyword when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its title text is rewritten below, so every
        // row inflated here must contain tv_key.
        if (convertView == null) {
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.ybb_item_globalsearch_key, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_key)).setText(getItem(position).getTitle());
        return convertView;
    }
}
