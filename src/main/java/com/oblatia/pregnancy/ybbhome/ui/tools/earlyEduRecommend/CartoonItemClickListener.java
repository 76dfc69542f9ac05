/*
 * Handles a tap on one character in the horizontal cartoon row. It records the tap with the
 * character's name and joins the character's album ids into one comma-separated string. It then
 * opens the media player with that string and the character id, records a second event and loads
 * the cartoon tool.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.EarlyEduItemRecommendCartoonModel;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;

import java.util.List;

/**
 * 卡通形象列表点击一项，进入列表播放
 */

class CartoonItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final EducationAssistantRecommendAdapter owner;
    final EarlyEduItemRecommendCartoonModel model;

    CartoonItemClickListener(EducationAssistantRecommendAdapter owner, EarlyEduItemRecommendCartoonModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the cartoon list of the model given at construction, not the clicked
        // adapter's own data, so both must hold the same items in the same order.
        EarlyEduRecommend.CartoonBean bean = model.getCartoon().get(position);
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("", bean.getName()));
        //进入列表播放界面
        List<String> listId = bean.getAlbums();
        // Commas go only between ids: ["7","9","12"] gives "7,9,12", a single id gives just that
        // id, and an empty album list gives an empty string.
        StringBuilder buffer = new StringBuilder();
        int size = listId.size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                buffer.append(listId.get(i));
            } else {
                buffer.append(",");
                buffer.append(listId.get(i));
            }
        }
        EarlyEduMediaPlayerActivity.enterActivity(owner.getAdapterContext(), buffer.toString(), bean.getId());
        EventTracker.onEvent(PregnancyHomeApp.getContext(), "");
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CARTOON.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
    }

}
