/*
 * Binds good-habit groups, each showing up to three habits with a check icon and, for link types 1
 * to 5, a tappable row. Binding saves each group through the controller and attaches toggle and
 * link listeners. Toggling a group's third habit posts a FlagPair, and onHabitEvent matches its
 * week number against every data-type-6 group to copy the checked state to their third habit and
 * refresh the list.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbtools.event.FlagPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 好习惯
 *
 */
public class GoodHabitAdapter extends TaggedHolderAdapter<HomeDataGoodHabitListDO> {

  public GoodHabitAdapter(Context context, List<HomeDataGoodHabitListDO> items, HomeFragmentController controller) {
    super(context, items, controller);
  }

  @Override
  public BaseViewHolder createHolder(View view) {
    return new HabitViewHolder(view);
  }

  @Override
  public void bindHolder(int position, View view, BaseViewHolder holder) {
    HabitViewHolder habitHolder = (HabitViewHolder) holder;
    HomeDataGoodHabitListDO habitListDO = items.get(position);
    // This runs on every bind, including rebinds while scrolling, so saveGoodHabitList receives
    // the same group repeatedly.
    controller.saveGoodHabitList(habitListDO);
    bindHabits(habitListDO, habitHolder);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.ybb_cp_home_lv_item_habit;
  }

  private void bindHabits(final HomeDataGoodHabitListDO groupDO, HabitViewHolder holder) {
    List<HomeDataHabitDO> list = groupDO.getList();
    // A null list returns before the layouts are hidden, so the holder keeps whatever visibility
    // its previous bind left.
    if (null == list) return;
    List<LinearLayout> habitLayouts = new ArrayList<>();
    // All three layouts are hidden first, so a recycled holder shows only as many slots as the new
    // list fills; an empty list leaves all three hidden.
    holder.habitLayout1.setVisibility(View.GONE);
    holder.habitLayout2.setVisibility(View.GONE);
    holder.habitLayout3.setVisibility(View.GONE);
    habitLayouts.add(holder.habitLayout1);
    habitLayouts.add(holder.habitLayout2);
    habitLayouts.add(holder.habitLayout3);

    // The loop stops at the shorter of the list and the three slots, so a list of five habits
    // shows only the first three.
    for (int i = 0; i < list.size() && i < habitLayouts.size(); i++) {
      final HomeDataHabitDO habitDO = list.get(i);
      LinearLayout layout = habitLayouts.get(i);
      if(layout != null) {
        layout.setVisibility(View.VISIBLE);
        ImageView ivHabit = (ImageView) layout.findViewById(R.id.ivHabit);
        TextView tvHabit = (TextView) layout.findViewById(R.id.tvHabit);
        ImageView ivArrow = (ImageView) layout.findViewById(R.id.ivArrow);
        RelativeLayout rlHabit = (RelativeLayout) layout.findViewById(R.id.rlHabit);
        tvHabit.setText(habitDO.getContent());
        // Only is_active 1 counts as done; any other value shows the unchecked icon and clears the
        // selected flag that the toggle listener reads.
        if (habitDO.getIs_active() == 1) {
          ivHabit.setBackgroundResource(R.drawable.apk_sy_finish);
          ivHabit.setSelected(true);
        } else {
          ivHabit.setBackgroundResource(R.drawable.apk_sy_finish_up);
          ivHabit.setSelected(false);
        }
        if (habitDO.getLink_type() >= 1 && habitDO.getLink_type() <= 5) {
          ivArrow.setVisibility(View.VISIBLE);
          rlHabit.setOnClickListener(new GoodHabitLinkListener(GoodHabitAdapter.this, habitDO));
        } else {
          ivArrow.setVisibility(View.GONE);
        }
        // The index i lets the toggle listener recognise the third slot (i == 2), which is the
        // only slot that posts a FlagPair.
        ivHabit.setOnClickListener(new GoodHabitToggleListener(GoodHabitAdapter.this,ivHabit,habitDO,groupDO,i));
      }
    }
  }

  public void onHabitEvent(FlagPair flag) {
    if (flag == null) {
      return;
    }
    for (IHomeData homeData : items) {
      HomeDataGoodHabitListDO habitDO = (HomeDataGoodHabitListDO) homeData;
      // The week test mirrors the toggle listener: (gestation_info + 1) / 7 with integer division,
      // so 76 and 82 both give 11, while 83 gives 12.
      int start = habitDO.getGestation_info();
      if (homeData.getDataType() == 6) {
        start++;
        if ((start / 7) == flag.position) {
          // Groups with fewer than three habits are skipped, and notifyDataSetChanged runs once
          // for each matching group.
          if (habitDO.getList().size() > 2) {
            habitDO.getList().get(2).setIs_active(flag.enabled ? 1 : 0);
            notifyDataSetChanged();
          }
        }
      }
    }
  }

  public class HabitViewHolder extends BaseViewHolder{
    LinearLayout habitLayout1,habitLayout2,habitLayout3;

    public HabitViewHolder(View view) {
      super(view);
      bindViews();
    }

    public void bindViews() {
      // The lookups run once per holder; an include missing from the item leaves its field null,
      // and bindHabits skips null fields.
      habitLayout1 = (LinearLayout)itemView.findViewById(R.id.include_habit_1);
      habitLayout2 = (LinearLayout)itemView.findViewById(R.id.include_habit_2);
      habitLayout3 = (LinearLayout)itemView.findViewById(R.id.include_habit_3);
    }
  }

}
