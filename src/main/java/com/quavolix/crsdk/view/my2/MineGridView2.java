/*
 * Renders one icon tile of the personal tab: an image, a text line and a badge, all filled from a
 * CRModel. setData loads the first image, shows sub_title, applies the badge and attaches a click
 * handler. The click calls the listener, stores 0 under the model's SPUtil key and clears
 * tag_title. checkModifyTag applies the same 24-hour badge expiry to that key, and it is kept
 * under the same rules as in MineGridCategoryView2.
 */
package com.quavolix.crsdk.view.my2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

public class MineGridView2 extends RelativeLayout {
    private LoaderImageView mIvIcon;
    private TextView mTvText, mTvTag;

    public MineGridView2(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
       // Attaches the layout to this view, so the child lookups below search this tile.
       View parent = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_mine_grid_view2, this, true);
        mIvIcon = parent.findViewById(R.id.icon);
        mTvText = parent.findViewById(R.id.text);
        mTvTag = parent.findViewById(R.id.tag);
    }

    public void setData(final CRModel model, final OnCRClickListener listener) {
        Context context = getContext();
        // The image is loaded through the application context, and only when the list has at least
        // one entry.
        if (model.images != null && !model.images.isEmpty()) {
            ImageOptions options = new ImageOptions();
            options.animated = true;
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), mIvIcon, model.images.get(0), options, null);
        }

        mTvText.setText(model.sub_title);
        // 设置标签
        setAdTag(model);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(model);
                }
                // 用户点击广告之后，清除 tag :如：new
                SPUtil.setAppParam(getContext(), getKey(model), 0L);
                model.tag_title = "";
                setAdTag(model);
            }
        });

        // Stores the model as this view's tag, so code holding the view can get the model back.
        setTag(model);
    }

    final void setAdTag(CRModel model) {
        String tagText = model.getTag();
        mTvTag.setText(tagText);
        mTvTag.setVisibility(TextUtils.isEmpty(tagText) ? GONE : VISIBLE);
    }

    // -------------------- 工具方法 --------------------
    public static void checkModifyTag(Context context, CRModel model, boolean isClick) {
        String modelKey = getKey(model);
        long currentTime = System.currentTimeMillis();
        // Reading with the current time as the default means an absent entry compares equal to
        // currentTime below.
        Object obj = SPUtil.getAppParam(context, modelKey, currentTime);
        if (!(obj instanceof Long)) {
            return;
        }
        long adTagTime = 1000 * 60 * 60 * 24;
        Long modifyTime = (Long) obj;
        // Older than one day: the badge text is cleared on the model. Nothing is written back to
        // storage.
        if (currentTime > modifyTime + adTagTime) {
            // 超过24小时了，就清掉
            model.tag_title = "";
        } else if (isClick && modifyTime == currentTime) {
            // 刚创建，并且第一个，才有可能用户点了。这时修改时间
            SPUtil.setAppParam(modelKey, currentTime);
        }
    }

    static String getKey(CRModel model) {
        // Keyed under MY_TAB_ITEM, so these tiles never share a stored timestamp with the category
        // tiles' keys built from a different CR_ID.
        return ViewUtil.getPositionKey(CR_ID.MY_TAB_ITEM, String.valueOf(model.material_id));
    }
}
