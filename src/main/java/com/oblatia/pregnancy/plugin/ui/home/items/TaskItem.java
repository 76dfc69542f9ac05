/*
 * Shows one row of the home task list: a check icon, a title and a divider shown only on the last
 * row. bind stores the task and the full list it came from. Tapping the icon finishes the task
 * through TaskItem$1. Tapping the row opens the task screen with every task entry in that list.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

import java.util.ArrayList;
import java.util.List;

public class TaskItem extends BaseHomeItem {

    public View divider;
    public ImageView iconView;
    public TextView titleView;
    public HomeDataTaskDO task;
    /**
     * The mixed list the task came from. onItemClick keeps only the task entries when it opens the
     * task screen.
     */
    public List<? extends IHomeData> taskList;

    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_task_child;
    }

    public TaskItem(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.diver);
        titleView = (TextView) itemView.findViewById(R.id.tvTask);
        iconView = (ImageView) itemView.findViewById(R.id.ivTask);

    }

    public void bind(HomeDataTaskDO pregnancyHomeTaskDO, List<? extends IHomeData> taskList) {
        // If either argument is null, the row keeps its previous binding and its listener.
        if(pregnancyHomeTaskDO == null || taskList == null){
            return;
        }
        task = pregnancyHomeTaskDO;
        this.taskList = taskList;
        // Only the row flagged as last shows its divider. All other rows hide it.
        if (pregnancyHomeTaskDO.isLastItem()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        // A new listener is made per bind, tied to this task object.
        iconView.setOnClickListener(new TaskItem$1(this, pregnancyHomeTaskDO));

        // The icon state comes from is_finish, so a task finished by an earlier tap shows as
        // checked after rebinding.
        if (pregnancyHomeTaskDO.getIs_finish() == 1) {
            iconView.setBackgroundResource(R.drawable.home_ic_chioce_down);
            iconView.setSelected(true);
        } else {
            iconView.setBackgroundResource(R.drawable.home_ic_chioce_up);
            iconView.setSelected(false);
        }
        titleView.setText(pregnancyHomeTaskDO.getTitle());
    }

    @Override
    protected void onItemClick() {
        // The row does nothing until bind has stored both a task and a list.
        if (task == null || taskList == null) {
            return;
        }
        //只取任务
        ArrayList<HomeDataTaskDO> tasks = new ArrayList<>();
        for (IHomeData data : taskList) {
            // An entry needs both type code 18 and the HomeDataTaskDO class to be kept. Entries
            // with the code but another class are skipped.
            if (data.getDataType() == 18) {
                if (data instanceof HomeDataTaskDO) {
                    tasks.add((HomeDataTaskDO) data);
                }
            }
        }
        // If no task entries are left, the screen is not opened and no statistics are reported.
        if (tasks.size() == 0) {
            return;
        }
        // Opens the task screen on the tapped task's id, with the filtered list in its original
        // order.
        fragmentController.getToToolStub().goPregnancyTaskActivity(context, task.getId(), tasks, 0, false);
        StatisticsManager.report(context, new StatisticsManager.StatisticsEvent("").withContext(context).addParam("content", task.getContent()).addParam("type", ""));
        StatisticsManager.onEvent(context, "");
        PregnancyHomeStatisticsController.getInstance().reportItemClick(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
    }
}
