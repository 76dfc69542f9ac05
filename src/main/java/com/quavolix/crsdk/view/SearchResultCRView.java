package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager;

/**
 * The ad row of the global search's result lists (SearchResultCRAdapter): the search ad row of
 * SearchAllResultCRView with the short line under it that the lists' other rows have, hidden on
 * the list's last row as theirs is.
 */
public class SearchResultCRView extends SearchAllResultCRView {

	private final View mShortLine;

	public SearchResultCRView(Context context) {
		super(context);
		mShortLine = new View(context);
		mShortLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_e));
		((ViewGroup) getChildAt(0)).addView(mShortLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public void setData(CRModel model, boolean isLast, OnCRRemoveListener onCRRemoveListener) {
		setData(model, onCRRemoveListener);
		mShortLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
	}
}
