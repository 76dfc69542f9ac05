/*
 * Row that ends a home section with a "see more" label. The constructor picks the background
 * selector by style once, and bind forwards clicks on the whole row to the item's listener.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ClickHomeItem;

public class BottomSeeMoreViewHolder extends RecyclerView.ViewHolder {

    public BottomSeeMoreViewHolder(ViewGroup parent, boolean newStyle) {
        super(SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.ybb_home_cp_item_bottom_see_more, parent, false));
        SkinManager.getInstance().setDrawable(itemView, newStyle ? R.drawable.ybb_apk_all_white_selector : R.drawable.apk_all_white_selector);
    }

    public void bind(ClickHomeItem item) {
        itemView.setOnClickListener(item.clickListener);

        View readMore = itemView.findViewById(R.id.tvMore);
        // Made visible on every bind, so the label shows each time the holder is reused.
        readMore.setVisibility(View.VISIBLE);
    }
}
