/*
 * Shows a full-screen popup beside an anchor view where the user picks reasons for not liking an
 * item, then reports the picks through CloseFeedBackCallback. show() copies the reasons into
 * dataList and creates the PopupWindow once. On the next pre-draw pass it places either the reason
 * grid, with an arrow above or below the anchor, or, for an empty list, a single button whose
 * width animates open. Clicks reach onClick_aroundBody0 through AspectJFixAspect, and grid taps go
 * through CloseFeedBackItemClickListener, which toggles entries in dataList and calls
 * updateSelectionText. The expanded flag tracks the single button and is cleared on every dismiss.
 */
package com.oblatia.pregnancy.plugin.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CloseFeedBackModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.widget.adapter.CloseFeedBackAdapter;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class HomeCloseFeedBackHelper implements View.OnClickListener {
    /**
     * Describes onClick(View) for the join points; built once by the static initializer and shared
     * by every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPointStaticParts();
    }

    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("HomeCloseFeedBackHelper.java", HomeCloseFeedBackHelper.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.helper.HomeCloseFeedBackHelper",
                        "android.view.View", "v", "", "void"), 377);
    }

    private View rootView;
    private Context context;
    /**
     * Pixel sizes of 10dp and 48dp (dp4 holds 4dp), set once in loadDimensions and used in the
     * placement arithmetic.
     */
    private int dp10;
    private int dp48;
    private ImageView topArrow;
    private ImageView bottomArrow;
    private RelativeLayout baseLayout;
    private LinearLayout contentContainer;
    private TextView noLookText;
    private TextView noLikeButton;
    private GridView closeList;
    private RelativeLayout contentLayout;
    private TextView oneNoLikeButton;
    /**
     * Package-private so CloseFeedBackItemClickListener can toggle entries by grid position; holds
     * the same model objects the caller passed to show().
     */
    List<CloseFeedBackModel> dataList = new ArrayList<>();
    private CloseFeedBackCallback callback;
    /**
     * Null until show() gets a non-empty list; each such call replaces it with a new adapter over
     * dataList.
     */
    CloseFeedBackAdapter adapter;
    /**
     * True once the single button has finished widening; it flips only when an animation reaches
     * its end value, and dismissListener clears it.
     */
    private boolean expanded;
    /**
     * Full width of the single button in pixels, from 110dp; the width animation runs between 0
     * and this.
     */
    private int oneNoLikeWidth;
    private int dp4;
    /**
     * Created on the first show() and reused by every later call.
     */
    private PopupWindow popupWindow;
    /**
     * Screen size cached at construction; placement uses these values and they are not read again.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Set by the pre-draw pass and reset by each show() call, so positioning runs once per
     * show() call.
     */
    private boolean layoutDone;

    public HomeCloseFeedBackHelper(Context context) {
        this.context = context;
        // Inflated with no parent; it is attached only when show() places it in the PopupWindow.
        rootView = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.layout_seeyou_home_close_feedback, null, false);
        // Order matters: bindListeners dereferences the views bindViews assigns, and placement
        // reads these dimensions.
        loadDimensions();
        bindViews(rootView);
        bindListeners();
    }

    private void loadDimensions() {
        dp10 = DensityUtil.dip2px(context, 10);
        dp4 = DensityUtil.dip2px(context, 4);
        oneNoLikeWidth = DensityUtil.dip2px(context.getApplicationContext(), 110);
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        dp48 = DensityUtil.dip2px(context, 48);
    }

    private void bindViews(View rootView) {
        baseLayout = (RelativeLayout) rootView.findViewById(R.id.rlBaseLayout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContentLayout);
        topArrow = (ImageView) rootView.findViewById(R.id.ivSanjiaoTop);
        bottomArrow = (ImageView) rootView.findViewById(R.id.ivSanjiaoBottom);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.llContent);
        noLookText = (TextView) rootView.findViewById(R.id.tvNoLook);
        noLikeButton = (TextView) rootView.findViewById(R.id.tvNoLike);
        closeList = (GridView) rootView.findViewById(R.id.gvCloseList);
        oneNoLikeButton = (TextView) rootView.findViewById(R.id.tvOneNoLike);
        afterViewsBound();
    }

    private void afterViewsBound() {
    }

    private void bindListeners() {
        baseLayout.setOnClickListener(this);
        // Registering a listener makes the content panel clickable, so taps inside it are consumed
        // by the empty branch in onClick_aroundBody0 instead of reaching baseLayout's dismiss
        // branch.
        contentLayout.setOnClickListener(this);
        closeList.setOnItemClickListener(new CloseFeedBackItemClickListener(this));
        noLikeButton.setOnClickListener(this);
        oneNoLikeButton.setOnClickListener(this);
    }

    /**
     * Recounts selected models from dataList on each call. With two selected, the header shows
     * "已选2原因" with the 2 in the red_b color and the button reads "确定"; with none, both labels
     * return to their defaults.
     */
    void updateSelectionText() {
        final List<CloseFeedBackModel> selectedList = new ArrayList<>();
        for (CloseFeedBackModel model : dataList) {
            if (model.isSelect) {
                selectedList.add(model);
            }
        }
        if (selectedList.size() > 0) {
            String text = "已选<font color='" + getSelectedColorHex(context) + "'>" + selectedList.size() + "</font>原因";
            noLookText.setText(Html.fromHtml(text));
            noLikeButton.setText("确定");
        } else {
            noLookText.setText("不想看的原因");
            noLikeButton.setText("不喜欢");
        }
    }

    public static String getSelectedColorHex(Context context) {
        // toHexString of an ARGB int gives lowercase hex and substring(2) drops the first two
        // digits, the alpha: opaque 0xFFE8453C gives "ffe8453c", then "#e8453c".
        return "#" + Integer.toHexString(SkinManager.getInstance().getColor(R.color.red_b)).substring(2);
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经切面转发，最终执行 onClick_aroundBody0
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Slot order must match the casts in CloseFeedBackClickJoinPoint.run: helper, clicked
            // view, join point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new CloseFeedBackClickJoinPoint(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice or the body propagates unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClick_aroundBody0(HomeCloseFeedBackHelper homeCloseFeedBackHelper, View v, JoinPoint joinPoint) {
        int vId = v.getId();
        // Backdrop tap. With an empty list the popup is in single-button mode, and animating with
        // false shrinks an expanded button and dismisses without calling back; otherwise the grid
        // scales down and the window closes.
        if (vId == R.id.rlBaseLayout) {
            if (homeCloseFeedBackHelper.dataList.size() == 0) {
                homeCloseFeedBackHelper.animateOneNoLikeButton(false);
            } else {
                homeCloseFeedBackHelper.animateDismiss();
            }
        } else if (vId == R.id.rlContentLayout) {
            // 点击内容区域不做处理
        } else if (vId == R.id.tvNoLike) {
            // Without a callback this tap does nothing and the popup stays open. The reported list
            // is empty when nothing was picked.
            if (homeCloseFeedBackHelper.callback != null) {
                List<CloseFeedBackModel> selectedList = new ArrayList<>();
                for (CloseFeedBackModel model : homeCloseFeedBackHelper.dataList) {
                    if (model.isSelect) {
                        selectedList.add(model);
                    }
                }
                homeCloseFeedBackHelper.callback.onSelectionConfirmed(selectedList);
                homeCloseFeedBackHelper.animateDismiss();
            }
        } else if (vId == R.id.tvOneNoLike) {
            // With the button expanded, this shrinks it, dismisses, and reports an empty list to
            // the callback.
            homeCloseFeedBackHelper.animateOneNoLikeButton(true);
        }

    }

    public void show(View base, List<CloseFeedBackModel> bottomDataList, CloseFeedBackCallback callback) {
        // Clears isSelect on the caller's own models, so a reused list starts with nothing picked.
        for (CloseFeedBackModel model : bottomDataList) {
            model.isSelect = false;
        }
        this.callback = callback;
        // Clearing first makes each show() replace the previous reasons; dataList keeps
        // references, so later changes to the caller's list object are not seen.
        dataList.clear();
        dataList.addAll(bottomDataList);
        // Runs before placement so the view measured on the next pre-draw pass is already visible.
        refreshContent();
        // The window is created only on the first call and shown whenever it is not showing. While
        // it is shown, later calls refill the content in place.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setContentView(rootView);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_transparent));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Registered once along with the window, so every later dismiss also resets expanded.
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(base, Gravity.NO_GRAVITY, 0, 0);
        }
        // Reset after the window is shown and before placement is scheduled, so each show() places
        // the popup once even if the window was already open.
        layoutDone = false;
        if (dataList.size() == 0) {
            positionOneNoLikeButton(base);
        } else {
            positionContentPopup(base);
        }
    }

    private void refreshContent() {
        if (dataList.size() == 0) {
            oneNoLikeButton.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            oneNoLikeButton.setVisibility(View.GONE);
            adapter = new CloseFeedBackAdapter(context, dataList);
            closeList.setAdapter(adapter);
        }
    }

    /**
     * Places the single button next to the anchor once the anchor's screen position is known, then
     * starts its widening animation.
     */
    private void positionOneNoLikeButton(final View holder) {
        // Waits for the pre-draw pass so the anchor's screen position is known. The listener
        // removes itself on its first pass, and layoutDone stops it repeating.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (layoutDone) return true;
                layoutDone = true;
                int[] positions = new int[2];
                holder.getLocationOnScreen(positions);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneNoLikeButton.getLayoutParams();
                // At 3x density dp10 is 30 px, so an anchor at x 1000, y 600 on a 1080 px wide
                // screen gives topMargin 585 and rightMargin 95.
                params.topMargin = positions[1] - dp10 / 2;
                params.rightMargin = screenWidth - positions[0] + dp10 / 2;
                oneNoLikeButton.requestLayout();
                // With expanded false this widens the button from 0; passing false means no
                // callback.
                animateOneNoLikeButton(false);
                return true;
            }
        });
    }

    /**
     * Animates the single button's layout width over 300 ms, collapsing it when expanded and
     * widening it otherwise. dismissWhileAnimated only matters on the collapse, where it sends an
     * empty list to the callback after the dismiss.
     */
    private void animateOneNoLikeButton(final boolean dismissWhileAnimated) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneNoLikeButton.getLayoutParams();
        ValueAnimator animator;
        if (expanded) {
            // The text is cleared for the collapse and set again only once the button is fully
            // wide.
            oneNoLikeButton.setText("");
            animator = ValueAnimator.ofInt(oneNoLikeWidth, 0);
        } else {
            animator = ValueAnimator.ofInt(0, oneNoLikeWidth);
        }
        // Final copy so the anonymous listener can remove itself from this animator.
        final ValueAnimator sameAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentWidth = (int) animation.getAnimatedValue();
                params.width = currentWidth;
                // Alpha follows width: at 3x density the full width is 330 px, so 165 px gives
                // 0.5.
                float alpha = (float) currentWidth / (float) oneNoLikeWidth;
                oneNoLikeButton.setAlpha(alpha);
                oneNoLikeButton.requestLayout();
                // expanded flips only at the end value, so every frame of one run takes the same
                // branch.
                if (expanded) {
                    if (currentWidth == 0) {
                        sameAnimator.removeUpdateListener(this);
                        expanded = !expanded;
                        // Dismissing also fires dismissListener, which sets expanded to false
                        // again.
                        popupWindow.dismiss();
                        if (dismissWhileAnimated) {
                            callback.onSelectionConfirmed(new ArrayList<CloseFeedBackModel>());
                        }
                    }
                } else {
                    if (currentWidth == oneNoLikeWidth) {
                        oneNoLikeButton.setText("不喜欢");
                        sameAnimator.removeUpdateListener(this);
                        expanded = !expanded;
                    }
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Shows the top arrow until measurement picks a side, then places the grid panel and plays its
     * entry animation.
     */
    private void positionContentPopup(final View holder) {
        topArrow.setVisibility(View.VISIBLE);
        bottomArrow.setVisibility(View.GONE);
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (layoutDone) return true;
                layoutDone = true;
                // Measured sizes exist only after a measure pass, which is why this waits for
                // pre-draw.
                int contentHeight = contentLayout.getMeasuredHeight();
                int contentArrowWidth = topArrow.getMeasuredWidth();
                int[] notLikePosition = new int[2];
                holder.getLocationOnScreen(notLikePosition);
                int notLikeHeight = holder.getMeasuredHeight();
                int notLikeWidth = holder.getMeasuredWidth();
                RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                int bottomFreeSpace = screenHeight - notLikePosition[1];
                // Goes below only if the space under the anchor's top fits the panel, the anchor,
                // 20dp and 48dp. At 3x density, with screenHeight 1920, y 1500, a 60 px anchor and
                // a 400 px panel, 420 < 664, so the panel goes above with topMargin 1500 - 400 -
                // 12 + 15 = 1103.
                if (bottomFreeSpace >= contentHeight + notLikeHeight + dp10 * 2 + dp48) {
                    layoutParams.topMargin = notLikePosition[1] + dp4 + notLikeHeight - dp10 / 2;
                    contentLayout.requestLayout();
                    topArrow.setVisibility(View.VISIBLE);
                    bottomArrow.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams arrowLayoutParams =
                            (RelativeLayout.LayoutParams) topArrow.getLayoutParams();
                    // The arrow's left margin is the anchor's x minus the arrow's width, the same
                    // rule for both arrows.
                    arrowLayoutParams.leftMargin = notLikePosition[0] - contentArrowWidth;
                    topArrow.requestLayout();
                } else {
                    layoutParams.topMargin = notLikePosition[1] - contentHeight - dp4 + dp10 / 2;
                    contentLayout.requestLayout();
                    topArrow.setVisibility(View.GONE);
                    bottomArrow.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams arrowLayoutParams =
                            (RelativeLayout.LayoutParams) bottomArrow.getLayoutParams();
                    arrowLayoutParams.leftMargin = notLikePosition[0] - contentArrowWidth;
                    bottomArrow.requestLayout();
                }
                animateContentIn();
                return true;
            }
        });

    }

    /**
     * Plays the scale-up animation, then starts the second scale animation when it ends, and sets
     * the panel visible when that one ends.
     */
    private void animateContentIn() {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_small_big);
        contentLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Animation shrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_small_big_small);
                contentLayout.startAnimation(shrinkAnimation);
                shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Scales the grid panel down and dismisses the window only when that animation ends, if a
     * window exists.
     */
    private void animateDismiss() {
        Animation popupWindowDismissAnim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_big_small);
        contentLayout.startAnimation(popupWindowDismissAnim);
        popupWindowDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Clears expanded on any dismiss, whether from this class's own dismiss calls or one the
     * PopupWindow makes itself, so the next single-button show starts collapsed.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            expanded = false;
        }
    };

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw sneakyThrow(t); the
        // generic cast is erased, so the original throwable leaves as it is.
        throw (T) thrown;
    }

    /**
     * Receives the picked models when the user confirms; the single-button path sends an empty
     * list.
     */
    public interface CloseFeedBackCallback {
        void onSelectionConfirmed(List<CloseFeedBackModel> list);
    }

}
