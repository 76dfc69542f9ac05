package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

class CanEatOrDoHomeActivity$2 implements View.OnClickListener {
    final CanEatOrDoHomeActivity this$0;

    CanEatOrDoHomeActivity$2(CanEatOrDoHomeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.controller.fetchCategories(this.this$0.type);
    }
}
