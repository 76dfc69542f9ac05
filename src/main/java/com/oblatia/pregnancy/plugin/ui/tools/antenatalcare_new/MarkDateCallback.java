/*
 * Callback for the check icon's date picker: once a changed day is saved, it sets the edited
 * pencil and then toggles the mark through the owning MarkClickListener.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import com.oblatia.pregnancy.tools.R;

class MarkDateCallback implements AntenatalCareListAdapter.RefreshCallback {

    final MarkClickListener outer;
    MarkDateCallback(MarkClickListener mark) {
        this.outer = mark;
    }

    /**
     * 日期选定后更新图标并切换选中状态
     */
    public void onComplete() {
        // Order matters: toggleMark runs second, and when it marks the row it replaces this pencil
        // with the unedited one.
        outer.holder.editIcon.setImageResource(R.drawable.tools_icon_bianji);
        outer.toggleMark();
    }

}
