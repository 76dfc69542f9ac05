/*
 * Binds category records to cells that show an icon and a title. One ImageOptions object is built
 * in the constructor and reused for every cell. getView inflates a cell only when none is
 * recycled, looks up the image and text views through ViewFinder.findViewCached, then displays the
 * record's icon and sets its title.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.viewcache.ViewFinder;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class CanEatOrDoAdapter  extends BaseAdapter {

    /**
     * Must be non-null, because getCount calls size() without a check.
     */
    private final List<CanEatOrDoDO> items;
    final Context context;
    ImageOptions imageOptions;

    public CanEatOrDoAdapter(Context context, List<CanEatOrDoDO> items) {
        this.items = items;
        this.context = context;
        // Built once and shared by every getView call, so changing a field here changes every
        // cell's progressive, center-cropped image load.
        imageOptions = new ImageOptions();
        imageOptions.progressive=true;
        imageOptions.width=imageOptions.height= R.color.black_f;
        imageOptions.placeholderResId = imageOptions.errorResId = (DensityUtil.dip2px(context, 46.0F));
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;

    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters in this package, this one returns the record itself and uses
        // the position as the id.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {

            view = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_or_do_item,
                    null);

        }
        // The views are looked up on every bind, including for recycled cells, rather than through
        // a holder kept in the tag.
        LoaderImageView deviceImg = (LoaderImageView) ViewFinder.findViewCached(view, R.id.category_img);
        TextView textview = (TextView) ViewFinder.findViewCached(view, R.id.category_text);
        ImageLoader.getInstance().displayImage(context, deviceImg, items.get(position).getIcon(), imageOptions, null);
        textview.setText(items.get(position).getTitle());
        return view;
    }
}
