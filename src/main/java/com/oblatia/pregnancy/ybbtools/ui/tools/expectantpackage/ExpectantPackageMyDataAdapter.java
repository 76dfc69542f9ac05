/*
 * Shows the user's own package records as rows with an icon, name, purchase channel, brand, price
 * and quantity. getView reuses a holder kept in the row's tag and fills empty values with "--"
 * placeholders. It hands the icon to the shared image loader with the one ImageOptions built in
 * the constructor. getCount tolerates a null list, while getMyDataAt and getItem index straight
 * into it.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ExpectantPackageMyDataAdapter extends BaseAdapter {

    List<ExpectantPackageMyDataDO> dataList;
    Context context;
    private LayoutInflater inflater;
    ImageOptions imageOptions;

    public ExpectantPackageMyDataAdapter(Context context, List<ExpectantPackageMyDataDO> dataList) {
        this.context = context;
        this.dataList = dataList;
        // Obtained once from the skinned inflater for the tool context rather than from the
        // context argument, and reused for every row.
        inflater = SkinManager2.getInstance(ToolInjector.getContext()).getLayoutInflater();

        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_i;
        imageOptions.height = R.color.black_i;
        imageOptions.progressive = false;
        imageOptions.placeholderResId = imageOptions.errorResId = DensityUtil.dip2px(context, 75.0F);

    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Precondition: position must be below getCount(). There is no null or range check, so a null
     * list or a bad index throws from List.get.
     */
    public ExpectantPackageMyDataDO getMyDataAt(int position) {
        return dataList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMyDataAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyDataViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout attributes are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.ybb_expectant_package_my_data_item, null);
            holder = new MyDataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyDataViewHolder) convertView.getTag();
        }

        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        ExpectantPackageMyDataDO data = dataList.get(position);

        holder.nameView.setText(data.getName());
        // TextUtils.isEmpty covers both null and "", so a missing channel or brand shows "--".
        holder.channelView.setText(TextUtils.isEmpty(data.getBuyfrom_name()) ? "--" : data.getBuyfrom_name());
        holder.brandView.setText(TextUtils.isEmpty(data.getBrand_name()) ? "--" : data.getBrand_name());
        // A zero price shows the dash placeholder; any other value goes through
        // CollectionUtils.formatPrice.
        if (data.getPrice() == 0) {
            holder.priceView.setText("￥--");
        } else {
            holder.priceView.setText("￥" + CollectionUtils.formatPrice(data.getPrice()));
        }

        // A zero quantity hides the field; otherwise it reads as "×" followed by the number, for
        // example "×3".
        if (data.getNum() == 0) {
            holder.numView.setVisibility(View.GONE);
        } else {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(StringUtils.concat("×", data.getNum()));
        }
        // Runs on every bind, recycled rows included, with this row's icon value and the shared
        // options.
        ImageLoader.getInstance().displayImage(context, holder.iconView, data.getIcon(), imageOptions, null);

        return convertView;
    }

    /**
     * Looks up each child view once per inflated row; getView then reads the holder back from the
     * tag.
     */
    private class MyDataViewHolder {
        private LoaderImageView iconView;
        private TextView nameView;
        private View divider;
        private TextView channelView;
        private TextView brandView;
        private TextView priceView;
        private TextView numView;

        public MyDataViewHolder(View view) {
            iconView = (LoaderImageView) view.findViewById(R.id.ivIcon);
            nameView = (TextView) view.findViewById(R.id.tvName);
            divider = view.findViewById(R.id.divider);
            channelView = (TextView) view.findViewById(R.id.tvChannel);
            brandView = (TextView) view.findViewById(R.id.tvBrand);
            priceView = (TextView) view.findViewById(R.id.tvPrice);
            numView = (TextView) view.findViewById(R.id.tvNum);
        }
    }

}
