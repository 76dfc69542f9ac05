/*
 * View holder for the event tag item: the constructor finds the name and icon views, and
 * showEventTag fills them with a fixed label, a skin-managed text color and a bundled icon.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;

public class EventTagHolder extends BaseViewHolder {
    private TextView nameView;
    private ImageView iconView;

    public EventTagHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.item_tv_name);
        iconView = (ImageView) view.findViewById(R.id.item_iv_icon);
    }

    /**
     * The context is used only for the Glide icon load; calling this again sets the same fixed
     * content.
     */
    public void showEventTag(Context context) {
        nameView.setText("大事记");
        SkinManager.getInstance().setTextColor(nameView, R.color.bbj_praise_item_default);
        GlideUtil.loadResId(context, iconView, R.drawable.bbj_baby_icon_tag_event_small);
    }
}
