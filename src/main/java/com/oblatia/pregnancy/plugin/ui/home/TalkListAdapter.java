/*
 * Backs a list with talk models for counting and item lookup, while getView builds a new empty
 * TextView for each row on every call and ignores convertView.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.ArrayList;
import java.util.List;

public class TalkListAdapter extends BaseAdapter {

    List<TalkModel> talkList = new ArrayList<TalkModel>();
    Context context;

    public TalkListAdapter(Context context, List<TalkModel> list) {
        talkList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return talkList == null ? 0 : talkList.size();
    }

    public TalkModel getTalk(int position) {
        // There is no bounds check; the position must lie in range.
        return talkList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTalk(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = new TextView(context);
        return v;
    }

}
