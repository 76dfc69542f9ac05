/*
 * Builds the welfare ad block. The constructor inflates a container once. fillViewByMyAD then
 * inflates one row per model, fills its title, subtitle and icon, attaches a click listener, and
 * appends the row to that container. The inflater comes from the request config when it provides
 * one, otherwise from SkinManager2. The config stays in a package-visible field so each row's
 * click listener can read it at click time.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class PregnancyWelfareCRView extends BaseView {
    private static final String TAG = "PregnancyWelfareCRView";
    private View mView;
    private LinearLayout mLlWelfareContainer;
    /**
     * Package-visible so the row click listener can reach the activity and the click callback.
     */
    CRRequestConfig mCRRequestConfig;
    private Context mContext;

    public PregnancyWelfareCRView(Context context, CRRequestConfig config) {
        mContext = context;
        this.mCRRequestConfig = config;
        if (mCRRequestConfig.getLayoutInflater() == null) {
            mView = SkinManager2.getInstance(mContext).getLayoutInflater(mContext).inflate(R.layout.cr_pregnancy_welfare_item_container, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater().inflate(R.layout.cr_pregnancy_welfare_item_container, null);
        }
        mLlWelfareContainer = mView.findViewById(R.id.welfare_item_container);
    }

    public View getView() {
        return mView;
    }

    public void fillViewByMyAD(List<CRModel> models) {
        // Only the last index hides its divider; for three models, rows 0 and 1 show it and row 2
        // hides it. An empty list adds nothing.
        for (int i = 0; i < models.size(); i++) {
            CRModel model = models.get(i);
            // Rows are only appended, so calling this again adds rows after the existing ones.
            fillViewByMyAD(model, i == models.size() - 1 ? true : false);
        }
    }

    private void fillViewByMyAD(final CRModel model, boolean isLastItem) {
        // addView is the last step, so an exception anywhere above, such as a null title or
        // subtitle, skips the whole row and logs it.
        try {
            View view;
            if (mCRRequestConfig.getLayoutInflater() == null) {
                view = SkinManager2.getInstance(mContext).getLayoutInflater(mContext).inflate(R.layout.cr_pregnancy_welfare_item, null);
            } else {
                view = mCRRequestConfig.getLayoutInflater().inflate(R.layout.cr_pregnancy_welfare_item, null);
            }
            LoaderImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);
            LinearLayout llContainer = view.findViewById(R.id.ll_container);
            View divier = view.findViewById(R.id.divider);
            if (isLastItem) {
                divier.setVisibility(View.GONE);
            } else {
                divier.setVisibility(View.VISIBLE);
            }

            // The title is cut to its first four characters with no ellipsis; a six-character
            // title shows only its first four.
            if (model.getTitle().length() > 4) {
                tvTitle.setText(model.getTitle().substring(0, 4));
            } else {
                tvTitle.setText(model.getTitle());
            }
            // A subtitle longer than eight characters keeps its first eight and gets an ellipsis;
            // one of exactly eight is shown whole.
            if (model.sub_title.length() > 8) {
                tvContent.setText(model.sub_title.substring(0, 8) + "…");
            } else {
                tvContent.setText(model.sub_title);
            }

            String url = "";
            // Only the first image is used; with none, the url stays as initialized.
            if (model.images != null && model.images.size() > 0) {
                url = model.images.get(0);
            }
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.animated = true;
            imageOptions.placeholderResId = R.drawable.apk_faxian_welfare;
            imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
            imageOptions.progressive = true;
            imageOptions.height = DensityUtil.dp2px(mContext, 60f);
            // The icon is square, 60dp on each side in pixels.
            imageOptions.width = imageOptions.height;
            ImageLoader.getInstance().display(mContext, ivIcon, url, imageOptions, null);
            llContainer.setOnClickListener(new PregnancyWelfareCRView$1(this, model));
            mLlWelfareContainer.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
