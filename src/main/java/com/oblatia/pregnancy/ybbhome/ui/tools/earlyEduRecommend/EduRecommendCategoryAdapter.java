/*
 * Binds category beans to rows that show the name. Each bind attaches a CategoryItemClickListener
 * to the name view, carrying this adapter and the bean.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.R;

import java.util.List;

public class EduRecommendCategoryAdapter extends BaseQuickAdapter<EarlyEduRecommend.CategoryBean, BaseViewHolder> {

    /**
     * Package-visible so that CategoryItemClickListener can post it on click. A single instance is
     * shared by all rows.
     */
    ABTestPostBean abTestBean =new ABTestPostBean();
    public EduRecommendCategoryAdapter(@Nullable List<EarlyEduRecommend.CategoryBean> data) {
        super(R.layout.ybb_item_edu_category_sub_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EarlyEduRecommend.CategoryBean item) {
        bindCategory(helper, item);
    }


    public void bindCategory(BaseViewHolder helper, EarlyEduRecommend.CategoryBean cate) {
        helper.setText(R.id.text_name, cate.getName());
        // A new listener is made on every bind, so a recycled row always carries the bean it
        // currently shows.
        helper.setOnClickListener(R.id.text_name, new CategoryItemClickListener(this, cate));
    }

}
