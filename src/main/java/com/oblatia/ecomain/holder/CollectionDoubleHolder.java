/*
 * Keeps all of ChannelRecommendDoubleHolder's tile binding and only replaces the root click
 * listener with one built for this class.
 */
package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecomain.R;

public class CollectionDoubleHolder extends ChannelRecommendDoubleHolder {
    public CollectionDoubleHolder(View convertView) {
        super(convertView);
    }
    @Override
    public void bindRootClick(){
        itemView.findViewById(R.id.layout_root).setOnClickListener(new CollectionDoubleHolder$1(this));
    }

}
