/*
 * Binds expert Q&A search results into rows. Each row gets the doctor's avatar through the shared
 * image loader, the description passed through highlightHtml, a formatted view count, and the
 * doctor's name and hospital line. It also logs one exposure statistic per result the first time
 * that result is bound. The search request id, source and keyword that go into that statistic are
 * fields the caller fills through the setters, and convert simply delegates to bindSearchResult.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertQASearchResultModel;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;
import java.util.Locale;

public class ExpertQASearchResultAdapter extends BaseQuickAdapter<ExpertQASearchResultModel.ListBean, BaseViewHolder> {
    /**
     * Shared by every row: a 24dp square avatar, loaded progressively, with the same color
     * resource while loading, on error and on retry.
     */
    private ImageOptions imageOptions = new ImageOptions();
    /**
     * Search context copied into each exposure report; set these before rows are bound, otherwise
     * the report carries null.
     */
    private String requestId;
    private String source;
    private String keyword;

    public ExpertQASearchResultAdapter(List<ExpertQASearchResultModel.ListBean> data) {
        super(R.layout.ybb_item_expert_qa_search_result, data);
        imageOptions.width = imageOptions.height = DensityUtil.dp2px(ToolInjector.getContext(), 24.0F);
        imageOptions.progressive = true;
        imageOptions.errorResId = imageOptions.retryResId = imageOptions.placeholderResId = R.color.black_f;
    }

    @Override
    public void convert(BaseViewHolder helper, ExpertQASearchResultModel.ListBean item) {
        bindSearchResult(helper, item);
    }

    /**
     * Expects getDoctor_info() to be non-null. The name view is shown only when the name is
     * non-empty. When hospital, department and job title are all empty, the divider line is
     * removed (GONE) but the info text is only hidden (INVISIBLE), so it keeps its space.
     */
    public void bindSearchResult(BaseViewHolder helper, ExpertQASearchResultModel.ListBean data) {

        String avatar = "";
        if (!TextUtils.isEmpty(data.getDoctor_info().getAvatar())) {
            avatar = data.getDoctor_info().getAvatar();
        }
        ImageLoader.getInstance().displayImage(ToolInjector.getContext(), (LoaderImageView) helper.getView(R.id.image_avatar), avatar, imageOptions, null);
        // Hospital, department and job title are joined with two spaces each; a missing part is
        // left empty.
        helper.setText(R.id.text_description, TextFormatUtil.highlightHtml(data.getDescription(), R.color.pink_b))
                .setText(R.id.text_view_num, TextFormatUtil.formatWanCount((long) data.getView_num()))
                .setGone(R.id.text_name, !TextUtils.isEmpty(data.getDoctor_info().getName()))
                .setGone(R.id.vertical_line, !TextUtils.isEmpty(data.getDoctor_info().getHospital()) || !TextUtils.isEmpty(data.getDoctor_info().getDepartment()) || !TextUtils.isEmpty(data.getDoctor_info().getJob_title()))
                .setVisible(R.id.text_doctor_info, !TextUtils.isEmpty(data.getDoctor_info().getHospital()) || !TextUtils.isEmpty(data.getDoctor_info().getDepartment()) || !TextUtils.isEmpty(data.getDoctor_info().getJob_title()))
        .setText(R.id.text_name,data.getDoctor_info().getName() )
                .setText(R.id.text_doctor_info, String.format(Locale.getDefault(), "%s  %s  %s", StringUtils.nullToEmpty(data.getDoctor_info().getHospital()), StringUtils.nullToEmpty(data.getDoctor_info().getDepartment()), StringUtils.nullToEmpty(data.getDoctor_info().getJob_title())));

        // 曝光统计，每条只上报一次
        if (!data.isExposure()) {
            // The flag is kept on the data item rather than on the recycled view, so scrolling
            // back to a row or rebinding it does not report it again.
            data.setExposure(true);
            // The position sent is 1-based: the top row reports 1.
            SearchKeywordStatisticController.logResultStatistic(17, keyword, source, requestId, 0, helper.getAdapterPosition() + 1, String.valueOf(data.getId()), 17, -1);
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
