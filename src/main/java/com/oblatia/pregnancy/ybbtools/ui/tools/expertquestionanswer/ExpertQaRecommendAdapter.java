/*
 * Binds recommended question rows with a title, a view count, a one-line summary of the answering
 * doctor and an avatar. The avatar is registered for child clicks. Each item's first bind away
 * from layout position 0 is reported as an exposure under the recommend entrance.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class ExpertQaRecommendAdapter extends BaseQuickAdapter<ExpertQAListItemDO,BaseViewHolder> {

    ExpertQuestionAnswerController controller;
    /**
     * The unchecked cast lets lists of any ExpertQAListItemDO subtype be passed; the annotation
     * allows null data.
     */
    public ExpertQaRecommendAdapter(@Nullable List<? extends ExpertQAListItemDO> data,ExpertQuestionAnswerController controller) {
        super(R.layout.ybb_item_qa_recommend,  (List<ExpertQAListItemDO>) data);
        this.controller=controller;
    }

    @Override
    public void convert(BaseViewHolder helper, ExpertQAListItemDO item) {
        bindRecommendItem(helper, item);

    }

    public void bindRecommendItem(BaseViewHolder helper, ExpertQAListItemDO item){
        helper.setText(R.id.tv_qa_title,item.getDescription())
                .setText(R.id.tv_reading_amount, TextFormatUtil.formatWanCount(item.getView_num()))
                .addOnClickListener(R.id.iv_answer_avatar);
        TextView tvAnswer=helper.getView(R.id.tv_answer_info);
        // Summary example: name N, hospital H, department D and job J give "N | HD J"; only job J
        // gives "N | J"; none of the three gives just "N".
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(item.getDoctor_info().getName());
        if ((!TextUtils.isEmpty(item.getDoctor_info().getHospital()))
                ||(!TextUtils.isEmpty(item.getDoctor_info().getJob_title()))
                ||(!TextUtils.isEmpty(item.getDoctor_info().getDepartment()))){
            // The separator is added when any one of hospital, job title or department is
            // non-empty.
            stringBuilder.append(" | ");
        }
        if (!TextUtils.isEmpty(item.getDoctor_info().getHospital())){
            stringBuilder.append(item.getDoctor_info().getHospital());
            // The department follows the hospital with no space between them, and it is appended
            // only when a hospital is present.
            stringBuilder.append(item.getDoctor_info().getDepartment());
            stringBuilder.append(" ");
        }

        if (!TextUtils.isEmpty(item.getDoctor_info().getJob_title())){
            stringBuilder.append(item.getDoctor_info().getJob_title());
        }
        tvAnswer.setText(stringBuilder.toString());
        LoaderImageView imageView=helper.getView(R.id.iv_answer_avatar);
        // A fresh ImageOptions is built on every bind.
        ImageOptions options=new ImageOptions();
        options.progressive=true;
        options.borderWidth = R.color.black_f;
        options.height = R.color.black_f;
        options.width = R.color.black_f;
        ImageLoader.getInstance().displayImage(ToolInjector.getContext(), imageView, item.getDoctor_info().getAvatar(), options, null);

        // The item flag limits the report to once per item; a row at layout position 0 is never
        // reported and stays unflagged, so it is checked again on each bind.
        if (!item.isExposure()){
            if (helper.getLayoutPosition() > 0){
                item.setExposure(true);
                controller.reportExposure(item.getQuestion_id(), ExpertQuestionAnswerController.Action.TYPE_EXPOSURE.getAction(), ExpertQuestionAnswerController.Entrance.ENTRANCE_RECOMMEND.getEntrance_id(), getData().indexOf(item));
            }
        }
    }
}
