/*
 * Binds tip records to rows that show an icon, a title and an introduction. getView reuses a
 * recycled row when its tag is a ViewHolder and otherwise inflates a fresh row through the skinned
 * inflater. It then sets both texts, starts an icon load with newly built ImageOptions and hides
 * the divider. getCount tolerates a null list, but getView indexes the list directly, so it must
 * only be called for positions below getCount.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CanEatDetailTipDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宜忌本招小窍门item的adapter
 *
 */
public class CanEatDetailTipAdapter extends BaseAdapter {


    private final Context context;
    /**
     * The constructor replaces this default list with its argument, which may be null; getCount
     * then reports zero.
     */
    List<CanEatDetailTipDO> tips = new ArrayList<>();

    public CanEatDetailTipAdapter(Context context, List<CanEatDetailTipDO> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_detial_recommend_tips_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled view whose tag is not a ViewHolder is not reused. A new row is inflated
            // and a holder is built for it instead.
            if(convertView.getTag() instanceof ViewHolder){
                viewHolder = (ViewHolder) convertView.getTag();
            }else{
                convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_detial_recommend_tips_item, null);
                viewHolder = new ViewHolder(convertView);
            }
        }
        CanEatDetailTipDO item = tips.get(position);
        if(viewHolder!=null){
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.contentView.setText(item.getIntroduction());
            //加载图片
            ImageOptions imageOptions = new ImageOptions();
            // Options are rebuilt on every bind, and the dp values are converted with the context
            // given to the constructor.
            imageOptions.width = R.color.black_i;
            imageOptions.height = R.color.black_i;
            imageOptions.errorResId = DensityUtil.dip2px(context, 113.0F);
            imageOptions.placeholderResId = DensityUtil.dip2px(context, 75.0F);
            imageOptions.fadeDuration = 2;
            // The load uses the constructor's context rather than the inflater's, with
            // item.getIcon() as the source and null as the last argument.
            ImageLoader.getInstance().loadImage(context, viewHolder.iconView, item.getIcon(), imageOptions, null);

            // The divider is hidden on every row, whatever its position.
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHolder {

        LoaderImageView iconView;
        TextView titleView;
        TextView contentView;
        View dividerView;

        ViewHolder(View view) {
            // These ids come from the tips layout; the recommend-link rows use the same ids.
            dividerView = view.findViewById(R.id.drive);
            titleView = view.findViewById(R.id.tvTitle);
            contentView = view.findViewById(R.id.tvContent);
            iconView = view.findViewById(R.id.icon);
        }
    }
}
