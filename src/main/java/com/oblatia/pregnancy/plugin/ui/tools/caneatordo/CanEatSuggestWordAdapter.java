/*
 * Shows suggested words as plain text rows, one per string. Each row is inflated through
 * SkinManager2, and recycled rows are reused through a view holder kept in the tag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class CanEatSuggestWordAdapter extends BaseAdapter {

    /**
     * The constructor copies the given words into this list, so later changes to the caller's list
     * do not appear here, and a null argument gives an empty adapter.
     */
    List<String> words=new ArrayList<String>();
    public CanEatSuggestWordAdapter(List<String> words) {
        if(null!=words) {
            this.words.addAll(words);
        }
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestWordViewHolder holder;
        if(null==convertView){
            convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.can_eat_suggest_word, null);
            holder=new SuggestWordViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths. A newly inflated row stored its
        // holder just above, so the cast holds for every row this adapter inflates.
        holder= (SuggestWordViewHolder) convertView.getTag();
        holder.wordView.setText(words.get(position));
        return convertView;
    }
    class SuggestWordViewHolder{
        TextView wordView;

        public SuggestWordViewHolder(View convertView) {
            wordView = (TextView) convertView.findViewById(R.id.tv_word);
        }
    }
}
