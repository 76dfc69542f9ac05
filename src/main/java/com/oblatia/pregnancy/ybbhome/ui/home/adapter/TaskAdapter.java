/*
 * Renders task rows, each with a title and a check button; the class is marked deprecated. In the
 * old style, rows form one rounded group: the first row gets top corners and extra top space, the
 * last row gets bottom corners, and middle rows are flat. In the new style, only the last row gets
 * a bottom margin. The button look depends on whether the task is finished. A button click goes
 * through the static openTask, which opens the task screen with a copy of the whole list and
 * records statistics.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TaskAdapter extends TaggedHolderAdapter<HomeDataTaskDO> {

    /**
     * Read by the inner holder's constructor as well as by binding, so it decides both the layout
     * and which views are looked up.
     */
    private boolean newStyle;

    public TaskAdapter(Context c, List<HomeDataTaskDO> items, HomeFragmentController controller, boolean newStyle) {
        super(c, items, controller);
        this.newStyle = newStyle;
    }

    @Override
    public BaseViewHolder createHolder(View convertView) {
        return new TaskViewHolder(convertView);
    }

    private class TaskViewHolder extends BaseViewHolder {
        private TextView title;
        private TextView checkButton;
        private RelativeLayout content;
        private View leftTopCorner;
        private View rightTopCorner;
        private View leftBottomCorner;
        private View rightBottomCorner;
        private View taskItemBg;
        private View topBlank;

        public TaskViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvTask);
            checkButton = (TextView) view.findViewById(R.id.ivTask);
            content = (RelativeLayout) view.findViewById(R.id.content);
            // The corner, background and spacer views are looked up only in the old style; in the
            // new style they stay null, so bindHolder touches them only under the same check.
            if (!newStyle) {
                leftTopCorner = view.findViewById(R.id.leftTopCorner);
                rightTopCorner = view.findViewById(R.id.rightTopCorner);
                leftBottomCorner = view.findViewById(R.id.leftBottomCorner);
                rightBottomCorner = view.findViewById(R.id.rightBottomCorner);
                taskItemBg = view.findViewById(R.id.taskItemBg);
                topBlank = view.findViewById(R.id.top_blank);
            }
        }
    }

    @Override
    public void bindHolder(int position, View view, BaseViewHolder holder) {
        TaskViewHolder templateViewHolder = (TaskViewHolder) holder;
        if (!newStyle) {
            // Position 0 is tested first, so a one-item list gets the top-corner style rather than
            // the bottom one. With 3 items, positions 0, 1 and 2 map to types 1, 2 and 3.
            if (position == 0) {
                templateViewHolder.topBlank.setVisibility(View.VISIBLE);
                setCornerBackground(1, templateViewHolder);
            } else if (position == items.size() - 1) {
                setCornerBackground(3, templateViewHolder);
                templateViewHolder.topBlank.setVisibility(View.GONE);
            } else {
                setCornerBackground(2, templateViewHolder);
                templateViewHolder.topBlank.setVisibility(View.GONE);
            }
        } else {
            // The cast assumes the content view's parent is a FrameLayout. The margin is reset to
            // 0 on other rows so a recycled last row loses its 10dp.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) templateViewHolder.content.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (position == items.size() - 1) ? DensityUtil.dip2px(context, 10f) : 0);
            templateViewHolder.content.setLayoutParams(layoutParams);
        }

        HomeDataTaskDO data = items.get(position);
        // Stores the task object itself under the tag_position key, not the position.
        templateViewHolder.checkButton.setTag(R.id.tag_position, data);
        // Only an is_finish value of 1 counts as finished; any other value takes the unfinished
        // branch.
        if (data.getIs_finish() == 1) {
            templateViewHolder.checkButton.setText("");
            if (!newStyle) {
                templateViewHolder.checkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_ic_task_complete, 0, 0, 0);
                SkinManager.getInstance().setDrawable(templateViewHolder.checkButton, R.drawable.trans);
            } else {
                templateViewHolder.checkButton.setAlpha(0.4f);
            }
        } else {
            int drawable = newStyle ? R.drawable.shape_btn_white_corners_14 : R.drawable.btn_red_b_bg;
            // Clears the completion icon a recycled finished row may carry before applying the
            // unfinished background.
            templateViewHolder.checkButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            templateViewHolder.checkButton.setText("");
            SkinManager.getInstance().setDrawable(templateViewHolder.checkButton, drawable);
        }
        templateViewHolder.title.setText(data.getTitle());
        // The listener keeps only the position and reads the task from the adapter's list at click
        // time.
        templateViewHolder.checkButton.setOnClickListener(new TaskClickListener(this, position));
    }

    static class TaskClickListener implements View.OnClickListener {
        final TaskAdapter adapter;
        final int position;

        TaskClickListener(TaskAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            String checkButtonText = ((TextView) view).getText().toString();
            // The task opens only when the button's current text matches the expected label,
            // ignoring case, so the label set in bindHolder gates the click.
            if ("".equalsIgnoreCase(checkButtonText)) {
                openTask(view.getContext(), adapter.items.get(position), adapter.controller, adapter.items);
            }
        }
    }

    /**
     * 任务点击逻辑
     */
    public static void openTask(Context context, HomeDataTaskDO task, HomeFragmentController controller, List<HomeDataTaskDO> taskList) {

        // The activity gets a new ArrayList holding the same tasks, plus the controller's current
        // day count.
        controller.getToToolStub().goPregnancyTaskActivity(context, task.getId(), new ArrayList<>(taskList), controller.getCurrentDays());
        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addMode(context)
                .addAttribute("content", task.getContent()).addAttribute("type", ""));
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
    }

    @Override
    protected int getLayoutId() {
        return newStyle ? R.layout.ybb_cp_home_lv_item_task_child_new : R.layout.ybb_cp_home_lv_item_task_child;
    }

    /**
     * 设置item背景的圆角
     * 1 上圆角 2 无圆角 3下圆角
     */
    private void setCornerBackground(int roundType, TaskViewHolder taskViewHolder) {
        // Only types 1, 2 and 3 are handled; any other value leaves the row as it was. Types 1 and
        // 3 apply rounded drawables, while type 2 replaces the background with a flat color.
        switch (roundType) {
            case 1:
                SkinManager.getInstance().setDrawable(taskViewHolder.taskItemBg, R.drawable.top_left_right_corner_reybg);
                taskViewHolder.leftTopCorner.setVisibility(View.VISIBLE);
                taskViewHolder.rightTopCorner.setVisibility(View.VISIBLE);
                taskViewHolder.leftBottomCorner.setVisibility(View.GONE);
                taskViewHolder.rightBottomCorner.setVisibility(View.GONE);

                break;
            case 2:
                taskViewHolder.leftTopCorner.setVisibility(View.GONE);
                taskViewHolder.rightTopCorner.setVisibility(View.GONE);
                taskViewHolder.leftBottomCorner.setVisibility(View.GONE);
                taskViewHolder.rightBottomCorner.setVisibility(View.GONE);

                // Middle rows use a plain skin color, so no rounded drawable is left over from a
                // recycled first or last row.
                taskViewHolder.taskItemBg.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));

                break;
            case 3:
                taskViewHolder.leftTopCorner.setVisibility(View.GONE);
                taskViewHolder.rightTopCorner.setVisibility(View.GONE);
                taskViewHolder.leftBottomCorner.setVisibility(View.VISIBLE);
                taskViewHolder.rightBottomCorner.setVisibility(View.VISIBLE);

                // The bottom drawable is applied after the corner visibility is set, mirroring
                // case 1 in reverse order.
                SkinManager.getInstance().setDrawable(taskViewHolder.taskItemBg, R.drawable.bottom_left_right_corner_greybg);
                break;
        }
    }
}
