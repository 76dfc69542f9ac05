/*
 * Binds each recommended search keyword string to a row of the recommend keyword layout, setting
 * it as the text of text_keyword. convert delegates to bindRecommend, so the binding can also be
 * called directly.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.List;

/**
 * 推荐搜索词adapter
 */
public class ExpertSearchRecommendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ExpertSearchRecommendAdapter(@Nullable List<String> data) {
        super(R.layout.ybb_item_expert_search_recommend_keyword, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        bindRecommend(helper, item);
    }

    public void bindRecommend(BaseViewHolder helper, String data) {
        helper.setText(R.id.text_keyword, data);
    }
}
