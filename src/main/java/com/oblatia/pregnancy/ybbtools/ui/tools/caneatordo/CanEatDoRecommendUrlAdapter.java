package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CanEatDoRecomandUrlDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宜忌本招推荐链接的adapter
 *
 */
public class CanEatDoRecommendUrlAdapter extends BaseAdapter {


    private final Context context;
    List<CanEatDoRecomandUrlDO> urls = new ArrayList<>();

    public CanEatDoRecommendUrlAdapter(Context context, List<CanEatDoRecomandUrlDO> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. This keeps the index passed to getView valid.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds a recommended link row and loads its icon.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null){
            view = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_detial_recommend_url_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            // Assumes every recycled view came from this adapter and carries a ViewHolder tag.
            viewHolder = (ViewHolder) view.getTag();
        }
        CanEatDoRecomandUrlDO item = urls.get(i);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.contentView.setText(item.getContent());
        //加载图片
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.width= R.color.black_i;
        imageOptions.height= R.color.black_i;
        imageOptions.errorResId = imageOptions.placeholderResId = (DensityUtil.dip2px(context, 90.0F));
        imageOptions.fadeDuration=2;

        ImageLoader.getInstance().loadImage(context,viewHolder.iconView,item.getIcon_url(),imageOptions,null);
        // Only the last row hides its divider. With 3 links, rows 0 and 1 show it and row 2 does
        // not.
        viewHolder.dividerView.setVisibility(i == urls
                .size() - 1 ? View.GONE
                : View.VISIBLE);
        return view;
    }


    class ViewHolder {

        LoaderImageView iconView;
        TextView titleView;
        TextView contentView;
        View dividerView;

        ViewHolder(View view) {
            dividerView = view.findViewById(R.id.drive);
            titleView = view.findViewById(R.id.tvTitle);
            contentView = view.findViewById(R.id.tvContent);
            iconView = view.findViewById(R.id.icon);
        }
    }
}
