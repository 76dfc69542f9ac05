/*
 * Binds restriction records to rows that show a clickable title and a description. getView
 * inflates a row through the skinned inflater only when no recycled view is given, and keeps the
 * row's views in a ViewHolder stored as the view tag. Each bind attaches a new
 * CanEatDetailFoodClickListener that carries this adapter and the row's record, so a tap reaches
 * the listener given to the constructor.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.ArrayList;
import java.util.List;

public class CanEatDetailFoodAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The constructor replaces this default list, and a null argument is tolerated by getCount,
     * which then reports zero rows.
     */
    List<CanEatDetailRestrictionDO> restrictions = new ArrayList<>();
    /**
     * May be null; the click path checks it before calling onItemClick.
     */
    OnRestrictionClickListener listener;

    public CanEatDetailFoodAdapter(Context context, List<CanEatDetailRestrictionDO> restrictions, OnRestrictionClickListener mListener) {
        this.context = context;
        this.restrictions = restrictions;
        this.listener = mListener;
    }

    @Override
    public int getCount() {
        return restrictions == null ? 0 : restrictions.size();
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
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_detial_xiangke_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CanEatDetailRestrictionDO item = restrictions.get(position);
        viewHolder.nameView.setText(item.getTitle());
        // A record with id 0 gets the skin's black_a color, and any other id gets the colors read
        // from the layout. This also undoes black_a on a recycled row.
        if(item.getId() == 0){
            viewHolder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        }else{
            viewHolder.nameView.setTextColor(viewHolder.nameColors);
        }
        // A new listener on every bind keeps the click tied to the record now shown, because
        // recycled rows change records.
        viewHolder.nameView.setOnClickListener(new CanEatDetailFoodClickListener(this,item));
        viewHolder.descView.setText(item.getContent());
        return convertView;
    }


    class ViewHolder {

        private final TextView nameView;
        private final TextView descView;
        private final ColorStateList nameColors;

        ViewHolder(View view) {
            nameView = view.findViewById(R.id.tvFoodName);
            // Read before any setTextColor call, so it keeps the layout's own colors for later
            // restoring.
            nameColors = nameView.getTextColors();
            descView = view.findViewById(R.id.tvFoodDes);
        }
    }

    public interface OnRestrictionClickListener {
        void onItemClick(CanEatDetailRestrictionDO item);
    }
}
