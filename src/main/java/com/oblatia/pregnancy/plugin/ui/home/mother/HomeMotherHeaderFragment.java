/*
 * Shows one day's page of a mother-and-baby header, with one fragment per pager position. It loads
 * that day's baby record on a background task and shows height and weight against their normal
 * range. It plays a baby-face animated image with alternating tip bubbles on tap, and lets the
 * user edit height or weight in a dialog and save the result. The MotherHeaderHost supplies the
 * current-day position, whether the animation is enabled, a shared header height, content
 * scrolling, and a tip animation it can stop. Visibility changes from the pager trigger reloads
 * and stop the animations, and tasks are tagged per position so that onDestroy can cancel them.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.velmefen.seeyou.ui.dialog.GrowthInputDialog;
import com.quavolix.calendar.base.rx.RxTask;
import com.quavolix.calendar.base.rx.RxTaskManager;
import com.quavolix.calendar.base.rx.RxTaskSubscriber;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.manager.TextStyleManager;
import com.oblatia.pregnancy.data.BabyInfo;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyMotherStub;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyRxFragment;
import com.oblatia.pregnancy.plugin.ui.widget.JustifyTextView;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.EmptyImageLoadListener;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeMotherHeaderFragment extends PregnancyRxFragment implements View.OnClickListener , HeaderCallbacks {

    // 织入的点击切面连接点
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Runs once at class load, so onClickJoinPoint is set before any onClick builds a join
        // point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeMotherHeaderFragment.java", HomeMotherHeaderFragment.class);
        // Describes onClick as a public void method taking one View named v; this static part is
        // reused for every click.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment",
                        "android.view.View", "v", "", "void"), 675);
    }

    private TextView heightAddView;
    private TextView weightAddView;
    private JustifyTextView babyDescView;
    private TextView heightEditView;
    private TextView heightDescView;
    private TextView weightEditView;
    private TextView weightDescView;
    private TextView weightUnitView;
    private Space bottomSpace;
    private LoaderImageView gifImageView;
    private TextView leftTipView;
    private TextView rightTipView;
    private Activity activity;
    /**
     * Filled by the inject adapter's injectMembers. saveGrowthInfo, openGrowthRecord and the
     * tracking methods use it without a null check, so injection has to happen before any click or
     * save.
     */
    @Inject
    HomeFragmentController mHomeFragmentController;

    /**
     * Unique per pager position, so cancelling one page's tasks in onDestroy leaves other pages'
     * loads running.
     */
    private String getRequestTag() {
        return "HomeMotherHeaderFragment" + position;
    }

    /**
     * Set when a tap on the header root opens the record page; onResume then records the text
     * exposure once and clears the flag.
     */
    private boolean pendingClickTrack = false;
    /**
     * True after onResume and false after a tap on the image. While it is true, the animation
     * listener stops the image on start and on every frame, so the image only plays after a tap.
     */
    private boolean resumed;
    /**
     * Becomes true only once the views are bound; before that, setUserVisibleHint does nothing
     * beyond clearing the description cache.
     */
    private boolean viewCreated;
    private int position;
    private String babyDescCache;   // 缓存的宝宝描述，不可见时清空
    /**
     * Screen y of the header bottom, taken from the host or measured after layout. A value of 0
     * means unknown, and adjustScrollOffset then does nothing.
     */
    private int headerHeight;

    /**
     * One decimal place, e.g. 52.34 formats as "52.3" and 0 as "0.0". The range checks below rely
     * on that leading "0" to blank an unknown range.
     */
    public static final DecimalFormat heightFormat = new DecimalFormat("0.0");
    /**
     * Two decimal places, e.g. 3.5 formats as "3.50".
     */
    public static final DecimalFormat weightFormat = new DecimalFormat("0.00");   // 支持00.00显示格式

    /**
     * Set only from the load result and null until the first load finishes. bindHeadData and
     * showInputDialog do nothing while it is null.
     */
    private BabyInfo babyInfo;
    /**
     * Filled by bindHeadData and shown alternately on taps of the image.
     */
    private String firstTip;
    private String secondTip;
    private int gifState;   // 下一条要显示的提示语，0代表firstTip，1代表secondTip

    /**
     * 提示语动画
     */
    private TipAnimator tipAnimator;
    /**
     * Supplied by newInstance or setParentFragment and not stored in the arguments, so it can be
     * null; most uses check it first.
     */
    private MotherHeaderHost parentFragment;
    /**
     * Posted with a 500 ms delay by bindHeadData to animate the guide tip, and removed when the
     * page is hidden so it cannot fire on an invisible page.
     */
    private Runnable updateTipRunnable = new Runnable() {
        @Override
        public void run() {
            tipAnimator.animateTip(leftTipView);
        }
    };

    /**
     * Lets onAnimationFrame end the animation after one pass: it becomes true on a frame above 0,
     * and a later frame 0 while it is true stops the drawable.
     */
    private boolean gifPlaying; // 标记gif是否已播放到后续帧

    /**
     * Animatable of the last loaded image, set by WeakImageCallback; a newer image stops the
     * previous one first.
     */
    private AnimatedDrawable2 gifDrawable;

    /**
     * Only the position goes into the arguments Bundle and onAttach reads it back. A fragment
     * created without such a Bundle gets null from getArguments there.
     */
    public static HomeMotherHeaderFragment newInstance(int position, MotherHeaderHost fragment) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        HomeMotherHeaderFragment fragmentr = new HomeMotherHeaderFragment();
        fragmentr.setParentFragment(fragment);
        fragmentr.setArguments(args);
        return fragmentr;
    }

    public void setParentFragment(MotherHeaderHost fragment) {
        parentFragment = fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        position = getArguments().getInt("position");
        // A new TipAnimator is created on each attach; code outside click handling checks it for
        // null because it only exists after attach.
        tipAnimator = new TipAnimator();    // 提示语动画初始化
        LogUtil.e("devtrace", "================================= onAttach = " + position);
    }

    @Override
    protected int getLayout() {
        // Picked before the views are bound. The no-gif layout is used when there is no host or
        // the host disables the animation, and bindViews hides the image view in that same case.
        return isParentFragmentReady() ? R.layout.home_moter_header : R.layout.home_moter_header_no_gif;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("devtrace", "================================= onCreate = " + position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("devtrace", "================================= onCreateView = " + position);
        View view = super.onCreateView(inflater, container, savedInstanceState);    // 此时已经会调到initView方法
        // Set only after super has bound the views and started the first load, so
        // setUserVisibleHint cannot touch views that do not exist yet.
        viewCreated = true;
        return view;
    }

    @Override
    protected void initView(View view) {
        // The inherited title bar is hidden because this header sits inside the host page.
        titleBarCommon.setVisibility(View.GONE);
        // Views are bound before loading because the load result writes into them.
        bindViews(view);
        loadBabyInfo();
    }

    /**
     * ViewPager中页面可见性变化
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.e("devtrace", "================================= setUserVisibleHint = " + position);

        if (!isVisibleToUser) { // 如果不可见立刻清空宝宝描述缓存
            LogUtil.e("devtrace", "================================= setUserVisibleHint不可见了 = " + position);
            // With the cache empty, the next setBabyDesc uses the description delivered by the
            // load instead.
            babyDescCache = "";
        }

        // 重新可见时重新加载宝宝信息
        if (viewCreated && isVisibleToUser) {
            LogUtil.e("devtrace", "================================= setUserVisibleHint_mBabyNetString = " + babyDescCache);
            // Reloads the day's record each time the created page becomes visible again.
            loadBabyInfo();
        }

        // 当子页面从可见状态转为不可见状态时,主动关闭动画效果,确保资源释放
        final boolean becameHidden = viewCreated && !isVisibleToUser;
        // On a page that became hidden, the current image animation is stopped.
        if (becameHidden) {
            if (gifDrawable != null)
                gifDrawable.stop();
        }

        // The animation is also stopped when the page becomes visible, so it waits for a tap
        // instead of continuing.
        if (viewCreated && isVisibleToUser) {
            if (gifDrawable != null)
                gifDrawable.stop();
        }
        if (viewCreated && !isVisibleToUser) {
            if (tipAnimator != null) {
                // Stops this page's bubbles and asks the host to stop its tip animation; the host
                // call is only reached when tipAnimator exists.
                tipAnimator.stopTips(leftTipView, rightTipView);
                if (parentFragment != null)
                    parentFragment.stopTipAnimation();
            }
        }

        if (viewCreated && !isVisibleToUser) {
            // Drops a pending guide-tip post so it cannot animate on a page the user has left.
            if (leftTipView != null)
                leftTipView.removeCallbacks(updateTipRunnable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.e("devtrace", "================================= onDetach = " + position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("devtrace", "================================= onDestroy = " + position);
        // 确保释放gif动画资源占用
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        // 确保释放提示语动画资源占用
        if (tipAnimator != null) {
            tipAnimator.stopTips(leftTipView, rightTipView);
        }
        // 当前显示的子页面销毁时,让父页面停止提示动画
        if (parentFragment != null && position == parentFragment.loadInitialData()) {
            parentFragment.stopTipAnimation();
        }
        // Cancels the tasks submitted under this page's tag, the same tag loadBabyInfo gives its
        // subscriber.
        RxTaskManager.getInstance().cancel(getRequestTag());
    }

    /**
     * 绑定视图
     *
     * @param view
     */
    @Override
    public void bindViews(View view) {
        // These views are used below without null checks, so each id has to exist in whichever
        // layout getLayout chose, including the image view that is only hidden when the animation
        // is off.
        bottomSpace = (Space) view.findViewById(R.id.id_bottom_space);
        heightAddView = (TextView) view.findViewById(R.id.iv_height_add);
        weightAddView = (TextView) view.findViewById(R.id.iv_weight_add);
        babyDescView = (JustifyTextView) view.findViewById(R.id.tv_baby_desc);
        heightEditView = (TextView) view.findViewById(R.id.iv_height_et);
        heightDescView = (TextView) view.findViewById(R.id.iv_height_desc);
        weightDescView = (TextView) view.findViewById(R.id.iv_weight_desc);
        weightEditView = (TextView) view.findViewById(R.id.iv_weight_et);
        gifImageView = (LoaderImageView) view.findViewById(R.id.id_gif);

        leftTipView = (TextView) view.findViewById(R.id.tv_left_tip);
        rightTipView = (TextView) view.findViewById(R.id.tv_right_tip);
        weightUnitView = (TextView) view.findViewById(R.id.iv_weight_unit);

        // Every clickable area routes to this fragment's onClick, which tells them apart by view
        // id.
        view.findViewById(R.id.height_ly).setOnClickListener(this);
        view.findViewById(R.id.weight_ly).setOnClickListener(this);
        heightAddView.setOnClickListener(this);
        weightAddView.setOnClickListener(this);
        view.findViewById(R.id.id_header_root).setOnClickListener(this);
        rightTipView.setOnClickListener(this);
        leftTipView.setOnClickListener(this);
        gifImageView.setOnClickListener(this);  // 点击GIF播放提示语
        final boolean parentFragmentReady = isParentFragmentReady();
        if (parentFragmentReady) {  // gif可用时才加载默认头像
            TextStyleManager.get(activity).apply(rightTipView);
            if (parentFragment != null) {
                // Shows the bundled baby-face image until bindHeadData loads the remote icon into
                // the same view.
                ImageLoader.getInstance().displayResource(activity, gifImageView, R.drawable.home_img_babyface, parentFragment.initZoomLayout(), null);
            }
        }
        gifImageView.setVisibility(parentFragmentReady ? View.VISIBLE : View.GONE);

        // Runs last because it needs bottomSpace to be bound.
        measureHeaderHeight();  // 获取头的底部高度
    }

    private boolean isParentFragmentReady() {
        return parentFragment != null && parentFragment.isGifEnabled();    // 由父页面决定是否显示gif
    }

    /**
     * 设置宝宝描述
     *
     * @param data
     */
    public void setBabyDesc(String data) {
        // Returns early when called before the views are bound.
        if (babyDescView == null)
            return;

        boolean isCacheBlank = StringUtils.isBlank(babyDescCache); // 查看是否有描述信息缓存
        if (!isCacheBlank)    // 如果有描述信息缓存,使用该缓存
            data = babyDescCache;

        boolean isDataBlank = StringUtils.isBlank(data); // 查看要显示的数据是否为空,如果不空,展示描述信息
        if (!isDataBlank) {
            showBabyDesc(data);
            // Keeps babyInfo's description in step with what is on screen, including a cached
            // value that replaced data.
            if (babyInfo != null)
                babyInfo.setBabyDesc(data);
        }
    }

    private void showBabyDesc(String data) {
        // The two leading spaces give the ImageSpan a character to replace: index 0 becomes the
        // icon and index 1 remains a space before the text.
        SpannableString spannableString = new SpannableString("  " + data);
        spannableString.setSpan(new ImageSpan(activity, R.drawable.homepage_pic_baobaobianhua, 0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        babyDescView.setSpannedText(spannableString);
    }

    /**
     * The date argument is not used; every refresh reloads by this page's position.
     */
    public void onDataRefresh(int date) {
        LogUtil.e("devtrace", "======== 数据需要刷新 =======");
        loadBabyInfo();
    }

    public void bindHeadData(HomeDataHeadMotherWenAnDO data) {
        // Needs a loaded babyInfo, so head data that arrives before the first load completes is
        // dropped, not queued.
        if (data == null || babyInfo == null) {
            return;
        }
        firstTip = data.getFc();    // 第一条提示语
        secondTip = data.getSc();   // 第二条提示语
        final String word = data.getWord(); // 体态变化描述
        LogUtil.e("devtrace", "++++++++++++++++++++++++++++=========== text =========== " + word);
        // A non-empty word is shown and also cached, so it takes precedence over the stored
        // description when the next load calls setBabyDesc.
        if (babyDescView != null && !TextUtils.isEmpty(word)) {
            showBabyDesc(word);
            babyDescCache = word;
        }
        // The icon and guide tip are only handled when the host enables the animation;
        // WeakImageCallback hooks the animation once the image arrives.
        if (gifImageView != null && isParentFragmentReady()) {
            String icon = data.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                // 绑定资源加载完回调，用于解析动画
                ImageLoader.getInstance().displayImage(activity, gifImageView, icon, parentFragment.initZoomLayout(), new WeakImageCallback(this));
            }

            // 如果是当前页并且引导未显示过，则左侧气泡设置为引导文
            if (position == parentFragment.loadInitialData() && !parentFragment.isGuideShown()) {
                // The guide text is wrapped at six characters per line like the other bubbles,
                // then animated by the delayed post.
                leftTipView.setText(wrapText(activity.getResources().getText(R.string.home_header_guide_tip).toString()));    // 每行限制字数
                // 延迟后播放提示动画
                leftTipView.postDelayed(updateTipRunnable, 500);
            }
        }
    }

    // GIF加载完成回调
    static class WeakImageCallback extends EmptyImageLoadListener {
        /**
         * Held weakly, so a pending load callback does not keep a destroyed fragment reachable;
         * onSuccess exits if it has been collected.
         */
        private WeakReference<HomeMotherHeaderFragment> fragmentRef;

        public WeakImageCallback(HomeMotherHeaderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            LogUtil.e("devtrace", "============ 开始再次触发请求 ==========");
        }

        @Override
        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
            if (fragmentRef == null)
                return;
            HomeMotherHeaderFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            // Read from the view's controller after the load; for a still image it is null and
            // nothing is hooked.
            final Animatable fresoAnimatable = fragment.gifImageView.getController().getAnimatable();
            if (fresoAnimatable != null) {
                // 当有多个gif时，停掉上个gif
                if (fragment.gifDrawable != null) {
                    fragment.gifDrawable.stop();
                }
                // 只处理animatedDrawable
                fragment.gifDrawable = (AnimatedDrawable2) fresoAnimatable;// 无论如何先停止
                fragment.gifDrawable.stop();
                // Stop, reset and repeat events all stop the animation, so each tap plays at most
                // one pass.
                fragment.gifDrawable.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(AnimatedDrawable2 animatedDrawable2) {
                        LogUtil.e("devtrace", "======== gif开始 ======");
                        // resume后不自动播放
                        if (fragment.resumed) {
                            animatedDrawable2.stop();
                        }
                    }

                    @Override
                    public void onAnimationStop(AnimatedDrawable2 animatedDrawable2) {
                        LogUtil.e("devtrace", "======== gif结束 ======");
                        // Clears the one-pass flag so the next tap starts a fresh pass.
                        fragment.gifPlaying = false;
                        fragment.gifDrawable.stop();
                    }

                    @Override
                    public void onAnimationReset(AnimatedDrawable2 animatedDrawable2) {
                        LogUtil.e("devtrace", "======== gif重置 ======");
                        fragment.gifDrawable.stop();
                    }

                    @Override
                    public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable2) {
                        LogUtil.e("devtrace", "======== gif重复 ====== " + animatedDrawable2.isRunning());
                        fragment.gifDrawable.stop();
                    }

                    @Override
                    public void onAnimationFrame(AnimatedDrawable2 animatedDrawable2, int i) {
                        LogUtil.e("devtrace", "======== gif_frameNumber ====== " + i);
                        // resume后不自动播放
                        if (fragment.resumed) {
                            animatedDrawable2.stop();
                        }
                        // Frame 0 after frames above 0 means the animation wrapped around; e.g.
                        // frames 0, 1, …, n, 0 stop at that final 0.
                        if (fragment.gifDrawable != null && fragment.gifPlaying && i <= 0) {
                            fragment.gifDrawable.stop();
                        }
                        if (i > 0) {
                            fragment.gifPlaying = true;
                        } else {
                            fragment.gifPlaying = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * 从本地读取出宝宝信息更新数据
     */
    @Override
    public void loadBabyInfo() {
        // The record is read and parsed on a background task, and the subscriber applies the
        // result to the views.
        RxTaskManager.submit(new RxTask<BabyInfo>() {
                  @Override
                  protected BabyInfo doInBackground() {
                      // Asks the protocol stub for this day's stored record as a JSON string.
                      final String result = ProtocolInterpreter.getDefault().create(PregnancyMotherStub.class).getBabyDataByCalendar(position);
                      BabyInfo babyInfo = null;
                      if (!TextUtils.isEmpty(result)) {
                          babyInfo = JSON.parseObject(result, BabyInfo.class);
                          if (babyInfo != null) {
                              // Each parsed record passes through resetHeightFloatPoint before
                              // use.
                              babyInfo.resetHeightFloatPoint();
                          }
                      }
                      // An empty result, or one that parses to null, becomes a blank BabyInfo, so
                      // onNext always receives an object.
                      if (babyInfo == null) {
                          babyInfo = new BabyInfo();
                      }
                      // 组装上宝宝描述数据
                      if (parentFragment != null) {
                          // The description comes from the host, keyed by position, not from the
                          // stored record.
                          babyInfo.setBabyDesc(parentFragment.getBabyDesc(position));
                      }
                      return babyInfo;
                  }
              }
                , new RxTaskSubscriber<BabyInfo>(getRequestTag()) {
                    @Override
                    public void onNext(BabyInfo babyInfo) {
                        bindBabyInfo(babyInfo);
                    }

                    public void bindBabyInfo(BabyInfo data) {
                        // Stored first, so babyInfo is set even when the gender check below skips
                        // the view updates.
                        babyInfo = data;
                        LogUtil.e("devtrace", "========================================= RxAndroid 返回 = " + position);
                        LogUtil.e("devtrace", "========================================= RxAndroid 返回 mBabyInfo = " + babyInfo.toString());
                        if (!TextUtils.isEmpty(data.getGenderStr())) {  // gender为空时不更新布局
                            setBabyDesc(babyInfo.getBabyDesc());
                            // A height of 0 or less means nothing is recorded, so the range is
                            // shown instead.
                            boolean isHeightEmpty = data.getCurrentHeight() <= 0;

                            // 格式化区间输出，当最低为空时过滤显示
                            String heightArea = heightFormat.format(data.getLowHeight())
                                    + "-" + heightFormat.format(data.getHighHeight());
                            // A range whose low end formats with a leading 0, e.g. low 0 and high
                            // 50 giving "0.0-50.0", counts as unknown and is blanked; 45.2 and
                            // 50.1 give "45.2-50.1" and are kept.
                            if (heightArea.startsWith("0") || heightArea.startsWith(".0")) {
                                heightArea = "";
                            }
                            // A recorded height is shown through String.valueOf, e.g. 52.5 as
                            // "52.5".
                            final String height = isHeightEmpty ? heightArea : String.valueOf(data.getCurrentHeight());
                            heightEditView.setText(height);

                            boolean isWeightEmpty = data.getCurrentWeight() <= 0;

                            String weightArea = heightFormat.format(data.getLowWeight())
                                    + "-" + heightFormat.format(data.getHighWeight());
                            if (weightArea.startsWith("0") || weightArea.startsWith(".0")) {
                                weightArea = "";
                            }
                            // A recorded weight uses weightFormat, e.g. 3.5 shows as "3.50".
                            final String weight = isWeightEmpty ? weightArea : weightFormat.format(data.getCurrentWeight());
                            weightEditView.setText(weight);
                            // 更新身高体重的偏高偏低状态
                            updateHeightStatus(data.getCurrentHeight(), data, false);
                            // Both calls pass false, so loading only updates the labels and never
                            // animates a status bubble.
                            updateWeightStatus(data.getCurrentWeight(), data, false);

                            // 将来的日期不显示加号
                            heightAddView.setVisibility(parentFragment != null && position > parentFragment.loadInitialData() ? View.GONE : View.VISIBLE);
                            // Without a host the add signs stay visible; with one, they are hidden
                            // for positions after the host's current-day position.
                            final boolean hasSignLine = parentFragment == null || position <= parentFragment.loadInitialData();
                            weightAddView.setVisibility(hasSignLine ? View.VISIBLE : View.GONE);
                            // When the weight add sign is hidden, the unit view gets 15 dp of
                            // right padding instead of 0.
                            weightUnitView.setPadding(0, DensityUtil.dip2px(activity, 10), hasSignLine ? 0 : DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 10));
                            TextStyleManager.get(AppContext.getContext()).apply(heightAddView);
                            TextStyleManager.get(AppContext.getContext()).apply(weightAddView);
                        }
                    }
                });
    }

    /**
     * Status 0 means normal and hides the label, 1 means below the low bound and 2 above the high
     * bound; e.g. low 45, high 50 and current 44 give 1. Nothing is set when the value or the low
     * bound is 0 or less. The comparison reads data's current height rather than the parameter, so
     * callers update data first, as onDismiss does.
     */
    private void updateHeightStatus(float currentHeight, BabyInfo data, boolean showTip) {
        int status = 0;
        if (currentHeight > 0 && data.getLowHeight() > 0) {
            CharSequence tip = activity.getResources().getText(R.string.mother_height_normal);
            if ((data.getCurrentHeight() - data.getLowHeight()) < 0) {
                status = 1;
                heightDescView.setText("略矮");
                tip = activity.getResources().getText(R.string.mother_height_low);
            } else if ((data.getCurrentHeight() - data.getHighHeight()) > 0) {
                status = 2;
                heightDescView.setText("略高");
                tip = activity.getResources().getText(R.string.mother_height_high);
            }
            if (showTip && isParentFragmentReady()) {    // 编辑后才显示状态提示
                rightTipView.setText(wrapText(tip.toString()));  // 每行限制字数
                tipAnimator.animateStatusTip(rightTipView);
                // Hides the left bubble so the status bubble shows alone.
                TipHighlighter.hide(leftTipView);
            }
        }
        heightDescView.setVisibility(status == 0 ? View.GONE : View.VISIBLE);  // 正常时不显示
    }

    /**
     * Follows the same rules as updateHeightStatus with the weight bounds, e.g. low 2.5, high 3.5
     * and current 3.8 give status 2 and the heavier label.
     */
    private void updateWeightStatus(float currentWeight, BabyInfo data, boolean showTip) {
        int status = 0;
        if (currentWeight > 0 && data.getLowWeight() > 0) {
            CharSequence tip = activity.getResources().getText(R.string.mother_weight_normal);
            if ((data.getCurrentWeight() - data.getLowWeight()) < 0) {
                status = 1;
                weightDescView.setText("略轻");
                tip = activity.getResources().getText(R.string.mother_weight_low);
            } else if ((data.getCurrentWeight() - data.getHighWeight()) > 0) {
                status = 2;
                weightDescView.setText("略重");
                tip = activity.getResources().getText(R.string.mother_weight_high);
            }
            if (showTip && isParentFragmentReady()) {
                rightTipView.setText(wrapText(tip.toString()));  // 每行限制字数
                tipAnimator.animateStatusTip(rightTipView);
                TipHighlighter.hide(leftTipView);
            }
        }
        weightDescView.setVisibility(status == 0 ? View.GONE : View.VISIBLE);  // 正常时不显示
    }

    @Override
    public void showInputDialog(final boolean isWeight) {
        // Nothing opens until the first load has set babyInfo.
        if (babyInfo == null)
            return;
        final String value = formatEditValue(isWeight, false, true); // 弹框时显示区间提示，并返回当前值
        // Input type 1 means weight and 0 means height; it is passed both to the constructor and
        // to setInputType.
        GrowthInputDialog dialog = new GrowthInputDialog(activity, value, isWeight ? 1 : 0);
        dialog.setInputType(isWeight ? 1 : 0);
        dialog.setOnInputListener(new GrowthInputDialog.OnInputListener() {

            @Override
            public void onShow(int dialogH) {
                // 对话框遮挡头部底部时，让父页面向上滚动
                int[] location = new int[2];
                bottomSpace.getLocationOnScreen(location);
                if (location.length < 2)
                    return;

                // Compares the header bottom's screen y, plus a 5.8 dp margin, with dialogH; e.g.
                // bottom y 1000 and dialogH 850 scroll the host by 150 plus the margin in px.
                int diff = location[1] + DensityUtil.dip2px(activity, 5 + 0.8f) - dialogH;
                if (diff > 0 && parentFragment != null) {
                    parentFragment.scrollContentBy(diff); // 由父页面滚动
                }
            }

            @Override
            public void onInput(int dialogH, String value) {  // 伪输入框末尾显示光标符|
                if (isWeight) {
                    weightEditView.setText(value + "|");
                } else {
                    heightEditView.setText(value + "|");
                }
            }

            @Override
            public void onHide(int dialogH) {
                // do nothing
            }

            /**
             * 对话框关闭，state为2时表示输入完成
             */
            @Override
            public void onDismiss(int dialogH, int id) {
                LogUtil.e("devtrace", "========== 对话框消失 ==========");
                // The scroll made in onShow is undone first, whether the input was completed or
                // cancelled.
                adjustScrollOffset();
                if (id != 2) { // 未完成输入（如返回键取消）
                    formatEditValue(isWeight, true, false); // 取消输入后把hint去掉
                    return;
                }

                // 获取输入的值
                if (babyInfo != null) {
                    final TextView textView = isWeight ? weightEditView : heightEditView;
                    textView.setHint(""); // 去掉hint
                    String text = textView.getText().toString().replace("|", ""); // replace掉|号
                    // 格式化保证数据正确性
                    if (!text.contains(".")) {
                        // Normalises the entry before parsing: "52" becomes "52.0". For weight a
                        // further 0 is appended, so "3" becomes "3.00" and "3.25" becomes "3.250",
                        // which parses to 3.25. An empty entry becomes ".0" (or ".00" for weight)
                        // and parses to 0.
                        text += ".0";
                    }
                    if (isWeight) {
                        text += "0"; // 支持00.00
                    }
                    float value = Float.parseFloat(text);
                    if (isWeight) {
                        // Weight is redisplayed with two decimals, e.g. 3.250 shows as "3.25";
                        // height keeps the normalised text.
                        textView.setText(String.format("%.2f", value));
                    } else {
                        textView.setText(text);
                    }

                    // 检测输入的数据是否改变,没有变化就不进行操作
                    if (isWeight) {
                        // An unchanged value returns before saving and without refreshing the
                        // status, e.g. re-entering 3.25 when 3.25 is stored.
                        if ((babyInfo.getCurrentWeight() - value) == 0)
                            return;
                        // babyInfo is updated before updateWeightStatus because that method reads
                        // the current weight from it.
                        babyInfo.setCurrentWeight(value);
                        updateWeightStatus(value, babyInfo, true);
                        // 保存数据
                        saveGrowthInfo(String.valueOf(babyInfo.getCurrentHeight()), text);
                    } else {
                        if ((babyInfo.getCurrentHeight() - value) == 0)
                            return;
                        babyInfo.setCurrentHeight(value);
                        updateHeightStatus(value, babyInfo, true);
                        // 保存数据
                        saveGrowthInfo(text, String.valueOf(babyInfo.getCurrentWeight()));
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 填充身高/体重编辑框
     *
     * @param isWeight
     * @param addTwo       为true时不在末尾追加光标符|
     * @param isAnotherOne 为true时显示区间hint，为false且当前值为空时直接显示区间
     */
    private String formatEditValue(boolean isWeight, boolean addTwo, boolean isAnotherOne) {
        // Reads babyInfo without a null check; callers only get here after babyInfo has been set.
        final float value = isWeight ? babyInfo.getCurrentWeight() : babyInfo.getCurrentHeight();   // 原始的值，用作判断格式化
        // A value of 0 or less gives an empty string; weight shows as e.g. "3.50" and height
        // through String.valueOf.
        String editValue = value <= 0 ? "" : isWeight ? weightFormat.format(value) : String.valueOf(value);  // 填充伪输入框完整值
        // Both bounds use the type's own format here, so a weight range reads e.g. "2.50-3.50".
        final String hintValue = isWeight ? weightFormat.format(babyInfo.getLowWeight())
                + "-" + weightFormat.format(babyInfo.getHighWeight())
                : heightFormat.format(babyInfo.getLowHeight())
                + "-" + heightFormat.format(babyInfo.getHighHeight());
        final TextView et = (isWeight ? weightEditView : heightEditView);
        final String dirtyValue = editValue + (addTwo ? "" : "|");  // 伪输入框增加显示|
        et.setText(dirtyValue);
        // 非编辑态且当前值为空时，直接显示区间值
        final boolean pass = !isAnotherOne && value <= 0;
        // 当最低为空时过滤区间值
        final String finalHintValue = hintValue.startsWith("0") || hintValue.startsWith(".0") ? "" : hintValue;
        // Cancel path (addTwo true, isAnotherOne false) with no recorded value: the text is first
        // set empty, then replaced by the range. With a value, it stays e.g. "52.5" and the hint
        // is cleared. Dialog path (false, true): the text is e.g. "52.5|" and the range becomes
        // the hint.
        if (pass) {
            et.setText(finalHintValue);
        }
        // 编辑态时区间值作为hint
        et.setHint(isAnotherOne ? finalHintValue : "");
        // Returns the value without the cursor mark; showInputDialog hands it to the dialog.
        return editValue;
    }

    /**
     * 调整页面滚动位置
     */
    private void adjustScrollOffset() {
        // Needs a known header height; the bottom space's current y plus the 5.8 dp margin is
        // compared with it.
        if (parentFragment == null || headerHeight <= 0)
            return;
        int[] location = new int[2];
        bottomSpace.getLocationOnScreen(location);
        if (location.length < 2)
            return;

        // Bottom 为距离屏幕顶部的距离
        final int bottom = location[1] + DensityUtil.dip2px(activity, 5 + 0.8f);
        LogUtil.e("devtrace", "===== headerHeight的高度 = " + headerHeight);
        LogUtil.e("devtrace", "===== 底部的高度 = " + bottom);

        // e.g. the header bottom was measured at 1000 but sits at 800 after onShow scrolled, so
        // diff is 200 and the host scrolls by -200. A diff of 0 or less leaves nothing to undo.
        final int diff = headerHeight - bottom; // 需要回滚的高度
        if (diff <= 0) {
            return;
        }
        LogUtil.e("devtrace", "===== 需要回滚的高度 = " + diff);
        parentFragment.scrollContentBy(-diff);    // 通过父页面滚动
    }

    /**
     * 获取头背景图的高度
     */
    private void measureHeaderHeight() {
        if (parentFragment != null) {
            headerHeight = parentFragment.getHeaderHeight();  // 优先使用父页面记录的高度
        }

        // A positive value from the host is used as is, and no measurement is posted.
        if (headerHeight > 0) {
            LogUtil.e("devtrace", "========= headerHeight = " + headerHeight);
            return;
        }

        // post 以等待View布局完成，解决 headerHeight 可能为 0 的问题
        bottomSpace.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                bottomSpace.getLocationOnScreen(location);
                if (location.length < 2)
                    return;
                // Stores the same sum that onShow and adjustScrollOffset compute, screen y plus
                // the 5.8 dp margin, so the values compare directly.
                headerHeight = (location[1] + DensityUtil.dip2px(activity, 5 + 0.8f));
            }
        });
    }

    /**
     * 保存宝宝成长记录
     */
    @Override
    public void saveGrowthInfo(String height, String weight) {
        LogUtil.e("devtrace", "====== height = " + height);
        LogUtil.e("devtrace", "====== weight = " + weight);
        // The stored head size is sent back unchanged; an empty string is sent only when nothing
        // has been loaded.
        String headSize = babyInfo != null ? String.valueOf(babyInfo.getCurrentHeadSize()) : "";
        // Cloned before adding days, so the Calendar returned by the controller is not changed
        // here.
        Calendar calendar = (Calendar) mHomeFragmentController.getBabyBirthday().clone();
        // The record date is the birthday plus position days at 00:00:00, e.g. position 30 is the
        // 30th day after birth; the stub receives it in whole seconds.
        calendar.add(Calendar.DAY_OF_YEAR, position);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        ProtocolInterpreter.getDefault().create(PregnancyMotherStub.class).saveBabyGrowthInfo(position, calendar.getTimeInMillis() / 1000, height, weight, headSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so the animation is held until the next tap.
        resumed = true;
        if (pendingClickTrack) {
            trackTextExposure();
            LogUtil.e("devtrace", "============== 文案返回时曝光 ===========");
        }
        pendingClickTrack = false;
    }

    /*
     * 当用户点击了子页面的气泡,头像,高度,体重的时候会执行此方法
     */

    @Override
    public void onClick(View v) {
        // The click goes as a join point through AspectJFixAspect's around advice; the handling
        // per view id is in onClick_aroundBody0.
        try {
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new AjcClosure1(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown as it is; the return type only lets this
            // line be written as a throw.
            throw rethrowUnchecked(throwable);
        }
    }

    static final void onClick_aroundBody0(HomeMotherHeaderFragment homeMotherHeaderFragment, View v, JoinPoint jp) {
        // Gets the fragment as a parameter, so every field is reached through it.
        final int id = v.getId();
        if (id == R.id.iv_height_add || id == R.id.height_ly) { // 身高修改
            // Editing needs a host and a position no later than the host's current-day position;
            // otherwise a toast is shown. The click is tracked in both cases.
            if (homeMotherHeaderFragment.parentFragment != null && homeMotherHeaderFragment.position <= homeMotherHeaderFragment.parentFragment.loadInitialData()) {
                homeMotherHeaderFragment.showInputDialog(false);
            } else {
                ToastUtils.showToast(homeMotherHeaderFragment.activity,"无法记录将来时间");
            }
            homeMotherHeaderFragment.trackClick(true, "36");
        } else if (id == R.id.iv_weight_add || id == R.id.weight_ly) { // 体重修改
            if (homeMotherHeaderFragment.parentFragment != null && homeMotherHeaderFragment.position <= homeMotherHeaderFragment.parentFragment.loadInitialData())
                homeMotherHeaderFragment.showInputDialog(true);
            else {
                ToastUtils.showToast(homeMotherHeaderFragment.activity,"无法记录将来时间");
            }
            homeMotherHeaderFragment.trackClick(true, "36");
        } else if (id == R.id.tv_right_tip) {   // 右侧气泡
            // Opens the record page only when the right bubble currently shows a personal height
            // or weight text.
            if(homeMotherHeaderFragment.isPersonalRecordTip())
                homeMotherHeaderFragment.openGrowthRecord();
            EventTracker.trackEvent(AppContext.getContext(), "lmhome_qp");
            HomeMotherTracker.track("click_bubble");

        } else if (id == R.id.tv_left_tip) {   // 左侧气泡
            EventTracker.trackEvent(AppContext.getContext(), "lmhome_qp");
            HomeMotherTracker.track("click_bubble");
        } else if (id == R.id.id_header_root) {  // 点击母婴背景图区域进入记录页面
            homeMotherHeaderFragment.openGrowthRecord();
            homeMotherHeaderFragment.trackClick(false, "" + 38);
            // Marks the exposure to be recorded when this page resumes after the record page.
            homeMotherHeaderFragment.pendingClickTrack = true;
        } else if (id == R.id.id_gif) { // 点击头像,如果gif静止则开始播放,并切换提示语
            // Lets the animation play this time; onResume sets the flag back.
            homeMotherHeaderFragment.resumed = false;
            if (homeMotherHeaderFragment.tipAnimator != null) {
                // 点击时取消当前所有动画
                homeMotherHeaderFragment.tipAnimator.cancelAll();
            }
            if (homeMotherHeaderFragment.parentFragment != null) {
                homeMotherHeaderFragment.parentFragment.stopTipAnimation();
            }
            // Only a stopped animation is started, so a tap during playback does not restart it.
            if (homeMotherHeaderFragment.gifDrawable != null && !homeMotherHeaderFragment.gifDrawable.isRunning())
                homeMotherHeaderFragment.gifDrawable.start();
            // gifState advances only when a tip is shown: with both tips set, taps show first,
            // second, first; with firstTip empty and gifState 0, nothing is shown and the state
            // stays 0.
            if (homeMotherHeaderFragment.gifState == 0 && !TextUtils.isEmpty(homeMotherHeaderFragment.firstTip)) { // 空文案不展示
                homeMotherHeaderFragment.leftTipView.setText(wrapText(homeMotherHeaderFragment.firstTip));    // 每行限制字数
                homeMotherHeaderFragment.tipAnimator.animateClickedTip(homeMotherHeaderFragment.leftTipView, true);  // 显示第一条提示语
                homeMotherHeaderFragment.gifState = 1;
                TipHighlighter.hide(homeMotherHeaderFragment.rightTipView);
            } else if (homeMotherHeaderFragment.gifState == 1 && !TextUtils.isEmpty(homeMotherHeaderFragment.secondTip)) {    // 空文案不展示
                homeMotherHeaderFragment.leftTipView.setText(wrapText(homeMotherHeaderFragment.secondTip));   // 每行限制字数
                homeMotherHeaderFragment.tipAnimator.animateClickedTip(homeMotherHeaderFragment.leftTipView, true); // 交替展示提示语
                homeMotherHeaderFragment.gifState = 0;
                TipHighlighter.hide(homeMotherHeaderFragment.rightTipView);
            }
            EventTracker.trackEvent(AppContext.getContext(), "lmhome_tx");
            homeMotherHeaderFragment.trackGifExposure(); // 点击gif的统计
            HomeMotherTracker.track("click_baby_head");
        }
    }

    /**
     * 打开成长记录
     */
    private void openGrowthRecord() {
        // Same date as in saveGrowthInfo, birthday plus position days, but passed in milliseconds
        // with the time of day kept.
        final Calendar calendar = (Calendar) mHomeFragmentController.getBabyBirthday().clone();
        calendar.add(Calendar.DAY_OF_YEAR, position);

        Map<String, Object> store = new HashMap<>();
        store.put("selectCalendar", calendar.getTimeInMillis());
        store.put("selectPosition", position);

        // Position and date reach the record page through the map.
        UiInterpreter.getInstance().open("oblatia//", "/record/growth", store);
    }

    /**
     * 文案曝光
     */
    private void trackTextExposure() {
        // All three tracking methods send the controller's role mode as text; the other arguments
        // are passed exactly as given.
        final String roleMode = String.valueOf(mHomeFragmentController.getRoleMode());
        BiHelper.getInstance().recordYunqiHome(AppContext.getContext(), "4", "1", "38", roleMode);
    }

    private void trackClick(boolean isHeightOrWeight, String iId) {
        final String roleMode = String.valueOf(mHomeFragmentController.getRoleMode());
        // Taps on height and weight send "5", the header tap sends "3".
        BiHelper.getInstance().recordYunqiHome(AppContext.getContext(),
                isHeightOrWeight ? "5" : "3",
                "1", iId, roleMode);
    }

    private void trackGifExposure() {
        final String roleMode = String.valueOf(mHomeFragmentController.getRoleMode());
        BiHelper.getInstance().recordYunqiHome(AppContext.getContext(), "5", "1", "39", roleMode);
    }

    // 判断右侧气泡是否为我的体重、我的身高文案
    private boolean isPersonalRecordTip() {
        // Only the start of the bubble text is checked.
        final String text = rightTipView.getText().toString();
        return text != null && (text.startsWith("我的体重") || text.startsWith("我的身高"));
    }

    /*** 每行6个字换行，最后不足一行的放在末行 */
    public static String wrapText(String txt) {
        // Splits the text into full six-character lines plus one shorter last line, e.g. 14
        // characters give lines of 6, 6 and 2. An empty string gives "", and a null argument
        // throws NullPointerException.
        int length = txt.length();
        int line_num = 6;
        List<String> commentList = new ArrayList<>();
        int lines = length / line_num;  //行数
        int left = length % line_num;  // 剩余字数
        for (int i = 0; i < lines; i++) {
            commentList.add(txt.substring(i * line_num, (i + 1) * line_num));
        }
        if (left > 0) {
            commentList.add(txt.substring(lines * line_num));
        }
        StringBuilder lineStr = new StringBuilder();
        for (int i = 0; i < commentList.size(); i++) {
            lineStr.append(commentList.get(i));
            // Newlines go only between lines, so there is none at the end.
            if (i != commentList.size() - 1) {
                lineStr.append("\n");
            }
        }
        return lineStr.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unwrapped, checked exceptions included.
        throw (T) thrown;
    }
}
