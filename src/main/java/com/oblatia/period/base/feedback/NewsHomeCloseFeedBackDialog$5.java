/*
 * Toggles a feedback option's selection when its row is clicked, then redraws the list, updates
 * the dialog title and reports the changed model to the listener.
 */
package com.oblatia.period.base.feedback;

import android.view.View;
import android.widget.AdapterView;

class NewsHomeCloseFeedBackDialog$5 implements AdapterView.OnItemClickListener {
    final NewsHomeCloseFeedBackDialog dialog;

    NewsHomeCloseFeedBackDialog$5(NewsHomeCloseFeedBackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes list positions match the order of the dialog's models list.
        NewsCloseFeedBackModel model = this.dialog.models.get(position);
        model.isSelect = !model.isSelect;
        if (this.dialog.adapter != null) {
            this.dialog.adapter.notifyDataSetChanged();
        }
        this.dialog.refreshTitle();
        if (this.dialog.listener != null) {
            this.dialog.listener.onModelSelected(model);
        }
    }
}
