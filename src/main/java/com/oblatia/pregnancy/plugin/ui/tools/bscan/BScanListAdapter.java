/*
 * Binds a list of BScanDO records to rows that show the item name, its reference value with unit,
 * and, when the user entered a value, that value with unit and a status label from getStatusText.
 * Each row is inflated once through the skin manager's inflater, and its ViewHolder is kept in the
 * view tag so recycled rows skip the lookups. With clickable set, each row's click opens the
 * B-scan screen for the adapter's category and sends two tracking events. The divider is hidden on
 * the last row only.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class BScanListAdapter extends BaseAdapter {

    final Context context;


    private final List<BScanDO> items;
    /**
     * Category passed to the B-scan screen on click; only the five-argument constructor sets it,
     * otherwise it stays 0.
     */
    int category;
    /**
     * False with the two-argument constructor, so those rows get no click listener.
     */
    private boolean clickable;
    private int extra;

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public BScanListAdapter(final Context context, final List<BScanDO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BScanListAdapter(Context context, List<BScanDO> items, int category, boolean clickable, int extra) {
        this.context = context;
        this.items = items;
        this.category = category;
        this.clickable = clickable;
        this.extra = extra;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View resultView;
        ViewHolder holder;
        if (convertView == null) {
            convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.bscan_fragment_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row keeps whatever the previous item
        // left.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        BScanDO bsdo = items.get(position);

        String en_item = bsdo.getEn_item();
        // With an English name the row reads as the item followed by the English name in
        // parentheses.
        if (TextUtils.isEmpty(en_item)) {
            holder.nameText.setText(items.get(position).getItem());
        } else {
            holder.nameText.setText(StringUtils.buildString(items.get(position).getItem(), "(", bsdo.getEn_item(), ")"));
        }

        // An absent unit becomes an empty string, so the range text carries only the prefix and
        // the value.
        String unitTemp = TextUtils.isEmpty(bsdo.getUnit()) ? "" : bsdo.getUnit();
        // A single reference value (no range) is shown as an approximation
        String aboutTemp = bsdo.getReference_value().contains("-") ? "" : "约";
        holder.rangeText.setText(StringUtils.buildString(aboutTemp, bsdo.getReference_value(), unitTemp));
        // The value line is hidden explicitly when empty, again so a recycled row does not show a
        // stale value.
        if (!TextUtils.isEmpty(bsdo.getUser_value())) {
            holder.valueText.setVisibility(View.VISIBLE);
            String desc = getStatusText(bsdo);
            holder.valueText.setText(bsdo.getUser_value() + desc);
        } else {
            holder.valueText.setVisibility(View.GONE);
        }
        resultView = convertView;
        // The listener is attached only when clickable, and a new one is created on each bind.
        if (clickable) {
            resultView.setOnClickListener(new MoreClickListener());
        }
        return resultView;
    }

    class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Uses the adapter-wide category, so every row opens the same screen whichever row was
            // tapped.
            PregnancyToolDock.instance.startBScanActivity(context, category);
            EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("home-bcd").addMode(PregnancyToolApp.getContext()));
            EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("bcd").addAttribute("from", "首页-b超单"));

        }


    }

    /**
     * Returns the unit followed by a status label, and getView appends this to the raw user value.
     * For example, a reference of "3.5-5.0", unit "cm" and user value "6" give "cm(偏大)", so the
     * row shows "6cm(偏大)".
     */
    public String getStatusText(BScanDO bsdo) {
        StringBuilder descSb = new StringBuilder();
        descSb.append(TextUtils.isEmpty(bsdo.getUnit()) ? "" : bsdo.getUnit());
        float userValue = StringUtil.toFloatOrZero(bsdo.getUser_value());
        if (bsdo.getReference_value().contains("-")) {
            // A range is written "min-max", and only the first two parts of the split are used as
            // bounds.
            String[] values = bsdo.getReference_value().split("-");
            float min = Float.valueOf(values[0]);
            float max = Float.valueOf(values[1]);
            // Bounds are inclusive, so a value equal to min or max gets the normal label.
            if (userValue < min) {
                descSb.append("(偏小)");
            } else if (userValue > max) {
                descSb.append("(偏大)");
            } else {
                descSb.append("(正常)");
            }
        } else {
            // With a single reference, only an exact match gets the normal label, and any other
            // value is below or above.
            float reference = Float.valueOf(bsdo.getReference_value());
            if (userValue < reference) {
                descSb.append("(偏小)");
            } else if (userValue > reference) {
                descSb.append("(偏大)");
            } else {
                descSb.append("(正常)");
            }
        }
        return descSb.toString();
    }

    /**
     * Caches the four child views so findViewById runs once per inflated row.
     */
    class ViewHolder {

        public final TextView nameText;
        public final TextView rangeText;
        public final TextView valueText;
        public final View divider;

        public ViewHolder(final View view) {
            this.divider = view.findViewById(R.id.diver);
            this.nameText = (TextView) view.findViewById(R.id.name);
            this.valueText = (TextView) view.findViewById(R.id.value);
            this.rangeText = (TextView) view.findViewById(R.id.rangValue);
        }
    }
}
