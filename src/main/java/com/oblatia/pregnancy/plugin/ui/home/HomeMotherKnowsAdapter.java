/*
 * Adapter for the home mother knows question list. getView shows each HomeMotherKnowsDO's word in
 * a recycled row, colored by the skin's selector. bindItem opens the common problem tip screen
 * through the fragment controller, then tracks an event with the word as its type and records the
 * module statistic.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeMotherKnowsDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

import java.util.List;

public class HomeMotherKnowsAdapter extends HomeModuleBaseAdapter {

    public HomeMotherKnowsAdapter(Context context, List<? extends IHomeData> items,
                                  HomeFragmentController controller) {
        super(context, items, controller);
    }

    @Override
    protected void bindItem(View convertView, IHomeData item, int position) {
        // The cast requires every item to be a HomeMotherKnowsDO.
        HomeMotherKnowsDO knows = (HomeMotherKnowsDO) item;
        // Passes the id, word and category id, plus the controller's current role mode, to the
        // tool stub.
        fragmentController.getToToolStub().goCommonProblemTipActivity(context, knows.getId(), knows.getWord(),
                knows.getCat_id(), fragmentController.getRoleMode());
        // The event is built with an empty id and the current mode, and the word becomes its type
        // attribute.
        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addMode(context).addAttribute(
                "type", knows.getWord()));
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_KNOWS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cp_home_lv_item_mother_knows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // Any convertView is assumed to come from this adapter with a ViewHolder tag; a
            // different tag type throws ClassCastException.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(getLayoutId(), null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }

        HomeMotherKnowsDO motherKnows = (HomeMotherKnowsDO) items.get(position);
        viewHolder.wordText.setText(motherKnows.getWord());
        // The color is reapplied on every bind, so the text follows the current skin's state
        // selector.
        viewHolder.wordText.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
        // The row is filled before the base adapter's getView receives it, and that result is what
        // the list shows.
        return super.getView(position, convertView, root);
    }

    public class ViewHolder {
        TextView wordText;

        public void bindViews(View convertView) {
            wordText = (TextView) convertView.findViewById(R.id.tvContent);
        }
    }

}
