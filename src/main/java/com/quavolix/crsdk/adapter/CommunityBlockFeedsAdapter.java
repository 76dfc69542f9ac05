package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * The ad adapter of a community block's topic list (cr_id BLOCK_HOME).
 */
public class CommunityBlockFeedsAdapter extends FeedsAdapter {

    public CommunityBlockFeedsAdapter(Context context, BaseAdapter orginalAdapter, CRRequestConfig crRequestConfig, int pageId, int posId, int forum) {
        super(context, orginalAdapter, crRequestConfig, pageId, posId, forum);
    }
}
