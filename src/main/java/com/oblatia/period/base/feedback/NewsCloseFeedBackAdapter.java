/*
 * Binds a list of NewsCloseFeedBackModel reason tags to grid cells, one TextView per model showing
 * its val, with the view's selected state following the model's isSelect flag. The mode given at
 * construction is handed to every ViewHolder, which reapplies the matching skin background and
 * text colour list each time a cell is bound.
 */
package com.oblatia.period.base.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.period.base.R;

import java.util.List;

/**
 * 资讯列表标签适配器
 */
public class NewsCloseFeedBackAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so isSelect changes made on these same objects by the caller
     * show up on the next getView.
     */
    private List<NewsCloseFeedBackModel> models;
    private Context context;
    private int mode;

    public NewsCloseFeedBackAdapter(Context context, List<NewsCloseFeedBackModel> datas) {
        // Mode 0 equals ModeConstants.MODE_DEFAULT, so this constructor gives the default skin.
        this(context, datas, 0);
    }

    public NewsCloseFeedBackAdapter(Context context, List<NewsCloseFeedBackModel> datas, int mode) {
        inflater = LayoutInflater.from(context);
        models = datas;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list throws here on the first count.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsCloseFeedBackModel lableModel = models.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(mode);
            convertView = inflater.inflate(R.layout.item_news_close_feedback, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Skin is applied on every bind, not only on inflation, so a recycled cell picks up the
        // current skin resources.
        holder.applySkin();
        holder.textView.setText(lableModel.val);
        // Both branches set the state explicitly so a recycled cell that was selected for another
        // model is reset.
        if (lableModel.isSelect) {
            holder.textView.setSelected(true);
        } else {
            holder.textView.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        private int mode;
        public TextView textView;

        public ViewHolder(int mode) {
            this.mode = mode;
        }

        public void applySkin() {
            // Mode 2 (MODE_BBJ) gets its own resources only when CommonConfig.isSeeyouBaby() is
            // true; otherwise it falls through to the last branch, which also serves
            // MODE_TRANSPARENT.
            if (mode == NewsHomeCloseFeedBackDialog.ModeConstants.MODE_DEFAULT) {
                SkinManager.getInstance().setDrawable(textView, R.drawable.selector_close_feedback_bg);
                textView.setTextColor(SkinManager.getInstance().getColorStateList(R.color.item_close_feedback_color_selector));
            } else if (CommonConfig.isSeeyouBaby() && mode == NewsHomeCloseFeedBackDialog.ModeConstants.MODE_BBJ) {
                SkinManager.getInstance().setDrawable(textView, R.drawable.selector_item_close_feedback_bg_bbj);
                textView.setTextColor(SkinManager.getInstance().getColorStateList(R.color.selector_newsfeeds_feedback_item_textcolor_bbj));
            } else {
                SkinManager.getInstance().setDrawable(textView, R.drawable.selector_newsfeeds_feedback_item);
                textView.setTextColor(SkinManager.getInstance().getColorStateList(R.color.selector_newsfeeds_feedback_item_textcolor));
            }
        }
    }
}
