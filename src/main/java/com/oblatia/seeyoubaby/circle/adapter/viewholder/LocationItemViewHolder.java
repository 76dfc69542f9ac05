/*
 * Binds one location search result: the place name with the search text highlighted, a selection
 * mark, and the address line. The highlight colors only the first case-sensitive match of the
 * item's search text inside its name.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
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

public class LocationItemViewHolder extends BaseViewHolder {
    private Context context;
    private TextView locationNameText;
    private ImageView selectIcon;
    private TextView addressText;

    public LocationItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.locationNameText = itemView.findViewById(R.id.tv_location_name);
        this.selectIcon = itemView.findViewById(R.id.iv_location_select);
        this.addressText = itemView.findViewById(R.id.tv_location_address);
    }

    public void bind(LocationItem item) {
        // Example: name "Central Park" with search "Park" gives startIndex 8, so the span covers 8
        // to 12. An empty search text matches at 0 with a zero-length span, which leaves the name
        // unhighlighted.
        int startIndex = item.getName().indexOf(item.getSearchText());
        if (startIndex != -1) {
            SpannableString spannableString = new SpannableString(item.getName());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F98C78")), startIndex, startIndex + item.getSearchText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.locationNameText.setText(spannableString);
        } else {
            this.locationNameText.setText(item.getName());
        }
        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows keep
        // the same layout.
        if (item.isSelected()) {
            this.selectIcon.setVisibility(View.VISIBLE);
        } else {
            this.selectIcon.setVisibility(View.INVISIBLE);
        }
        this.addressText.setText(item.getAddress());
    }
}
