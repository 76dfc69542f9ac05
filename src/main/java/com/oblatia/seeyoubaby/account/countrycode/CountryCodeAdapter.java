/*
 * Feeds a ListView from a caller-owned list of country codes that it reads directly, so changes to
 * that list show after notifyDataSetChanged. Rows of type 1 render as a letter header; any other
 * type renders as a country row with its name, "+code" and a divider. Row views are reused through
 * a ViewHolder kept in each view's tag.
 */
package com.oblatia.seeyoubaby.account.countrycode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.countrycode.MyCountryCodeModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.seeyoubaby.account.R;

import java.util.List;

/**
 * 区号选择适配器
 */
public class CountryCodeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference; the activity edits this list and then notifies the adapter.
     */
    private List<MyCountryCodeModel> countries;

    public CountryCodeAdapter(Activity activity, List<MyCountryCodeModel> countries) {
        this.activity = activity;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated through SkinManager2's inflater; the holder is stored as the tag so
            // recycled rows skip the findViewById lookups.
            convertView = SkinManager2.getInstance(activity).getLayoutInflater().inflate(R.layout.bbj_item_account_country_code, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyCountryCodeModel data = countries.get(position);
        // Both branches set the visibility of both views, because a recycled row may come from the
        // other row type.
        if (data.country_code_type == 1) {
            holder.tagView.setText(data.country_code_zh_name);

            holder.tagView.setVisibility(View.VISIBLE);
            holder.cityLayout.setVisibility(View.GONE);
        } else {
            holder.cityLayout.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
            holder.titleView.setText(data.country_code_zh_name);
            holder.codeView.setText("+" + data.country_code);
            // A full-width divider ends a group: either the last row, or a row followed by a
            // header. For example, rows [A header, Angola, Albania, B header] give Angola the
            // inset divider and Albania the full one.
            boolean isShowLineFull = false;
            try {
                if (position == countries.size() - 1) {
                    isShowLineFull = true;
                } else if (countries.get(position + 1).country_code_type == 1) {
                    isShowLineFull = true;
                }
            } catch (Exception e) {
            }
            holder.divider.setBackgroundResource(isShowLineFull ? R.color.bbj_divider : R.drawable.bbj_layer_divider_left_16dp);
        }

        return convertView;
    }

    public class ViewHolder {
        private FrameLayout cityLayout;
        private TextView codeView; // 区号
        private TextView titleView; // 城市的名称
        private TextView tagView; // 字母
        private View divider;

        public void bindViews(View convertView) {
            cityLayout = (FrameLayout) convertView.findViewById(R.id.rl_city);
            codeView = (TextView) convertView.findViewById(R.id.tv_city_code);
            tagView = (TextView) convertView.findViewById(R.id.tv_city_tag);
            titleView = (TextView) convertView.findViewById(R.id.tv_city_title);
            divider = convertView.findViewById(R.id.line2);
        }
    }

}
