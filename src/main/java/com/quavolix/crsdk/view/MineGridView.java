/*
 * Binds one CRModel to a grid cell with an icon, the model's sub_title and a corner tag, and
 * attaches the model to the cell through setTag. Clicking notifies the listener, writes 0 under
 * the model's SPUtil key and clears the tag at once. checkModifyTag, which the grid adapter calls
 * before each bind, reads that key and blanks tag_title once the stored time is more than a day
 * old, so a clicked tag stays hidden.
 */
package com.quavolix.crsdk.view;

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

public class MineGridView extends RelativeLayout {
    private LoaderImageView mIvIcon;
    private TextView mTvText;
    private TextView mTvTag;

    public MineGridView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View mFooterView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_mine_grid_view, this, true);
        mIvIcon = (LoaderImageView) mFooterView.findViewById(R.id.icon);
        mTvText = (TextView) mFooterView.findViewById(R.id.text);
        mTvTag = (TextView) mFooterView.findViewById(R.id.tag);

    }

    /**
     * Loads only the first image URL; with no images the icon is left as it was, so a reused cell
     * may keep its earlier picture.
     */
    public void setData(final CRModel model, final OnCRClickListener onCRClickListener) {
        Context context = getContext();

        if (model.images != null && !model.images.isEmpty()) {
            ImageOptions options = new ImageOptions();
            options.animated = true;
            ImageLoader.getInstance().displayImage(
                    context.getApplicationContext(),
                    mIvIcon,
                    model.images.get(0),
                    options, null);
        }

        mTvText.setText(model.sub_title);
        setAdTag(model);
        // Each bind replaces the previous listener, so a recycled cell acts on its newest model.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCRClickListener != null) {
                    onCRClickListener.onClick(model);
                }
                //重置记录的时间并清除tag_title
                SPUtil.setAppParam(MineGridView.this.getContext(), getKey(model), 0L);
                model.tag_title = "";
                setAdTag(model);
            }
        });
        setTag(model);
    }

    /**
     * 设置广告角标
     */
    final void setAdTag(final CRModel model) {
        String tag = model.getTag();
        mTvTag.setText(tag);
        mTvTag.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
    }

    /**
     * Same scheme as the category cell but under a different CR_ID, so the two views keep separate
     * stored times for the same material_id.
     */
    static String getKey(CRModel model) {
        return ViewUtil.getPositionKey(CR_ID.MY_TAB_ITEM, String.valueOf(model.material_id));
    }


    /**
     * 每日更新并显示tag信息
     *
     * @param model      原信息item
     * @param isShowTime 是否记录时间
     */
    public static void checkModifyTag(Context context, CRModel model, boolean isShowTime) {
        String key = getKey(model);
        // The current time is also the default for the read, so an absent key returns a value
        // equal to now and marks a first show.
        long lastTime = System.currentTimeMillis();
        Object o = SPUtil.getAppParam(context, key, lastTime);
        if (o instanceof Long) {
            long oldTime = (long) o;
            //1天的毫秒数
            final long ONE_DAY = 24 * 60 * 60 * 1000L;
            //24小时后tag隐藏
            if (lastTime > (oldTime + ONE_DAY)) {
                // For example, with a stored 0 from a click, now exceeds 0 plus 86,400,000 ms and
                // the tag is blanked.
                model.tag_title = "";
            } else {
                //尚未记录过时间时，记录本次时间
                if (isShowTime && oldTime == lastTime) {
                    // Saves the first-show time only when asked and only if nothing was stored
                    // yet.
                    oldTime = lastTime;
                    SPUtil.setAppParam(key, oldTime);
                }
            }
        }
    }
}
