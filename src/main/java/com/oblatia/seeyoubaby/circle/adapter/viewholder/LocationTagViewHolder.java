/*
 * Shows the location chip. A non-empty pos_name appears in the bbj_praise_item_default skin color
 * with the selected address icon. A null or empty name falls back to the placeholder label in
 * black_c with the default address icon.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;

public class LocationTagViewHolder extends BaseViewHolder {
    private TextView tagNameText;
    private ImageView iconView;

    public LocationTagViewHolder(View itemView) {
        super(itemView);
        tagNameText = itemView.findViewById(R.id.item_tv_name);
        iconView = itemView.findViewById(R.id.item_iv_icon);
    }

    public void bind(Context context, LocationTagItem tag) {
        // Every branch sets text, skin color and icon, so a recycled chip fully switches between
        // the chosen and placeholder looks.
        if (tag.pos_name != null && tag.pos_name.isEmpty() == false) {
            tagNameText.setText(tag.pos_name);
            SkinManager.getInstance().setTextColor(tagNameText, R.color.bbj_praise_item_default);
            GlideUtil.loadResId(context, iconView, R.drawable.icon_bbj_baby_icon_tag_adress_small_sel);
        } else {
            tagNameText.setText("位置");
            SkinManager.getInstance().setTextColor(tagNameText, R.color.black_c);
            GlideUtil.loadResId(context, iconView, R.drawable.icon_bbj_baby_icon_tag_adress_default);
        }
    }
}
