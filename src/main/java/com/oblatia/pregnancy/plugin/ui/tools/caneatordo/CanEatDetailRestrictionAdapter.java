/*
 * List adapter for restriction rows, each showing a title and a content text. Rows reuse recycled
 * views through a holder stored in the view tag. Each bind attaches a fresh
 * CanEatDetailRestrictionAdapter$1 to the title, so a tap on the title reports that row's
 * restriction to the listener given at construction.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class CanEatDetailRestrictionAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listener can read it on each tap; when it is null, taps are
     * ignored.
     */
    OnFoodClickListener listener;
    /**
     * The constructor replaces this empty default with its argument, and a null argument makes
     * getCount report zero rows.
     */
    List<CanEatDetailRestrictionDO> restrictions = new ArrayList<>();
    private final Context context;

    public CanEatDetailRestrictionAdapter(Context context, List<CanEatDetailRestrictionDO> restrictions, OnFoodClickListener listener) {
        this.context = context;
        this.restrictions = restrictions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        if (restrictions == null) {
            return 0;
        }
        return restrictions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the restriction, and getItemId reports 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CanEatDetailFoodViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflates with the application context from PregnancyToolApp rather than the
            // adapter's context, and with no parent.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_detial_xiangke_item, null);
            viewHolder = new CanEatDetailFoodViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CanEatDetailFoodViewHolder) convertView.getTag();
        }

        final CanEatDetailRestrictionDO restriction = restrictions.get(position);
        viewHolder.titleView.setText(restriction.getTitle());

        // An id of 0 gets the skin's black_a color, and any other id gets back the title's
        // original colors kept in the holder. Both branches are needed because a recycled view can
        // still carry black_a from an earlier row.
        if (restriction.getId() == 0) {
            viewHolder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        } else {
            viewHolder.titleView.setTextColor(viewHolder.defaultTitleColors);
        }

        // A new listener is set on every bind and replaces the old one on a recycled view, so a
        // tap always reports the row now shown.
        viewHolder.titleView.setOnClickListener(new CanEatDetailRestrictionAdapter$1(this, restriction));

        viewHolder.descView.setText(restriction.getContent());
        return convertView;
    }

    public static interface OnFoodClickListener {
        public void onFoodClick(CanEatDetailRestrictionDO restrictionDO);
    }



    class CanEatDetailFoodViewHolder {

        private final TextView titleView;
        private final TextView descView;
        /**
         * Taken when the row is first inflated, before any setTextColor call, so it holds the
         * layout's own title colors.
         */
        private final ColorStateList defaultTitleColors;

        CanEatDetailFoodViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tvFoodName);
            descView = (TextView) convertView.findViewById(R.id.tvFoodDes);
            defaultTitleColors = titleView.getTextColors();
        }
    }

}
