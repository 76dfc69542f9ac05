/*
 * Renders one task row of a home-page module list in one of two layouts, chosen once at
 * construction. bindTask reads the row's position and last-row flag from an ItemModuleBean and
 * shapes the row. In the older layout, rows join into one rounded card by switching corner views,
 * background and bottom padding through setCornerState. In the newer layout, only a bottom margin
 * is added under the last row. It then shows the HomeDataTaskDO title and finished or unfinished
 * status, and routes taps on the status button and on the whole row to one
 * OnTaskItemClickListener.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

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
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ItemModuleBean;
import com.oblatia.sdk.core.DisplayUtils;

public class SplitTaskViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView statusView; // 右侧的按钮，显示“去完成”或“已完成”
    private RelativeLayout contentLayout;
    /**
     * Fixed per holder: picks the inflated layout and which branch of bindTask runs, so a holder
     * is never reused across styles.
     */
    private final boolean newStyle;
    /**
     * The corner, background and top-blank views are looked up only for the old layout and stay
     * null when newStyle is true.
     */
    private View leftTopCornerView;
    private View rightTopCornerView;
    private View leftBottomCornerView;
    private View rightBottomCornerView;
    private View itemBgView;
    private View topBlankView;

    /**
     * Callback for taps, given the row's context and the bound task.
     */
    public interface OnTaskItemClickListener {
        public void onItemClick(Context context, HomeDataTaskDO taskdata);
    }

    public SplitTaskViewHolder(ViewGroup parent, boolean newStyle) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(
                        newStyle ? R.layout.ybb_cp_home_lv_item_task_child_new : R.layout.ybb_cp_home_lv_item_task_child
                        , parent, false));

        this.newStyle = newStyle;
        titleView = (TextView) itemView.findViewById(R.id.tvTask);
        statusView = (TextView) itemView.findViewById(R.id.ivTask);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
        // Only the old layout carries these views, and bindTask touches them only in its !newStyle
        // branch.
        if (!newStyle) {
            leftTopCornerView = itemView.findViewById(R.id.leftTopCorner);
            rightTopCornerView = itemView.findViewById(R.id.rightTopCorner);
            leftBottomCornerView = itemView.findViewById(R.id.leftBottomCorner);
            rightBottomCornerView = itemView.findViewById(R.id.rightBottomCorner);
            itemBgView = itemView.findViewById(R.id.taskItemBg);
            topBlankView = itemView.findViewById(R.id.top_blank);
        }
    }

    @SuppressWarnings("unchecked")
    public void bindTask(ItemModuleBean itemModuleBean, final OnTaskItemClickListener clickListener) {
        int position = itemModuleBean.getPosition();
        Context context = itemView.getContext();
        if (!newStyle) {
            // Position 0 is tested before isLast, so a one-row list gets top corners only and zero
            // bottom padding instead of the last-row 12dp.
            if (position == 0) {
                topBlankView.setVisibility(View.VISIBLE);
                setCornerState(1);
                // Each branch rewrites the bottom padding, so a recycled holder that last showed
                // the final row does not keep its 12dp gap.
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                        0);
            } else {
                if (itemModuleBean.isLast()) {
                    setCornerState(3);
                    topBlankView.setVisibility(View.GONE);
                    itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                            itemView.getPaddingRight(),
                            DisplayUtils.dip2px(context, 12.0F));
                } else {
                    setCornerState(2);
                    topBlankView.setVisibility(View.GONE);
                    itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                            itemView.getPaddingRight(),
                            0);
                }
            }
        } else {
            // The cast assumes the content layout sits directly in a FrameLayout; other parents
            // would throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // Non-last rows get a zero margin, which clears a 10dp margin left on a recycled
            // holder.
            layoutParams.setMargins(0, 0, 0, itemModuleBean.isLast() ? DisplayUtils.dip2px(context, 10.0F) : 0);
            contentLayout.setLayoutParams(layoutParams);
        }
        // Unchecked cast; the bean's data must be a HomeDataTaskDO or binding throws.
        final HomeDataTaskDO taskdata = (HomeDataTaskDO) itemModuleBean.getData();
        statusView.setTag(R.id.tag_position, taskdata);
        // Only is_finish == 1 counts as finished; any other value shows the unfinished button.
        if (taskdata.getIs_finish() == 1) {
            statusView.setText("已完成");
            if (!newStyle) {
                statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_ic_task_complete, 0, 0, 0);
                SkinManager.getInstance().setDrawableBackground((View) statusView, R.drawable.trans);
            } else {
                // The new layout marks a finished task by dimming the button to 40% alpha.
                statusView.setAlpha(0.4f);
            }
        } else {
            int bg = newStyle ? R.drawable.shape_btn_white_corners_14 : R.drawable.btn_red_b_bg;
            // Clears the completed tick icon that an earlier finished binding may have left on
            // this recycled view.
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            statusView.setText("去完成");
            if (newStyle) {
                // Restores full opacity after a previous finished binding dimmed it to 0.4.
                statusView.setAlpha(1f);
            }
            SkinManager.getInstance().setDrawableBackground((View) statusView, bg);
        }
        titleView.setText(taskdata.getTitle());

        // Because the button has its own click listener, taps on it are consumed there and never
        // reach the row listener.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown label doubles as the state, so a finished task's button ignores taps.
                if ("去完成".equalsIgnoreCase(((TextView) v).getText().toString())) {
                    if (clickListener != null) {
                        clickListener.onItemClick(itemView.getContext(), taskdata);
                    }
                }
            }

        });

        //条目点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap fires for finished and unfinished tasks alike.
                if (clickListener != null) {
                    clickListener.onItemClick(itemView.getContext(), taskdata);
                }
            }
        });
    }

    /**
     * State 1 is the top row, 2 a middle row and 3 the bottom row; other values change nothing.
     */
    private void setCornerState(int state) {
        switch (state) {
            case 1://上
            {
                SkinManager.getInstance().setDrawableBackground(itemBgView, R.drawable.top_left_right_corner_reybg);
                leftTopCornerView.setVisibility(View.VISIBLE);
                rightTopCornerView.setVisibility(View.VISIBLE);
                leftBottomCornerView.setVisibility(View.GONE);
                rightBottomCornerView.setVisibility(View.GONE);
            }
            break;
            case 2://中间
            {
                leftTopCornerView.setVisibility(View.GONE);
                rightTopCornerView.setVisibility(View.GONE);
                leftBottomCornerView.setVisibility(View.GONE);
                rightBottomCornerView.setVisibility(View.GONE);
                // Middle rows use a flat colour with every corner hidden, so they join the rounded
                // top and bottom rows into one block.
                itemBgView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
            }
            break;
            case 3://下
            {
                leftTopCornerView.setVisibility(View.GONE);
                rightTopCornerView.setVisibility(View.GONE);
                leftBottomCornerView.setVisibility(View.VISIBLE);
                rightBottomCornerView.setVisibility(View.VISIBLE);
                SkinManager.getInstance().setDrawableBackground(itemBgView, R.drawable.bottom_left_right_corner_greybg);
            }
            break;
        }
    }
}
