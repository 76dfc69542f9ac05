/*
 * List adapter that shows HospitalRegion names as grouped rows. getView inflates the item layout
 * through the skin manager's inflater and stores the child views in a ViewHolder kept as the row's
 * tag. On every bind it sets the row's background, top margin and divider from its position: the
 * first row gets a 20dp top margin and a top drawable, the last a bottom drawable with no divider,
 * middle rows a plain drawable, and a lone row a full frame drawable.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;

import java.util.List;

public class HospitalProvinceAdapter extends BaseAdapter {
    private Context context;
    private List<HospitalRegion> regions;
    /**
     * When true, every row's arrow is hidden; when false, the arrow keeps the visibility set by
     * the layout.
     */
    private boolean hideArrow;

    public HospitalProvinceAdapter(Context context, List<HospitalRegion> regions, boolean hideArrow) {
        this.context = context;
        this.regions = regions;
        this.hideArrow = hideArrow;
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the id passed to item-click listeners is the same as the
        // position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.layout_hospital_item, parent, false);
            // These skin drawables are set once per inflated view; the container background is
            // replaced again on every bind below.
            SkinManager.getInstance().setDrawable(convertView.findViewById(R.id.rlContainer), R.drawable.apk_all_white_selector);
            SkinManager.getInstance().setDrawable((ImageView) convertView.findViewById(R.id.ivRightArrow), R.drawable.all_icon_arrow);

            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.ivRightArrow);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HospitalRegion region = regions.get(position);
        // Each branch sets margin, divider and background, because a recycled row still carries
        // its previous position's values; with 3 rows, position 0 gets the top style, 1 the middle
        // style, and 2 the bottom style with no divider.
        if (position == 0) {// 第一条
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            params.topMargin = SdkUtils.dp20ToPx(context);
            holder.container.requestLayout();
            holder.divider.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_top_selector);
        } else if (position == getCount() - 1) {// 最后一条
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            params.topMargin = 0;
            holder.divider.setVisibility(View.GONE);
            holder.container.requestLayout();
            SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_bottom_selector);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            params.topMargin = 0;
            holder.container.requestLayout();
            holder.divider.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_white_selector);
        }
        // Checked after the position branches so it overrides them: a single row first takes the
        // top branch, keeping its 20dp margin, then gets the full frame drawable and loses its
        // divider.
        if (getCount() == 1) {// 只有一条
            SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_selector);
            holder.divider.setVisibility(View.GONE);
        }

        holder.nameView.setText(region.name);
        if (hideArrow) {
            holder.arrowView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout container;
        TextView nameView;
        ImageView arrowView;
        View divider;
    }

}
