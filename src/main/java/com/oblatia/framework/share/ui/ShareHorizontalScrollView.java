/*
 * Shows a horizontal row of share channel items and starts a share when one is tapped.
 * Construction picks the channel list and runs SocialService.prepare through
 * AspectjUtil.handleSDKInit. The items are built once, on the first measure pass with a positive
 * width. Each item's ShareHorizontalScrollView$1 listener reads the package-visible shareInfo,
 * shareChooser and directShare fields. It then calls back through the static bridges to share
 * either directly via SocialService or through ShareController, and the controller path falls back
 * to the direct one when it throws.
 */
package com.oblatia.framework.share.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.share.ShareConfig;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享渠道横向列表控件
 *
 */

public class ShareHorizontalScrollView extends HorizontalScrollView {

    // SocialService.prepare 调用处的切点信息
    private static JoinPoint.StaticPart prepareStaticPart = null;

    private ShareType[] shareTypes;
    private int columns = 4;
    private int spacing = 20;
    private boolean showTitle = true;

    private LinearLayout container;
    /**
     * Set once in onMeasure; while it stays positive, onMeasure never rebuilds the items.
     */
    private int contentWidth;

    boolean directShare;

    private ShareController controller;

    private ShareListener listener;
    BaseShareInfo shareInfo;
    ShareChooser shareChooser;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShareHorizontalScrollView.java", ShareHorizontalScrollView.class);
        prepareStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 74);
    }

    /**
     * Package-level bridges that let the click listener reach the private share methods.
     */
    static void callShareDirectly(ShareHorizontalScrollView view, ShareType shareType) {
        view.shareDirectly(shareType);
    }

    static void callShareWithController(ShareHorizontalScrollView view, ShareType shareType) {
        view.shareWithController(shareType);
    }

    public ShareHorizontalScrollView(Context context) throws Throwable {
        this(context,null);
    }

    public ShareHorizontalScrollView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, because init casts it for SocialService.prepare.
     */
    public ShareHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) throws Throwable {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() throws Throwable{
        // defaultShareTypes is called during construction, so an override runs before the
        // subclass's own fields are initialized.
        shareTypes = defaultShareTypes();
        SocialService instance = SocialService.getInstance();
        Activity activity = (Activity) getContext();
        // The state array order must match the casts in PrepareServiceClosure.run.
        JoinPoint joinPoint = Factory.makeJP(prepareStaticPart, this, instance, activity);
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] state = {this, instance, activity, joinPoint};
        // prepare 经由SDK初始化切面执行
        SocialService socialService = (SocialService) aspect.handleSDKInit(
                new PrepareServiceClosure(state).linkClosureAndJoinPoint(4112));
        controller = ShareController.getInstance();
    }

    static final SocialService prepareSocialService(ShareHorizontalScrollView view, SocialService service,
            Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    protected ShareType[] defaultShareTypes() {
        //定义分享类型
        return new ShareType[]{
                ShareType.WX_FRIENDS, ShareType.WX_CIRCLES,
                ShareType.QQ_FRIENDS, ShareType.SINA,
                ShareType.QQ_ZONE, ShareType.SHARE_TALK
        };
    }

    public void setColumns(int columns) {
        // Zero or negative counts are ignored, keeping the previous value (4 by default).
        if (columns > 0) {
            this.columns = columns;
        }
    }

    public void setSpacing(int spacing) {
        // Spacing is in dp. buildItems converts it with dip2px and subtracts it once from the row
        // width.
        this.spacing = spacing;
    }

    public void setShareTypes(ShareType[] shareTypes) {
        // invalidate only redraws, and items already built in onMeasure are not rebuilt. Share
        // types and title visibility therefore take effect only if set before the first measure.
        this.shareTypes = shareTypes;
        invalidate();
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        invalidate();
    }

    public void enableDirectShare() {
        this.directShare = true;
    }

    public void setShareChooser(ShareChooser shareChooser) {
        this.shareChooser = shareChooser;
    }

    public void setShareInfo(BaseShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity's onActivityResult must forward here so that SocialService receives
        // the activity results.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width of 1080 px with 24 px padding on each side gives a contentWidth of
        // 1032. Items are built only when this is positive and shareTypes is non-null.
        if (contentWidth <= 0) {
            contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            if (contentWidth > 0 && shareTypes != null) {
                buildItems();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void buildItems() {
        // An empty array adds nothing, and since contentWidth is already set, onMeasure will not
        // try again.
        if (shareTypes.length <= 0) {
            return;
        }
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int firstLeft = ShareConfig.getItemPadding();
        container.setLayoutParams(layoutParams);
        // 分享控件居左,需要设置居左的内边距
        if(ShareConfig.isAlignLeft()) {
            container.setPadding(firstLeft, 0, 0, 0);
        }
        addView(container);
        for (int i = 0; i < shareTypes.length; i++) {
            final ShareType shareType = shareTypes[i];
            // The item is inflated with no parent, so its layout params are set explicitly below.
            View item = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(ShareConfig.getItemLayoutId(), null);
            ImageView iconView = (ImageView) item.findViewById(R.id.ivShare);
            SkinManager.getInstance().setDrawable((View) iconView, shareType.getIconId());
            TextView textView = (TextView) item.findViewById(R.id.tvShare);
            textView.setText(shareType.getTitleId());
            if (showTitle) {
                textView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }
            item.setTag(shareType);
            // Left-aligned rows use wrap_content items, with the item padding as each item's right
            // margin. Otherwise each item is (contentWidth - dip2px(spacing)) / columns wide: for
            // 20 dp at density 3 that is (1032 - 60) / 4 = 243 px.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 分享控件居左,需要设置居左的内边距
            if(ShareConfig.isAlignLeft()) {
                ((LinearLayout.LayoutParams) params).rightMargin = firstLeft;
            } else {
                ((LinearLayout.LayoutParams) params).width = (contentWidth - DensityUtil.dip2px(getContext(), spacing)) / columns;
            }
            item.setLayoutParams(params);
            container.addView(item);

            // Each item gets its own listener instance, and all of them point back to this view.
            item.setOnClickListener(new ShareHorizontalScrollView$1(this));
        }
    }

    private void shareDirectly(ShareType shareType) {
        // The listener is attached to the returned task only after directShare has returned.
        DirectShareTask task = SocialService.getInstance().directShare((Activity) getContext(), shareType, shareInfo);
        ShareListener listener = this.listener;
        if (listener != null) {
            task.setShareListener(listener);
        }
    }

    private void shareWithController(ShareType shareType) {
        try {
            ShareController controller=this.controller;
            // Any Exception from the controller path is printed, and the same share type is then
            // sent through shareDirectly.
            ShareController.share((Activity)getContext(),shareType,shareInfo,listener);
        } catch (Exception e) {
            e.printStackTrace();
            shareDirectly(shareType);
        }
    }
}
