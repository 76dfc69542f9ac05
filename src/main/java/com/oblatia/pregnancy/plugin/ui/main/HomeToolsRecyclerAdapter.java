/*
 * Lists tool sections, one row per HomeToolsModel, and each row shows a mode title above a grid of
 * that model's tools. getView reuses or inflates the row, and bindView gives the grid a fresh
 * ToolGridAdapter and click listener. A click comes back through callOpenTool to openTool, which
 * builds a ToolJumpDO and passes it to PregnancyToolDock. The controller field is filled by
 * injection from the constructor and read by the click listener.
 */
package com.oblatia.pregnancy.plugin.ui.main;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.HomeToolsFragmentController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import javax.inject.Inject;

public class HomeToolsRecyclerAdapter extends BaseAdapter {

    @Inject
    HomeToolsFragmentController mHomeToolsFragmentController;
    Context context;
    private List<HomeToolsModel> items;

    // Lets the item click listener open a tool
    static void callOpenTool(HomeToolsRecyclerAdapter adapter, HomeToolDO htdo) {
        adapter.openTool(htdo);
    }

    public HomeToolsRecyclerAdapter(Context context, List<HomeToolsModel> items) {
        this.context = context;
        this.items = items;
        // The click listener reads mHomeToolsFragmentController, so injection here must have set
        // it before any tool is tapped.
        PregnancyToolApp.inject(this);
    }

    public void replaceItems(List<HomeToolsModel> items) {
        // Changes the list given to the constructor in place, so that caller's list sees the new
        // contents too; notifyDataSetChanged then rebinds the visible rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled view whose tag is not a ViewHolder is treated as new, so the cast below only
        // runs on views this adapter inflated.
        boolean needsInit = convertView == null || !(convertView.getTag() instanceof ViewHolder);

        if (needsInit) {
            view = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.item_toolpage_default, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        bindView(viewHolder, position);
        return view;
    }

    public void bindView(ViewHolder holder, int position) {
        HomeToolsModel model = items.get(position);
        final List<HomeToolDO> list = model.getList();

        setTitleForMode(model.getMode(), holder);

        final ToolGridAdapter gridAdapter = new ToolGridAdapter(context, list);
        // A transparent selector, so tapped cells show no highlight.
        holder.gridView.setSelector(new ColorDrawable(0));
        holder.gridView.setAdapter(gridAdapter);
        // Each bind attaches a new grid adapter and listener, so a recycled row never keeps the
        // previous section's tools.
        holder.gridView.setOnItemClickListener(new HomeToolsRecyclerAdapter$1(this, list, gridAdapter, model));
    }

    private void setTitleForMode(int mode, ViewHolder holder) {
        // Mode 2 shows the prepare-for-pregnancy title and mode 1 the pregnancy title; every other
        // value, not only 3, shows the parenting title.
        if (mode == 2) {
            holder.titleView.setText("备孕工具");
        } else if (mode == 1) {
            holder.titleView.setText("怀孕工具");
        } else {
            holder.titleView.setText("育儿工具");
        }
    }

    private void openTool(HomeToolDO htdo) {
        ToolJumpDO toolJump = new ToolJumpDO();
        // url wins over ori_url. With both empty the tap opens nothing, although the caller has
        // already cleared the new mark and sent tracking.
        if (!StringUtils.isEmpty(htdo.getUrl())) {
            toolJump.setUrl(htdo.getUrl());
        } else if (!StringUtils.isEmpty(htdo.getOri_url())) {
            toolJump.setUrl(htdo.getOri_url());
        } else {
            return;
        }
        toolJump.setTitle(htdo.getTitle());
        toolJump.setAlias(htdo.getAlias());
        toolJump.setStrJumpTag("h_tab");
        toolJump.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(context, toolJump);
    }

    public class ViewHolder {

        private TextView titleView;
        private GridViewEx gridView;

        public ViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.gridView = (GridViewEx) view.findViewById(R.id.gridViewEx);
        }
    }

}
