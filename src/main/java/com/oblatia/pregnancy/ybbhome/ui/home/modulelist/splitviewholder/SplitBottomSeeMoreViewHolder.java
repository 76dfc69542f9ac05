/*
 * Shows the footer row that offers more content. Its background follows the style flag, and bind
 * routes row clicks to the listener carried by the bean.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.BottomSeeMoreBean;

/**
 * 底部查看更多
 */
public class SplitBottomSeeMoreViewHolder extends RecyclerView.ViewHolder {


    public SplitBottomSeeMoreViewHolder(ViewGroup parent, boolean newStyle) {
        super(ViewFactory.getInstance(PregnancyHomeApp.getContext()).getInflater().inflate(R.layout.ybb_home_cp_item_bottom_see_more, parent, false));
        SkinManager.getInstance().setBackgroundRes(itemView, newStyle?R.drawable.ybb_apk_all_white_selector:R.drawable.apk_all_white_selector);
    }




    public void bind(BottomSeeMoreBean moduleBean){

        // A null listener on the bean clears whatever click handler this recycled row had before.
        itemView.setOnClickListener(moduleBean.clickListener);
        View tvMore = itemView.findViewById(R.id.tvMore);
        // Made visible on every bind, whatever state the row was recycled in.
        tvMore.setVisibility(View.VISIBLE);
    }
}
