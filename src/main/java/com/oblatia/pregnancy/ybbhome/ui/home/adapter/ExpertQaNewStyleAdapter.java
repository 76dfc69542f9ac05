/*
 * Binds expert Q&A list items with the new-style row layout: the parent's binding runs first, then
 * this class sets the answer text's visibility and picks where the view count appears, depending
 * on whether the item has audio.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQaListAdapter;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;

import java.util.List;

/**
 * 专家问答适配器 -- 新样式
 */
public class ExpertQaNewStyleAdapter extends ExpertQaListAdapter {

    public ExpertQaNewStyleAdapter(List<ExpertQAListItemDO> data, boolean needBgRadius, int style, ExpertQuestionAnswerController controller) {
        super(R.layout.ybb_item_expert_qa_new_style, data, needBgRadius, style, controller);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpertQAListItemDO item) {
        // Routes every row through bindItem so the new-style visibility rules are applied on top
        // of the base binding.
        bindItem(helper, item);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, ExpertQAListItemDO item) {
        super.bindItem(viewHolder, item);
        // The two view-count views get opposite flags from the same audio check, so one is shown
        // and the other hidden; only the bottom one gets count text, formatted by formatWanCount.
        viewHolder.setGone(com.oblatia.pregnancy.ybbtools.R.id.text_answer, !TextUtils.isEmpty(item.getReply_content()))
                .setGone(com.oblatia.pregnancy.ybbtools.R.id.text_view_num_bottom, TextUtils.isEmpty(item.getAudio_url()))
                .setGone(com.oblatia.pregnancy.ybbtools.R.id.text_view_num, !TextUtils.isEmpty(item.getAudio_url()))
                .setText(com.oblatia.pregnancy.ybbtools.R.id.text_view_num_bottom, TextFormatUtil.formatWanCount(item.getView_num()));
    }
}
