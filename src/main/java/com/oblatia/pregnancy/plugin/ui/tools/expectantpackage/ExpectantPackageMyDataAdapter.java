/*
 * ListView adapter that renders each ExpectantPackageMyDataDO as a row with icon, name, purchase
 * channel, brand, price and quantity. getView reuses convertView and caches child lookups in a
 * MyDataViewHolder stored as the view's tag. It then sets every field and visibility on each call,
 * so a recycled row shows the current item. Images load through ImageLoader with a single
 * ImageOptions built once in the constructor and shared by all rows.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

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
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ExpectantPackageMyDataAdapter extends BaseAdapter
{
    Context context;
    List<ExpectantPackageMyDataDO> items;
    ImageOptions imageOptions;
    private LayoutInflater inflater;

    public ExpectantPackageMyDataAdapter(Context context, List<ExpectantPackageMyDataDO> items)
    {
        this.context = context;
        this.items = items;
        // Uses the skin-aware inflater from SkinManager2 rather than one obtained from the passed
        // context.
        inflater = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater();
        imageOptions = new ImageOptions();
        // The placeholder and the error image use the same colour resource. The target width and
        // height are both 75dp converted to pixels for this context's density.
        imageOptions.placeholderResId = R.color.black_i;
        imageOptions.errorResId = R.color.black_i;
        imageOptions.progressive = false;
        imageOptions.height = imageOptions.width = DensityUtil.dip2px(context,75.0F);
    }

    @Override
    public int getCount()
    {
        // A null list is treated as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    public ExpectantPackageMyDataDO getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public Object getItem(int position){
        return  getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are simply positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyDataViewHolder holder;
        if (null == convertView)
        {
            // Inflated with no parent, so the item root's layout attributes are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.expectant_package_my_data_item, null);
            holder = new MyDataViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyDataViewHolder) convertView.getTag();
        }

        if(position == getCount() -1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        ExpectantPackageMyDataDO item = items.get(position);
        holder.nameView.setText(item.getName());
        // A null or empty channel or brand name shows "--".
        holder.channelView.setText(TextUtils.isEmpty(item.getBuyfrom_name()) ? "--" : item.getBuyfrom_name());
        holder.brandView.setText(TextUtils.isEmpty(item.getBrand_name()) ? "--" : item.getBrand_name());
        // A price of 0 shows "￥--"; any other price is formatted by CollectionUtils.formatPrice.
        if (item.getPrice() == 0)
        {
            holder.priceView.setText("￥--");
        }
        else
        {
            holder.priceView.setText("￥" + CollectionUtils.formatPrice(item.getPrice()));
        }
        // A quantity of 0 hides the field; otherwise it is made visible and its text is "×" joined
        // with the number by StringUtils.concat.
        if (item.getNum() == 0)
        {
            holder.numView.setVisibility(View.GONE);
        }
        else
        {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(StringUtils.concat(new Object[]{
                    "×", Integer.valueOf(item.getNum())
            }));
        }
        // The shared imageOptions sets the placeholder, the error colour and the size for every
        // row; the last argument is null.
        ImageLoader.getInstance().displayImage(context, holder.iconView, item.getIcon(), imageOptions, null);
        return convertView;
    }

    private class MyDataViewHolder
    {

        private LoaderImageView iconView;
        private TextView nameView;
        private TextView channelView;
        private TextView brandView;
        private TextView priceView;
        private TextView numView;
        private View divider;

        public MyDataViewHolder(View itemView)
        {
            iconView = (LoaderImageView)itemView.findViewById(R.id.ivIcon);
            nameView = (TextView)itemView.findViewById(R.id.tvName);
            divider = (View)itemView.findViewById(R.id.divider);
            channelView = (TextView)itemView.findViewById(R.id.tvChannel);
            brandView = (TextView)itemView.findViewById(R.id.tvBrand);
            priceView = (TextView)itemView.findViewById(R.id.tvPrice);
            numView = (TextView)itemView.findViewById(R.id.tvNum);
        }
    }
}
