package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.os.Bundle;
import android.view.View;

import com.oblatia.pregnancy.data.TipsDetailDO;

/**
 * One page of the tips pager (TipsDetailsActivity): the tip's web page, its url with the app's
 * parameters, in the tips web view.
 */
public class TipsDetailsFragment extends TipsWebViewBaseFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_TIPS_ID = "tips_id";

    public static TipsDetailsFragment newInstance(TipsDetailDO tip) {
        TipsDetailsFragment fragment = new TipsDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, tip.getUrl());
        args.putLong(ARG_TIPS_ID, tip.getId() == null ? 0 : tip.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageUrl = getArguments().getString(ARG_URL);
        tipsId = getArguments().getLong(ARG_TIPS_ID);
    }

    /** The page takes nothing from the pregnancy graph. */
    @Override
    protected void initComponent() {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loadPageUrl();
    }
}
