/*
 * Shows a list of goods as numbered one-line text rows in a list widget. It inflates one layout
 * per row and keeps a holder in each view's tag, so recycled rows are reused. The row count comes
 * from the list passed to the constructor, which is kept by reference and not copied.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class ExpectantPackageGoodsAdapter extends BaseAdapter {
    List<ExpectantPackageGoodsDO> goods;

    public ExpectantPackageGoodsAdapter(List<ExpectantPackageGoodsDO> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder;

        if (convertView == null) {
            // The row is inflated with the application context and a null parent, so it is not
            // attached here; storing the holder in the tag lets recycled rows skip findViewById.
            convertView = View.inflate(PregnancyToolApp.getContext(), R.layout.item_expectant_package_share, null);
            viewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }
        ExpectantPackageGoodsDO epgdo = goods.get(position);
        // The text is built as index.name, two spaces, num followed by unit, two spaces, brand,
        // and an empty or null unit or brand adds nothing; position 0 with name Crib, num 1, unit
        // set and no brand shows "1.Crib  1set  ".
        viewHolder.nameView.setText((position + 1) + "." + epgdo.getName() + "  " + epgdo.getNum() + (TextUtils.isEmpty(epgdo.getUnit()) ? "" : epgdo.getUnit()) + "  " + (TextUtils.isEmpty(epgdo.getBrand_name()) ? "" : epgdo.getBrand_name()));
        return convertView;
    }

    static class GoodsViewHolder {
        TextView nameView;

        GoodsViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
