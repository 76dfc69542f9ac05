/*
 * Binds recommended media beans to fixed-width cards. Each card gets a rounded cover, a title and
 * a SubItemClickListener carrying this adapter, the bean and its redirect URL. The card width is
 * computed once in the constructor from the screen width and reused on every bind.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class EduRecommendSubItemAdapter extends BaseQuickAdapter<EarlyEduRecommend.RecommendBean, BaseViewHolder> {

    Context context;
    private ImageLoadOptions imageOptions;
    // 每项的宽度
    private int columnWidth;
    private int itemWidth;

    public EduRecommendSubItemAdapter(Context context, @Nullable List<EarlyEduRecommend.RecommendBean> data) {
        super(R.layout.ybb_item_edu_recommend_sub_item_recommend, data);
        imageOptions = new ImageLoadOptions();
        imageOptions.radius = 4;
        // The screen width less 80dp is split into three columns. For example, a 1080 px screen at
        // density 3 gives (1080 - 240) / 3 = 280 px.
        columnWidth = (DensityUtil.getScreenWidth(ToolInjector.getContext()) - DensityUtil.dip2px(ToolInjector.getContext(), 80)) / 3;
        // Each card is one column plus 9dp, which is 280 + 27 = 307 px in the same example.
        itemWidth = columnWidth +DensityUtil.dip2px(ToolInjector.getContext(), 9);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, EarlyEduRecommend.RecommendBean item) {
        bindRecommend(helper, item);
    }

    public void bindRecommend(BaseViewHolder helper, EarlyEduRecommend.RecommendBean recommend){
        LoaderImageView cover = helper.getView(R.id.image_cover);
        ImageLoader.getInstance().displayImage(context, cover, recommend.getCover_url(), imageOptions, null);
        helper.setText(R.id.text_title, recommend.getTitle());
        String redirectUrl = recommend.getRedirect_url();
        // Reuses the row's existing layout params and overwrites only the width, so every card
        // gets the same width on every bind.
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.width = itemWidth;
        helper.itemView.setLayoutParams(params);
        helper.itemView.setOnClickListener(new SubItemClickListener(this, recommend, redirectUrl));
    }
}
