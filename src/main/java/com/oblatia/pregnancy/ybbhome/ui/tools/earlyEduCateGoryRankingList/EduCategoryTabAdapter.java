/*
 * Binds category rows in a tab list, where each row shows either a section title or a clickable
 * category name. tabIndex is set at construction and read by the click listener to label tracking
 * events.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.EarlyEducationCateGoryTabModel;
import com.oblatia.pregnancy.ybbhome.R;

import java.util.ArrayList;

public class EduCategoryTabAdapter extends BaseQuickAdapter<EarlyEducationCateGoryTabModel.CategoryBean, BaseViewHolder> {
    int tabIndex;

    public EduCategoryTabAdapter(ArrayList<EarlyEducationCateGoryTabModel.CategoryBean> mDatas,int index) {
        super(R.layout.ybb_item_edu_category_tab, mDatas);
        this.tabIndex = index;
    }

    @Override
    public void convert(BaseViewHolder holder, EarlyEducationCateGoryTabModel.CategoryBean tabModelEntity) {
        bindCategory(holder,tabModelEntity);
    }

    /**
     * A row whose title is null or empty is a category row: the name is shown, the title hidden,
     * and a listener opens that category. Any other row shows only its title and gets no listener.
     */
    public  void bindCategory(BaseViewHolder holder, final EarlyEducationCateGoryTabModel.CategoryBean rowObject){
        if(TextUtils.isEmpty(rowObject.getTitle())){
            holder.setText(R.id.text_name,rowObject.getName());
            holder.setGone(R.id.text_title,false);
            holder.setGone(R.id.text_name,true);

            holder.setOnClickListener(R.id.text_name, new EduCategoryTabAdapter$1(this, rowObject));
        }else{
            holder.setText(R.id.text_title,rowObject.getTitle());
            holder.setGone(R.id.text_title,true);
            holder.setGone(R.id.text_name,false);
        }

    }

    // Gives the click listener access to the adapter's protected context.
    Context getAdapterContext() {
        return mContext;
    }

}
