/*
 * Feeds an AdapterView with recommendation rows, each showing a title, a label and a cover image
 * loaded from the entity's image path. getView reuses convertView and keeps a ViewHolder in its
 * tag, so child lookups happen once per inflated row. Text and image are rebound on every call.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.IndicatorRecommendEntity;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null. getCount then reports 0, so the list does not call getItem or getView, which
     * index it without a check.
     */
    private List<IndicatorRecommendEntity> recommendList;

    public RecommendAdapter(Context context, List<IndicatorRecommendEntity> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    @Override
    public int getCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow position rather than content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            // Inflated with no parent, so layout params set on the row's root in XML are not
            // applied.
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_item_transform_recommend, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries its ViewHolder as its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }


        IndicatorRecommendEntity recommendEntity = recommendList.get(position);
        viewHolder.titleView.setText(recommendEntity.getTitle());
        viewHolder.tagView.setText(recommendEntity.getLabel());

        ImageOptions io = new ImageOptions();
        io.scaleType = ImageView.ScaleType.CENTER_CROP;
        // The same color resource serves as background, placeholder and failure image.
        io.bgholder = io.placeholderRes = R.color.black_f;
        io.failureResId = R.color.black_f;


        ImageLoader.getInstance().displayImage(context, viewHolder.coverImage, recommendEntity.getImage_path(), io, null);

        return convertView;
    }


    /**
     * Caches the three child views, found once when a row is inflated.
     */
    class ViewHolder{
        public TextView titleView;
        public TextView tagView;
        public LoaderImageView coverImage;
        public ViewHolder(View view){
            titleView = (TextView) view.findViewById(R.id.tv_recommend_title);
            tagView = (TextView) view.findViewById(R.id.tv_recommend_tag);
            coverImage = (LoaderImageView) view.findViewById(R.id.iv_recommend_cover);

        }
    }

}
