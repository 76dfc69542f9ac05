/*
 * Binds FAQ entries to list rows, setting each row's title and answer and attaching a click
 * listener that opens the FAQ's URL. The answer's line limit depends on whether the title's
 * measured width exceeds the width available to it. That width is the screen width minus two
 * margin dimensions, computed once and cached in a static field that all instances share.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.AntenatalCareFaqDo;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class FaqAdapter extends BaseQuickAdapter {
    private static float maxTitleWidth;
    Context context;

    public FaqAdapter(Context context, List<AntenatalCareFaqDo> data) {
        super(R.layout.antenatal_care_new_fragment_faq_item, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // The untyped base adapter passes Object, so this cast assumes the data list holds only
        // AntenatalCareFaqDo.
        bindFaqItem(holder, (AntenatalCareFaqDo) item);
    }

    public void bindFaqItem(BaseViewHolder holder, AntenatalCareFaqDo item) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvAnswer = (TextView) holder.getView(R.id.tv_answer);
        tvTitle.setText(item.getFaq_title());
        // The title text is set first because applyAnswer measures the title's current text.
        applyAnswer(tvAnswer, tvTitle, item.getFaq_answer());

        View view = holder.getView(R.id.ll_faq_item_content);
        view.setOnClickListener(new FaqClickListener(this, item));
    }

    private void applyAnswer(TextView tvAnswer, TextView tvTitle, String answer) {
        if (tvAnswer == null || tvTitle == null) {
            return;
        }
        float titleWidth = tvTitle.getPaint().measureText(tvTitle.getText().toString());
        // Zero means the width has not been computed yet. Once set, it is kept for the life of the
        // process, so a later change in screen width is not picked up.
        if (maxTitleWidth == 0) {
            maxTitleWidth = DensityUtil.getScreenWidth(context)
                    - context.getResources().getDimension(R.dimen.antenatal_care_faq_item_title_margin_left)
                    - context.getResources().getDimension(R.dimen.antenatal_care_faq_item_title_margin_right);
        }
        // For example, with a 300 px limit, a 320 px title leaves the answer one line, while a 200
        // px title allows two lines.
        if (titleWidth > maxTitleWidth) {
            tvAnswer.setMaxLines(1);
        } else {
            tvAnswer.setMaxLines(2);
        }
        tvAnswer.setText(answer);
    }
}
