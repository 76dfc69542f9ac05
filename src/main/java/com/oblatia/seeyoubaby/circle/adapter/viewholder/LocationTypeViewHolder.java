/*
 * Binds a location-type row: the name with the search text highlighted, a base color picked by
 * item type, and a selection mark that is removed from layout when not selected. The layout's
 * original name colors are saved at construction so non-type-3 rows can go back to them.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.LocationItem;

public class LocationTypeViewHolder extends BaseViewHolder {
    private Context context;
    private TextView locationNameText;
    private ImageView selectIcon;
    private ColorStateList defaultNameColors;

    public LocationTypeViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.locationNameText = itemView.findViewById(R.id.tv_location_name);
        // Captured before any bind changes the color, so this holds the layout's own
        // ColorStateList, which bind restores for items whose type is not 3.
        this.defaultNameColors = this.locationNameText.getTextColors();
        this.selectIcon = itemView.findViewById(R.id.iv_location_select);
    }

    public void bind(LocationItem item) {
        int startIndex = item.getName().indexOf(item.getSearchText());
        // Type 3 items get a distinct color; other types use the layout's original name color.
        if (item.getType() == 3) {
            locationNameText.setTextColor(Color.parseColor("#5A79A6"));
        } else {
            locationNameText.setTextColor(defaultNameColors);
        }
        // The span colors only the matched range and overrides the base color set above. For
        // example, name "City Museum" with search "Museum" gives startIndex 5, so characters 5 to
        // 11 are highlighted.
        if (startIndex != -1) {
            SpannableString spannableString = new SpannableString(item.getName());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F98C78")), startIndex, startIndex + item.getSearchText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.locationNameText.setText(spannableString);
        } else {
            this.locationNameText.setText(item.getName());
        }
        if (item.isSelected()) {
            this.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike LocationItemViewHolder's INVISIBLE, drops the icon's space when the row
            // is not selected.
            this.selectIcon.setVisibility(View.GONE);
        }
    }
}
