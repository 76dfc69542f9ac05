/*
 * Builds an interstitial dialog in code: the ad picture, four fifths of the screen wide, with a
 * small close square in its top corner. show() is the only entry point. It needs initData first,
 * because without a model it returns before any dialog or show report.
 */
package com.quavolix.crsdk.view.record;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * The interstitial ad of a record screen: the ad's picture in a dialog with a close button. Its
 * showing is reported; a tap reports the click and opens the ad; the listener hears both and the
 * close.
 */
public class RecordInsertCRView {

    public static class Builder {
        private final Activity mActivity;
        private CRModel mCRModel;
        private OnInsertCRListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder initData(CRModel crModel) {
            mCRModel = crModel;
            return this;
        }

        public Builder registerListener(OnInsertCRListener listener) {
            mListener = listener;
            return this;
        }

        public void show() {
            // For a finishing activity or no ad, nothing is shown or reported.
            if (mActivity == null || mActivity.isFinishing() || mCRModel == null) {
                return;
            }
            final Dialog dialog = new Dialog(mActivity);
            FrameLayout root = new FrameLayout(mActivity);
            // The picture keeps a 3:4 box. On a 1080 px wide screen it is 864 wide and 1152 tall.
            // The close square is 28 dp and sits on top of it in the FrameLayout.
            int width = DensityUtil.getScreenWidth(mActivity) * 4 / 5;
            LoaderImageView ivAd = new LoaderImageView(mActivity);
            root.addView(ivAd, new FrameLayout.LayoutParams(width, width * 4 / 3));
            TextView tvClose = new TextView(mActivity);
            tvClose.setText("×");
            tvClose.setTextColor(Color.WHITE);
            tvClose.setTextSize(20);
            tvClose.setGravity(Gravity.CENTER);
            tvClose.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
            int closeSize = DensityUtil.dip2px(mActivity, 28);
            root.addView(tvClose, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
            // The first entry of images takes precedence, and the single image field is the
            // fallback.
            String image = mCRModel.images != null && !mCRModel.images.isEmpty() ? mCRModel.images.get(0) : mCRModel.image;
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoader.getInstance().displayImage(mActivity, ivAd, image, options, null);
            ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handed to ViewUtil before the listener hears it, and the dialog
                    // is dismissed last. So a tap both opens the ad and closes the interstitial.
                    ViewUtil.clickAd(mActivity, mCRModel, true);
                    if (mListener != null) {
                        mListener.onClick(mCRModel);
                    }
                    dialog.dismiss();
                }
            });
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close goes to CRController before the listener hears it.
                    CRController.getInstance().closeAD(mCRModel);
                    if (mListener != null) {
                        mListener.onClose(mCRModel);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the picture and the close square
                // visible, with no default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
            // The show is reported right after dialog.show(), only on the path where the dialog
            // was actually shown.
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW, null);
        }
    }
}
