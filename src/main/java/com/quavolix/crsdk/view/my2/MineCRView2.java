/*
 * Shows one CRModel as a single stretched image with a tag label inside a frame inflated from
 * cr_item_mine2, and hands that model back while it is on screen. setData stores the model as a
 * tag on the inflated root and loads the first image through the static setImage. getAdModel reads
 * that same tag, so it returns an empty list until setData has run with a non-null model. The
 * three-argument setData also makes the whole view clickable, passing the model to the listener.
 */
package com.quavolix.crsdk.view.my2;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MineCRView2 extends FrameLayout{
    private Context mContext;
    private LoaderImageView mIV;
    private TextView mTvTag;
    public MineCRView2(Context context) {
        super(context);
        initView(context);
    }

    private View mViewRoot;
    private void initView(Context context) {
        mContext = context;
        mViewRoot = SkinManager2.getInstance(mContext).getLayoutInflater().inflate(R.layout.cr_item_mine2, this, true);
        mIV = (LoaderImageView) mViewRoot.findViewById(R.id.iv);
        mTvTag = (TextView) mViewRoot.findViewById(R.id.tvTag);
    }

    public void setData(CRModel model) {
        // A null model returns before anything changes, so the view keeps whatever it showed
        // before.
        if (model == null) return;
        mViewRoot.setTag(R.id.ad_mine_model, model);
        ViewUtil.initTagPosition(mTvTag,model);
        mTvTag.setText(model.getTag());
        List<String> images = model.images;
        // Only the first image is used; with a null or empty list setImage is skipped, so a
        // previously loaded image stays on screen.
        if (images != null && images.size() > 0) {
            String url = images.get(0);
            setImage(mContext, url, mIV);
        }
    }

    public List<CRModel> getAdModel(Rect rect) {
        List<CRModel> list = new ArrayList<>();
        // The caller's rect is overwritten with the visible part in this view's own coordinates;
        // the result holds at most one model.
        if (mViewRoot.getLocalVisibleRect(rect)) {
            if (rect.bottom > 0) {
                Object obj = mViewRoot.getTag(R.id.ad_mine_model);
                if (obj != null && obj instanceof CRModel) {
                    list.add((CRModel) obj);
                }
            }
        }
        return list;
    }

    public void setData(CRModel crModel, boolean autoShowReport, final OnCRClickListener listener) {
        setData(crModel);
        // The listener is installed even when crModel is null, and a click then passes null to it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(crModel);
            }
        });
    }

    /**
     * 设置图片
     *
     * @param context
     * @param url
     * @param iv
     */
    public static void setImage(Context context, String url, LoaderImageView iv) {
        // A null or empty url hides the image view instead of loading; a non-empty one makes it
        // visible again first.
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.animated = true;
            imageOptions.borderWidth = SkinManager.getInstance().getColor(R.color.white_an);
            imageOptions.width = SkinManager.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(imageOptions);
            imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(context, iv, url, imageOptions, null);
        }
    }
}
