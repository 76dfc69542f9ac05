/*
 * Home module showing antenatal-care items in a list. On bind, its title opens the antenatal-care
 * main page and its rows open the detail page of the first item; both listeners run through the
 * click aspect. Registered on EventBus from construction, it also receives date changes for a care
 * item. It then either refreshes the shown date or posts an offset event carrying its own module
 * type.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.OffsetEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.AntenatalCareAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseListViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.event.DateChangedEvent;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;

import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Description :产检
 */
public class HomeModuleAntenatalCare extends BaseListViewHomeModule<HomeAntenataCareDO> {
    /**
     * Null until the first bindAdapter; the date-change handler checks for that.
     */
    private AntenatalCareAdapter adapter;

    public HomeModuleAntenatalCare(Context context, HomeFragmentController controller) {
        super(context, controller);
        // Registers at once, so date events can arrive before the first bind; items is still null
        // then, and the handler ignores them.
        register();
    }

    /**
     * Replaces the base title step entirely, so the base bindHeader(String, ...), showTitle,
     * onBindTitle and initListeners hooks do not run for this module.
     */
    @Override
    public void bindView(String name, boolean titleHidden, List<HomeAntenataCareDO> itemList, int toolNum) {
        ((ListModuleViewHolder) viewHolder).setTitle(name, context.getString(R.string.home_antenatal_care_title), titleHidden);
        ((ListModuleViewHolder) viewHolder).setOnTitleClickListener(new AntenatalCareClickListener(this, itemList));
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ANTENATAL_CARE.getToolId(), 1, 1);
    }

    /**
     * 打开产检提醒详情页
     */
    final void openDetail(List<HomeAntenataCareDO> items) {
        if (items != null && items.size() > 0) {
            HomeAntenataCareDO item = items.get(0);
            controller.getToToolStub().goAntenatalCareDetailActivity(context, item.getTime(), null);
        }
    }

    /**
     * 打开产检提醒主页
     */
    public static void startAntenatalCare(HomeFragmentController controller,Context context, List<HomeAntenataCareDO> items) {
        if (items != null && items.size() > 0) {
            // The list only gates the call; none of its items is passed on.
            controller.getToToolStub().goAntenatalCareActivity(context, -1, null, 0);
        }
    }

    /**
     * Reuses the adapter already on the holder when there is one, and sets a new row listener on
     * every bind so clicks see the latest list.
     */
    @Override
    public void bindAdapter(List<HomeAntenataCareDO> itemList) {
        adapter = (AntenatalCareAdapter) ((ListModuleViewHolder) viewHolder).getAdapter(AntenatalCareAdapter.class);
        if (adapter == null) {
            adapter = new AntenatalCareAdapter(context, itemList, controller, ((ListModuleViewHolder) viewHolder).isEnabled());
            ((ListModuleViewHolder) viewHolder).listView.setAdapter(adapter);
        } else {
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
        }
        ((ListModuleViewHolder) viewHolder).listView.setOnItemClickListener(new AntenatalCareItemClickListener(this, itemList));
    }

    /**
     * 更新时间
     */
    public void onEventMainThread(DateChangedEvent event) {
        if (items != null && items.size() > 0) {
            HomeAntenataCareDO homeAntenataCareDO = items.get(0);
            // Only events about the care time of the first item count; others are dropped.
            if (homeAntenataCareDO.getTime() == event.careTime) {
                Calendar now = Calendar.getInstance();
                Calendar sevenDay = (Calendar) now.clone();
                sevenDay.setTimeInMillis(event.dateMillis);
                int days = DateUtils2.daysBetweenCalendars(now, sevenDay);
                // Example: if daysBetweenCalendars yields 2, the item's display date is
                // reformatted and the list refreshed; if it yields 5, an OffsetEvent is posted
                // instead.
                if (days <= 3) {
                    homeAntenataCareDO.setShowDate(DateUtils2.formatByStyle(DateUtils2.toCalendar(event.dateMillis), 1));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // 26 is the same value getModuleType returns.
                    EventBus.getDefault().post(new OffsetEvent(26, OffsetEvent.DEFAULT_VALUE));
                }
            }
        }
    }

    @Override
    public int getModuleType() {
        return 26;
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onViewReady() {

    }


}
