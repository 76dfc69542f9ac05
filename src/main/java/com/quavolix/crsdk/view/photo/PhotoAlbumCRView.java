/*
 * Renders one inserted item as a screen-wide image with an optional tag label. initView looks up
 * the image and tag views, setListener routes image taps to onClick, and initData loads the first
 * image and places the tag in a corner chosen by tips_position. A SHOW event is posted each time
 * the view attaches to a window while a model is set. A CLICK event is posted before the insert
 * listener is called.
 */
package com.quavolix.crsdk.view.photo;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.view.base.CRBaseView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;

/**
 * 继承此类的CRView对应为相册插入位置
 */
public class PhotoAlbumCRView extends CRBaseView {
    LoaderImageView ivAD;
    TextView tvIcon;

    public PhotoAlbumCRView(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void initData(CRModel crModel) {
        super.initData(crModel);
        //数据渲染
        String imgUrl = null;
        // A null or empty image list leaves imgUrl null, and the null URL is still passed to
        // showImage.
        if (crModel.getImages() != null && crModel.getImages().size() != 0) {
            imgUrl = crModel.getImages().get(0);
        }
        CRImageUtil.showImage(ivAD, CRSytemUtil.getScreenWidth(), new ImageSize(CRSytemUtil.getScreenWidth(), 110), imgUrl);
        int position = crModel.tips_position;
        // These LayoutParams are reused across calls, so each branch clears the rules for the
        // opposite sides before adding its own. Otherwise a view rebound from position 1 to 4
        // would keep ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP.
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
        //重置
        tvIcon.setVisibility(VISIBLE);
        // 1 is top-left, 2 top-right, 3 bottom-left and 4 bottom-right, and any other value hides
        // the tag. Margins are raw pixels: position 1 sits 15 from the left and 10 from the top.
        if (position == 1) {
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            tvParams.leftMargin = 15;
            tvParams.topMargin = 10;
        } else if (position == 2) {
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            tvParams.rightMargin = 15;
            tvParams.topMargin = 10;
        } else if (position == 3) {
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tvParams.leftMargin = 15;
            tvParams.bottomMargin = 10;
        } else if (position == 4) {
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tvParams.rightMargin = 15;
            tvParams.bottomMargin = 10;
        } else {
            tvIcon.setVisibility(GONE);
        }
        // Setting the params again makes the changed rules take effect on the next layout.
        tvIcon.setLayoutParams(tvParams);
        // The tag text is set even when the tag has been hidden.
        setTvIcon(crModel.getTag());
    }

    @Override
    public void setListener() {
        super.setListener();
        ivAD.setOnClickListener(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a model there is nothing to report, so no SHOW event is sent.
        if (this.mCRModel != null) {
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only image taps count. Nothing is posted unless both a listener and a model are present.
        if (view.getId() == R.id.ivAD) {
            if (mOnInsertCRListener != null && mCRModel != null) {
                CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
                mOnInsertCRListener.onClick(mCRModel);
            }
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        ivAD = (LoaderImageView) findView(R.id.ivAD);
        tvIcon = (TextView) findView(R.id.tvIcon);
    }

    public void setImageView(String url) {

    }

    public void setTvIcon(String icon) {
        tvIcon.setText(icon);
    }

}
