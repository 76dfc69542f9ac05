/*
 * Ad row with an image on the right, inflated from a layout resource the caller chooses. Its child
 * views are public fields so that CRDataModel.handleRightPicTextItemView can fill them. setData
 * takes a Params holder and passes the data model both the row's place in the feed and the
 * adapter's last-item checks.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;

public class RightPicTextItemView extends LinearLayout {
    public TextView tvName, tvTuiguang, tvTitle;
    private LoaderImageView ivAvatar ;
    public LoaderImageView ivImage;
    public LinearLayout llContainer;
    public  CRSponsorBottomTitleView llAvatarBottom;
    public View v_divider,top_divider;
    public ImageView ivClose;

    public RightPicTextItemView(Context context, int layoutRes) {
        super(context);
        initView(context, layoutRes);
    }

    private void initView(Context context, int layoutRes) {
        // The layout is inflated into this view, so its root children become children of this
        // LinearLayout.
        View view = SkinManager2.getInstance(context).getLayoutInflater().inflate(layoutRes, this, true);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivImage = view.findViewById(R.id.iv_image);
        llContainer = view.findViewById(R.id.rl_ad_container);
        llAvatarBottom = view.findViewById(R.id.ll_avatar_bottom);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvName = view.findViewById(R.id.tv_name);
        // tv_tuiguang and iv_avatar must exist in layoutRes, because both are dereferenced below;
        // the other lookups may return null without failing here.
        tvTuiguang = view.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        tvTuiguang.setGravity(Gravity.LEFT);
        v_divider = (View) view.findViewById(R.id.divider);
        top_divider=view.findViewById(R.id.top_divider);
        // The avatar always starts hidden and is not exposed as a field, so only this class
        // changes it.
        ivAvatar.setVisibility(View.GONE);
    }


    public void setData(Params params) {
        CRDataModel dataModel = params.data;
        // The first flag is true when there is no adapter or the position is not the last; the
        // second is false without an adapter. crRequestConfig must be non-null, since it is
        // dereferenced here.
        dataModel.handleRightPicTextItemView(getContext(), params.feedsAdapter, params.crRequestConfig, this, params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener, params.radius, params.feedsAdapter == null || !params.feedsAdapter.currentIsLast(params.position), params.feedsAdapter == null ? false : params.feedsAdapter.upIsOrginalLastItem(params.position));
    }

    public void setAvatarBottomTextSize() {
        // The tag size changes only in the jingqi case, and only when the layout has the
        // avatar-bottom view.
        if (ViewUtil.isJingqi() && llAvatarBottom != null) {
            llAvatarBottom.setTagSize(12f);
        }
    }

    /**
     * Plain argument holder for setData; the caller fills every field, and data and
     * crRequestConfig must not be null.
     */
    public static class Params {
        public CRDataModel data;
        public FeedsAdapter feedsAdapter;
        public CRRequestConfig crRequestConfig;
        public OnCRRemoveListener onCRRemoveListener;
        public int position;
        public int radius;
    }
}
