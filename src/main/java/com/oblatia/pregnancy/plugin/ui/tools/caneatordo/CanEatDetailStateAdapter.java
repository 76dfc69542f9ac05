/*
 * Builds the rows of a detail screen that say whether a food suits each of four groups, with one
 * row for each group whose comment text is present. The constructor reads the detail object once
 * into StateItem entries, in the fixed order of commentResIds, and loads three status icons.
 * getView then binds each entry to a recycled row, and bindState maps the numeric notice to a
 * label, icon and colour. Only the baby row can carry a month number, shown beside its title when
 * it is non-zero.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 能否吃， 可否做adapter
 *
 */
public class CanEatDetailStateAdapter extends BaseAdapter {

    private final Context context;
    Resources resources;
    private Drawable allowDrawable;
    private Drawable forbidDrawable;
    private Drawable cautionDrawable;
    /**
     * Filled only by addItems during construction, so it holds at most four entries, one per title
     * in commentResIds.
     */
    List<StateItem> items = new ArrayList<>();
    /**
     * Title string ids in row order; getView also compares against index 3 to recognise the baby
     * row.
     */
    int[] commentResIds = new int[]{
            R.string.yunfu,
            R.string.chanfu,
            R.string.fulu,
            R.string.baobao
    };

    public CanEatDetailStateAdapter(Context context, CanEatDetailDO don) {
        this.context = context;
        resources = this.context.getResources();
        initDrawables();
        addItems(don);
    }

    private void addItems(CanEatDetailDO don) {
        // A null detail object leaves the list empty, so getCount returns zero.
        if (don == null) {
            return;
        }
        // A group is added only when its comment is non-empty; its notice number is stored as is
        // and decoded later by bindState.
        if (!TextUtils.isEmpty(don.getPregnant_comment())) {
            StateItem item = new StateItem(commentResIds[0], don.getPregnant_comment().toString(), don.getPregnant_notice());
            items.add(item);
        }
        if (!TextUtils.isEmpty(don.getPuerpera_comment())) {
            StateItem item = new StateItem(commentResIds[1], don.getPuerpera_comment(), don.getPuerpera_notice());
            items.add(item);
        }
        if (!TextUtils.isEmpty(don.getLactation_comment())) {
            StateItem item = new StateItem(commentResIds[2], don.getLactation_comment(), don.getLactation_notice());
            items.add(item);
        }
        if (!TextUtils.isEmpty(don.getBaby_comment())) {
            StateItem item = new StateItem(commentResIds[3], don.getBaby_comment(), don.getBaby_notice());
            // Only the baby entry gets a month; the other entries keep the default 0, which
            // getView treats as no month.
            item.setMonth(don.getBaby_notice_month());
            items.add(item);
        }

    }

    private void initDrawables() {
        allowDrawable = resources.getDrawable(R.drawable.tools_nengbunengchi_icon_keyi);
        forbidDrawable = resources.getDrawable(R.drawable.tools_nengbunengchi_icon_jinzhi);
        cautionDrawable = resources.getDrawable(R.drawable.tools_nengbunengchi_icon_jinshen);
        // Bounds are set to each icon's minimum size because setCompoundDrawables draws with the
        // drawable's own bounds; with empty bounds the icons would not appear.
        allowDrawable.setBounds(0, 0, allowDrawable.getMinimumWidth(), allowDrawable.getMinimumHeight());
        forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
        cautionDrawable.setBounds(0, 0, cautionDrawable.getMinimumWidth(), cautionDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StateViewHolder holder = null;
        if (convertView == null) {
            convertView = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.can_eat_detial_food_state_item, null);
            holder = new StateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StateViewHolder) convertView.getTag();
        }
        final StateItem item = items.get(position);
        holder.titleView.setText(item.titleResId);
        holder.desView.setText(item.comment);
        // Rows are told apart by title id. Only the baby title may show the month view, and every
        // other row hides it, so a recycled baby row cannot carry its month into another group.
        if (commentResIds[3] == item.titleResId) {
            //宝宝宜 月龄相应变化
            int month = item.getMonth();
            if (month != 0) {
                // The month is shown as a bare number; for example, month 6 gives the text "6".
                holder.monthView.setText(month + "");
                holder.monthView.setVisibility(View.VISIBLE);
            } else {
                holder.monthView.setVisibility(View.GONE);
            }
        } else {
            holder.monthView.setVisibility(View.GONE);
        }
        bindState(holder.stateView, item.notice);
        return convertView;
    }

    /**
     * Notices 1, 2 and 3 each set the matching text, icon and skin colour, and any other value,
     * including 0, hides the view.
     */
    public void bindState(TextView view, int notice) {
        // 复用的 view 可能之前被隐藏
        view.setVisibility(View.VISIBLE);
        switch (notice) {
            case 1:
                view.setText(R.string.shiyi);
                view.setCompoundDrawables(allowDrawable, null, null, null);
                view.setTextColor(SkinManager.getInstance().getColor(com.oblatia.pregnancy.tools.R.color.colour_g));
                break;
            case 2:
                view.setCompoundDrawables(forbidDrawable, null, null, null);
                view.setText(R.string.taboo);
                view.setTextColor(SkinManager.getInstance().getColor(com.oblatia.pregnancy.tools.R.color.colour_r));
                break;
            case 3:
                view.setCompoundDrawables(cautionDrawable, null, null, null);
                view.setText(R.string.shenchi);
                view.setTextColor(SkinManager.getInstance().getColor(com.oblatia.pregnancy.tools.R.color.colour_d));
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    class StateViewHolder {
        private final TextView titleView;
        private final TextView stateView;
        private final TextView desView;
        private final TextView monthView;

        StateViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.stateView = (TextView) view.findViewById(R.id.tvState);
            this.desView = (TextView) view.findViewById(R.id.tvDes);
            this.monthView = (TextView) view.findViewById(R.id.baby_notice_month);

        }
    }

    class StateItem {
        /**
         * getView and bindState read these public fields directly; month is the only value behind
         * accessors and is set only for the baby entry.
         */
        public int titleResId;
        public String comment;
        public int notice;
        private int month;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public StateItem(int resId, String comment, int notice) {
            this.titleResId = resId;
            this.comment = comment;
            this.notice = notice;
        }
    }


}
