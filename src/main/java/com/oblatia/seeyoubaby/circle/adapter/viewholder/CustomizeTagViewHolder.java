/*
 * Shows the customize-tag chip. A tag with a non-empty name shows that name in the
 * bbj_praise_item_default skin color with the selected tag icon. Otherwise it shows the
 * placeholder label in black_c with the default tag icon.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.framework.skin.SkinManager;

public class CustomizeTagViewHolder extends BaseViewHolder {
    private TextView nameText;
    private ImageView iconView;

    public CustomizeTagViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.item_tv_name);
        iconView = itemView.findViewById(R.id.item_iv_icon);
    }

    public void bind(Context context, CustomizeTagItem tag) {
        // Null and empty names both take the placeholder branch. Both branches set text, color and
        // icon, so a reused view never keeps the previous tag's look.
        if (tag.tag_name != null && tag.tag_name.isEmpty() == false) {
            nameText.setText(tag.tag_name);
            SkinManager.getInstance().setTextColor(nameText, R.color.bbj_praise_item_default);
            GlideUtil.loadResId(context, iconView, R.drawable.icon_bbj_baby_icon_tag_label_small_sel);
        } else {
            nameText.setText("标签");
            SkinManager.getInstance().setTextColor(nameText, R.color.black_c);
            GlideUtil.loadResId(context, iconView, R.drawable.icon_bbj_baby_icon_tag_label_default);
        }
    }
}
