/*
 * Shows the expanded float ball as a full-screen transparent dialog that lists each event with its
 * icon, baby name and running time. showFloatBalls copies and sorts the events and calls show(),
 * so onCreate binds the views and starts a baby-list refresh. It then builds one row per event,
 * and a posted step clamps the list's position near the ball and animates the rows in. refreshTime
 * writes each event's capped elapsed time into the row at the same index. Tapping a row opens the
 * event page, or posts a removal event when the baby is no longer stored; tapping elsewhere passes
 * through AspectJ around advice and closes the dialog.
 */
package com.oblatia.seeyoubaby.circle.floatball;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.FloatBallBean;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.circle.remote.CircleDao;
import com.oblatia.seeyoubaby.common.helper.CommonHelpersKt;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.common.model.Range2;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * FloatBallDialog：悬浮窗口展开后的效果图
 *
 */
public class FloatBallDialog extends Dialog implements View.OnClickListener, FloatBallTimerTask.TimeListener {
    /**
     * 布局根布局
     */
    private LinearLayout dialogLayout;
    /**
     * 内容容器
     */
    private LinearLayout contentLayout;
    /**
     * 负责展示具体view的容器
     */
    private LinearLayout itemContainer;
    /**
     * 具体事件列表的事件
     */
    private List<FloatBallBean> beans;
    /**
     * 顶部最小间距
     */
    private int minTopMargin;
    /**
     * 距离底部的tab最少bottom值，好过滤超出边界的事件
     */
    private int bottomMargin;
    /**
     * onCreate sets this to GMT+00:00, so new Date(ms) formats as the duration itself rather than
     * a clock time shifted by the device's offset.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private FloatBallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FloatBallDialog(Context context) {
        this(context, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbj_dialog_floatball);
        Window window = this.getWindow();
        // No dim, a transparent background and MATCH_PARENT size let the rows float over the
        // visible screen; setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take
        // effect.
        window.setDimAmount(0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        }
        dialogLayout = this.findViewById(R.id.layout);
        contentLayout = this.findViewById(R.id.content);
        itemContainer = this.findViewById(R.id.add_views);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT" + "+00:00"));
        dialogLayout.setOnClickListener(this);
        minTopMargin = DensityUtil.dp2px(getContext(), 46);
        bottomMargin = DensityUtil.dp2px(getContext(), 50);
        ObjectAnimator dialogAlphaAnimator = ObjectAnimator.ofFloat(dialogLayout, "alpha", 0, 1);
        dialogAlphaAnimator.setDuration(300);
        dialogAlphaAnimator.start();
        // The callback passes the loaded list to syncBabyList, which stores it for isBabyIdInList.
        requestBabyList();
    }

    /**
     * 设置要展示的事件列表，将上一次的展示情况清空
     */
    public void showFloatBalls(List<FloatBallBean> beans, int offset, int dir){
        // Copied before sorting so the caller's list keeps its order.
        this.beans = new ArrayList<FloatBallBean>(beans.size());
        this.beans.addAll(beans);
        Collections.sort(this.beans, FloatBallDialog::compareByRecordTimeDesc);
        // show() must come first: the first show() runs onCreate, which finds itemContainer and
        // the other views that populateItems needs.
        this.show();
        populateItems(offset,dir);
    }

    private static int compareByRecordTimeDesc(FloatBallBean lhs,FloatBallBean rhs){
        // Sorts descending by first record time, the reverse of the ball's order, comparing the
        // long values directly.
        return Long.compare(rhs.getFirstRecordTime(), lhs.getFirstRecordTime());
    }

    /**
     * 填充内容的 items
     * @param offset 事件的偏移量
     * @param gravity 左对齐还是右对齐————》决定事件哪个方向展开
     */
    private void populateItems(int offset, int gravity) {
        // Clears old rows so child i lines up with bean i, as refreshTime assumes.
        itemContainer.removeAllViews();
        for (FloatBallBean bean : beans){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bbj_dialog_floatball_item, itemContainer, false);
            LinearLayout layout = view.findViewById(R.id.layout);
            ImageView image = view.findViewById(R.id.image);
            TextView name = view.findViewById(R.id.name);
            TextView time = view.findViewById(R.id.time);
            layout.setBackground(AppContext.getContext().getResources().getDrawable(gravity == Gravity.LEFT ? R.drawable.bbj_floatball_left_bg : R.drawable.bbj_floatball_right_bg));
            GlideUtil.loadUrlWithPlaceholderAndError(getContext(), image, bean.getEventIconUrl(), R.drawable.bbj_floatball_defalut_icon, R.drawable.bbj_floatball_defalut_icon);
            name.setText(bean.getBabyName());
            time.setText("00:00:00");
            // Row clicks go straight to onItemClick, not through the aspect-routed onClick used by
            // the root layout.
            layout.setOnClickListener(v-> this.onItemClick(bean,v));
            itemContainer.addView(view);
        }
        contentLayout.setGravity(gravity);
        // Posted to run later on the UI thread, after the new rows are added, because it reads
        // view widths and heights.
        contentLayout.post(()->animateItems(offset,gravity));
        refreshTime(timeFormat);
    }

    /**
     *  点击 dialog 的某项数据，消失后打开浮球对应webview
     */
    private void onItemClick(FloatBallBean bean, View view){
        // Membership is checked against the stored list; a missing baby gets a toast and the same
        // Range2(1, id) event that syncBabyList posts. parseInt throws NumberFormatException
        // unless the id is a decimal int.
        if(!isBabyIdInList(bean.getBabyId())) {
            ToastUtils.show(AppContext.getContext(), "你已不在" + bean.getBabyName() + "的亲友列表中");
            EventBus.getDefault().post(new Range2(1, Integer.parseInt(bean.getBabyId())));
        } else {
            CommonHelpersKt.openWebPage(bean.getEventUrl());
        }
        cancel();
    }

    /**
     * 动画处理
     * @param offset 事件的偏移量
     * @param gravity 左对齐还是右对齐
     */
    private void animateItems(int offset, int gravity) {
        int statusBarHeight = FloatBallWindowManager.getStatusBarHeight(getContext());
        int topMargin = offset + statusBarHeight;
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

        // Near the top the margin is exactly minTopMargin, without the status bar height.
        if(offset <= minTopMargin) {
            //防止顶部超出边界
            topMargin = minTopMargin;
        }
        // Checked second, so it wins when both apply: dialog 2000, bottomMargin 150, content 600
        // and offset 1500 give 2100 >= 1850, so topMargin = 2000 - 150 - 600 = 1250.
        if(offset + contentLayout.getHeight() >= dialogLayout.getHeight() - bottomMargin) {
            //防止底部超出边界
            topMargin = dialogLayout.getHeight() - bottomMargin - contentLayout.getHeight();
        }

        contentParams.topMargin = topMargin;
        contentLayout.setLayoutParams(contentParams);

        for(int i = 0; i < itemContainer.getChildCount(); i++) {
            View view = itemContainer.getChildAt(i);

            AnimatorSet set = new AnimatorSet();
            // Rows start at half size, shifted half their width toward the gravity side and half
            // their height upward, then settle over 150 ms; a 300 px row starts at +150 px for
            // RIGHT and -150 px otherwise.
            ObjectAnimator scalex = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
            float reflowOffsetx = ((gravity == Gravity.RIGHT) ? view.getWidth() : -view.getWidth()) * 0.5f;
            float reflowOffsety = -view.getHeight() * 0.5f;
            ObjectAnimator offsetx = ObjectAnimator.ofFloat(view, "translationX", reflowOffsetx, 0f);
            ObjectAnimator offsety = ObjectAnimator.ofFloat(view, "translationY", reflowOffsety, 0f);
            set.setDuration(150);
            set.setInterpolator(new LinearInterpolator());
            set.playTogether(scalex, scaley, offsetx, offsety);
            set.start();
        }
    }

    /**
     * 获取宝宝列表数据
     */
    private void requestBabyList() {
        BabyCircleController.getInstance().loadBabyList(1, bean -> syncBabyList(bean), false);
    }

    /**
     *  同步宝宝列表信息，给外面发送通知
     */
    private static void syncBabyList(List list){
        //存在本地数据，先判断是否存在已经解绑的宝宝
        List<BabyListItem> babyList = CircleDao.loadBabyList();
        // Each stored baby absent from the fetched list gets a Range2(1, babyId) event, so a null
        // or empty fetch posts one per stored baby and an empty store posts none.
        if (babyList.size() > 0) {
            for (BabyListItem item : babyList) {
                boolean hasItem = false;
                if (list != null && list.size() > 0) {
                    for (BabyListItem item1 : (List<BabyListItem>) list) {
                        if (item.getBabyId() == item1.getBabyId()) {
                            hasItem = true;
                        }
                    }
                }
                if (hasItem == false) {
                    //发现数据本地原始数据已经被解绑
                    EventBus.getDefault().post(new Range2(1, item.getBabyId()));
                }

            }
        }
        // Replaced only after the comparison, which needs the old contents; a null or empty result
        // is stored too.
        CircleDao.replaceBabyList(list);
    }

    /**
     *  判断babyId 是否存在列表中
     * @return true 已存在， false 不存在
     */
    private boolean isBabyIdInList(String babyId){
        List<BabyListItem> babyList = CircleDao.loadBabyList();
        for(BabyListItem item:babyList) {
            // Compared as strings: "12" matches id 12, "012" does not.
            if(String.valueOf(item.getBabyId()).equals(babyId)) {
                LogUtil.log("FloatBallWebViewImp", "babyId 存在:" + item);
                return true;
            }
        }
        LogUtil.log("FloatBallWebViewImp", "babyId 不存在:" + babyId);
        return  false;
    }

    /**
     * 点击关闭响应的事件
     */
    static final void dismissOnClick(FloatBallDialog adperinfo, View v, JoinPoint point2){
        // Body of the click, reached when the aspect runs the FloatBallDialogClick closure.
        adperinfo.cancel();
    }
    @Override
    public void onClick(View v) {
        try {
            // Wraps this click as a join point plus an AroundClosure holding {dialog, view, join
            // point} and hands it to AspectJFixAspect.aroundOnClick.
            JoinPoint point2 = Factory.makeJP(joinPointStaticPart, this,  this, v);
            AspectJFixAspect fixAspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, point2};
            fixAspect.aroundOnClick(new FloatBallDialogClick(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void cancel() {
        // Rows are dropped before closing; refreshTime skips any index with no child.
        itemContainer.removeAllViews();
        super.cancel();
    }

    @Override
    public void refreshTime(SimpleDateFormat format) {
        // Also keeps beans from being read before showFloatBalls has set it and shown the dialog.
        if (!isShowing()){
            return;
        }
        for (int i = 0;i < beans.size();i++){
            FloatBallBean bean = beans.get(i);
            final long countTime;
            // 2表示暂停计时
            if(bean.getCounting() == 2) {
                // Paused events keep countingNumber seconds; running ones add whole seconds since
                // startTime, e.g. started 90 s ago with 30 stored gives 120.
                countTime = bean.getCountingNumber();
            } else {
                long countingNumber = (System.currentTimeMillis() - bean.getStartTime()) / 1000L + bean.getCountingNumber();
                countTime = countingNumber;
            }
            // Cap: for eventId 1, eventMaxTime plus countingRight when countingPos is 1, else plus
            // countingLeft; otherwise eventMaxTime. 120 s against a cap of 100 keeps 100, i.e.
            // 100000 ms shown as 00:01:40.
            long timeVal= (bean.getEventId() == 1) ? (bean.getCountingPos() == 1) ? Math.min(countTime,  (bean.getEventMaxTime() + bean.getCountingRight())) : Math.min(countTime,  (bean.getEventMaxTime() + bean.getCountingLeft())) : Math.min(countTime,  bean.getEventMaxTime());
            long millons = timeVal * 1000L;
            View view = itemContainer.getChildAt(i);
            if (view != null){
                TextView timeView = view.findViewById(R.id.time);
                if (timeView != null){
                    // Posted so the text is set on the UI thread whatever thread calls
                    // refreshTime.
                    timeView.post(()-> setTimeText(millons,timeView,format));
                }
            }
        }
    }

    private static void setTimeText(long millons,TextView timeView,SimpleDateFormat format){
        // At 24 h (86400000 ms) or more the text is pinned to 24:00:00, since HH would wrap back
        // to 00.
        if(1000L * 60 * 60 * 24 <= millons) {
            timeView.setText("24:00:00");
            return;
        }
        timeView.setText(format.format(new Date(millons)));
    }

    // 不经包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the erased type variable is unchecked, so the original Throwable, checked or
        // not, propagates as is, and callers can write throw rethrow(t) without declaring it.
        throw (T) thrown;
    }

    /**
     * Must stay above the static block: static initializers run in textual order, so a later =
     * null would overwrite what initJoinPoints stores.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    private static void initJoinPoints(){
        final Factory factory = new Factory("FloatBallDialog.java", FloatBallDialog.class);
        joinPointStaticPart = factory.makeSJP("method-execution",  factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.floatball.FloatBallDialog", "android.view.View", "v", "", "void"), 195);
    }

    static {
        initJoinPoints();
    }
}
