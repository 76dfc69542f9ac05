/*
 * Title bar view implementing TitleBar: a skin-aware layout with a title, left and right icons,
 * left and right texts and a bottom divider. Its setters mostly return this for chaining. The
 * constructor inflates getLayoutId() through SkinManager2's inflater, then initViews binds the
 * child fields. setLayoutResource can swap in another layout, and it rebinds those fields only if
 * that layout holds the title view. Registration with ProtocolUIManager follows visibility: the
 * bar registers when attached while visible, or when made visible again while attached, and
 * unregisters when hidden or detached. Many setters treat -1 as "hide this part", and the members
 * at the end forward to the main ones.
 */
package com.oblatia.framework.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.TitleBar;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

public class TitleBarCommon extends RelativeLayout implements
        TitleBar {

    private static final String logTag = "TitleBarCommon";
    /**
     * Target of setBarBackgroundColor, setBackgroundStyle and applySkinColors. It starts as the
     * bar itself, and setLayoutResource replaces it with the new layout's root only when that
     * layout holds the title view.
     */
    protected View contentView;
    protected TextView titleView;
    protected TextView leftTextView;
    protected ImageView leftIconView;
    protected TextView rightTextView;
    protected ImageView rightIconView;
    protected View bottomLine;
    protected Context context;
    /**
     * Optional inflater from setInflater; setLayoutResource uses it when non-null and otherwise
     * falls back to View.inflate.
     */
    private LayoutInflater inflater;

    public TitleBarCommon(Context context) {
        this(context, null);
    }

    public TitleBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LogUtil.log(logTag, "Cost TitleBarCommon 1111");
        // getLayoutId() runs from the constructor, so an override executes before any subclass
        // field initialisers. Attaching to this bar makes contentView the bar itself.
        contentView = SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayoutId(), this, true);
        LogUtil.log(logTag, "Cost TitleBarCommon 222");
        initViews();
    }

    /**
     * Subclasses can override this to return another bar layout. initViews looks up the same ids
     * in it, and most setters dereference those fields without null checks.
     */
    public int getLayoutId() {
        return R.layout.layout_base_header_common;
    }


    @Deprecated
    public int getTitleBarHeight() {
        // Returns a fixed 44dp in pixels, regardless of the bar's measured height.
        return DensityUtil.dpToPx(context, 44f);
    }

    @Cost
    public void initViews() {
        titleView = (TextView) contentView
                .findViewById(R.id.baselayout_tv_title);
        // getDimension already returns pixels, so the size is applied in PX units to override the
        // layout's text size.
        if (CommonConfig.isLargeTitleText()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_size_17));
        }
        leftIconView = (ImageView) contentView
                .findViewById(R.id.baselayout_iv_left);
        leftTextView = (TextView) contentView
                .findViewById(R.id.baselayout_tv_left);
        rightIconView = (ImageView) contentView
                .findViewById(R.id.baselayout_iv_right);
        rightTextView = (TextView) contentView
                .findViewById(R.id.baselayout_tv_right_yunqi);
        bottomLine = contentView
                .findViewById(R.id.baselayout_bottom_line);
        // In debug mode only, a long press toasts the current activity's simple class name.
        // Returning false leaves the long click unconsumed.
        if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode()) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String name = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity().getClass().getSimpleName();
                    ToastUtils.show(AppContext.getContext(), "当前页面名称是：" + name);
                    return false;
                }
            });
        }
    }

    /**
     * 供子类扩展
     */
    public void onInitFinished() {

    }

    @Override
    public View getBottomView() {
        return leftIconView;
    }

    @Override
    public View getDividerView() {
        return rightIconView;
    }

    @Override
    public TextView getLeftTextView() {
        return leftTextView;
    }

    /**
     * 标题
     */
    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitleView(TextView titleView) {
        // Changes only the reference the title setters use; the given view is not added to the
        // bar.
        this.titleView = titleView;
    }

    @Override
    public TextView getSubtitleView() {
        return leftTextView;
    }

    @Override
    public void setSubtitleView(TextView subtitleView) {
        // Like setTitleView, this only redirects which view the left-text setters act on.
        this.leftTextView = subtitleView;
    }

    /**
     * 右上角附属视图
     */
    @Override
    public TextView getRightTextView() {
        return rightTextView;
    }

    @Override
    public void setRightSecondaryTextView(
            TextView rightSecondaryTextView) {
        this.rightTextView = rightSecondaryTextView;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public void setBottomLine(View bottomLine) {
        this.bottomLine = bottomLine;
    }

    @Override
    public ImageView getLeftImageView() {
        return leftIconView;
    }

    @Override
    public void setLeftImageView(ImageView leftImageView) {
        this.leftIconView = leftImageView;
    }

    /**
     * 右上角图标
     */
    @Override
    public ImageView getRightImageView() {
        return rightIconView;
    }

    @Override
    public void setRightImageView(ImageView rightImageView) {
        this.rightIconView = rightImageView;
    }

    /**
     * 获取整个bar
     */
    @Override
    public View getCustomView() {
        return contentView;
    }

    @Override
    public void setCustomView(View view) {
        contentView = view;
    }


    @Override
    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * A positive resId replaces everything in the bar with that layout, filling it. A resId of
     * zero or less hides the bar instead.
     */
    @Override
    public void setLayoutResource(int resId) {
        try {
            if (resId > 0) {
                // This also drops the old bottomLine, which is why a fresh divider is added below.
                removeAllViews();
                View view = null;
                if (inflater != null) {
                    // With a null parent, the layout root's own layout params are dropped; the
                    // MATCH_PARENT params given to addView take their place.
                    view = inflater.inflate(resId, null);
                } else {
                    view = View.inflate(context, resId, null);
                }
                addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // A layout with the bar's own views (the skin's title bar) takes their place, so that
                // the title, icons and texts set later show; a custom layout leaves them as they were.
                if (view.findViewById(R.id.baselayout_tv_title) != null) {
                    contentView = view;
                    initViews();
                }
                bottomLine = new View(context);
                // The divider is 1 pixel high (px, not dp) and pinned to the bottom. It is added
                // after the content, so it draws over it.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                addView(bottomLine, params);
                SkinManager.getInstance().setBackgroundColor(bottomLine, R.color.black_e);
            } else {
                // Through the setVisibility override, hiding here also unregisters the bar from
                // ProtocolUIManager.
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure such as an unknown layout id is printed, leaving the bar in whatever state
            // it had reached.
            e.printStackTrace();
        }


    }

    public TitleBarCommon setTitleRes(int resId) {
        // -1 hides the title; any other value, including 0, goes to setText as a string resource.
        if (resId != -1) {
            titleView.setText(resId);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * Hiding the bar also unregisters it from ProtocolUIManager. Making it visible again while
     * attached registers it again.
     */
    public void setVisibility(int visibility) {
        // Read before the change so that a VISIBLE call on a bar that is already visible does not
        // register it a second time.
        boolean wasVisible = getVisibility() == View.VISIBLE;
        super.setVisibility(visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            ProtocolUIManager.getInstance().unRegisterTitleBar(this);
        } else if (visibility == View.VISIBLE && !wasVisible && getWindowToken() != null) {
            ProtocolUIManager.getInstance().registerTitleBar(this);
        }
    }

    /**
     * -1 hides the bar (as setLayoutResource(-1) does); any other value is a View visibility.
     */
    public void setTitleBarVisibility(int visibility) {
        // Example: setTitleBarVisibility(-1) becomes setVisibility(GONE), while VISIBLE (0) passes
        // through unchanged.
        setVisibility(visibility == -1 ? View.GONE : visibility);
    }

    /**
     * A non-null view replaces every child of the bar and fills it; null hides the whole bar. The
     * title, icon and text fields still point at the removed views.
     */
    @Override
    public void setRightView(View rightView) {
        if (rightView == null) {
            setVisibility(GONE);
        } else {
            removeAllViews();
            addView(rightView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }


    @Override
    public String getSubtitle() {
        // Returns the title view's text, or an empty string when titleView is null or reading it
        // throws.
        try {
            if (titleView != null) {
                return String.valueOf(titleView.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setTitle(String title) {
        try {
            // A null titleView or any other failure is printed rather than thrown.
            titleView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** The title from a string resource. */
    public void setTitle(int titleRes) {
        // The string is resolved first, so an unknown id throws here, outside setTitle's try
        // block.
        setTitle(getContext().getString(titleRes));
    }

    @Override
    public TitleBarCommon setRightIconUrl(String url) {
        // The icon is shown only if the load reports success with a non-null bitmap. A failed load
        // leaves the icon as it was.
        if (!StringUtils.isEmpty(url)) {
            ImageOptions options = new ImageOptions();
            ImageLoader.getInstance().displayImage(getContext(), url, options, new com.oblatia.sdk.common.image.loader.BaseImageLoader.ImageLoadListener() {

                @Override
                public void onProgress(int position, int total) {

                }

                @Override
                public void onFail(String reason, Object... args) {

                }

                @Override
                public void onExtend(Object... args) {

                }

                @Override
                public void onSuccess(ImageView iv, Bitmap bitmap,
                                      String tag, Object... args) {
                    if (bitmap != null) {
                        rightIconView.setImageBitmap(bitmap);
                        rightIconView.setVisibility(View.VISIBLE);
                    }
                }
            });


        } else {
            rightIconView.setVisibility(GONE);
        }
        // Icon and right text share one slot, so this hides the text even when the url is empty.
        rightTextView.setVisibility(GONE);
        return this;
    }

    @Override
    public TitleBarCommon setTitleColor(int color) {
        // A color of -1 is skipped. Opaque white (0xFFFFFFFF) also equals -1 as an int, so it is
        // skipped too.
        if (color != -1) {
            titleView.setTextColor(color);
        }
        return this;
    }

    public TitleBarCommon setRightTextColor(int color) {
        if (color != -1 && rightTextView != null) {
            rightTextView.setTextColor(color);
        }
        return this;
    }

    /**
     * Toggles enabled and clickable on both right views, but only when rightTextView is non-null.
     */
    public TitleBarCommon setRightEnabled(boolean enabled) {
        if (rightTextView != null) {
            rightTextView.setEnabled(enabled);
            rightTextView.setClickable(enabled);
            rightIconView.setEnabled(enabled);
            rightIconView.setClickable(enabled);
        }
        return this;
    }

    /**
     * 标题
     */
    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public TitleBarCommon setLeftText(int resId) {
        if (resId != -1) {
            leftTextView.setText(resId);
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public TitleBarCommon setLeftTextClickListener(View.OnClickListener clickListener) {
        leftTextView.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public TitleBarCommon setRightText(int resId) {
        // -1 hides the text. The right icon is hidden in every case, because text and icon share
        // the right slot.
        if (resId != -1) {
            rightTextView.setText(resId);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        rightIconView.setVisibility(View.GONE);
        return this;
    }

    @Override
    public TitleBarCommon setRightTextContent(String str) {
        // A null or empty string hides the right text, and the icon is hidden regardless.
        if (!TextUtils.isEmpty(str)) {
            rightTextView.setText(str);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        rightIconView.setVisibility(View.GONE);
        return this;
    }

    @Override
    public TitleBarCommon setRightTextClickListener(
            View.OnClickListener clickListener) {
        rightTextView.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 右上角附属视图
     */
    @Override
    public TextView getRightSecondaryTextView() {
        return rightTextView;
    }

    @Override
    public TitleBarCommon setLeftIcon(int resId) {
        // The drawable comes from SkinManager, so it follows the current skin; -1 hides the icon.
        if (resId != -1) {
            leftIconView.setVisibility(View.VISIBLE);
            leftIconView.setImageDrawable(SkinManager.getInstance()
                    .getDrawable(resId));
        } else {
            leftIconView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public TitleBarCommon setLeftIconClickListener(OnClickListener clickListener) {
        leftIconView.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public TitleBarCommon setRightIcon(int resId) {
        // Showing an icon hides the right text, while -1 hides only the icon and leaves the text
        // as it is.
        if (resId != -1) {
            rightIconView.setVisibility(View.VISIBLE);
            rightIconView.setImageDrawable(SkinManager
                    .getInstance().getDrawable(resId));
            rightTextView.setVisibility(View.GONE);
        } else {
            rightIconView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public TitleBarCommon setRightIconClickListener(OnClickListener clickListener) {
        rightIconView.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public TitleBarCommon setLeftAndRightClickListeners(OnClickListener leftListener, OnClickListener rightListener) {
        // Sets the listeners on the two icons only; the text views keep their own.
        leftIconView.setOnClickListener(leftListener);
        rightIconView.setOnClickListener(rightListener);
        return this;
    }

    @Override
    public TitleBarCommon setIcons(int leftIconId, int rightIconId) {
        if (leftIconId != -1) {
            leftIconView.setImageDrawable(SkinManager
                    .getInstance().getDrawable(leftIconId));
            leftIconView.setVisibility(View.VISIBLE);
        } else {
            leftIconView.setVisibility(View.GONE);
        }
        if (rightIconId != -1) {
            rightIconView.setImageDrawable(SkinManager
                    .getInstance().getDrawable(rightIconId));
            rightIconView.setVisibility(View.VISIBLE);
        } else {
            rightIconView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public TitleBarCommon setBarBackgroundColor(int resId) {
        // The value goes to setBackgroundColor as an ARGB colour; -1 removes the background
        // drawable instead.
        if (resId != -1) {
            contentView.setBackgroundColor(resId);
        } else {
            contentView.setBackgroundDrawable(null);
        }
        return this;
    }

    /**
     * -1 clears the bar's background (a page that paints its own bar behind it); any other value
     * is a background drawable resource.
     */
    public TitleBarCommon setBackgroundStyle(int style) {
        if (style == -1) {
            contentView.setBackgroundDrawable(null);
        } else {
            contentView.setBackgroundResource(style);
        }
        return this;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Deprecated
    public void applySkinColors() {
        contentView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        leftIconView.setImageDrawable(SkinManager.getInstance().getDrawable(
                R.drawable.nav_btn_back_black));
        titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        rightTextView.setTextColor(SkinManager.getInstance()
                .getColor(R.color.black_at));
        leftTextView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
    }

    @Deprecated
    public void hideLeftIcon() {
        leftIconView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a visible bar registers here; a hidden one registers later through
        // setVisibility(VISIBLE).
        if (getVisibility() == View.VISIBLE) {
            ProtocolUIManager.getInstance().registerTitleBar(this);
            Log.d(logTag, "==>onAttachedToWindow");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(logTag, "==>onDetachedFromWindow");
        // Unregisters whatever the visibility, pairing with the registration in
        // onAttachedToWindow.
        ProtocolUIManager.getInstance().unRegisterTitleBar(this);
    }



    /*
     * The names that the app's screens call these members by (another version of this bar):
     * each hands on to the member above.
     */

    @Override
    public void setCustomTitleBar(int layoutResId) {
        // Forwards to setLayoutResource: a positive id swaps the layout, and zero or less hides
        // the bar.
        setLayoutResource(layoutResId);
    }

    /**
     * Replaces the bar's children with the given view, as setLayoutResource does with a layout.
     */
    public void setCustomTitleBar(View view) {
        // Unlike setLayoutResource, this adds no bottom divider and rebinds no fields, so the
        // setters keep acting on the removed views.
        removeAllViews();
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setTitleBarLayout(int layoutResId) {
        setLayoutResource(layoutResId);
    }

    public void setTitleBarStyle(int layoutResId) {
        setLayoutResource(layoutResId);
    }

    /**
     * These listener and resource forwarders act on the icon views, not the text views.
     */
    public TitleBarCommon setLeftButtonListener(OnClickListener listener) {
        return setLeftIconClickListener(listener);
    }

    public TitleBarCommon setRightButtonListener(OnClickListener listener) {
        return setRightIconClickListener(listener);
    }

    public TitleBarCommon setLeftButtonRes(int resId) {
        return setLeftIcon(resId);
    }

    public TitleBarCommon setRightButtonRes(int resId) {
        return setRightIcon(resId);
    }

    /**
     * The getters that follow return the same fields under other names. The left-button getters
     * return leftIconView, and getRightView and getRightLayout return rightIconView.
     */
    public TextView getTvLeft() {
        return leftTextView;
    }

    public ImageView getLeftButton() {
        return leftIconView;
    }

    public ImageView getIvLeft() {
        return leftIconView;
    }

    public ImageView getLeftButtonView() {
        return leftIconView;
    }

    public ImageView getRightButton() {
        return rightIconView;
    }

    public View getRightView() {
        return rightIconView;
    }

    public View getRightLayout() {
        return rightIconView;
    }

    public TextView getTvRight() {
        return rightTextView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public View getViewBottomLine() {
        return bottomLine;
    }

    /** The bar's own content (its layout's root). */
    public View getTitleBar() {
        return contentView;
    }

    public View getTitleBarView() {
        return contentView;
    }

    /**
     * These string and resource forwarders end in setRightTextContent or setRightText(int), so
     * showing text still hides the right icon.
     */
    public TitleBarCommon setRightText(String text) {
        return setRightTextContent(text);
    }

    public TitleBarCommon setRightTextViewString(int resId) {
        return setRightText(resId);
    }

    public TitleBarCommon setRightTextViewString(String text) {
        return setRightTextContent(text);
    }

    /**
     * Both listener forwarders attach to rightTextView only.
     */
    public TitleBarCommon setRightTextViewListener(OnClickListener listener) {
        return setRightTextClickListener(listener);
    }

    public TitleBarCommon setRightTextListener(OnClickListener listener) {
        return setRightTextClickListener(listener);
    }
}
