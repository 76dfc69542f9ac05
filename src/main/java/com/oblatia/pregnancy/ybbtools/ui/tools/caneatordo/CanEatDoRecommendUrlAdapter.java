/*
 * Binds recommended-link records to rows that show an icon, a title and a content text. getView
 * inflates a row through the skinned inflater only when no recycled view is passed, and keeps its
 * views in a ViewHolder on the view tag. It then fills the texts, starts an icon load from
 * item.getIcon_url() and shows a divider under every row except the last.
 */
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
    /**
     * The constructor replaces this default list; getCount reports zero when the argument is null.
     */
    List<CanEatDoRecomandUrlDO> urls = new ArrayList<>();

    public CanEatDoRecommendUrlAdapter(Context context, List<CanEatDoRecomandUrlDO> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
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
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_detial_recommend_url_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled view must carry the ViewHolder tag set above, because any other tag fails
            // this cast.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CanEatDoRecomandUrlDO item = urls.get(position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.contentView.setText(item.getContent());
        //加载图片
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.width= R.color.black_i;
        imageOptions.height= R.color.black_i;
        // The error and placeholder fields get the same value, computed once from 90 dp with this
        // adapter's context.
        imageOptions.errorResId = imageOptions.placeholderResId = (DensityUtil.dip2px(context, 90.0F));
        imageOptions.fadeDuration=2;

        ImageLoader.getInstance().loadImage(context,viewHolder.iconView,item.getIcon_url(),imageOptions,null);
        // Only the final row hides its divider. With 3 urls, positions 0 and 1 show it and
        // position 2 does not. The last index is read from urls.size() at bind time, so a row
        // recycled to a new position gets the right state.
        viewHolder.dividerView.setVisibility(position == urls
                .size() - 1 ? View.GONE
                : View.VISIBLE);
        return convertView;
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
