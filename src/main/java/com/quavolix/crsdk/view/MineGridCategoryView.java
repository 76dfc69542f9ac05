/*
 * Renders one category cell: an image with a corner tag, a title and a subtitle, sized and
 * coloured by the column count given at construction. initView fixes the image size and margins
 * once, so a cell cannot switch column mode after it is built. setData loads the first image and
 * fills the texts. It also installs a click handler that notifies the listener, stores 0 under the
 * model's key and clears the tag. checkModifyTag reads the same SPUtil key and blanks tag_title
 * once the stored time is over a day old, so a clicked cell loses its tag on later binds too.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 个人中心Banner样式广告
 */
public class MineGridCategoryView extends RelativeLayout {
    /**
     * 1 selects the wide single-column layout; any other value gets the compact two-column layout.
     */
    private int colum;
    private FrameLayout mFrameContainer;
    private LoaderImageView mLoaderImageView;
    private TextView mTvTag;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private Context mContext;
    private LinearLayout lContainer;

    public MineGridCategoryView(Context context,int colum) {
        super(context);
        mContext = context;
        this.colum = colum;
        initView(context);
    }

    public MineGridCategoryView(Context context, AttributeSet attrs, int colum) {
        super(context, attrs);
        mContext = context;
        this.colum = colum;
        initView(context);
    }

    private void initView(Context context) {
        View mFooterView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_mine_category_banner, this, true);
        mFrameContainer = (FrameLayout) mFooterView.findViewById(R.id.container);
        mLoaderImageView = (LoaderImageView) mFooterView.findViewById(R.id.iv_mine_banner);
        mTvTag = (TextView) mFooterView.findViewById(R.id.prompt_new);
        mTvTitle = (TextView) mFooterView.findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) mFooterView.findViewById(R.id.tv_sub_title);
        lContainer = (LinearLayout) mFooterView.findViewById(R.id.l_container);
        // All sizes are dp converted to pixels; the width and height values are reassigned per
        // mode and then applied swapped to the image.
        int imageWidth = DensityUtil.dip2px(getContext(), 80);
        int imageHeight = DensityUtil.dip2px(getContext(),60);
        int rightMargin = DensityUtil.dip2px(getContext(), 25);
        int containerHeight = DensityUtil.dip2px(getContext(), 68);
        int leftMargin = DensityUtil.dip2px(getContext(), 15);
        int imageLeftMargin;
        // In one column, 80dp times 16/9 gives about 142dp. Width takes imageHeight and height
        // takes imageWidth, so the image ends up about 142dp wide by 80dp tall. It gets a 20dp
        // left inset, and the container gets no left margin.
        if(colum == 1){
            imageHeight = (int)(imageWidth*(16/9.f));
            imageLeftMargin = DensityUtil.dip2px(getContext(), 20);
            leftMargin = 0;
        }else{
            // In two columns the tag sits at the top edge and the text block is 68dp tall. The
            // image becomes a 60dp square, and the container gets 15dp margins on both sides.
            imageLeftMargin = DensityUtil.dip2px(getContext(), 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvTag.getLayoutParams();
            layoutParams.topMargin = 0;
            mTvTag.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) lContainer.getLayoutParams();
            layoutParams2.height = containerHeight;
            lContainer.setLayoutParams(layoutParams2);
            imageWidth = imageHeight;
            rightMargin = leftMargin;
        }

        // The casts require the image to sit in a LinearLayout, the tag and text block in a
        // FrameLayout, and the container in this RelativeLayout, as the inflated layout must
        // provide.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mLoaderImageView.getLayoutParams();
        layoutParams1.width = imageHeight;
        layoutParams1.height = imageWidth;
        layoutParams1.leftMargin = imageLeftMargin;
        mLoaderImageView.setLayoutParams(layoutParams1);


        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mFrameContainer.getLayoutParams();
        ll.rightMargin = rightMargin;
        ll.leftMargin = leftMargin;
        mFrameContainer.setLayoutParams(ll);
    }

    /**
     * Limits the text to one line of at most ems characters, ending in an ellipsis when cut.
     */
    private void setMaxEms(TextView tv, int ems) {
        tv.setSingleLine(false);
        tv.setMaxLines(1);
        tv.setMaxEms(ems);
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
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
     * 设置广告标题
     */
    private void setAdTitle(final CRModel model,int index) {
        String title = model.getTitle();
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // In one-column mode titles alternate between two colours for even and odd positions;
        // two-column titles all use one colour.
        if(colum == 1){
            if(index%2 == 0){
                mTvTitle.setTextColor(Color.parseColor("#FF74B9"));
            }else{
                mTvTitle.setTextColor(Color.parseColor("#B284E6"));
            }
        }else{
            mTvTitle.setTextColor(Color.parseColor("#323232"));
        }
    }

    /**
     * 设置广告副标题
     */
    private void setAdSubTitle(final CRModel model) {
        String subTitle = model.getContent();
        mTvSubTitle.setText(subTitle);
        mTvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        if(colum == 1){
            mTvSubTitle.setTextColor(Color.parseColor("#888888"));
        }else{
            mTvSubTitle.setTextColor(Color.parseColor("#999999"));
        }

    }

    public void setData(final CRModel model, final OnCRClickListener onCRClickListener,int index) {
        // A null model leaves the cell as it was.
        if (model == null) {
            return;
        }

        List<String> images = model.getImages();
        // With no images the previous picture stays; an empty first URL hides the image view
        // through setSmallImage.
        if (images != null && images.size() > 0) {
            String url = images.get(0);
            setSmallImage(mContext, url, mLoaderImageView);
        }

        // Each bind replaces the previous listener, so the handler always acts on the latest
        // model.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCRClickListener != null) {
                    onCRClickListener.onClick(model);
                }
                //重置记录的时间并清除tag_title
                SPUtil.setAppParam(MineGridCategoryView.this.getContext(), getKey(model), 0L);
                // Because 0 was stored, the next checkModifyTag sees now greater than 0 plus one
                // day and blanks tag_title again, so the tag stays hidden after a click.
                model.tag_title = "";
                setAdTag(model);
            }
        });
        setAdTag(model);
        setAdTitle(model,index);
        setAdSubTitle(model);
    }

    static String getKey(CRModel model) {
        // Keys are built from material_id, so every model with the same id shares one stored time.
        return ViewUtil.getPositionKey(CR_ID.MY_TAB_CATEGORY_ITEM, String.valueOf(model.material_id));
    }


    /**
     * 每日更新并显示tag信息
     *
     * @param model      原信息item
     * @param isShowTime 是否记录时间
     */
    public static void checkModifyTag(Context context, CRModel model, boolean isShowTime) {
        // The current time doubles as the default, so a missing entry comes back equal to now;
        // that equality is how the method tells a first show from a stored time.
        String key = getKey(model);
        long lastTime = System.currentTimeMillis();
        Object o = SPUtil.getAppParam(context, key, lastTime);
        if (o instanceof Long) {
            long oldTime = (long) o;
            //1天的毫秒数
            final long ONE_DAY = 24 * 60 * 60 * 1000L;
            //24小时后tag隐藏
            if (lastTime > (oldTime + ONE_DAY)) {
                // For example, a time stored 25 hours ago, or the 0 written on click, clears
                // tag_title; within 24 hours the tag is kept.
                model.tag_title = "";
            } else {
                //尚未记录过时间时，记录本次时间
                if (isShowTime && oldTime == lastTime) {
                    // The current time is saved only when isShowTime is true and nothing was
                    // stored yet, which starts the 24-hour window.
                    oldTime = lastTime;
                    SPUtil.setAppParam(key, oldTime);
                }
            }
        }
    }

    public static void setSmallImage(Context context, String url, LoaderImageView smallIcon) {
        // A null or empty URL hides the image view instead of loading anything.
        if (TextUtils.isEmpty(url)) {
            smallIcon.setVisibility(GONE);
        } else {
            smallIcon.setVisibility(VISIBLE);
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.borderWidth = SkinManager.getInstance().getColor(R.color.white_an);
            options.width = SkinManager.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ViewGroup.LayoutParams layoutParams = smallIcon.getLayoutParams();
            options.errorResId = layoutParams.width;
            options.placeholderResId = layoutParams.height;
            // Loading is handed to the shared ImageLoader with no callback.
            ImageLoader.getInstance().displayImage(context, smallIcon, url, options, null);
        }
    }

    /**
     * Returns half of the screen width left after three 10dp gaps. For example, a 1080px screen
     * where 10dp is 30px gives (1080 - 90) / 2 = 495px.
     */
    protected int getImageViewWidth(Context context) {
        Context newContext = context.getApplicationContext().getApplicationContext();
        int itemSpace = DensityUtil.dip2px(newContext, 10);//items 间隔
        return (int) ((DensityUtil.getScreenWidth(newContext) - itemSpace * 3) / 2f);
    }

    /**
     * Scales that width by height/width to keep the given aspect ratio; for example, a width of
     * 495px with width 16 and height 9 gives 278px.
     */
    protected int getImageViewHeight(Context context, float width, float height) {
        return (int) (getImageViewWidth(context) * (height / width));
    }

    /**
     * Looks up a drawable id by name in the application's package; getIdentifier returns 0 when no
     * such drawable exists.
     */
    private int getResource(Context context, String name) {
        Context newContext = context.getApplicationContext();
        return context.getResources().getIdentifier(name, "drawable", newContext.getPackageName());
    }
}
