/*
 * Shows one large ad image and lays tappable hotspot images over it, one per hot zone. `setData`
 * starts the image load and stores the zones and the hotspot URL. `onSizeChanged` records the view
 * size and rebuilds the overlays, since overlay geometry depends on that size. `onTouchEvent`
 * records which zone the finger went down in, and `customClickProcess` later reports the click for
 * that zone and clears the record.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CRHotZoneContainer extends RelativeLayout {

    public CRHotZoneContainer(Context context) {
        super(context);
        initView(context);
    }

    public CRHotZoneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Tag that marks overlay children so `clearAllHotspot` removes only those and leaves the main
     * image alone.
     */
    private static final String HOTSPOT = "hotspot";
    /**
     * Last size seen by `onSizeChanged`; both stay 0 until the first layout, and until then no
     * overlays are added and no hit test runs.
     */
    private int mWidth;
    private int mHeight;
    private LoaderImageView mIV;
    private List<CRModel.HotZone> mListHZ;
    private String mHotspotUrl;
    /**
     * Zone id recorded on ACTION_DOWN; -1 means no zone is pending.
     */
    private int mClickZoneID;

    private void initView(Context context) {
        resetClickZoneID();
        View view = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_hot_zone_container, this, true);
        mIV = (LoaderImageView) view.findViewById(R.id.iv);
    }

    private void resetClickZoneID() {
        mClickZoneID = -1;
    }

    /**
     * 处理热区的点击
     */
    public boolean customClickProcess(CRModel CRModel) {
        // The first zone whose id equals the recorded id triggers the hot-zone click and returns
        // true. The finally block clears the record whether or not a zone matched, so a stale id
        // cannot carry over to a later click.
        try {
            if (mListHZ != null) {
                int size = mListHZ.size();
                for (int index = 0; index < size; index++) {
                    CRModel.HotZone hz = mListHZ.get(index);
                    if (hz.zone_id == mClickZoneID) {
                        ViewUtil.clickAdHotZone(getContext(), mClickZoneID, CRModel);
                        return true;
                    }
                }
            }
            return false;
        } finally {
            resetClickZoneID();
        }
    }

    public void setData(CRModel CRModel, String url, int downloadOnly) {
        // `source` must be non-null. "myad" ads use the fixed default big-image size; all others
        // take their size from the model.
        ImageSize imageSize = CRModel.source.equals("myad") ? ImageCRType.DEFAULT_BIG_IMAGE.getSize() :
                AbDataModel.getBigImageSize(CRModel);

        // The main image loads whether or not hot zones exist.
        AbDataModel.setBigImage(getContext(), url, null, mIV, imageSize, downloadOnly, 1, CRModel);
        mListHZ = CRModel.picture_hot_zone;
        mHotspotUrl = CRModel.hotspot_picture;
        // 清除热区
        if (mListHZ == null || mListHZ.isEmpty() || TextUtils.isEmpty(url) || TextUtils.isEmpty(mHotspotUrl)) {
            // Overlays need a non-empty zone list, a main image URL and a hotspot URL. If any is
            // missing, old overlays are removed and any pending zone is dropped.
            clearAllHotspot();
            resetClickZoneID();
        } else {
            // This does nothing until the view has a size; `onSizeChanged` adds the overlays
            // later.
            addAllHotspot();
        }
    }

    /**
     * 添加所有热区到视图上
     */
    private void addAllHotspot() {
        // 清除热区
        clearAllHotspot();

        // 添加热区限定
        if (mListHZ == null || TextUtils.isEmpty(mHotspotUrl) || mWidth == 0 || mHeight == 0) {
            // Returning after the clear still leaves the container empty of stale overlays.
            return;
        }

        Context context = getContext();
        for (CRModel.HotZone hz : mListHZ) {
            if (hz.hotspot == null) {
                continue;
            }
            // The area is worked out from the current width and height, so the overlays must be
            // rebuilt whenever the size changes.
            Rect hotspotArea = hz.hotspot.getHotspotArea(mWidth, mHeight);
            int hotspotAreaWidth = hotspotArea.width();
            int hotspotAreaHeight = hotspotArea.height();
            LoaderImageView iv = new LoaderImageView(context);
            iv.setTag(HOTSPOT);
            // Each overlay is sized to its area and placed by top and left margins. For example,
            // an area from (100, 50) to (300, 150) gives a 200×100 view at margins 50 and 100.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(hotspotAreaWidth, hotspotAreaHeight);
            lp.topMargin = hotspotArea.top;
            lp.leftMargin = hotspotArea.left;
            addView(iv, lp);

            ImageOptions imgOptions = new ImageOptions();
            imgOptions.errorResId = hotspotAreaWidth;
            imgOptions.placeholderResId = hotspotAreaHeight;
            imgOptions.animated = true;
            imgOptions.scaleType = ImageView.ScaleType.FIT_XY;
            // Every overlay loads the same hotspot URL, stretched to fill its own area.
            ImageLoader.getInstance().displayImage(context, iv, mHotspotUrl, imgOptions, null);
        }
    }

    /**
     * 清除所有热区
     */
    private void clearAllHotspot() {
        // Matches are collected first and removed afterwards, so removing a child during the scan
        // cannot shift the indices still to be visited.
        List<View> listHotspotView = new ArrayList<>();
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            Object tag = child.getTag();
            if (tag instanceof String && HOTSPOT.equals(tag)) {
                listHotspotView.add(child);
            }
        }
        for (View view : listHotspotView) {
            removeView(view);
        }
    }

    /**
     * 如果size变化,再次添加
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds only on a real change, for example from 0×0 to 1080×600; a relayout at the same
        // size keeps the overlays.
        if (w != mWidth || h != mHeight) {
            mWidth = w;
            mHeight = h;
            // Posting defers adding children until after the current layout pass instead of adding
            // them inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    addAllHotspot();
                }
            });
        }
    }

    /**
     * 判断手指点击的位置是否位于热区内
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset when a gesture starts, so only the ACTION_DOWN that starts a gesture can set a zone.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetClickZoneID();
        }
        if (mListHZ != null && !mListHZ.isEmpty()) {
            // Until the size is known no hit test runs, and the zone stays -1 from the reset
            // above.
            if (mWidth == 0 || mHeight == 0) {
                return super.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int size = mListHZ.size();
                // There is no break, so when zones overlap the last matching zone in list order
                // wins.
                for (int index = 0; index < size; index++) {

                    CRModel.HotZone hz = mListHZ.get(index);
                    boolean inHotZone = hz.inHotZone(mWidth, mHeight, x, y);
                    if (inHotZone) {
                        mClickZoneID = hz.zone_id;
                    }
                }
            }
        }
        // The event always goes on to the superclass, so hot-zone tracking never changes whether
        // the touch is consumed.
        return super.onTouchEvent(event);
    }
}
