/*
 * Binds a separator bar row. Each bind makes the bar visible. Only in isBbjMode does it also
 * recolor the bar, its first child's text, and that child's right-hand drawable through
 * SkinManager colors.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.NewsConfigUtil;
import com.oblatia.framework.skin.SkinManager;

public class SeparatorBarDelegate extends NewsHomeBaseDelegate {
    public SeparatorBarDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_period_home_feed_separatorbar;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {
        helper.getView(R.id.rlSeparatorBar).setVisibility(View.VISIBLE);
        // Outside this mode, only the visibility above is set. The restyle applies to the first
        // child only when that child is a TextView; its right compound drawable is set and the
        // other three sides are cleared.
        if (NewsConfigUtil.isBbjMode()) {
            ViewGroup viewGroup = (ViewGroup) helper.getView(R.id.rlSeparatorBar);
            viewGroup.setBackgroundColor(SkinManager.getInstance().getColor(R.color.news_bbj_F5F5F5));
            if (viewGroup.getChildAt(0) instanceof TextView) {
                TextView tv = (TextView) viewGroup.getChildAt(0);
                tv.setTextColor(SkinManager.getInstance().getColor(R.color.news_bbj_F98C78));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.news_bbj_news_shuaxin, 0);
            }


        }
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {

    }

    @Override
    public int getItemType() {
        return 3;
    }
}
