/*
 * Click listener that forwards every click, from any view, to its owner's handleHintTap.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

class BaseClickListener implements View.OnClickListener {
	final AKeyTopView owner;

	BaseClickListener(AKeyTopView owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
		owner.handleHintTap();
	}
}
