/*
 * Shows one task row in a legacy or newer style chosen at construction. In the legacy style,
 * bindTask uses the item's layout type and isDividerHidden to give the row a first, middle or last
 * look, through updateCorners and the bottom padding. The newer style only changes the content's
 * bottom margin. Both styles then set the status button from is_finish and install a button
 * listener and a row listener that share the same TaskClickListener and task.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ObjectHomeItem;
import com.oblatia.sdk.core.DensityUtil;

public class TaskViewHolder extends RecyclerView.ViewHolder {
    private final boolean newStyle;
    /**
     * These views, taskBackground and topBlank are looked up only in the legacy style and stay
     * null otherwise, so only the legacy branch of bindTask may touch them.
     */
    private View leftTopCorner, rightTopCorner, leftBottomCorner, rightBottomCorner;

    private View topBlank;
    private TextView statusView;
    private TextView titleView;
    private RelativeLayout contentLayout;
    private View taskBackground;

    public TaskViewHolder(ViewGroup parent, boolean newStyle) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(newStyle ? R.layout.ybb_cp_home_lv_item_task_child_new : R.layout.ybb_cp_home_lv_item_task_child,
                        parent, false));
        this.newStyle = newStyle;

        titleView = (TextView) itemView.findViewById(R.id.tvTask);
        statusView = (TextView) itemView.findViewById(R.id.ivTask);
        // The new-style branch casts this view's params to FrameLayout.LayoutParams, so in that
        // layout its parent must be a FrameLayout.
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);

        if (!newStyle) {
            leftTopCorner = itemView.findViewById(R.id.leftTopCorner);
            rightTopCorner = itemView.findViewById(R.id.rightTopCorner);
            leftBottomCorner = itemView.findViewById(R.id.leftBottomCorner);
            rightBottomCorner = itemView.findViewById(R.id.rightBottomCorner);
            taskBackground = itemView.findViewById(R.id.taskItemBg);
            topBlank = itemView.findViewById(R.id.top_blank);
        }
    }

    public void bindTask(ObjectHomeItem task, TaskClickListener clickListener) {
        // Layout type 0 marks the first row. Any other value uses isDividerHidden to tell the last
        // row from a middle row.
        int position = task.getLayoutType();
        Context context = itemView.getContext();
        if (!newStyle) {
            // The first row is checked before isDividerHidden, so a list with one row gets only
            // the top corners and zero bottom padding.
            if (position == 0) {
                //第一行 左右上对角
                topBlank.setVisibility(View.VISIBLE);
                updateCorners(1);
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                        0);

            } else {
                // Every branch sets topBlank and the bottom padding because holders are recycled
                // across row kinds. For the last row, 12 dp is 24 px at density 2.
                if (task.isDividerHidden()) {
                    //最后一行 左右下对角
                    updateCorners(3);
                    topBlank.setVisibility(View.GONE);
                    itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                            DensityUtil.dp2px(context, 12.0f));
                } else {
                    updateCorners(2);
                    topBlank.setVisibility(View.GONE);
                    itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                            0);
                }

            }

        } else {
            // The params are changed in place and set again. The last row gets a 10 dp bottom
            // margin and every other row gets 0, which clears a margin left by a recycled holder.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, task.isDividerHidden() ? DensityUtil.dp2px(context, 10.0f) : 0);
            contentLayout.setLayoutParams(layoutParams);

        }

        // The item's data must be a HomeDataTaskDO, or this cast throws.
        HomeDataTaskDO taskDO = (HomeDataTaskDO) task.getData();
        statusView.setTag(R.id.tag_position, taskDO);
        // 更新状态
        if (taskDO.getIs_finish() == 1) {
            // 任务已完成
            statusView.setText("已完成");
            // Only is_finish == 1 counts as finished; any other value takes the unfinished branch
            // below.
            if (!newStyle) {
                statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_ic_task_complete, 0, 0, 0);
                SkinManager.getInstance().setBackground((View) statusView, R.drawable.trans);
            } else {
                // The dimming is undone in the unfinished branch by resetting the alpha to 1.0,
                // since a recycled new-style holder may carry 0.4 from a finished task.
                statusView.setAlpha(0.4f);
            }
        } else {
            int resId = newStyle ? R.drawable.shape_btn_white_corners_14 : R.drawable.btn_red_b_bg;
            // Clears the completion drawable that the finished legacy branch may have left on a
            // recycled holder.
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            statusView.setText("去完成");
            if (newStyle) {
                statusView.setAlpha(1.0f);
            }
            SkinManager.getInstance().setBackground((View) statusView, resId);
        }
        titleView.setText(taskDO.getTitle());
        // The button listener acts only while the status text is the unfinished label set above,
        // while the row listener always forwards the click.
        statusView.setOnClickListener(new TaskButtonClickListener(this, clickListener, taskDO));
        itemView.setOnClickListener(new TaskItemClickListener(this, clickListener, taskDO));
    }

    /**
     * The argument is a row kind, not an adapter position: 1 is the top row, 2 a middle row and 3
     * the bottom row, and any other value changes nothing. Call it only in the legacy style,
     * because the corner views are null otherwise.
     */
    private void updateCorners(int position) {
        switch (position) {
            case 1:
                SkinManager.getInstance().setBackground(taskBackground, R.drawable.top_left_right_corner_reybg);
                leftTopCorner.setVisibility(View.VISIBLE);
                rightTopCorner.setVisibility(View.VISIBLE);
                leftBottomCorner.setVisibility(View.GONE);
                rightBottomCorner.setVisibility(View.GONE);
                break;
            case 2:
                leftTopCorner.setVisibility(View.GONE);
                rightTopCorner.setVisibility(View.GONE);
                leftBottomCorner.setVisibility(View.GONE);
                rightBottomCorner.setVisibility(View.GONE);
                // A middle row gets a flat color instead of a rounded drawable, and all four
                // corner views are hidden.
                taskBackground.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
                break;
            case 3:
                leftTopCorner.setVisibility(View.GONE);
                rightTopCorner.setVisibility(View.GONE);
                leftBottomCorner.setVisibility(View.VISIBLE);
                rightBottomCorner.setVisibility(View.VISIBLE);
                SkinManager.getInstance().setBackground(taskBackground, R.drawable.bottom_left_right_corner_greybg);
                break;
        }
    }

    /**
     * Callback shared by the status-button and row listeners; it receives the row's context and
     * the task bound at the time.
     */
    public interface TaskClickListener {
        void onTaskClick(Context context, HomeDataTaskDO taskDO);
    }
}
