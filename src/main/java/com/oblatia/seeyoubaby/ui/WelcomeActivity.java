/*
 * Splash screen that hands the launch intent to WelcomeHelper, shown full screen and without enter
 * or exit animations. A launcher start while this activity is not the task root finishes it at
 * once, and back presses are ignored. On destroy, the layout is swapped for an empty one and the
 * helper's countdown is cancelled.
 */
package com.oblatia.seeyoubaby.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BabyBaseActivity {
	public final static String TAG = "WelcomeActivity";
    /**
     * 是否取消页面切换动画
     */
    private boolean animEnabled = true;
	/**
	 * Guards routeToLaunch so the intent is handed to a helper at most once per activity instance.
	 */
	private boolean routed = false;
	private WelcomeHelper router;
	
    @Override
    @Cost
    public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, hence this call comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
		LogUtil.verbose(TAG, "into WelcomeActivity");

		if (isLauncherIntent()) { // 重复启动时，立刻关闭本页面
			finish();
			return;
		}
        setFullScreen();
        routeToLaunch();
    }

    /**
     * 是否重复启动了
     */
    private boolean isLauncherIntent() {
        boolean isD = false;
        try {
            // Not being task root while holding a MAIN action with the LAUNCHER category means
            // this start was stacked onto an existing task, so the page closes.
            if (!isTaskRoot()) {
                Intent mainIntent = getIntent();
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                        && action.equals(Intent.ACTION_MAIN)) {
                    isD = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isD;
    }

    /**
     * 设置全屏
     */
    @Cost
    private void setFullScreen() {
        try {
			// 隐藏状态栏  
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
            // 取消入场动画
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT && animEnabled) {
                overridePendingTransition(R.anim.bbj_no_anim, R.anim.bbj_no_anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Cost
    private void routeToLaunch() {
		if (routed) {
			return;
		}
		routed = true;
		router = new WelcomeHelper(this);
		router.handleIntent(getIntent());
    }

	@Override
	public void onBackPressed() {
		// 加载画面，不作处理
	}

    @Override
    public void finish() {
        try {
            super.finish();
			LogUtil.info(TAG, "Cost 欢迎页执行finish");
            // 取消出场动画
            if (animEnabled) {
                // Called right after super.finish so the exit transition is replaced by the
                // no-animation one.
                overridePendingTransition(R.anim.bbj_no_anim, R.anim.bbj_no_anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	@Cost
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Runs after super.onDestroy; a failure while swapping the layout or cancelling the
			// countdown is only printed.
			setContentView(R.layout.layout_view_null);
			if (router != null) {
				router.cancelCountDown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
