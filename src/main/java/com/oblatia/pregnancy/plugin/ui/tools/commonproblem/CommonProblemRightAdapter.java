/*
 * Supplies the rows of a list where each row shows one category title above a grid of its
 * keywords. getView binds a new or reused row through a ViewHolder and gives the grid a fresh
 * WordAdapter for that row's words. It also attaches a CommonProblemRightAdapter$1 that carries
 * the row position, so keyword taps reach the WordClickListener set through setWordClickListener.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 常见问题分类及关键词列表Adapter
 */
public class CommonProblemRightAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-visible so the click listener can read the current list and listener at the moment a
     * keyword is tapped.
     */
    List<CommonProblemDO> items;
    WordClickListener wordClickListener;

    public CommonProblemRightAdapter(Context context, List<CommonProblemDO> items) {
        this.context = context;
        this.items = items;
    }

    public interface WordClickListener {
        void onWordClick(int wordId, String word, int catId);
    }

    public void setWordClickListener(WordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    /**
     * Replaces the list and redraws; a null list shows no rows because getCount then returns 0.
     */
    public void setItems(List<CommonProblemDO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no view is offered for reuse, and its holder is stored as
        // the tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.common_problem_right_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final List<CommonProblemWordDO> words = items.get(position).getWords();

        // The category header is hidden when the item, its category or the category title is
        // missing or empty.
        if (items.get(position) == null || items.get(position).getCate() == null || StringUtils.isEmpty(items.get(position).getCate().getTitle())) {
            holder.categoryLayout.setVisibility(View.GONE);
        } else {
            holder.categoryLayout.setVisibility(View.VISIBLE);
            holder.categoryName.setText(items.get(position).getCate().getTitle());
        }

        if (words != null && words.size() > 0) {
            WordAdapter wordAdapter = new WordAdapter(context, words);
            holder.gridView.setAdapter(wordAdapter);
            // A new listener per bind captures this row's words and position, so a reused grid
            // never reports taps against the row it showed before.
            holder.gridView.setOnItemClickListener(new CommonProblemRightAdapter$1(this, words, position));
            holder.gridView.setVisibility(View.VISIBLE);
        } else {
            // Rows whose word list is null or empty hide the grid entirely.
            holder.gridView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        GridViewEx gridView;
        TextView categoryName;
        LinearLayout categoryLayout;

        ViewHolder(View view) {
            categoryLayout = (LinearLayout) view.findViewById(R.id.ll_category);
            gridView = (GridViewEx) view.findViewById(R.id.gridview);
            categoryName = (TextView) view.findViewById(R.id.tv_category_name);
        }
    }
}
