/*
 * Draws CountryCodeData rows in a ListView. Type 1 rows are group headers shown as a tag, and
 * other rows are countries with a name and a +code. getView reuses views through ViewHolder and
 * resets every visibility, margin and background it touches, since a recycled view keeps the
 * settings of the row it last showed. The list is held by reference, so changes made to it
 * elsewhere appear after notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;

import java.util.List;

/**
 * 国家地区适配器
 *
 */
public class CountryCodeAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Public and not copied; CountryCodeActivity passes CountryCodeData's shared lists here.
     */
    public List<MyCountryCodeModel> models;

    public CountryCodeAdapter(Activity activity, List<MyCountryCodeModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so the same country gets a different id in the full list
        // and in the search list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when none can be recycled, and its holder is stored as the tag
        // for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = SkinManager2.getInstance(activity).getLayoutInflater().inflate(R.layout.layout_my_city, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row gets a 4dp top margin on the tag. Every other row resets it to 0,
        // because the recycled view may have been row 0 before.
        if (position == 0) {//首行
            ((LinearLayout.LayoutParams) holder.tagView.getLayoutParams()).topMargin = DensityUtil.dip2px(activity, 4);
            holder.tagView.requestLayout();
        } else {
            ((LinearLayout.LayoutParams) holder.tagView.getLayoutParams()).topMargin = 0;
            holder.tagView.requestLayout();
        }
        MyCountryCodeModel model = models.get(position);
        // Header rows show only the tag, hiding the container, divider and code.
        if (model.country_code_type == 1) {//显示分栏头
            holder.tagView.setText(model.country_code_zh_name);
            holder.container.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.codeView.setVisibility(View.GONE);
        } else {
            holder.codeView.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
            holder.titleView.setText(model.country_code_zh_name);
            holder.codeView.setText("+" + model.country_code);
            // 下一项是分栏头时隐藏分割线
            try {
                // On the last row, position + 1 is past the end and get throws, so the catch shows
                // the divider. The last-row branch below then hides it again.
                if (models.get(position + 1).country_code_type == 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Other rows get their inflated background back, since views are recycled.
            if (position == models.size() - 1) {
                //最后一项使用底部背景并隐藏分割线
                SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_bottom_selector);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.container.setBackgroundDrawable(holder.defaultBackground);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tagView;
        private TextView titleView;
        private TextView codeView;
        private View divider;
        private RelativeLayout container;
        /**
         * The background the layout gave the container, saved at bind time so getView can restore
         * it on rows that are not last.
         */
        private Drawable defaultBackground;

        public void bindViews(View convertView) {
            container = (RelativeLayout) convertView.findViewById(R.id.rl_city);
            defaultBackground = container.getBackground();
            codeView = (TextView) convertView.findViewById(R.id.tv_city_code);
            tagView = (TextView) convertView.findViewById(R.id.tv_city_tag);
            titleView = (TextView) convertView.findViewById(R.id.tv_city_title);
            divider = convertView.findViewById(R.id.line2);
        }
    }
}
