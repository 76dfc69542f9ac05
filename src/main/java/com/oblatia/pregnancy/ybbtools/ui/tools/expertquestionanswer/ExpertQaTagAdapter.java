/*
 * Shows each string of a nullable, raw-typed list as one tag row, writing it into tv_qa_tag;
 * because the list is unchecked, each element must be a String when its row is bound.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.List;

public class ExpertQaTagAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ExpertQaTagAdapter(@Nullable List data) {
        super(R.layout.ybb_item_qa_tag,  data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        bindTag(helper, item);
    }

    public void bindTag(BaseViewHolder helper,String data){
        helper.setText(R.id.tv_qa_tag,data);
    }
}
