/*
 * Lists recent-attention entries, one row each showing title and date, and hides the divider under
 * the last row. When a type-2 entry is bound and the controller permits exposure, it reports an
 * exposure with code 1. Each bind attaches a click listener holding this adapter and the entry,
 * which later uses fragmentController2 for navigation and reports.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.viewcache.ViewFinder;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeRecentAttentationDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import java.util.ArrayList;
import java.util.List;

public class RecentAttentionAdapter extends HomeModuleBaseAdapter {
    /**
     * This is the same list that is passed to super, kept here with its element type; the initial
     * ArrayList is replaced in the constructor.
     */
    List<HomeRecentAttentationDO> attentionList = new ArrayList();
    /**
     * Kept as its own field so the click listener can reach the controller for reports and
     * navigation.
     */
    HomeFragmentController fragmentController2;

    public RecentAttentionAdapter(Context context, List list, HomeFragmentController fragmentController) {
        super(context, list, fragmentController);
        this.attentionList = list;
        this.fragmentController2 = fragmentController;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recent_attentation_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view;
        if (convertView == null) {
            // A new row is inflated with a null parent through the skin manager's inflater;
            // recycled rows are reused as they are.
            view = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(getLayoutId(), null);
        } else {
            view = convertView;
        }
        TextView title = (TextView) ViewFinder.findViewCached(view, R.id.title);
        TextView date = (TextView) ViewFinder.findViewCached(view, R.id.date);
        View divider = ViewFinder.findViewCached(view, R.id.divider);
        // The divider is hidden only on the last row: with 3 entries, position 2 gives 2 + 1 == 3.
        if (position + 1 == this.attentionList.size()) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        HomeRecentAttentationDO attention = this.attentionList.get(position);
        date.setText(attention.getDate());
        title.setText(attention.getContent());
        // The check runs on each getView for a type-2 entry, so a row redrawn after scrolling asks
        // the controller again.
        if (attention.getType() == 2 && this.fragmentController2.isCanExposureForRecentAttention()) {
            HomeRecentAttationStaticDO staticDO = new HomeRecentAttationStaticDO();
            staticDO.code = 1;
            staticDO.key_id = attention.getKeyword();
            staticDO.func = 1;
            this.fragmentController2.reportRecentAttention(staticDO);
        }
        // A new listener is made on each bind so that a recycled view clicks through to the entry
        // it now shows.
        view.setOnClickListener(new RecentAttentionItemClickListener(this, attention));
        return view;
    }

    /**
     * Left empty because getView does all of the binding itself.
     */
    @Override
    protected void bindItem(View view, IHomeData data, int position) {
    }
}
