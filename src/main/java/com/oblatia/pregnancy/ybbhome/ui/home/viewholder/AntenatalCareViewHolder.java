/*
 * Binds one antenatal-care record to a row inflated through the skin manager; the newStyle flag,
 * fixed at construction, picks both the layout and the set-time button background. bind fills the
 * notice and content text and gives the button a fresh click listener that shares this holder's
 * style and context. It then lets AntenatalCareAdapter fill the date views and hands the row's own
 * clicks to the listener passed in.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.AntenatalCareAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ObjectHomeItem;

public class AntenatalCareViewHolder extends BaseViewHolder {
    final boolean newStyle;
    final Context context;

    public AntenatalCareViewHolder(ViewGroup parent, boolean newStyle) {
        super(SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(
                newStyle ? R.layout.ybb_home_antenata_care_item_new : R.layout.ybb_home_antenata_care_item, parent, false));
        this.newStyle = newStyle;
        // Taken from the parent view rather than the app context used for inflating; handleClick
        // does nothing when it is null.
        this.context = parent.getContext();
    }

    public void bind(ObjectHomeItem item, HomeFragmentController controller, View.OnClickListener onClickListener) {
        // The item's data must be a HomeAntenataCareDO, or this assignment throws
        // ClassCastException.
        HomeAntenataCareDO data = item.getData();

        String title = data.isNext() ? "\u4e0b\u4e00\u6b21\u4ea7\u68c0\u65f6\u95f4" : "\u672c\u6b21\u4ea7\u68c0\u65f6\u95f4";
        setText(R.id.tvNotice, title);

        setText(R.id.tvContent, data.getCareHomeDO().getContent());

        TextView btnSetTime = getView(R.id.btnSetTime);
        int bkgDrawable = newStyle ? R.drawable.shape_btn_white_corners_14 : R.drawable.btn_red_b_bg;
        SkinManager.getInstance().setDrawable((View) btnSetTime, bkgDrawable);
        btnSetTime.setOnClickListener(new AntenatalCareClickListener(this, controller, data));

        AntenatalCareAdapter.bindDateViews(itemView, data, newStyle);

        itemView.setOnClickListener(onClickListener);
    }
}
