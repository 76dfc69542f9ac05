/*
 * Rating dialog with five star images and a cancel text. initViews, run from the constructor,
 * sizes the window, makes this dialog the click listener of every star and of cancel, and clears a
 * title divider if one exists. Each click passes through the aspect's aroundOnClick via
 * DialogClickClosure before handleClick stores the rating. It then calls highlightStars, which
 * fills stars up to the choice. After 200 ms highlightStars dismisses, thanks ratings below five
 * and opens an app market only for five. dismiss reports starLevel to the event tracker on every
 * call.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.utils.AppIntentFactory;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

public class MarketCommendDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Built once when the class loads and shared by every onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    protected Activity activity;
    private ArrayList<ImageView> starViews = new ArrayList<>();
    /**
     * Stays 0 until a star is tapped, so cancelling first reports level 0.
     */
    private int starLevel;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DialogUserMarketCommend.java", MarketCommendDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.DialogUserMarketCommend", "android.view.View", "v", "", "void"), 83);
    }

    public MarketCommendDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    /**
     * A subclass may return another layout, but it must contain the five star ids and text_cancel
     * that initViews looks up.
     */
    protected int getLayoutId() {
        return R.layout.ybb_dialog_market_commend;
    }

    protected void initViews() {
        setContentView(getLayoutId());
        setCancelable(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
            dialogWindow.setWindowAnimations(R.style.alertDialogWindowAnimation);
            dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // The window is centred vertically, and this negative y lifts it 40 dp above centre.
            attributes.y = -DensityUtil.dp2px(getContext(), 40.0F);
            dialogWindow.setAttributes(attributes);
        }

        starViews.add(((ImageView) findViewById(R.id.image_star_1)));
        starViews.add(((ImageView) findViewById(R.id.image_star_2)));
        starViews.add(((ImageView) findViewById(R.id.image_star_3)));
        starViews.add(((ImageView) findViewById(R.id.image_star_4)));
        starViews.add(((ImageView) findViewById(R.id.image_star_5)));
        // Index i holds star i+1, which highlightStars relies on when filling from index 0.
        starViews.get(0).setOnClickListener(this);
        starViews.get(1).setOnClickListener(this);
        starViews.get(2).setOnClickListener(this);
        starViews.get(3).setOnClickListener(this);
        starViews.get(4).setOnClickListener(this);
        findViewById(R.id.text_cancel).setOnClickListener(this);
        // 去掉title下边的分隔线
        int res = starViews.get(0).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        // getIdentifier gives 0 for an unknown name, and the null check skips the tint when no
        // divider view is found.
        View divider = findViewById(res);
        if (divider != null) {
            int transparentColor = Color.TRANSPARENT;
            divider.setBackgroundColor(transparentColor);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // handleClick is reached only through this closure being run.
            AspectJFixAspect.getInstance().aroundOnClick(new DialogClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Maps the clicked id to starLevel 1 to 5 and fills through index starLevel-1; only the fifth
     * star passes true for the market. Other ids except text_cancel do nothing.
     */
    static final void handleClick(MarketCommendDialog dialog, View View, JoinPoint joinPoint) {
        int viewId = View.getId();
        if (viewId == R.id.image_star_1) {
            dialog.starLevel = 1;
            dialog.highlightStars(0, false);
        } else if (viewId == R.id.image_star_2) {
            dialog.starLevel = 2;
            dialog.highlightStars(1, false);
        } else if (viewId == R.id.image_star_3) {
            dialog.starLevel = 3;
            dialog.highlightStars(2, false);
        } else if (viewId == R.id.image_star_4) {
            dialog.starLevel = 4;
            dialog.highlightStars(3, false);

        } else if (viewId == R.id.image_star_5) {
            dialog.starLevel = 5;
            dialog.highlightStars(4, true);

        } else if (viewId == R.id.text_cancel) {
            dialog.dismiss();

        }

    }


    /**
     * 高亮索引
     *
     * @param markIndex
     */
    public void highlightStars(int markIndex, final boolean showMarket) {
        // Stars above markIndex are left as they are; for markIndex 2 the first three stars get
        // the filled image.
        int size = starViews.size();
        for (int i = 0; i < size; i++) {
            if (i <= markIndex) {
                starViews.get(i).setImageResource(R.drawable.home_comment_icon_star_pre);
            }
        }
        // The 200 ms delay lets the filled stars show before the dialog closes.
        starViews.get(0).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // Levels one to four get a thank-you toast; five gets none.
                if (starLevel < 5) {
                    ToastUtils.showToast(PregnancyHomeApp.getContext(), PregnancyHomeApp.getContext().getString(R.string.thanks_for_feed_back));
                }
                //后台控制是否打开应用市场
                if (showMarket) {
                    // A null market intent skips both attempts; if starting it throws, the default
                    // market intent is tried and a second failure is ignored.
                    Intent intent = AppIntentFactory.getMarketIntent();
                    if (intent != null) {
                        try {
                            ToolInjector.getContext().startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent backupIntent = AppIntentFactory.getDefaultMarketIntent();
                                if (backupIntent != null) {
                                    ToolInjector.getContext().startActivity(backupIntent);
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }
        }, 200);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs only while showing, but the tracking call below runs on each call,
        // showing or not.
        if (isShowing()) {
            super.dismiss();
        }
        // 埋点记录评论等级
        com.oblatia.framework.statistics.EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("xjpjtc").addAttribute("level", String.valueOf(starLevel)));
    }

    // 不改变异常类型直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave a method that declares none; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
