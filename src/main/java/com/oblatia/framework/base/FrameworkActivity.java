/*
 * Base activity that wires each screen into shared services during onCreate: registration with the
 * UiInterpreter, a skin-aware layout inflater, optional swipe-back through
 * SwipeBackActivityHelper, and EventBus registration. The UiInterpreter and EventBus steps can
 * optionally be moved to a background task. Protected flags such as initDilutionAtThread,
 * initEventBusAtThread, isHandleEventBus, isHandleSwipe and forceSwipe are read inside onCreate,
 * so subclasses must set them before calling super.onCreate. onDestroy drops the view factory and
 * unregisters from EventBus, and a volatile flag lets a late background registration undo itself.
 * Other members report the visible fragment, the page name and first-resume time, and a source
 * string used for tracking.
 */
package com.oblatia.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.model.holder.IntHolder;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinSupport;
import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.framework.ui.SwipeBackController;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.log.LogManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.wrapper.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import de.greenrobot.event.EventBus;
import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class FrameworkActivity extends BaseActivity implements SkinSupport, SwipeBackActivityBase {
    static {
        // Runs once per class load, so the watchers are registered before any subclass instance
        // exists.
        initWatcher();
    }

    protected static final String TAG = "FrameworkActivity";
    /**
     * Creation time in milliseconds as text; two activities created in the same millisecond share
     * the same id.
     */
    protected final String uniqueId = System.currentTimeMillis() + "";
    protected LayoutInflater myLayoutInflater;
    protected String mMainTab;
    protected SkinManager2 viewFactory;
    protected Object[] args = null;
    protected boolean initDilutionAtThread = false;
    protected boolean initEventBusAtThread = false;
    protected boolean isHandleEventBus = true;
    protected boolean isHandleSwipe = true;
	/**
	 * Stays null unless initSwipeBack decides to enable swipe-back, and every swipe method checks
	 * for that.
	 */
	private SwipeBackActivityHelper mHelper;
	protected  String mPageTime;
	private boolean onlySwipeOnEdge=false;//是否只在左侧边缘滑动返回
	/**
	 * volatile because the background task in initEventBus reads it on another thread after
	 * onDestroy sets it.
	 */
	private volatile boolean mDestroyed = false;
	protected boolean forceSwipe = false;
	public Context context;

    /**
     * Built once and cached. The activity is held through a WeakReference so the array does not
     * keep it alive, and the second slot stays null.
     */
    @Override
    protected Object[] getArgs() {
    	if(args == null){
    		args = new Object[]{new WeakReference(FrameworkActivity.this), null};
    	} 
        return args;
    }

    static void initWatcher() {
        // Registers three watchers by key, the first as an instance and the other two by class
        // name only.
        WatcherManager.getInstance().addWatcher("activity-stack", new ActivityStackWatcher())
                .addWatcher("ad-stack", "com.quavolix.crsdk.manager.CRActivityWatcher")
                .addWatcher("activity-stack-statics", "com.oblatia.framework.ui.watch.UiWatcher");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		LogUtil.info(TAG, "Cost 111");
        // On API 26, a translucent or floating window has its orientation reset to unspecified
        // before super.onCreate, so base creation runs with no fixed orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            LogUtil.info(TAG, "onCreate fixOrientation when Oreo, result = " + result);
		}
        super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "Cost 222");
        // context is only valid from here on. The init steps below run in this order, and
        // initLayoutInflater must run before a subclass inflates its content so that
        // getLayoutInflater returns the skinned inflater.
        context = this;
        initDilutions();
		LogUtil.info(TAG, "Cost 333");
        initLayoutInflater();
		LogUtil.info(TAG, "Cost 444");
        initSwipeBack();
		LogUtil.info(TAG, "Cost 555");
        initEventBus();
		LogUtil.info(TAG, "Cost 666");
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same API 26 translucent case as in onCreate: orientation requests are dropped with a
        // warning instead of being passed on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            LogUtil.warn(TAG, "avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    private boolean fixOrientation() {
        try {
            // Reads the private mActivityInfo field of Activity by reflection and edits its
            // screenOrientation in place; any failure is logged and reported as false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "fixOrientation occur error: " + e.getMessage());
        }
        return false;
	}

	private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable array by reflection and asks ActivityInfo's
            // isTranslucentOrFloating method; any reflection failure yields false.
            TypedArray ta = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            ta.recycle();
        } catch (Exception e) {
            LogUtil.error(TAG, "isTranslucentOrFloating occur error: " + e.getMessage());
        }
        return isTranslucentOrFloating;
    }

    @Cost
    private void initEventBus() {
        if (isHandleEventBus) {
            if (initEventBusAtThread) {
                TaskManager.getInstance().submit("framework_opt", new Runnable() {
                    @Override
                    public void run() {
                        initEventBusImp();
                        // The task may run after onDestroy has already tried to unregister, so a
                        // destroyed activity is unregistered right after this late registration.
                        if (mDestroyed) {
                            EventBus.getDefault().unregister(FrameworkActivity.this);
                        }
                    }
                });
            } else {
                initEventBusImp();
            }

        }
    }

    private void initEventBusImp() {
        try {
            // Checking isRegistered first keeps a repeated call from registering the same activity
            // twice.
            if (!EventBus.getDefault().isRegistered(FrameworkActivity.this)) {
                EventBus.getDefault().register(FrameworkActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dilutionsNewIntent();
    }

    /**
     * On a new intent this only unregisters the activity from the UiInterpreter; a null
     * interpreter is skipped.
     */
    public void dilutionsNewIntent() {
        UiInterpreter interpreter = UiInterpreter.getInstance();
        if (interpreter != null) {
            interpreter.unregister(FrameworkActivity.this);
        }
    }

    @Cost
    private void initDilutions() {
        // When true, registration happens on the "framework_opt" task queue, so it may complete
        // after onCreate returns.
        if (initDilutionAtThread) {
            TaskManager.getInstance().submit("framework_opt", new Runnable() {
                @Override
                public void run() {
                    initDilutionImp();
                }
            });
        } else {
            initDilutionImp();
        }
    }

    private void initDilutionImp() {
        UiInterpreter interpreter = UiInterpreter.getInstance();
        if (interpreter != null) {
            interpreter.register(FrameworkActivity.this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换排版工厂，可覆写，注意需要注意内存溢出，如果需要置空也请务必等与null
     */
    protected void switchViewFactory() {
        // A factory is only created when none is set, so a subclass that assigned its own before
        // this point keeps it.
        if (viewFactory == null) {
            viewFactory = SkinManager2.create(this);
        }
    }

    @Cost
    protected void initLayoutInflater() {
        switchViewFactory();
        if (viewFactory != null) {
            myLayoutInflater = viewFactory.createLayoutInflater(this);
        } else {
            myLayoutInflater = super.getLayoutInflater();
        }
    }

    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        // Falls back to the platform inflater until initLayoutInflater has run, for example for
        // calls made before onCreate.
        return myLayoutInflater == null ? super.getLayoutInflater() : myLayoutInflater;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Only the first resume stamps the page time, and later resumes keep it; if getPageTime
		// was called earlier, its stamp is kept instead.
		if(TextUtils.isEmpty(mPageTime)) {
			mPageTime = System.currentTimeMillis() + "";
		}
    }

	/**
	 * Key used for SwipeBackController lookups; subclasses can override it to share another page's
	 * swipe settings.
	 */
	protected String getSwipeName(){
		return this.getClass().getSimpleName();
	}

    @Cost
	private void initSwipeBack(){
        try {
            // isHandleSwipe false skips swipe-back entirely, leaving mHelper null so every swipe
            // method below does nothing.
            if(!isHandleSwipe){
                return;
            }
            // A helper is created when the controller reports the page as not swipeable, or when
            // forceSwipe is set on an API level above 19.
            if(!SwipeBackController.getInstance().isPageSwipeable(getSwipeName()) || (forceSwipe && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)){
                mHelper = new SwipeBackActivityHelper(this);
                mHelper.onActivityCreate();
                // Edge-only mode, set through setOnlySwipeOnEdge or the controller's edge list,
                // narrows the swipe area to 10 dp converted to pixels.
                if(onlySwipeOnEdge || SwipeBackController.getInstance().isInEdgeList(getSwipeName())){
                    setSwipeEdgeSize(DensityUtil.dip2px(this,10.0F));
                }
                // The gesture starts disabled; setSwipeBackEnable(true) is needed to turn it on.
                getSwipeBackLayout().setEnableGesture(false);
                getSwipeBackLayout().setEdgeTrackingEnabled(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	public void setSwipeEdgeSize(int size) {
		final SwipeBackLayout layout = this.getSwipeBackLayout();
		if(layout !=null){
			layout.setEdgeSize(size);
		}
	}
	protected void setOnlySwipeOnEdge(boolean b){
	    onlySwipeOnEdge = b;
	}
	public void forceSwipeEdge(){
		setSwipeEdgeSize(DensityUtil.dip2px(this,10.0F));
	}
    @Override
    protected void onPause() {
        super.onPause();
        // Stores the first visible fragment's name under this activity's simple name in
        // ActivityStackWatcher.fragmentMap; the value is null when no fragment is visible.
        ActivityStackWatcher.fragmentMap.put(
                this.getClass().getSimpleName(),
                getCurrentVisibleFragmentName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public abstract TitleBar getTitleBar();

    @Override
    protected void onDestroy() {
        // Clearing the factory first makes addRuntimeView and createMutableAttr no-ops during and
        // after teardown.
        viewFactory = null;
        LogManager.flush();
        super.onDestroy();
        // Set after super.onDestroy and before the unregister below; a background registration
        // that sees it true unregisters itself.
        mDestroyed = true;
        try {
            if (isHandleEventBus) {
                if (EventBus.getDefault().isRegistered(FrameworkActivity.this)) {
                    EventBus.getDefault().unregister(FrameworkActivity.this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public void addRuntimeView(View view, List<MutableAttr> attrs) {
        if (viewFactory != null) {
            viewFactory.addRuntimeView(view, attrs);
        }
    }

    @Override
    public MutableAttr createMutableAttr(String key, int type) {
        if (viewFactory != null) {
            return viewFactory.createMutableAttr(key, type);
        }
        // Without a view factory no attribute can be built, so callers must handle null.
        return null;
    }

    /**
     * Empty subscriber method, so every subclass declares at least one main-thread event method
     * that EventBus can find when it registers.
     */
    public void onEventMainThread(IntHolder holder) {

    }

    /**
     * Returns the simple name of the first visible fragment in the fragment manager's list order.
     * It returns null when no fragment is visible, when the list is null or when the lookup
     * throws.
     */
    public String getCurrentVisibleFragmentName() {
        try {
            List<Fragment> mFragments = getSupportFragmentManager().getFragments();
            if (mFragments == null) {
                return null;
            }
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment mFragment = mFragments.get(i);
                if (mFragment != null && mFragment.isVisible()) {
                    return mFragment.getClass().getSimpleName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same search as getCurrentVisibleFragmentName, but it returns the fragment itself.
     */
    public Fragment getCurrentVisibleFragment() {
        try {
            List<Fragment> mFragments = getSupportFragmentManager().getFragments();
            if (mFragments == null) {
                return null;
            }
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment mFragment = mFragments.get(i);
                if (mFragment != null && mFragment.isVisible()) {
                    return mFragment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /* Handler   自定义返回区域 start*/
    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper's post-create step runs only when swipe-back was set up and produced a
		// layout.
		if(mHelper != null && mHelper.getSwipeBackLayout() != null){
			mHelper.onPostCreate();
		}
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Views not found in the normal hierarchy are looked up through the swipe-back helper.
		if (v == null && mHelper != null){
			return mHelper.findViewById(id);
		}
		return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		if(mHelper!=null){
			return mHelper.getSwipeBackLayout();
		}
		return null;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		try {
			if(getSwipeBackLayout()!=null){
				getSwipeBackLayout().setEnableGesture(enable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void scrollToFinishActivity() {
        if(getSwipeBackLayout()!=null){
            // After starting the finishing scroll, the window is converted to translucent through
            // the library's Utils.
            getSwipeBackLayout().scrollToFinishActivity();
            me.imid.swipebacklayout.lib.Utils.convertActivityToTranslucent(this);
        }

    };



	/* Handler   自定义返回区域 end*/

/* 动态权限申请 start*/
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // Delegates to PermissionManager with the activity given, which need not be this one.
        PermissionManager.getInstance().requestPermissions(activity, permissions, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 是否已获得权限，API 23 以下总是返回 true
     * @param permission 权限
     * @return
     */
    public boolean hasPermission(String permission) {
        try {

            // On API 23 and above the answer is PermissionManager's; any exception yields false.
            if (PermissionManager.getInstance().hasPermission(this, permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return true;
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

/* 动态权限申请 end*/

    public void setMainTab(String v) {
        mMainTab = v;
    }

    /**
     * 跳转来源标志，在其中的页面名后附上当前页面
     * @return
     */
    public String getMainTab() {
        String activityPage = ChannelUtil.getActivityPageName();
        String currentPage = ChannelUtil.getCurrentPage();
        // All three values must be non-empty, otherwise mMainTab is returned unchanged and may be
        // null.
        if (!TextUtils.isEmpty(activityPage) && !TextUtils.isEmpty(mMainTab)
                && !TextUtils.isEmpty(currentPage)) {
            // Worked case: with mMainTab "Home(Old)->Feed", page "Home" and current "Talk", i0 is
            // 4 and i1 is 8. The result is "Home(" + "Talk" + ")->Feed", giving
            // "Home(Talk)->Feed".
            if (mMainTab.contains(activityPage + "(")) {
                // Uses the bracket pair that follows the activity page name.
                int i0 = mMainTab.indexOf(activityPage + "(") + activityPage.length();
                int i1 = mMainTab.indexOf(")", i0);
                mMainTab = mMainTab.substring(0, i0 + 1) + currentPage
                        + mMainTab.substring(i1);
            } else {
                // Every occurrence of the activity page name gets the current page appended in
                // brackets, so "Home->Feed" becomes "Home(Talk)->Feed". The result is stored back
                // into mMainTab.
                mMainTab = mMainTab.replace(activityPage,
                        activityPage + "(" + currentPage
                                + ")");
            }

        }
        return mMainTab;
    }
    public String getPageTime() {
		// Stamps the time lazily if onResume has not done so yet, so both paths return the same
		// value afterwards.
		if(TextUtils.isEmpty(mPageTime)) {
			mPageTime = System.currentTimeMillis() + "";
		}
        return mPageTime;
    }
	/**
	 * Default page name used by PageTracker.getCurrentPageName; subclasses may override it.
	 */
	public String getPageName() {
		return this.getClass().getSimpleName();
	}
}
