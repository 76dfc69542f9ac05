/*
 * Binds one task row on the home list and opens the task screen when the row is clicked. bindTask
 * stores the task and its sibling items, sets the divider and check icon from the task's state,
 * and attaches a TaskClickListener to the icon so that tapping it marks the task finished.
 * onItemClick gathers the sibling tasks and opens the task activity, then records statistics.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

import java.util.ArrayList;
import java.util.List;

public class TaskHolder extends BaseHomeItem {
    public HomeDataTaskDO task;
    public TextView titleView;
    public ImageView iconView;
    public View divider2;
    /**
     * These are the items bound with this task; onItemClick filters them to build the task list it
     * passes on.
     */
    public List<? extends IHomeData> siblingItems;

    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_task_child;
    }

    public TaskHolder(View view) {
        super(view);
        divider2 = view.findViewById(R.id.diver);
        titleView = (TextView) view.findViewById(R.id.tvTask);
        iconView = (ImageView) view.findViewById(R.id.ivTask);
    }

    public void bindTask(HomeDataTaskDO task, List<? extends IHomeData> siblingItems) {
        // If either argument is null the bind is skipped, and the row keeps whatever it showed
        // before.
        if (task == null || siblingItems == null) {
            return;
        }
        this.task = (HomeDataTaskDO) task;
        this.siblingItems = siblingItems;
        // The divider is shown only under the item marked as the last one.
        if (task.isLastItem()) {
            divider2.setVisibility(View.VISIBLE);
        } else {
            divider2.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so an icon tap always acts on the task bound
        // most recently.
        iconView.setOnClickListener(new TaskClickListener(this, (HomeDataTaskDO) task));
        // is_finish equal to 1 means finished, which is the same test TaskClickListener uses
        // before it marks a task done.
        if (task.getIs_finish() == 1) {
            iconView.setBackgroundResource(R.drawable.home_ic_chioce_down);
            iconView.setSelected(true);
        } else {
            iconView.setBackgroundResource(R.drawable.home_ic_chioce_up);
            iconView.setSelected(false);
        }
        titleView.setText(((HomeDataTaskDO) task).getTitle());
    }

    @Override
    protected void onItemClick() {
        // A row that has not been bound yet ignores clicks.
        if (task == null || siblingItems == null) {
            return;
        }
        List<HomeDataTaskDO> tasks = new ArrayList<>();
        for (IHomeData data : siblingItems) {
            // Only siblings whose data type is 18 and that are really HomeDataTaskDO go into the
            // list.
            if ((data.getDataType() == 18) && (data instanceof HomeDataTaskDO)) {
                tasks.add((HomeDataTaskDO) data);
            }
        }
        // If no sibling qualifies, no screen is opened and nothing is tracked.
        if (tasks.size() == 0) {
            return;
        }
        HomeDataTaskDO task = this.task;
        // The clicked task's id and the filtered list are passed, with 0 and false as the last two
        // arguments.
        homeController.getToToolStub().goPregnancyTaskActivity(context, this.task.getId(), (ArrayList) tasks, 0, false);
        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addMode(context)
                .addAttribute("content", task.getContent()).addAttribute("type", ""));
        EventTracker.trackEvent(context, "");
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
    }
}
