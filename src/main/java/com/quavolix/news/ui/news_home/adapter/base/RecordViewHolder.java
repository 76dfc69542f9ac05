/*
 * Holder that keeps optional references to an item's record row and its text, looked up by id when
 * built.
 */
package com.quavolix.news.ui.news_home.adapter.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;

public class RecordViewHolder extends BaseViewHolder {
    public View view;
    public LinearLayout recordLayout;
    public TextView recordText;

    public RecordViewHolder(View view) {
        super(view);
        initViews(view, getItemViewType());
    }

    /**
     * For view types 3 and 13 both fields stay null, which setRecordVisibility in
     * NewsHomeBaseDelegate treats as nothing to update.
     */
    public void initViews(View convertView, int viewType) {
        view = convertView;
        // 类型3和13不绑定备注
        if (viewType != 3 && viewType != 13) {
            recordLayout = (LinearLayout) convertView.findViewById(R.id.ll_news_home_record);
            recordText = (TextView) convertView.findViewById(R.id.tv_news_home_record);
        }

    }
}
