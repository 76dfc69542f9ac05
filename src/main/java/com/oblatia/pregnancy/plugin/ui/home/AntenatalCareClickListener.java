/*
 * Click handler that passes the bound module list to the adapter's goAntenatalCare, which opens
 * the antenatal care screen using the first item's time.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import java.util.List;

class AntenatalCareClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final List items;

    AntenatalCareClickListener(HomeRecyclerViewAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        adapter.goAntenatalCare(items);
    }
}
