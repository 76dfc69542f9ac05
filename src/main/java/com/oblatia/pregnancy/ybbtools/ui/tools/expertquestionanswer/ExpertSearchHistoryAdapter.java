/*
 * Binds each saved search-history record to a row of the history keyword layout, showing only the
 * record's keyword in text_keyword. convert delegates to bindHistory, so the same binding can also
 * be applied directly to any holder built from that layout.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertQASearchHistoryDO;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.List;

/**
 * 搜索历史adapter
 */
public class ExpertSearchHistoryAdapter extends BaseQuickAdapter<ExpertQASearchHistoryDO, BaseViewHolder> {

    public ExpertSearchHistoryAdapter(@Nullable List<ExpertQASearchHistoryDO> data) {
        super(R.layout.ybb_item_expert_search_history_keyword, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpertQASearchHistoryDO item) {
        bindHistory(helper, item);
    }

    public void bindHistory(BaseViewHolder helper, ExpertQASearchHistoryDO data) {
        helper.setText(R.id.text_keyword, data.getKeyword());
    }
}
