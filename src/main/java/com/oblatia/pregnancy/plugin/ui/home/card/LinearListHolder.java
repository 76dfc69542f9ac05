/*
 * Shows home-page modules one after another, in list order, inside a LinearListView. Each bind
 * builds a new HomeModuleAdapter from the given list and controller and sets it on the view, so
 * the rows follow the order of that list. Taps on the card itself and calls to setTitle do nothing
 * here.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.HomeModuleAdapter;

import java.util.List;

/**
 * 首页list,按顺序展示
 */
public class LinearListHolder extends BaseHomeItem {
    private View divider;
    private LinearListView listView;

    private HomeModuleAdapter adapter;

    public LinearListHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public static int getLayoutId(){
        return R.layout.item_pregnancy_home_linearlistview;
    }

    protected void initViews(View contentView){
        divider = contentView.findViewById(R.id.divider);
        listView = (LinearListView) contentView.findViewById(R.id.ll_module_list);
    }

    /**
     * ListView绑定数据
     */
    public void bind(List<? extends IHomeData> datas, HomeFragmentController controller){
        // A new adapter is made on every bind and replaces the previous one, so the rows always
        // come from the latest list.
        adapter = new HomeModuleAdapter(context, datas, controller);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onItemClick() {

    }

    public void setTitle(String title){

    }

}
