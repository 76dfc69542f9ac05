/*
 * Supplies a sticky-header decoration with header positions, each item's header, the header's
 * layout id and the binding of its data.
 */
package com.oblatia.seeyoubaby.common.widget.divider;

import android.view.View;

/**
 * @desc 分割线KEY提供者
 */
public interface DividerProvider {

    int getHeaderPositionForItem(int itemPosition);

    void bindHeaderData(View convertView, int headerPosition);

    int getHeaderLayoutId(int headerPosition);

    boolean isHeader(int itemPosition);
}
