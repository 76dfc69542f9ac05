/*
 * Adapter for the home page good-habit module, where each item is a habit list shown as up to
 * three rows, each with a done toggle and an optional link. getView reuses or inflates the layout,
 * saves the list with the fragment controller and binds the habits. Toggle and link taps go to
 * HabitToggleClickListener and HabitLinkClickListener. onEventMainThread takes the third habit's
 * state posted by the toggle listener and writes it back into the matching list before redrawing.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页好习惯模块的适配器
 */
public class GoodHabitAdapter extends HomeModuleBaseAdapter {
    public GoodHabitAdapter(Context mContext, List<? extends IHomeData> mList, HomeFragmentController fragmentController) {
        super(mContext, mList, fragmentController);
        register();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ybb_cp_home_lv_item_habit;
    }

    /**
     * Left empty because getView does its binding through bindHabits and never calls this method.
     */
    @Override
    protected void bindItem(View contentView, IHomeData item, int position) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view carries its holder as its tag, so the findViewById lookups for the rows
        // run only when a view is inflated.
        HabitViewHolder holder = null;
        if (convertView != null) {
            holder = (HabitViewHolder) convertView.getTag();
        } else {
            holder = new HabitViewHolder();
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(getLayoutId(), null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        // Every item must be a HomeDataGoodHabitListDO, and any other IHomeData type throws
        // ClassCastException here.
        HomeDataGoodHabitListDO homeDataGoodHabitDO = (HomeDataGoodHabitListDO) items.get(position);
        fragmentController.saveHabitList(homeDataGoodHabitDO);
        bindHabits(homeDataGoodHabitDO, holder);

        return convertView;
    }


    public class HabitViewHolder {

        LinearLayout firstHabitRow;
        LinearLayout secondHabitRow;
        LinearLayout thirdHabitRow;

        public void bindViews(View convertView) {
            firstHabitRow = (LinearLayout) convertView.findViewById(R.id.include_habit_1);
            secondHabitRow = (LinearLayout) convertView.findViewById(R.id.include_habit_2);
            thirdHabitRow = (LinearLayout) convertView.findViewById(R.id.include_habit_3);
        }
    }

    /**
     * 绑定习惯数据
     *
     * @param homeDataGoodHabitDO
     */
    private void bindHabits(HomeDataGoodHabitListDO homeDataGoodHabitDO, HabitViewHolder holder) {
        final List<HomeDataHabitDO> habitObjects = homeDataGoodHabitDO.getList();
        // A null list returns before any row is touched.
        if (habitObjects == null) {
            return;
        }
        List<LinearLayout> habitRows = new ArrayList<LinearLayout>();
        // All three rows are hidden first, so a reused view bound to fewer habits shows no
        // leftover rows.
        holder.firstHabitRow.setVisibility(View.GONE);
        holder.secondHabitRow.setVisibility(View.GONE);
        holder.thirdHabitRow.setVisibility(View.GONE);

        habitRows.add(holder.firstHabitRow);
        habitRows.add(holder.secondHabitRow);
        habitRows.add(holder.thirdHabitRow);

        // The loop is bounded by both sizes: with five habits only the first three are shown, and
        // with two habits the third row stays hidden.
        for (int i = 0; i < habitObjects.size() && i < habitRows.size(); i++) {
            final HomeDataHabitDO dateHabitDO = habitObjects.get(i);
            final LinearLayout habitRow = habitRows.get(i);
            if (habitRow == null) {
                continue;
            }
            habitRow.setVisibility(View.VISIBLE);

            final ImageView ivHabit = (ImageView) habitRow.findViewById(R.id.ivHabit);
            final TextView tvHabit = (TextView) habitRow.findViewById(R.id.tvHabit);
            final ImageView ivArrow = (ImageView) habitRow.findViewById(R.id.ivArrow);
            final RelativeLayout rlHabit = (RelativeLayout) habitRow.findViewById(R.id.rlHabit);
            tvHabit.setText(dateHabitDO.getContent());
            // Only is_active 1 counts as done. The selected flag set here is the state the toggle
            // listener reads on its next tap.
            if (dateHabitDO.getIs_active() == 1) {
                ivHabit.setBackgroundResource(R.drawable.apk_sy_finish);
                ivHabit.setSelected(true);
            } else {
                ivHabit.setBackgroundResource(R.drawable.apk_sy_finish_up);
                ivHabit.setSelected(false);
            }

            // The range is inclusive, so link_type 1 or 5 gets the arrow and the click handler,
            // while 0 or 6 hides the arrow.
            if (1 <= dateHabitDO.getLink_type() && dateHabitDO.getLink_type() <= 5) { //只有1~5的块才显示链接
                ivArrow.setVisibility(View.VISIBLE);
                rlHabit.setOnClickListener(new HabitLinkClickListener(this, dateHabitDO));
            } else {
                ivArrow.setVisibility(View.GONE);
            }


            // The index i is passed so that the toggle can tell when the third row, at index 2,
            // changes.
            ivHabit.setOnClickListener(new HabitToggleClickListener(this, ivHabit, dateHabitDO, homeDataGoodHabitDO, i));
        } //end for


    }

    public void onEventMainThread(AntenatalCareController.AntenatalCareInfo info) {
        if (info == null) {
            return;
        }
        // Every item is cast. Only lists of data type 6 whose (gestation_info + 1) / 7 equals the
        // event index are changed; for example, gestation_info 20 gives 21 / 7 = 3.
        for (Object temp : items) {
            HomeDataGoodHabitListDO habitListDO = (HomeDataGoodHabitListDO) temp;
            int gestationInfo = habitListDO.getGestation_info() + 1;
            if (habitListDO.getDataType() == 6) {
                if (gestationInfo / 7 == info.index) {
                    // A size above 2 ensures there is a third habit at index 2.
                    if (habitListDO.getList().size() > 2) {
                        habitListDO.getList().get(2).setIs_active(info.flag ? 1 : 0);
                        // The redraw runs bindHabits again, so the icon shows the new is_active
                        // value.
                        notifyDataSetChanged();
                    }
                }
            }
        }

    }

}
