/*
 * Binds ranked play items: name, play count, cover image, position number, a medal for the top
 * three and a type tag. The position comes from the item's place in the adapter's data, not from
 * the item itself. Image size and corner radius are set once in the constructor and reused for
 * every row.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.EarlyEduRankListModel;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;

public class EduRankListAdapter extends BaseQuickAdapter<EarlyEduRankListModel.EduRankListItem, BaseViewHolder> {
    /**
     * Medal drawables in rank order, indexed by zero-based position, so only positions below its
     * length get a medal.
     */
    private int[] medalIcons = new int[]{R.drawable.tools_edu_icon_goldmedal, R.drawable.tools_edu_icon_silvermedal, R.drawable.tools_edu_icon_bronzemedal};
    private final ImageLoadOptions imageOptions = new ImageLoadOptions();

    public EduRankListAdapter(ArrayList<EarlyEduRankListModel.EduRankListItem> mDatas) {
        super(R.layout.ybb_item_edu_rank_list, mDatas);
        // Covers are requested at 60 by 60 dp with a 2 dp corner radius, each converted to pixels
        // using the app context.
        this.imageOptions.width = DensityUtil.dpToPx(PregnancyHomeApp.getContext(), 60.0f);
        this.imageOptions.height = DensityUtil.dpToPx(PregnancyHomeApp.getContext(), 60.0f);
        this.imageOptions.radius = DensityUtil.dpToPx(PregnancyHomeApp.getContext(), 2.0f);
    }

    @Override
    public void convert(BaseViewHolder holder, EarlyEduRankListModel.EduRankListItem tabModelEntity) {
        bindRankItem(holder, tabModelEntity);
    }

    public void bindRankItem(BaseViewHolder holder, EarlyEduRankListModel.EduRankListItem eduRankListItem) {
        holder.setText(R.id.text_name, eduRankListItem.getName());
        holder.setText(R.id.text_play_times, TextFormatUtil.formatWanCount((long) eduRankListItem.getPlay_times()));
        // indexOf matches by equals, so equal items share the first one's position. For example,
        // the fourth item gets index 3, shows 4 and has no medal.
        int indexOf = getData().indexOf(eduRankListItem);
        ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), (LoaderImageView) holder.getView(R.id.image_cover), eduRankListItem.getCover_url(), this.imageOptions, null);
        holder.setText(R.id.text_position, String.valueOf(indexOf + 1));
        if (indexOf < this.medalIcons.length) {
            holder.setGone(R.id.image_position, true);
            holder.setImageResource(R.id.image_position, this.medalIcons[indexOf]);
        } else {
            holder.setGone(R.id.image_position, false);
        }
        // Type 1 gets the music label with the blue_75c7ff background and color, and type 2 the
        // story label with the yq_orange_b ones. Any other type returns without touching
        // text_type, which keeps what it was last bound with.
        switch (eduRankListItem.getType()) {
            case 1:
                holder.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.music));
                holder.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_blue_75c7ff_corner_8);
                holder.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.blue_75c7ff));
                return;
            case 2:
                holder.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.story));
                holder.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_yq_orange_b_corner_8);
                holder.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.yq_orange_b));
                return;
            default:
                return;
        }
    }
}
