/*
 * Restyles a row after a pencil-icon date edit: when showDatePicker reports a saved change, it
 * switches the owning listener's holder to the edited pencil drawable.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import com.oblatia.pregnancy.tools.R;

class EditDateCallback implements AntenatalCareListAdapter.RefreshCallback  {

    final EditDateClickListener outer;

    EditDateCallback(EditDateClickListener mark) {
        this.outer = mark;
    }

    @Override
    public void onComplete() {
        outer.holder.editIcon.setImageResource(R.drawable.tools_icon_bianji);
    }

}
