/*
 * Shows each home-module item as one line with its name. It inflates the line layout through the
 * skin manager's inflater and then passes the row on to HomeModuleBaseAdapter's getView.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import java.util.List;

/**
 * 首页模块的通用列表：按顺序每行显示一项的名称
 */
public class HomeModuleAdapter extends HomeModuleBaseAdapter {

    public HomeModuleAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
        super(context, items, controller);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; a recycled row is reused and only its
            // text changes.
            convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayoutId(), parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_module_line)).setText(((IHomeData) items.get(position)).getName());
        return super.getView(position, convertView, parent);
    }

    @Override
    protected int getLayoutId() {
        // getView looks up tv_module_line on every row, so this layout must contain it.
        return R.layout.item_home_module_line;
    }

    @Override
    protected void bindItem(View convertView, IHomeData data, int position) {
    }
}
