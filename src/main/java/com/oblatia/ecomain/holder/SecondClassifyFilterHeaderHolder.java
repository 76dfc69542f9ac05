package com.oblatia.ecomain.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;

/**
 * A filter group's head: its name and the button that opens or folds its tags.
 */
public class SecondClassifyFilterHeaderHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView expandView;

    public SecondClassifyFilterHeaderHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.sec_classify_filter_name);
        expandView = (TextView) itemView.findViewById(R.id.sec_classify_filter_expand);
    }
}
