/*
 * Lists one row per group of a food detail that has a comment: a title, the comment and a coloured
 * status label with its drawable. The constructor turns the detail into `StateItem`s once, and
 * `getView` binds them. The baby row can show an extra month label, read from the detail kept in
 * `detail`.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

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
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.ArrayList;
import java.util.List;

public class CanEatDetailAdapter extends BaseAdapter {
    private final Context context;
    private CanEatDetailDO detail;

    /**
     * `resources` must be assigned before `initDrawables`, which reads it.
     */
    Resources resources;
    private Drawable canEatDrawable;
    private Drawable forbidDrawable;
    private Drawable noticeDrawable;

    List<StateItem> states = new ArrayList<>();
    /**
     * The indexes are fixed: 0 pregnant, 1 puerpera, 2 lactation, 3 baby. `getView` recognises the
     * baby row by comparing its title to `R.string.baobao`.
     */
    int[] titleResIds = new int[]{R.string.yunfu, R.string.chanfu, R.string.fulu, R.string.baobao};

    public CanEatDetailAdapter(Context context, CanEatDetailDO detail) {
        this.context = context;
        resources = context.getResources();
        initDrawables();
        buildStates(detail);
        this.detail = detail;
    }

    /**
     * Adds rows in the order pregnant, puerpera, lactation, baby, skipping any group with a null
     * or empty comment. For example, a detail with only pregnant and baby comments gives 2 rows,
     * with the baby row at position 1. A null detail gives no rows, so `getView` is never asked
     * for one.
     */
    private void buildStates(CanEatDetailDO detail) {
        if (detail==null)
            return;
        if (!TextUtils.isEmpty(detail.getPregnant_comment())) {
            StateItem pregantStateItem = new StateItem(titleResIds[0], detail.getPregnant_comment(), detail.getPregnant_notice());
            states.add(pregantStateItem);
        }
        if (!TextUtils.isEmpty(detail.getPuerpera_comment())) {
            StateItem chanFuStateItem = new StateItem(titleResIds[1], detail.getPuerpera_comment(), detail.getPuerpera_notice());
            states.add(chanFuStateItem);
        }
        if (!TextUtils.isEmpty(detail.getLactation_comment())) {
            StateItem fuluStateItem = new StateItem(titleResIds[2], detail.getLactation_comment(), detail.getLactation_notice());
            states.add(fuluStateItem);
        }
        if (!TextUtils.isEmpty(detail.getBaby_comment())) {
            StateItem babyStateItem = new StateItem(titleResIds[3], detail.getBaby_comment(), detail.getBaby_notice());
            states.add(babyStateItem);
        }
    }

    /**
     * Bounds are set because `setCompoundDrawables` uses the drawables' existing bounds when it
     * draws them.
     */
    private void initDrawables() {
        canEatDrawable = resources.getDrawable(R.drawable.ic_tool_candu);
        forbidDrawable = resources.getDrawable(R.drawable.ic_tool_forbit);
        noticeDrawable = resources.getDrawable(R.drawable.ic_tool_notice);
        canEatDrawable.setBounds(0, 0, canEatDrawable.getMinimumWidth(), canEatDrawable.getMinimumHeight());
        forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
        noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return states == null ? 0 : states.size();
    }

    @Override
    public Object getItem(int position) {
        // `getItem` returns the position rather than the `StateItem`, and every id is 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StateViewHolder holder;
        if (convertView == null) {
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_detial_food_state_item, null);
            holder = new StateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StateViewHolder) convertView.getTag();
        }
        StateItem item = states.get(position);
        holder.titleView.setText(item.titleRes);
        holder.desView.setText(item.comment);

        applyState(holder.stateView, item.notice);

        // `detail` is non-null here, because rows exist only when `buildStates` got a non-null
        // detail.
        int month = detail.getBaby_notice_month();
        // The month label shows only on the baby row with notice 1 and a non-zero month. For
        // example, month 6 shows "6" in the agree colour; any other row has the label hidden,
        // because rows are recycled.
        if (item.titleRes == R.string.baobao && item.notice == 1 && month != 0) {
            applyStateWithMonth(holder.stateDecView, item.notice,month);
            holder.stateDecView.setVisibility(View.VISIBLE);
        } else {
            holder.stateDecView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Codes 1, 2 and 3 set the text, drawable and colour for suitable, taboo and caution. Any
     * other code hides the view.
     */
    public void applyState(TextView textView, int state) {
        switch (state) {
            case 1:
                textView.setText(R.string.shiyi);
                textView.setCompoundDrawables(canEatDrawable, null, null, null);
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.color_agree));
                break;
            case 2:
                textView.setCompoundDrawables(forbidDrawable, null, null, null);
                textView.setText(R.string.taboo);
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.colour_r));
                break;
            case 3:
                textView.setCompoundDrawables(noticeDrawable, null, null, null);
                textView.setText(R.string.shenchi);
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.colour_d));
                break;
            default:
                textView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the month as text in the colour of the given state code; any other code hides the
     * view.
     */
    public void applyStateWithMonth(TextView textView, int state,int month) {
        switch (state) {
            case 1:
                textView.setText(month+"");
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.color_agree));
                break;
            case 2:
                textView.setText(month+"");
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.colour_r));
                break;
            case 3:
                textView.setText(month+"");
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.colour_d));
                break;
            default:
                textView.setVisibility(View.GONE);
        }
    }

    class StateViewHolder {
        private final TextView stateDecView;
        private final TextView titleView;
        private final TextView desView;
        private final TextView stateView;

        StateViewHolder(View base) {
            titleView = (TextView) base.findViewById(R.id.tvTitle);
            stateView = (TextView) base.findViewById(R.id.tvState);
            desView = (TextView) base.findViewById(R.id.tvDes);
            stateDecView = (TextView) base.findViewById(R.id.tvStateDec);
        }
    }

    /**
     * One row's data: the title string resource, the comment text and the notice code that
     * `applyState` reads.
     */
    class StateItem {
        public int titleRes;
        public String comment;
        public int notice;

        public StateItem(int titleRes, String comment, int notice) {
            this.titleRes = titleRes;
            this.comment = comment;
            this.notice = notice;
        }
    }
}
