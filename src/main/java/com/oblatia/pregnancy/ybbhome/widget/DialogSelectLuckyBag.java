/*
 * Shows a full-screen dialog of three lucky-bag cards backed by the static luckyBags list.
 * showLuckyBags sets card images from the first three entries and staggers their entrance
 * animation. A card click goes through onClick to handleClick, which requires a logged-in user.
 * selectCard then raises the user's luck value, binds the chosen bag's text and avatar and reports
 * the click, while animateSelection shrinks the chosen card, fades the others and reveals the
 * content panel. dismiss notifies the DismissListener only while alreadySignedIn holds the
 * signed-in string, and playCoinTrack is a separate static helper that runs a Bezier track and
 * then animates a coin and a count label.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.LuckyBagModel;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import dagger.Lazy;

import java.text.DecimalFormat;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽复福袋Dialog
 *
 */
public class DialogSelectLuckyBag extends BaseDialog implements View.OnClickListener {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    /**
     * Card kinds that getCardDrawable compares against a bag's lcid to pick a card image.
     */
    private final int slotOne = 1;
    private final int slotTwo = 2;
    private final int slotThree = 3;
    private final int slotFour = 4;
    /**
     * Shared by every instance: it is filled outside this class, read by showLuckyBags and
     * selectCard, and emptied and nulled by clearLuckyBagState.
     */
    public static List<LuckyBagModel> luckyBags = null;
    /**
     * Static, so a selection in any instance makes isAlreadySignedIn true until clearLuckyBagState
     * resets it to null.
     */
    public static String alreadySignedIn;
    /**
     * Built once in the static initializer and reused by every onClick call to build that click's
     * join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    protected Activity activity;
    private ImageView card1View;
    private ImageView card2View;
    private ImageView card3View;
    private View closeView;
    /**
     * Set to true only by a click on the take-lucky text, and passed to DismissListener.onDismiss
     * when the dialog is dismissed.
     */
    private boolean luckyTaken;
    /**
     * Supplies the login state and the user's luck value; releaseReferences sets it to null, so
     * handleClick must not get past the close check after that.
     */
    private Lazy<HomeFragmentController> homeFragmentController;
    private DismissListener dismissListener;

    static {
        // Runs at class load, so onClickStaticPart exists before any click can reach onClick.
        preClinit();
    }

    // Builds the join point description of onClick for the click aspect
    private static void preClinit() {
        Factory factory = new Factory("DialogSelectLuckyBag.java", DialogSelectLuckyBag.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.DialogSelectLuckyBag",
                        "android.view.View", "", "", "void"), 190);
    }

    /**
     * Views are found and reset during construction, so every member that calls findViewById works
     * right after the constructor returns, with all three cards hidden.
     */
    public DialogSelectLuckyBag(Activity activity, Lazy<HomeFragmentController> homeFragmentController) {
        super(activity);
        this.activity = activity;
        this.homeFragmentController = homeFragmentController;
        initViews();
    }

    protected int getLayoutId() {
        return R.layout.ybb_dialog_lucky_bag_card;
    }

    protected void initViews() {
        // The content view must be set before the window attributes and the findViewById calls
        // that follow.
        setContentView(getLayoutId());
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // MATCH_PARENT in both dimensions makes the window cover the screen; 0xffffff has a
            // zero alpha byte, so the background drawable is fully transparent.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(0xffffff));
            window.setWindowAnimations(R.style.lucky_bag_window_anim);
            window.setGravity(Gravity.CENTER_VERTICAL);
            WindowManager.LayoutParams attrs = window.getAttributes();
            // With CENTER_VERTICAL gravity, a negative y lifts the dialog 40dp above the vertical
            // centre.
            attrs.y = -DensityUtil.dip2px(getContext(), 40);
            window.setAttributes(attrs);
        }

        card1View = findViewById(R.id.card1);
        card2View = findViewById(R.id.card2);
        card3View = findViewById(R.id.card3);
        closeView = findViewById(R.id.close);
        card1View.setOnClickListener(this);
        card2View.setOnClickListener(this);
        card3View.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // 隐藏标题分割线
        int dividerId = card3View.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // Starts the cards and the content at zero alpha so the entrance animation can fade them
        // in.
        resetViews();
    }

    /**
     * Card images are replaced only when at least three bags are present; with fewer, the cards
     * keep their layout images but still animate in. The animation runs 50 ms later on card1View's
     * message queue.
     */
    public void showLuckyBags() {
        if (!TextFormatUtil.isEmptyList(luckyBags) && luckyBags.size() >= 3) {
            card1View.setImageResource(getCardDrawable(luckyBags.get(0).lcid));
            card2View.setImageResource(getCardDrawable(luckyBags.get(1).lcid));
            card3View.setImageResource(getCardDrawable(luckyBags.get(2).lcid));
        }
        card1View.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation();
            }
        }, 50);
    }

    /**
     * Maps lcid 1 to bag4, 2 to bag2, 3 to bag3 and 4 to bag1; any other value, including 0, also
     * falls back to bag1.
     */
    private int getCardDrawable(int lcid) {
        switch (lcid) {
            case slotOne:
                return R.drawable.lucky_btn_bag4;
            case slotTwo:
                return R.drawable.lucky_btn_bag2;
            case slotThree:
                return R.drawable.lucky_btn_bag3;
            case slotFour:
                return R.drawable.lucky_btn_bag1;
        }
        return R.drawable.lucky_btn_bag1;
    }

    /**
     * The close button dismisses at once, with no tracking and no login check. Every other id is
     * tracked and then requires login; a logged-out user gets the prompt and the dialog closes. A
     * card id selects index 0, 1 or 2 and animates with that card passed first. txtTakeLucky gets
     * this listener only inside animateSelection, so its branch runs only after a card has been
     * chosen.
     */
    static final void handleClick(DialogSelectLuckyBag dialog, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.close) {
            dialog.dismiss();
            return;
        }
        EventTracker.trackEvent(dialog.getContext(), "");

        if (!dialog.homeFragmentController.get().isLogined()) {
            dialog.showLoginPrompt();
            return;
        }

        if (id == R.id.card1) {
            dialog.selectCard(0);
            dialog.animateSelection(dialog.card1View, dialog.card2View, dialog.card3View);
        } else if (id == R.id.card2) {
            dialog.selectCard(1);
            dialog.animateSelection(dialog.card2View, dialog.card1View, dialog.card3View);
        } else if (id == R.id.card3) {
            dialog.selectCard(2);
            dialog.animateSelection(dialog.card3View, dialog.card1View, dialog.card2View);
        } else if (id == R.id.txtTakeLucky) {
            dialog.luckyTaken = true;
            dialog.dismiss();
        }
    }

    // Runs handleClick through the click aspect
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 提示用户登录
     */
    private void showLoginPrompt() {
        // Shows the login toast, opens an empty route, then dismisses; that dismiss can still
        // notify the listener if alreadySignedIn was set by an earlier selection.
        ToastUtils.show(PregnancyHomeApp.getContext(), PregnancyHomeApp.getContext().getString(R.string.login_to_get_lucky_bag));
        UiInterpreter.getInstance().open("");
        dismiss();
    }

    /**
     * The timeline, counted from the click: the chosen card pulses for 240 ms and then shrinks and
     * slides for 480 ms, the other two cards start fading at 120 ms, and the content fades in over
     * 200 ms from 520 ms. Making every card and the close button unclickable first stops a second
     * selection from overlapping this one.
     */
    private void animateSelection(View selectedView, View dismissView1, View dismissView2) {
        // Disable click event
        selectedView.setClickable(false);
        dismissView1.setClickable(false);
        dismissView2.setClickable(false);
        closeView.setClickable(false);
        // The take-lucky text becomes clickable only from this point on; resetViews removes its
        // listener again.
        findViewById(R.id.txtTakeLucky).setOnClickListener(this);
        // Animate selectedView
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(
                ObjectAnimator.ofFloat(selectedView, "scaleX", 1f, 0.95f, 1f),
                ObjectAnimator.ofFloat(selectedView, "scaleY", 1f, 0.95f, 1f));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FrameLayout frameLayout = findViewById(R.id.frameHolder);
                float viewWidth = selectedView.getWidth();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(selectedView, "scaleX", 1, 0.8f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(selectedView, "scaleY", 1, 0.8f);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(selectedView, "translationX", 0,
                        frameLayout.getX() - selectedView.getX() - viewWidth / 10f);
                AnimatorSet newAnimator = new AnimatorSet();
                newAnimator.playTogether(scaleX, scaleY, moveX);
                newAnimator.setDuration(480L);
                newAnimator.start();
            }
        });
        animator.setDuration(240L).start();
        // Animate other view
        dismissView1.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet firstFadeOut =
                        (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.fade_out_scale_lessen);
                firstFadeOut.setTarget(dismissView1);
                AnimatorSet secondFadeOut =
                        (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.fade_out_scale_lessen);
                secondFadeOut.setTarget(dismissView2);
                // Adding secondFadeOut as a child of firstFadeOut makes both unchosen cards fade
                // together from a single start call.
                firstFadeOut.playTogether(secondFadeOut);
                firstFadeOut.start();
            }
        }, 120);
        // Animate content
        selectedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final View contentBg = findViewById(R.id.contentBg);
                final View llInfo = findViewById(R.id.llInfo);
                final View txtContent = findViewById(R.id.txtContent);
                final View txtTakeLucky = findViewById(R.id.txtTakeLucky);
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        contentBg.setAlpha(value);
                        llInfo.setAlpha(value);
                        txtContent.setAlpha(value);
                        txtTakeLucky.setAlpha(value);
                        // The close button fades out as the content fades in; it was made
                        // unclickable at the start of this method.
                        closeView.setAlpha(1 - value);
                    }
                });
                animator.setDuration(200);
                animator.start();
            }
        }, 520);
    }

    /**
     * 选择其中的一个福袋进行操作
     */
    private void selectCard(int index) {
        // The luck value rises by 10 before the list is checked, so it increases even when no bag
        // exists at this index.
        int luckyValue = homeFragmentController.get().getUserLuckyValue() + 10;
        homeFragmentController.get().setUserLuckyValue(luckyValue);

        // Stores the signed-in string on every selection, which is what lets dismiss notify the
        // listener from now on.
        alreadySignedIn = PregnancyHomeApp.getContext().getResources().getString(R.string.already_signed_in);
        // Binding and reporting need a non-empty list, an index below its size and a non-null
        // description model; otherwise only the luck value changes.
        if (!TextFormatUtil.isEmptyList(luckyBags) && luckyBags.size() > index && luckyBags.get(index).luckBagDescModel != null) {
            bindLuckyBag(luckyBags.get(index));
            homeFragmentController.get().clickLuckyBag(luckyBags.get(index).luckBagDescModel.id);
        }
    }

    /**
     * Does nothing for a null model, but otherwise reads luckBagDescModel without checking it for
     * null, so callers must ensure it is set. For desc_type 2 the avatar is baby_avatar when
     * present, or else a URL built from uid, and the name is baby_nick, else screen_name, else
     * empty. For any other type the uid-based URL is tried first, baby_avatar is loaded if that
     * fails, and the name is screen_name or empty.
     */
    public void bindLuckyBag(final LuckyBagModel model) {
        if (model != null) {
            final TextView txtContent = findViewById(R.id.txtContent);
            txtContent.setText(TextFormatUtil.strongHighlightHtml(model.luckBagDescModel.gword, R.color.red_d2272e));
            final TextView txtName = findViewById(R.id.txtName);
            final ImageOptions options = new ImageOptions();
            options.width = R.color.black_f;
            options.height = R.drawable.apk_zzfd_head;
            options.progressive = true;
            options.rotation = DensityUtil.dip2px(ToolInjector.getContext(), 2);
            options.blurRadius = SkinManager.getInstance().getColor(R.color.orange_ffdcad);
            options.placeholderResId = options.errorResId = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 34);
            final LoaderImageView avatarImageView = findViewById(R.id.imgAvatar);
            if (model.desc_type == 2) {
                String baby_avatarUrl = TextUtils.isEmpty(model.luckBagDescModel.baby_avatar)
                        ? StringUtils.concat("http://sc.cdn.example/avatar_",
                        model.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", model.luckBagDescModel.uid)
                        : model.luckBagDescModel.baby_avatar;
                ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), avatarImageView, baby_avatarUrl, options, null);
                if (TextUtils.isEmpty(model.luckBagDescModel.baby_nick)) {
                    if (TextUtils.isEmpty(model.luckBagDescModel.screen_name)) {
                        txtName.setText("");
                    } else {
                        txtName.setText(StringUtils.concat(model.luckBagDescModel.screen_name, ""));
                    }
                } else {
                    txtName.setText(model.luckBagDescModel.baby_nick);
                }
            } else {
                String main_avatarUrl = StringUtils.concat("http://sc.cdn.example/avatar_", model.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", model.luckBagDescModel.uid);
                ImageLoader.getInstance()
                        .displayImage(PregnancyHomeApp.getContext(), avatarImageView, main_avatarUrl, options, new ImageLoadListener() {
                            @Override
                            public void onSuccess(ImageView view, Bitmap bitmap, String tag, Object... obj) {
                            }

                            @Override
                            public void onExtend(Object... obj) {
                            }

                            @Override
                            public void onProgress(int bytesProgress, int maxProgress) {
                            }

                            @Override
                            public void onFail(String error, Object... obj) {
                                // Runs only when the uid-based avatar fails to load, and retries
                                // with the model's baby_avatar using the same options.
                                ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), avatarImageView, model.luckBagDescModel.baby_avatar, options, null);
                            }
                        });
                if (TextUtils.isEmpty(model.luckBagDescModel.screen_name)) {
                    txtName.setText("");
                } else {
                    txtName.setText(model.luckBagDescModel.screen_name);
                }
            }
        }
    }

    /**
     * All three cards use the same 360 ms fade-in-and-enlarge animation, started at 0, 120 and 240
     * ms. The close button fades in alongside the third card, so the entrance finishes about 600
     * ms after it starts.
     */
    private void playEntranceAnimation() {
        final AnimatorSet card1Animator =
                (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.fade_in_scale_enlarge);
        card1Animator.setTarget(card1View);
        card1Animator.setDuration((long) 360).start();

        final AnimatorSet card2Animator =
                (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.fade_in_scale_enlarge);
        card2Animator.setTarget(card2View);
        card2Animator.setDuration((long) 360);
        card2View.postDelayed(new Runnable() {
            @Override
            public void run() {
                card2Animator.start();
            }
        }, 120);

        final AnimatorSet card3Animator =
                (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.fade_in_scale_enlarge);
        card3Animator.setTarget(card3View);
        card3Animator.setDuration((long) 360);
        card3View.postDelayed(new Runnable() {
            @Override
            public void run() {
                card3Animator.start();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(closeView, "alpha", 0f, 1f);
                alpha.setDuration(360);
                alpha.start();
            }
        }, 240);
    }

    @Override
    public void show() {
        // Resetting after super.show returns every view to its hidden starting state each time the
        // dialog reappears; showLuckyBags must then be called to animate the cards back in.
        super.show();
        resetViews();
    }

    /**
     * Undoes what the animations changed: the cards and the close button get zero alpha, zero
     * translation and become clickable again. The take-lucky listener is removed so the hidden
     * content cannot be tapped before a card is chosen.
     */
    private void resetViews() {
        // Reset card1View
        card1View.setAlpha(0f);
        card1View.setTranslationX(0f);
        card1View.setTranslationY(0f);
        card1View.setClickable(true);
        // Reset card2View
        card2View.setAlpha(0f);
        card2View.setTranslationX(0f);
        card2View.setClickable(true);
        card2View.setTranslationY(0f);
        // Reset card3View
        card3View.setAlpha(0f);
        card3View.setTranslationX(0f);
        card3View.setTranslationY(0f);
        card3View.setClickable(true);
        // Close button
        closeView.setAlpha(0f);
        closeView.setClickable(true);
        // Reset content
        findViewById(R.id.txtTakeLucky).setOnClickListener(null);
        findViewById(R.id.contentBg).setAlpha(0f);
        findViewById(R.id.llInfo).setAlpha(0f);
        findViewById(R.id.txtContent).setAlpha(0f);
        findViewById(R.id.txtTakeLucky).setAlpha(0f);
    }

    /**
     * 福袋滚动
     *
     * @param activity         宿主Activity
     * @param tvCoinCount      福袋数量View
     * @param bottomCoin       轨迹结束后播放动画的金币View
     * @param count            滚动过程中数量显示
     * @param location         终点
     * @param isShowCoinReward 是否显示轨迹并在结束后跳转
     */
    public static void playCoinTrack(
            final Activity activity, final TextView tvCoinCount,
            final View bottomCoin, final int count,
            int[] location, final boolean isShowCoinReward) {

        // Returns without adding any view when a view is missing, when location has fewer than two
        // entries, or when either coordinate is exactly 0.
        if (tvCoinCount == null || bottomCoin == null
                || location == null || location.length < 2
                || location[0] == 0 || location[1] == 0) {
            return;
        }

        // The track view is added to the activity's decor view and starts from the centre of the
        // screen.
        final BezierTrackView bezierTrackView = new BezierTrackView(activity);
        bezierTrackView.setStartPoint(new Point(DensityUtil.getScreenWidth(PregnancyHomeApp
                .getContext()) / 2, DensityUtil.getScreenHeight(PregnancyHomeApp.getContext()) / 2));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bezierTrackView);

        bezierTrackView.setTrackListener(new BezierTrackView.TrackListener() {
            @Override
            public void onTrackEnd() {
                // When the track ends, the coin becomes visible and, over 680 ms, shrinks to half
                // size about its top centre, fades to 0.1 alpha and rises 28px. When the translate
                // part ends, the coin is hidden, and only when isShowCoinReward is true is the
                // event tracked and the route opened with isShowCoinAnimation set to true.
                bottomCoin.setVisibility(View.VISIBLE);
                AnimationSet animationSet = new AnimationSet(false);

                Animation scaleAnimation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0F);
                scaleAnimation.setDuration(680);
                animationSet.addAnimation(scaleAnimation);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
                alphaAnimation.setDuration(680);
                animationSet.addAnimation(alphaAnimation);

                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -28);
                translateAnimation.setDuration(680);
                translateAnimation.setAnimationListener
                        (new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                bottomCoin.setVisibility(View.GONE);
                                if (isShowCoinReward) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("isShowCoinAnimation", true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(),
                                            new EventTracker.UmEventBuilder("")
                                                    .addAttribute("from", ""));
                                    UiInterpreter.getInstance().open("", "/sale/goodpregnancy", jsonObject);
                                }
                            }
                        });
                animationSet.addAnimation(translateAnimation);

                bottomCoin.startAnimation(animationSet);
                TextPaint paint = tvCoinCount.getPaint();
                // The label width is set to the width of the widest text for the count's range
                // plus 2dp; for example, a count of 150 gets the width of "999" plus 2dp.
                if (count < 100) {
                    tvCoinCount.getLayoutParams().width = (int) paint.
                            measureText("99") +
                            DensityUtil.dp2px(activity, 2f);
                } else if (count < 1000) {
                    tvCoinCount.getLayoutParams().width = (int) paint.
                            measureText("999") +
                            DensityUtil.dp2px(activity, 2f);
                } else if (count < 10000) {
                    tvCoinCount.getLayoutParams().width = (int) paint.
                            measureText("9999") +
                            DensityUtil.dp2px(activity, 2f);
                } else {
                    tvCoinCount.getLayoutParams().width = (int) paint.
                            measureText("") +
                            DensityUtil.dp2px(activity, 2f);
                }

                // Counts of 10000 or more are divided by 1000 and formatted once. Smaller counts
                // animate upward over 200 ms from count - 10, floored at 0: a count of 5 runs 0 to
                // 5, and a count of 50 runs 40 to 50.
                if (count >= 10000) {
                    float coinWan = (float) count / 1000;
                    DecimalFormat decimalFormat = new DecimalFormat("");
                    String countStr = decimalFormat.format(coinWan);
                    tvCoinCount.setText(countStr);
                } else {
                    ValueAnimator animator = ValueAnimator.ofInt(count - 10 < 0 ? 0 : count
                            - 10, count);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            tvCoinCount.setText(String.valueOf(value));
                        }
                    });
                    animator.setDuration(200);
                    animator.start();
                }
            }
        });


        // With isShowCoinReward false the track is invisible, but it still runs, so the coin and
        // count animations still play at the end.
        bezierTrackView.setAlpha(isShowCoinReward ? 1f : 0);
        // The end point sits 50dp to the right of the given x, at the given y.
        bezierTrackView.setEndPoint(new Point(location[0] + DensityUtil.dip2px(PregnancyHomeApp
                .getContext(), 50), location[1]));
        bezierTrackView.start();
    }


    /**
     * Clearing before nulling also empties the list for any other holder of the same list; nulling
     * alreadySignedIn makes isAlreadySignedIn false until the next selection.
     */
    public static void clearLuckyBagState() {
        if (luckyBags != null) {
            luckyBags.clear();
        }
        luckyBags = null;
        alreadySignedIn = null;
    }

    public static boolean isAlreadySignedIn() {
        // Compares against the current resource string, so the result is false while
        // alreadySignedIn is null.
        return PregnancyHomeApp.getContext().getResources().getString(R.string.already_signed_in).equals(alreadySignedIn);
    }

    public void releaseReferences() {
        // After these references are set to null, code paths that use the activity or the
        // controller must not run.
        activity = null;
        homeFragmentController = null;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * super.dismiss runs only while the dialog is showing, but the listener check runs on every
     * call, including calls made when the dialog is not showing.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        if (isAlreadySignedIn() && dismissListener != null) {
            dismissListener.onDismiss(luckyTaken);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable, checked or not, leaves the
     * method unchanged; the RuntimeException return type lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives whether the take-lucky text was clicked before the dialog closed.
     */
    public interface DismissListener {
        void onDismiss(boolean luckTaken);
    }
}
