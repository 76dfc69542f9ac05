/*
 * Behaves like the antenatal care listener: it hands the bound module list to goAntenatalCare, and
 * the adapter attaches it to the gravidity check module's top 'more' view.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import java.util.List;

class GravidityCheckClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final List items;

    GravidityCheckClickListener(HomeRecyclerViewAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        adapter.goAntenatalCare(items);
    }
}
