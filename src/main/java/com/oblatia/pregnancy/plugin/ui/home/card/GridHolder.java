/*
 * Hosts a GridView for the mother-knows module on the home page. Each bind builds a new
 * HomeMotherKnowsAdapter from the given list and controller and sets it on the grid, so the grid
 * redraws from that list. Taps on the card itself and calls to setTitle do nothing here.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;
import android.widget.GridView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherKnowsAdapter;

import java.util.List;

/**
 * 妈妈了解
 */
public class GridHolder extends BaseHomeItem {
    private View divider; // divider
    private GridView gridView;


    private HomeMotherKnowsAdapter adapter;

    public GridHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public static int getLayoutId(){
        return R.layout.item_pregnancy_home_mother_know;
    }

    protected void initViews(View contentView){
        divider = contentView.findViewById(R.id.divider);
        gridView = (GridView) contentView.findViewById(R.id.gvModule);

    }

    /**
     * gridView绑定数据
     */
    public void bind(List<? extends IHomeData> datas, HomeFragmentController controller){
        // A new adapter is made on every bind and replaces the previous one, so no earlier list
        // stays attached.
        adapter = new HomeMotherKnowsAdapter(context, datas, controller);
        gridView.setAdapter(adapter);
    }


    @Override
    protected void onItemClick() {

    }

    public void setTitle(String title){

    }
}
