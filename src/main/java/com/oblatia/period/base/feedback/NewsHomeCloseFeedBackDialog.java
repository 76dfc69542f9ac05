/*
 * Shows a popup near a tapped view that either lists reason tags in a grid for the user to pick
 * and submit, or, when no reasons are supplied, shows a single button that slides out and submits
 * an empty list. The constructors measure screen and bar sizes, inflate and style the layout,
 * choose the grid panel or the lone button, then attach click handlers, and that order matters
 * because each step reads what the previous one set. Placement is deferred to a one-shot pre-draw
 * listener, run after the panel is measured, which then starts the enter animation. Selections
 * live in the models' isSelect flags, and submitting collects the flagged ones for the
 * OnSubmitListener.
 */
package com.oblatia.period.base.feedback;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DensityUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容推荐模块-不喜欢弹窗
 */
public class NewsHomeCloseFeedBackDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView arrowTop;
    private ImageView arrowBottom;
    private LinearLayout contentContainer;
    private TextView titleText;
    private TextView submitButton;
    private TextView notLikeButton;
    private GridView gridList;
    /**
     * Added to the anchor's screen x to get the arrow's leftMargin; set to 4dp in initDimensions.
     */
    private int arrowOffset;
    /**
     * Subtracted from screen y-positions to turn them into topMargin values; may be doubled by
     * checkNotchScreen and again by checkFtFeatureSupport.
     */
    private int statusBarHeight;
    private int padding;
    /**
     * Full width in px (90dp) of the lone button when expanded; its animation runs between 0 and
     * this.
     */
    private int collapsedWidth;
    private int screenWidth;
    private int screenHeight;
    /**
     * Extra 48dp of room that must be left below the anchor before the panel opens downward.
     */
    private int minTopGap;
    /**
     * Navigation bar height, used to keep an upward-placed panel off the bottom bar area.
     */
    private int bottomOffset;
    /**
     * 判断当前弹窗是否在由view上面显示的，用于实现进出场动画
     */
    private boolean isAboveAnchor;
    /**
     * 弹窗是否计算过自身top值，通过判断可避免多次计算
     */
    private boolean positionCalculated;
    /**
     * “一键不喜欢”按钮是否处于展开状态<br />
     * true时再次执行动画会收起按钮并关闭弹窗<br />
     * false时执行动画会展开按钮
     */
    private boolean isNotLikeMode;

    // The getSystemService call that computeNavigationBarHeight makes, as the aspect sees it
    private static final JoinPoint.StaticPart getSystemServiceJoinPoint;

    static {
        // Built once per class load; makeJP later combines this static part with the runtime
        // arguments.
        Factory factory = new Factory("NewsHomeCloseFeedBackDialog.java", NewsHomeCloseFeedBackDialog.class);
        getSystemServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService",
                "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 576);
    }

    /**
     * Filled with the trigger's screen x and y by positionAboveOrBelow and reused as the animation
     * pivot X; it stays {0,0} on the lone-button path, which uses a local array.
     */
    private int[] anchorLocation = new int[2];
    private Context context;
    //不喜欢的原因
    List<NewsCloseFeedBackModel> models;
    //用户点击不喜欢按钮
    private View triggerView;
    //可选的容器view，用其在屏幕中的可见区域限定弹窗位置
    private View anchorView;
    /**
     * Pixels; 0 unless setExtraBottomGap is called, and read only by the upward branch when
     * anchorView is set.
     */
    private int extraBottomGap = 0;
    // 通过模式设定样式
    //默认值
    private int style = 0;

    public static class ModeConstants {
        public static final int MODE_DEFAULT = 0;
        public static final int MODE_TRANSPARENT = 1;
        public static final int MODE_BBJ = 2;
    }

    /**
     * Only takes effect if called before the first draw, since placement is computed once.
     */
    public void setExtraBottomGap() {
        this.extraBottomGap = 130;
    }

    /**
     * With an anchorView, placement is bounded by that container's visible area on screen.
     */
    public NewsHomeCloseFeedBackDialog(final Activity sourceContext, View anchorView, View triggerView, List<NewsCloseFeedBackModel> feedbackModels) {
        super(sourceContext);
        statusBarHeight = DensityUtil.getStatusBarHeight(sourceContext);
        this.context = sourceContext.getApplicationContext();
        this.anchorView = anchorView;
        this.triggerView = triggerView;
        this.models = feedbackModels;
        // A null list becomes empty, so later size() calls don't throw and bindData picks the
        // lone-button path.
        if (models == null) {
            models = new ArrayList<>();
        }
        initDimensions();
        initViews();
        bindData();
        bindListeners();
    }

    public NewsHomeCloseFeedBackDialog(final Activity sourceContext, View triggerView, List<NewsCloseFeedBackModel> feedbackModels, int mode) {
        super(sourceContext);
        statusBarHeight = DensityUtil.getStatusBarHeight(sourceContext);
        this.context = sourceContext.getApplicationContext();
        this.triggerView = triggerView;
        this.models = feedbackModels;
        if (models == null) {
            models = new ArrayList<>();
        }
        // Must be set before initViews and bindData, which both read it.
        style = mode;
        initDimensions();
        initViews();
        bindData();
        bindListeners();
    }

    public NewsHomeCloseFeedBackDialog(final Activity sourceContext, View triggerView, List<NewsCloseFeedBackModel> feedbackModels) {
        this(sourceContext, triggerView, feedbackModels, 0);
    }

    private void initDimensions() {
        padding = DensityUtil.dip2px(context, 10f);
        setArrowOffset(DensityUtil.dip2px(context, 4f));
        collapsedWidth = DensityUtil.dip2px(context.getApplicationContext(), 90f);
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        final float rightGap = DensityUtil.dip2px(context.getApplicationContext(), 10f);
        // rightGap is a float, so this is float division: with screenWidth 1080 and 10dp = 30px,
        // 1080 / 1050 ≈ 1.029, the overshoot scale of the enter animation.
        scaleRatio = screenWidth / (screenWidth - rightGap);
        minTopGap = DensityUtil.dip2px(context, 48f);
        // Needs the context field, which the constructor sets before this runs.
        bottomOffset = computeNavigationBarHeight();
        // 特殊屏幕上状态栏高度按2倍处理
        checkNotchScreen();
        // Runs after checkNotchScreen, so if both checks succeed the status bar height ends up
        // four times the measured value.
        checkFtFeatureSupport();
    }

    private void initViews() {
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_news_home_close_feed_back);
        rootLayout = (RelativeLayout) findViewById(R.id.rlBaseLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.rlContentLayout);
        arrowTop = (ImageView) findViewById(R.id.ivSanjiaoTop);
        arrowBottom = (ImageView) findViewById(R.id.ivSanjiaoBottom);
        contentContainer = (LinearLayout) findViewById(R.id.llContent);
        titleText = (TextView) findViewById(R.id.tvNoLook);
        submitButton = (TextView) findViewById(R.id.tv_ok);
        gridList = (GridView) findViewById(R.id.gvCloseList);
        notLikeButton = (TextView) findViewById(R.id.tvOneNoLike);
        SkinManager.getInstance().setTextColor(submitButton, R.color.white_a);
        ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
        rootLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Root spans the full screen height so topMargin values derived from screen coordinates
        // land in range and taps anywhere outside the panel reach the root's click handler.
        rootLayoutParams.height = DensityUtil.getScreenHeight(context);
        rootLayout.requestLayout();
        //透明风格
        if (style == ModeConstants.MODE_TRANSPARENT) {
            titleText.setTextColor(SkinManager.getInstance().getColor(R.color.white));
            contentContainer.setBackgroundResource(R.drawable.news_feeds_transparent);
            submitButton.setBackgroundResource(R.drawable.selector_newsfeeds_feedback_tip);
            submitButton.setTextColor(SkinManager.getInstance().getColor(R.color.news_feeds_feedback_btn));
        } else if (style == ModeConstants.MODE_BBJ) {
            if (CommonConfig.isSeeyouBaby()) {
                submitButton.setBackgroundResource(R.drawable.selector_newsfeeds_feedback_bg_bbj);
            }
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full-width window keeps margins computed from screen x-positions aligned with the
        // layout.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Window animation is disabled because the panel plays its own in playEnterAnimation.
        window.setWindowAnimations(R.style.dialog_null_WindowAnim);
        // 全透明背景
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
    }

    private void bindData() {
        // Empty reasons show only the lone button; otherwise the grid panel gets an adapter
        // sharing this same list and style, so isSelect changes are seen by the adapter,
        // refreshTitle and submit alike.
        if (models == null || models.size() == 0) {
            notLikeButton.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            notLikeButton.setVisibility(View.GONE);
            adapter = new NewsCloseFeedBackAdapter(context, models, style);
            gridList.setAdapter(adapter);
        }
        // Only the title is set now; the placement methods defer their work to the first pre-draw.
        if (models != null && models.size() != 0) {
            refreshTitle();
            positionAboveOrBelow(triggerView);
        } else {
            positionNotLikeButton(triggerView);
        }

    }

    /**
     * 计算弹窗显示在用户点击的view的上方还是下方，以及top<br />
     * 有必要时显示向上或向下箭头，同时计算箭头与左方的距离
     */
    private void positionAboveOrBelow(final View anchor) {
        // Starting state before measuring; the pre-draw callback chooses the final arrow.
        setArrowTopVisibility(View.VISIBLE);
        setArrowBottomVisibility(View.GONE);
        // The listener stays registered, but positionCalculated makes its body run once; later
        // frames only return true so drawing proceeds.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!positionCalculated) {
                    positionCalculated = true;
                    // Measured sizes are valid here because pre-draw runs after the measure pass.
                    int contentHeight = contentLayout.getMeasuredHeight();
                    arrowTop.getMeasuredWidth();
                    anchor.getLocationOnScreen(anchorLocation);
                    int anchorHeight = anchor.getMeasuredHeight();
                    int[] anchorParentLocation = new int[2];
                    Rect rect = new Rect();
                    if (anchorView != null) {
                        anchorView.getLocationOnScreen(anchorParentLocation);
                        anchorView.getLocalVisibleRect(rect);
                    }
                    RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    // 向下弹出，箭头向上
                    if (screenHeight - anchorLocation[1] >= contentHeight + (padding * 2) + anchorHeight + minTopGap) {
                        isAboveAnchor = false;
                        // The panel's top goes at the anchor's bottom edge in layout coordinates.
                        int heightDiff = anchorLocation[1] - statusBarHeight + anchorHeight;
                        // If the anchor's top is scrolled above the container's visible top, the
                        // panel is pinned 12px below that visible top; otherwise it is kept at
                        // least statusBarHeight down.
                        if (anchorView != null && anchorLocation[1] < (anchorParentLocation[1] + rect.top)) {
                            heightDiff = anchorParentLocation[1] + rect.top + 12 - statusBarHeight;
                        } else if (heightDiff < statusBarHeight) {
                            heightDiff = statusBarHeight;
                        }
                        contentLayoutParams.topMargin = heightDiff;
                        // 更新界面
                        contentLayout.requestLayout();
                        setArrowTopVisibility(View.VISIBLE);
                        setArrowBottomVisibility(View.GONE);
                        RelativeLayout.LayoutParams arrowTopLayoutParams = (RelativeLayout.LayoutParams) arrowTop.getLayoutParams();
                        arrowTopLayoutParams.leftMargin = anchorLocation[0] + getArrowOffset();
                        arrowTop.requestLayout();
                    } else { // 向上弹出，箭头向下
                        isAboveAnchor = true;
                        // The panel's bottom goes at the anchor's top; continuing the example with
                        // status bar 72, 1200 − 500 − 72 = 628.
                        int heightDiff = anchorLocation[1] - contentHeight - statusBarHeight;
                        // If the anchor's top lies below the container's visible bottom less
                        // extraBottomGap, the panel's bottom is set extraBottomGap + 12px above
                        // that visible bottom; otherwise the top is capped so the panel ends above
                        // bottomOffset.
                        if (anchorView != null && anchorLocation[1] > (anchorParentLocation[1] + rect.bottom) - extraBottomGap) {
                            heightDiff = anchorParentLocation[1] + rect.bottom - contentHeight - statusBarHeight - extraBottomGap - 12;
                        } else if (heightDiff > screenHeight - contentHeight - bottomOffset) {
                            heightDiff = screenHeight - contentHeight - bottomOffset;
                        }
                        contentLayoutParams.topMargin = heightDiff;
                        // 更新界面
                        contentLayout.requestLayout();
                        setArrowTopVisibility(View.GONE);
                        setArrowBottomVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams arrowBottomLayoutParams = (RelativeLayout.LayoutParams) arrowBottom.getLayoutParams();
                        arrowBottomLayoutParams.leftMargin = anchorLocation[0] + getArrowOffset();
                        arrowBottom.requestLayout();
                    }
                    // The enter animation grows from the edge nearest the anchor.
                    playEnterAnimation(isAboveAnchor);
                }
                return true;
            }
        });
    }

    private void positionNotLikeButton(final View anchor) {
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!positionCalculated) {
                    positionCalculated = true;
                    // This local array hides the field, so the field keeps {0,0} on this path.
                    int anchorLocation[] = new int[2];
                    anchor.getLocationOnScreen(anchorLocation);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notLikeButton.getLayoutParams();
                    params.topMargin = anchorLocation[1] - statusBarHeight;
                    // Example: screen width 1080, anchor x 960, padding 30 gives rightMargin 1080
                    // − 960 + 15 = 135.
                    params.rightMargin = screenWidth - anchorLocation[0] + padding / 2;
                    notLikeButton.requestLayout();
                    // isNotLikeMode starts false, so this first call expands the button.
                    animateNotLikeButton(false);
                }
                return true;
            }
        });
    }

    /**
     * 更新“一键不喜欢”按钮状态
     *
     * @param submit 收起后是否提交空的原因列表
     */
    private void animateNotLikeButton(final boolean submit) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notLikeButton.getLayoutParams();
        ValueAnimator animator;
        // true collapses from full width to 0 with the label cleared; false expands from 0.
        if (isNotLikeMode) {
            notLikeButton.setText("");
            animator = ValueAnimator.ofInt(collapsedWidth, 0);
        } else {
            animator = ValueAnimator.ofInt(0, collapsedWidth);
        }
        // Captured so the update listener can detach itself from this exact animator.
        final ValueAnimator current = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                params.width = value;
                // Alpha follows the width fraction: value 135 of collapsedWidth 270 gives 0.5.
                float alpha = (float) value / collapsedWidth;
                notLikeButton.setAlpha(alpha);
                notLikeButton.requestLayout();
                if (isNotLikeMode) { // 收起后关闭弹窗
                    if (value == 0) {
                        current.removeUpdateListener(this);
                        // The mode flips only once the end value is reached; the dialog then
                        // closes, and an empty list is submitted only when the button tap asked
                        // for it.
                        isNotLikeMode = !isNotLikeMode;
                        dismiss();
                        if (submit && submitListener != null) {
                            submitListener.onSubmit(new ArrayList<NewsCloseFeedBackModel>());
                        }
                    }
                } else { // 展开后显示“不感兴趣”
                    // At full width the label appears and the flag flips, so the next call
                    // collapses.
                    if (value == collapsedWidth) {
                        notLikeButton.setText("不感兴趣");
                        current.removeUpdateListener(this);
                        isNotLikeMode = !isNotLikeMode;
                    }
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 根据当前选中项刷新标题
     */
    final void refreshTitle() {
        // Counts selected reasons from the shared models' isSelect flags.
        List<NewsCloseFeedBackModel> temp = new ArrayList<>();
        for (NewsCloseFeedBackModel model : models) {
            if (model.isSelect) {
                temp.add(model);
            }
        }
        int selectCount = temp.size();
        if (selectCount > 0) {
            // Wraps the count in a font tag with the highlight colour; Html.fromHtml turns it into
            // styled text.
            String s = "已选<font color='" + getHighlightColor(context) + "'>" + selectCount + "</font>原因";
            CharSequence ss = Html.fromHtml(s);
            titleText.setText(resolveTitle(ss));
            submitButton.setText("确定");
        } else {
            titleText.setText(resolveTitle("不想看的原因"));
            submitButton.setText("不感兴趣");
        }
    }

    private CharSequence resolveTitle(CharSequence text) {
        // In BBJ style the title is fixed and ignores the selection count.
        if (style == ModeConstants.MODE_BBJ){
            return "选择不喜欢的理由";
        }
        return text;
    }

    /**
     * 选中标签时标题高亮颜色
     */
    public static String getHighlightColor(Context context) {
        // toHexString of an ARGB int; for an opaque colour such as 0xFF336699 it gives "ff336699",
        // and dropping two characters yields "#336699".
        String color = Integer.toHexString(context.getResources().getColor(R.color.red_b));
        // 截掉前两位
        return "#" + color.substring(2);
    }

    /**
     * 展开动画
     *
     * @param fromBottom true代表由下自上，false代表由上至下
     */
    private void playEnterAnimation(boolean fromBottom) {
        // The pivot X is the anchor's screen x, so scaling spreads out from the arrow's column.
        contentLayout.setPivotX(anchorLocation[0]);
        if (fromBottom) { // 由下至上展开
            contentLayout.setPivotY(contentLayout.getHeight());
        } else { // 由上向下展开
            contentLayout.setPivotY(0);
        }
        AnimatorSet set = new AnimatorSet();
        // First phase, 150 ms: scale from 0.3 wide and 0.1 high up to scaleRatio while fading in.
        set.playTogether(
                ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.3f, scaleRatio),
                ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.1f, scaleRatio),
                ObjectAnimator.ofFloat(contentLayout, "alpha", 0.f, 1.f)
        );
        set.setDuration(150).start();
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Second phase, 80 ms: settles from the overshoot scaleRatio back to 1.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(contentLayout, "scaleX", scaleRatio, 1f),
                        ObjectAnimator.ofFloat(contentLayout, "scaleY", scaleRatio, 1f)
                );
                set.setDuration(80).start();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * 设置缩放中心后关闭弹窗
     */
    private void dismissWithAnimation() {
        // Pivot follows isAboveAnchor from placement, the same rule as playEnterAnimation.
        contentLayout.setPivotX(anchorLocation[0]);
        if (isAboveAnchor) {
            contentLayout.setPivotY(contentLayout.getHeight());
        } else {
            contentLayout.setPivotY(0);
        }
        dismiss();
    }

    public void setOnModelSelectedListener(OnModelSelectedListener listener) {
        this.listener = listener;
    }

    private void bindListeners() {
        // Content also gets a click listener, and its onClick branch does nothing, so taps on the
        // panel are consumed instead of reaching the root's dismiss handling.
        rootLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // Grid item taps go to a separate listener object built with this dialog.
        gridList.setOnItemClickListener(new NewsHomeCloseFeedBackDialog$5(this));
        submitButton.setOnClickListener(this);
        notLikeButton.setOnClickListener(this);
    }

    public interface OnModelSelectedListener {
        void onModelSelected(NewsCloseFeedBackModel model);
    }

    public interface OnSubmitListener {
        void onSubmit(List<NewsCloseFeedBackModel> selectedModels);
    }

    @Override
    public void onClick(View v) {
        // Outside tap: on the button path it runs the button animation without submitting, which
        // closes the dialog once the button has collapsed; on the grid path it dismisses.
        if (v.getId() == R.id.rlBaseLayout) {
            if (models.size() == 0) {
                animateNotLikeButton(false);
            } else {
                dismissWithAnimation();
            }
        } else if (v.getId() == R.id.rlContentLayout) {

        } else if (v.getId() == R.id.tv_ok) {
            // With no submit listener set, the confirm button does nothing and the dialog stays
            // open.
            if (submitListener != null) {
                List<NewsCloseFeedBackModel> list = new ArrayList<>();
                for (NewsCloseFeedBackModel model : models) {
                    if (model.isSelect) {
                        list.add(model);
                    }
                }
                submitListener.onSubmit(list);
                dismissWithAnimation();
            }
        } else if (v.getId() == R.id.tvOneNoLike) {
            // With the button expanded this collapses it, dismisses, and submits an empty list.
            animateNotLikeButton(true);
        }
    }


    public void setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    public int getArrowOffset() {
        return arrowOffset;
    }

    /**
     * Returns this so calls can be chained.
     */
    public NewsHomeCloseFeedBackDialog setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
        return this;
    }

    private int computeNavigationBarHeight() {
        // The window manager comes through the app's getSystemService aspect (AspectjUtil.location), which
        // proceeds through FeedbackClickClosure to getSystemServiceInternal.
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, context, Context.WINDOW_SERVICE);
        WindowManager windowManager;
        try {
            // Any Throwable from the aspect chain is rethrown unchanged through rethrow, without
            // wrapping.
            windowManager = (WindowManager) AspectjUtil.aspectOf().location(new FeedbackClickClosure(
                    new Object[]{this, context, Context.WINDOW_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            throw NewsHomeCloseFeedBackDialog.<RuntimeException>rethrow(throwable);
        }
        // No window manager means a nav height of 0, so the upward cap uses the full screen
        // height.
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int navigationBarHeight = 0;
        try {
            // getRealMetrics is called reflectively; full display height minus the usable height
            // is taken as the bar height, e.g. 2340 − 2214 = 126, and any failure leaves 0.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            int heightPixels = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
            navigationBarHeight = heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return navigationBarHeight;
    }

    /**
     * Final target of the aspect chain; it just performs the plain service lookup.
     */
    static final Object getSystemServiceInternal(NewsHomeCloseFeedBackDialog dialog, Context context, String name,
            JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 判断是否为刘海屏，目前主要适用于oppo
     */
    private void checkNotchScreen() {
        try {
            // The status bar height is doubled when this system feature is reported; any exception
            // leaves it unchanged.
            if (getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                statusBarHeight *= 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传给 com.util.FtFeature 的特性编号，支持该特性时状态栏高度加倍
     */
    public static final int FT_FEATURE_ID = 32;

    private void checkFtFeatureSupport() {
        try {
            // Loaded by name and invoked reflectively; if the class or method is absent, the
            // exception is swallowed and the height stays as it was.
            Class<?> mFtFeatureClasz = getContext().getClassLoader().loadClass("com.util.FtFeature");
            Method isFeatureSupport = mFtFeatureClasz.getMethod("isFeatureSupport", int.class);
            // The class object is passed as receiver; for a static method the receiver is ignored.
            boolean support = (boolean) (isFeatureSupport.invoke(mFtFeatureClasz, FT_FEATURE_ID));
            if (support) {
                statusBarHeight *= 2;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set in initDimensions; it is just above 1 whenever the 10dp gap is positive.
     */
    float scaleRatio;
    NewsCloseFeedBackAdapter adapter;
    OnModelSelectedListener listener;
    private OnSubmitListener submitListener;


    /**
     * Transparent style always hides the arrow, whatever state is requested.
     */
    private void setArrowTopVisibility(int state) {
        if (style == ModeConstants.MODE_TRANSPARENT) {
            arrowTop.setVisibility(View.GONE);
        } else {
            arrowTop.setVisibility(state);
        }
    }

    private void setArrowBottomVisibility(int state) {
        if (style == ModeConstants.MODE_TRANSPARENT) {
            arrowBottom.setVisibility(View.GONE);
        } else {
            arrowBottom.setVisibility(state);
        }
    }
}
