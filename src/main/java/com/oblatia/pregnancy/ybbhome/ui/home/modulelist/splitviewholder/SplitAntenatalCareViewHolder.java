/*
 * Binds a prenatal-check card to a recycler row. The constructor picks one of two layouts by the
 * style flag. bind fills the notice and content text from the card data, skins the set-time button
 * and attaches two listeners. The button's listener scrolls the list and hands the card click to
 * the shared adapter helper, while the whole row gets the listener supplied by the caller.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.ScrollPositionEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.ModuleAdapterUtils;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ItemModuleBean;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.DisplayUtils;

import de.greenrobot.event.EventBus;

/**
 * 产检viewholder
 */
public class SplitAntenatalCareViewHolder extends BaseViewHolder {
    /**
     * Fixed per holder; it selects the layout, the button background and the style passed to the
     * shared helpers.
     */
    final boolean newStyle;
    final Context context;

    public SplitAntenatalCareViewHolder(ViewGroup parent, boolean newStyle) {
        super(ViewFactory.getInstance(PregnancyHomeApp.getContext()).getInflater().inflate(newStyle?R.layout.ybb_home_antenata_care_item_new:R.layout.ybb_home_antenata_care_item, parent, false));
        this.newStyle = newStyle;
        context = parent.getContext();
    }

    public void bind(ItemModuleBean moduleBean, final HomeFragmentController controller, View.OnClickListener onClickListener){
        // The module data must be this type, or the cast fails.
        final HomeAntenataCareDO hacdo = (HomeAntenataCareDO) moduleBean.getData();
        // The heading depends on whether the care entry refers to the next check or the current
        // one.
        String notice = hacdo.isNext() ? "下一次产检时间" : "本次产检时间";
        setText(R.id.tvNotice, notice);
        setText(R.id.tvContent, hacdo.getCareHomeDO().getContent());
        TextView button = (TextView) getView(R.id.btnSetTime);
        int drawableId = newStyle ? R.drawable.shape_btn_white_corners_14 : R.drawable.btn_red_b_bg;
        SkinManager.getInstance().setBackgroundRes(button, drawableId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context == null) return;
                // 定位到产检
                int showHeight = DisplayUtils.getScreenHeight(view.getContext()) - DisplayUtils.dip2px(view.getContext(), 255);
                int[] arr = new int[2];
                view.getLocationOnScreen(arr);
                // This offset would put the button's bottom at the visible height, which is screen
                // height minus 255 dp. For example, a 1920 px screen at density 3 gives 1155, and
                // a 90 px button whose top is at 1500 yields 1500 - (1155 - 90) = 435.
                int y = arr[1] - (showHeight - view.getHeight());
                // 定位到产检
                EventBus.getDefault().post(new ScrollPositionEvent(y, 2));
                ModuleAdapterUtils.onCardClick(controller, itemView, hacdo, newStyle, controller.getYuChanQi(), context);


                PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
            }
        });

        // Styling goes through the same helper that handles the button click, and it runs after
        // the listener is attached.
        ModuleAdapterUtils.bindStyle(itemView, hacdo, newStyle);

        // The row's own click goes to the caller's listener, separate from the button's.
        itemView.setOnClickListener(onClickListener);

    }
}
