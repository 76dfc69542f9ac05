/*
 * Renders one tile of a category grid: it inflates a skinned layout, scales its sizes from a
 * 375-unit design width to the screen, and fills image, badge, title and subtitle from a CRModel.
 * The constructors fix sizes once through initView and dynamicFixSize, which sets scalf. setData
 * must come after that, since resetViewSize divides by scalf. A click calls the listener, stores 0
 * under the model's key via SPUtil and re-applies the badge. checkModifyTag reads the same key to
 * drop the badge after 24 hours. The string checks at the end are independent static helpers.
 */
package com.quavolix.crsdk.view.my2;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的-分类
 */
public class MineGridCategoryView2 extends RelativeLayout {
    private FrameLayout mFrameContainer;
    private LinearLayout llContainer;
    private LoaderImageView mLoaderImageView;
    private TextView mTvTag, mTvTitle, mTvSubTitle;
    /**
     * Kept for setData, which passes it to setSmallImage.
     */
    private Context mContext;
    /**
     * Layout mode: 1 selects the wide single-column tile, and any other value selects the square
     * two-column tile.
     */
    private int colum;

    public MineGridCategoryView2(Context context, int column) {
        super(context);
        this.mContext = context;
        this.colum = column;
        initView(context);
    }

    public MineGridCategoryView2(Context context, AttributeSet attrs, int column) {
        super(context, attrs);
        this.mContext = context;
        this.colum = column;
        initView(context);
    }

    private void initView(Context context) {
        // Attaches to this view (attachToRoot true), so the returned parent is this layout itself.
        View parent = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_mine_category_banner2, this, true);
        mFrameContainer = parent.findViewById(R.id.container);
        mLoaderImageView = parent.findViewById(R.id.iv_mine_banner);
        llContainer = parent.findViewById(R.id.ll_container);
        mTvTag = parent.findViewById(R.id.prompt_new);
        mTvTitle = parent.findViewById(R.id.tv_title);
        mTvSubTitle = parent.findViewById(R.id.tv_sub_title);
        // Must run last, after every child view has been found, because it rewrites their layout
        // params.
        dynamicFixSize();
    }

    private int pxTosp(int px){
        return DensityUtil.px2sp(getContext(),px);
    }

    /**
     * Design-to-screen ratio: a design size d becomes d / scalf pixels. It is set only by
     * dynamicFixSize.
     */
    float scalf ;

    private void dynamicFixSize() {
        // For example, a 750 px wide screen gives scalf 0.5, so the 96-unit container becomes 192
        // px.
        scalf = 375.0f / DensityUtil.getScreenWidth(getContext());
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
        containerParams.height = (int) (96.0f / scalf);
        llContainer.setLayoutParams(containerParams);

        LinearLayout.LayoutParams categoryParams = (LinearLayout.LayoutParams) mLoaderImageView.getLayoutParams();
        // One column gets a 142x80 design-unit image, and anything else gets 80x80.
        if (colum == 1){
            categoryParams.width = (int) (142.0f / scalf);
            categoryParams.height = (int) (80.0f / scalf);
        }else{
            categoryParams.width = (int) (80.0f / scalf);
            categoryParams.height = (int) (80.0f / scalf);
        }
        mLoaderImageView.setLayoutParams(categoryParams);

        FrameLayout.LayoutParams promptParams = (FrameLayout.LayoutParams) mTvTag.getLayoutParams();
        promptParams.width = (int) (24.0f / scalf);
        promptParams.height = (int) (20.0f / scalf);
        promptParams.topMargin = (int) (1.0f/scalf);
        mTvTag.setPadding(0,(int) (2.0f/scalf),0,0);
        mTvTag.setLayoutParams(promptParams);

        // Sizes are computed in pixels and converted to sp, because setTextSize(float) takes sp.
        // On the 750 px screen the title is 32 px before conversion.
        int fontSize = (int) (16.0f /scalf);
        mTvTitle.setTextSize(pxTosp(fontSize));
        int subFontSize = (int) (11.0f /scalf);
        mTvSubTitle.setTextSize(pxTosp(subFontSize));
        int promptFontSize = (int) (10.0f /scalf);
        mTvTag.setTextSize(pxTosp(promptFontSize));
    }

    private void setMaxEms(TextView view,int maxEms)
    {
        // Limits the text to one line, at most maxEms wide, with an ellipsis at the end.
        view.setSingleLine(false);
        view.setMaxLines(1);
        view.setMaxEms(maxEms);
        view.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    final void setAdTag(CRModel model) {
        String tagText = model.getTag();
        mTvTag.setText(tagText);
        // An empty or null tag hides the badge entirely instead of showing an empty box.
        mTvTag.setVisibility(TextUtils.isEmpty(tagText) ? GONE : VISIBLE);
    }

    private void setAdTitle(CRModel model){
        String titleText = model.getTitle();
        mTvTitle.setText(titleText);
        mTvTitle.setVisibility(TextUtils.isEmpty(titleText) ? GONE : VISIBLE);
    }

    private void setAdSubTitle(CRModel model){
        String subContent = model.getContent();
        mTvSubTitle.setText(subContent);
        mTvSubTitle.setVisibility(TextUtils.isEmpty(subContent) ? GONE : VISIBLE);
    }

    public void setData(final CRModel model, final OnCRClickListener listener, int index) {
        // A null model leaves the view unchanged, with no click handler attached.
        if (model == null) {
            return;
        }
        List<String> images = model.getImages();
        // Only the first image is shown, and an empty or absent list leaves the image view as it
        // was.
        if (images!=null && images.size()>0) {
            String url = images.get(0);
            setSmallImage(mContext, url, mLoaderImageView);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(model);
                }
                // 用户点击广告之后，清除 tag :如：new
                SPUtil.setAppParam(getContext(), getKey(model), 0L);
                model.tag_title = "";
                // Re-applies the now-cleared tag so the badge hides at once.
                setAdTag(model);
            }
        });
        // Margins are set before the texts, and this call also picks the title colour for
        // two-column tiles.
        resetViewSize(index);
        setAdTag(model);
        setAdTitle(model);
        setAdSubTitle(model);
    }

    private void resetViewSize(int position){
        LayoutParams params = (LayoutParams) mFrameContainer.getLayoutParams();
        if (colum == 1) {
            params.leftMargin = (int) (20.0f / scalf);
            params.rightMargin = (int) (20.0f / scalf);
        }else {
            // Even positions get only a 12-unit left margin, and odd ones get 12 units on both
            // sides, so a pair shares one middle gap. The two parities also use different title
            // colours.
            if (position % 2 == 0) {
                mTvTitle.setTextColor(Color.parseColor("#FF7181"));
                params.leftMargin = (int) (12.0f / scalf);
                params.rightMargin = 0;
            } else {
                mTvTitle.setTextColor(Color.parseColor("#FFBA58"));
                params.leftMargin = (int) (12.0f / scalf);
                params.rightMargin = (int) (12.0f / scalf);
            }
        }
        mFrameContainer.setLayoutParams(params);
    }

    static String getKey(CRModel model) {
        // Keyed by material_id under the category CR_ID, which differs from the constant
        // MineGridView2 uses.
        return ViewUtil.getPositionKey(CR_ID.MY_TAB_CATEGORY_ITEM, String.valueOf(model.material_id));
    }

    public static void checkModifyTag(Context context, CRModel model, boolean isClick) {
        String modelKey = getKey(model);
        long currentTime = System.currentTimeMillis();
        // The current time is passed as the default, so a missing entry reads back as "now" if
        // SPUtil returns the default.
        Object obj = SPUtil.getAppParam(context, modelKey, currentTime);
        // A stored value that is not a Long is ignored and the model keeps its tag.
        if (!(obj instanceof Long)) {
            return;
        }
        // 86,400,000 ms, one day. The int product fits without overflow before widening.
        long adTagTime = 1000 * 60 * 60 * 24;
        Long modifyTime = (Long) obj;
        // For example, a stored time of 0 from a click is always older than one day, so the tag is
        // cleared.
        if (currentTime > modifyTime + adTagTime) {
            // 超过24小时了，就清掉
            model.tag_title = "";
        } else if (isClick && modifyTime == currentTime) {
            // 刚创建，并且第一个，才有可能用户点了。这时修改时间
            SPUtil.setAppParam(modelKey, currentTime);
        }
    }

    public static void setSmallImage(final Context context, String imageUrl, final LoaderImageView imageView) {
        // An empty or null URL hides the image view instead of loading anything.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.borderWidth = SkinManager.getInstance().getColor(R.color.white_an);
            options.width = SkinManager.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            options.errorResId = lp.width;
            options.placeholderResId = lp.height;
            ImageLoader.getInstance().displayImage(context, imageView, imageUrl, options, null);
        }
    }

    protected int getImageViewWidth(Context context) {
        int margin = DensityUtil.dip2px(context.getApplicationContext().getApplicationContext(), 10.0f);

        // Two columns with three 10dp gaps. On a 1080 px screen at density 3 this is (1080 - 90) /
        // 2 = 495 px.
        int width = (int) ((DensityUtil.getScreenWidth(context.getApplicationContext().getApplicationContext()) - (margin * 3)) / 2.0f);
        return width;
    }

    protected int getImageViewHeight(Context context, float imgWidth, float imgHeight) {
        // Height-to-width ratio, so imgWidth must be non-zero.
        float xie = imgHeight / imgWidth;
        return (int) (getImageViewWidth(context) * xie);
    }

    private int getResource(Context context, final String imageName) {
        Context ctx = context.getApplicationContext();
        // Looks up a drawable by name in the app's package, and getIdentifier returns 0 when none
        // exists.
        int resId = context.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
        return resId;
    }

    /**
     * 判断字符串中是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否包含中文
     * @warn 不能校验是否为中文标点符号
     */
    public static boolean isContainChinese(String str) {
        // find() succeeds if any single character in this range appears anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否为英文字符
     */
    public static boolean isEnglish(String cardName) {
        // matches() needs the whole string to be ASCII letters, so an empty string returns true.
        String regex = "^[a-zA-Z]*";
        return cardName.matches(regex);
    }

    /**
     * 判断数字
     *
     * @param str 待校验字符串
     */
    public static boolean isInteger(String str) {
        // An optional sign followed by any number of digits. An empty string or a lone sign also
        // matches, and there is no length limit.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }
}
