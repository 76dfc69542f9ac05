/*
 * Shows a list of image URLs in a three-column grid, with each image in a container sized from the
 * screen width. The constructor fixes the cell width and the default scale type. getView inflates
 * or reuses a ViewHolder, whose resizeKuang sizes the container once at inflation. It then loads
 * the image with options set from the fit-center flag and from any size parsed out of the URL.
 * Exceptions during binding are printed, and the view is returned as it is.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.manager.CRImageSizeManager;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.model.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    // Context
    private Context mContext;


    // Resources
    private List<String> mListImage = new ArrayList<>();

    // Hardcoded instance vars
    private int mImageWH = 48;

    private boolean mIsFixCenter;
    private boolean mIsRectangleView;
    private LayoutInflater mLayoutInflater;
    private ScaleType mScaleType;
    private ImageSize mCustomImageSize;

    public GridViewAdapter(Context context, List<String> data, boolean isFixCenter, boolean isRectangleView, int screenW, int padding) {
        this.mContext = context;
        this.mIsFixCenter = isFixCenter;
        this.mIsRectangleView = isRectangleView;
        // The screen width minus padding on both sides is split into three; for example, screenW
        // 1080 and padding 30 give (1080 - 60) / 3 = 340. This value replaces the 48 default.
        mImageWH = (screenW - padding * 2) / 3;
        // Inflates with the application context rather than the context passed in.
        mLayoutInflater = LayoutInflater.from(mContext.getApplicationContext());
        if (mIsFixCenter) {
            mScaleType = ScaleType.FIT_CENTER;
        } else {
            mScaleType = ScaleType.FIT_XY;
        }
        mListImage.addAll(data);
    }

    /**
     * 自定义图片大小
     *
     * @param size
     */
    public void setCustomImageSize(ImageSize size) {
        mCustomImageSize = size;
    }

    public void setScaleType(ScaleType scaleType) {
        // Takes effect for views bound after this call.
        this.mScaleType = scaleType;
    }

    @Override
    public int getCount() {
        return mListImage == null ? 0 : mListImage.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mListImage.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.cr_gridview_item, null);
                holder.initHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String imageUrl = mListImage.get(position);

            ImageOptions options = new ImageOptions();
            options.animated = true;
            if (mIsFixCenter) {
                options.backgroundColor = SkinManager.getInstance().getColor(R.color.white_an);
            } else {
                options.backgroundColor = SkinManager.getInstance().getColor(R.color.black_f);
            }
            options.defaultColor = SkinManager.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = mScaleType;
            ImageSize imageSize = UrlUtil.getImageWHByUrl(imageUrl);// 根据图片地址获取宽高
            if (null != imageSize) {
                options.width = mImageWH;
                // Keeps the URL's aspect ratio using integer division; for example, width 340 and
                // a 600 x 400 image give 340 * 400 / 600 = 226. A zero width throws, and the catch
                // leaves the view without a new image.
                options.height = mImageWH * imageSize.getHeight() / imageSize.getWidth();
            }
            ImageLoader.getInstance().displayImage(mContext, holder.ivPhoto, imageUrl, options,null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void addData(List<String> data) {
        // A null or empty list keeps the current images; any other list replaces them. Calling
        // notifyDataSetChanged is left to the caller.
        if (data == null || data.size() == 0) {
            return;
        }

        if (mListImage != null) {
            mListImage.clear();
        }
        mListImage.addAll(data);
    }

    public class ViewHolder {
        public LoaderImageView ivPhoto;
        public RelativeLayout rlContainer;

        public void initHolder(View view) {
            ivPhoto = (LoaderImageView) view.findViewById(R.id.ivPhoto);
            rlContainer = (RelativeLayout) view.findViewById(R.id.rlImageContainer);
            // Sizing runs only when a view is inflated, so setCustomImageSize affects only views
            // created after it is called.
            resizeKuang();
        }

        public void resizeKuang() {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
                params.width = mImageWH;
                ImageSize size;
                if (mCustomImageSize == null)
                    size = CRImageSizeManager.getThreeImageSize(!mIsRectangleView);
                else
                    size = mCustomImageSize;
                // The height follows the custom size if one is set, otherwise the size from
                // CRImageSizeManager. It is scaled to the cell width using integer division.
                params.height = mImageWH * size.getHeight() / size.getWidth();
                rlContainer.setLayoutParams(params);
                if (mIsFixCenter) {
                    SkinManager.getInstance().setViewBackground((View) ivPhoto, R.color.white_an);
                } else {
                    SkinManager.getInstance().setViewBackground((View) ivPhoto, R.color.black_f);
                }
                SkinManager.getInstance().setViewBackground(rlContainer, R.color.white_an);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
