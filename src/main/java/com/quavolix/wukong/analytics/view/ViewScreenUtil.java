/*
 * Decides whether a tracked view counts as exposed and reports the answer through a
 * ResultCallback. checkVisible reads the view's global visible rect and passes it to
 * isVisibleInWindow for the area-ratio, page, fragment-offset, timing and midpoint checks. It then
 * optionally requires the host fragment's view to be shown. The cached screen size is static state
 * set by initScreenSize. isViewTagged and isViewGone are separate helpers that tell whether an
 * entry still matches a live, visible view.
 */
package com.quavolix.wukong.analytics.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.quavolix.wukong.R;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.base.FrameworkFragment;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class ViewScreenUtil {
    private static final String LOG_TAG = "ViewScreenUtil";
    /**
     * Stays 0 until initScreenSize runs. With a height of 0 and non-negative offsets, the usable
     * height in isVisibleInWindow is not positive, so any view whose top is at or below 0 is
     * rejected.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Length of the window after page creation during which a view sitting at the global origin is
     * not counted.
     */
    private final static Long timeoutMillis=10000L;

    /**
     * Does nothing, and never calls back, when the view has been collected or entity.percent is
     * negative. Otherwise it calls back exactly once. viewRef itself must be non-null.
     */
    public static void checkVisible(QuavolixBiEntity entity, ResultCallback callback) {
        View root = entity.viewRef.get();
        if(root==null) return;
        float validRatio = entity.percent;
        if (validRatio >= 0) {
            Rect rootBound = new Rect();
            boolean rootVisible = root.getGlobalVisibleRect(rootBound);
            boolean isRootVisibleOnScreen = isVisibleInWindow(rootVisible, root, rootBound, validRatio, entity);
            boolean success = isRootVisibleOnScreen;
            boolean activityShown = true;//默认为true
            //需要校验显示状态时，判断Fragment的视图是否处于显示状态
            if (entity.needActivityShown && isRootVisibleOnScreen) {
                try {
                    if (null != entity.fragmentRef && null != entity.fragmentRef.get()) {
                        View fragmentView = entity.fragmentRef.get().getView();
                        if (isRootVisibleOnScreen && fragmentView.isShown()) {
                            activityShown = true;
                        } else {
                            activityShown = false;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The final answer equals the window check unless the fragment check found the
            // fragment's view hidden.
            if (activityShown) {
                //当activity处于显示状态时，直接取isRootVisibleOnScreen的值
                success = isRootVisibleOnScreen;
            } else {
                //activity未处于显示状态，直接判定为未曝光
                success = false;
            }
            if (null != callback) {
                callback.onResult(success);
            }
        }
    }

    /**
     * A view passes only if every gate below holds. Its top must lie above the real screen height
     * and above the usable height. Its visible area ratio must reach validRatio, or alwaysCheck
     * must be set. Its host activity must be the top activity, and its fragment root must start
     * within 80 px of the left edge. It must not sit at the origin of a page created under 10 s
     * ago. With alwaysCheck, it must also straddle the screen's middle row.
     */
    private static boolean isVisibleInWindow(boolean rootVisible, View root, Rect rootBound, float validRatio, QuavolixBiEntity entity) {
        //获取屏幕的高度
        if (rootBound.top >= DensityUtil.getScreenHeight(AppContext.getContext())) {
            return false;
        }
        int topBarHeight=getTopBarHeight();
        int childHeight = root.getHeight();
        int childWidth = root.getWidth();

        // Example: screenHeight 1920, bar height 0 and bottomOffset 120 give realHeight 1800. A
        // rect with top 1500 and bottom 2000 is cut to a displayHeight of 300.
        int realHeight = screenHeight-topBarHeight-entity.bottomOffset;
        if(realHeight<=rootBound.top) return  false;
        int displayHeight = (rootBound.bottom >realHeight) ? (realHeight - rootBound.top) : (rootBound.bottom - rootBound.top);
        if(displayHeight<=0){//界面外不统计
            return  false;
        }
        int displayWidth = rootBound.right - rootBound.left;
        // Example: that 300 px height times a visible width of 1080, over a 1080 x 500 view, gives
        // a ratio of 0.6, which passes a validRatio of 0.1.
        float calRatio = displayHeight * displayWidth * 1.0f / (childHeight * childWidth);
        boolean sizeVisible = calRatio >= validRatio || entity.alwaysCheck;
        String currentPage = ActivityWatcherHub.getInstance().getSessionWatcher().getActivityNameFromTop(0);
        Activity rootActivity = entity.activityRef.get();
        // Falls back to the fragment's activity when no activity reference is held. If neither
        // yields an activity, pageFlag stays true.
        if(rootActivity==null&&entity.fragmentRef!=null&&
                entity.fragmentRef.get()!=null){
            rootActivity = entity.fragmentRef.get().getActivity();
        }
        boolean pageFlag=true;
        if(rootActivity!=null){
            pageFlag = StringUtils.isEqual(currentPage,rootActivity.getClass().getSimpleName());
        }
        int parentFragmentLeftOffset=0;
        if(entity.fragmentRef!=null&&entity.fragmentRef.get()!=null){
            View fragmentRootView = entity.fragmentRef.get().getView();
            Rect fragmentBound = new Rect();
            if(fragmentRootView!=null){
                fragmentRootView.getGlobalVisibleRect(fragmentBound);
                parentFragmentLeftOffset=fragmentBound.left;
            }
        }
        // Example: a fragment root whose global rect starts at left 1080, as with a neighbouring
        // pager page, fails the 80 px limit.
        boolean result = rootVisible && sizeVisible&&pageFlag&&parentFragmentLeftOffset<=80;

        //获取页面的创建时间

        Long pageCreateTime=-1L;
        // The fragment's page time is tried before the activity's. If neither provides one, the
        // value stays -1, dif becomes very large, and the origin gate below passes. A non-numeric
        // time makes parseLong throw.
        if(entity.fragmentRef!=null&&entity.fragmentRef.get()!=null&&entity.fragmentRef.get() instanceof FrameworkFragment){
            String tmp = ((FrameworkFragment) entity.fragmentRef.get()).getPageTime();
            if(!TextUtils.isEmpty(tmp)){
                pageCreateTime = Long.parseLong(tmp);
            }
        }
        if(pageCreateTime == -1L&&entity.activityRef!=null&&entity.activityRef.get()!=null&&entity.activityRef.get() instanceof FrameworkActivity){
            String tmp = ((FrameworkActivity) entity.activityRef.get()).getPageTime();

            if(!TextUtils.isEmpty(tmp)){
                pageCreateTime = Long.parseLong(tmp);
            }
        }
        //时间差过短，不统计
        Long dif=System.currentTimeMillis()-pageCreateTime;
        // Rejects a view whose visible rect starts at (0, 0) within 10 s of page creation. This
        // return skips the debug log.
        if(rootBound.top==0&&rootBound.left==0&&dif<timeoutMillis){
            return false;
        }
        if (result && entity.alwaysCheck) {
            //单独处理一下，判断元素当前是否处于手机屏幕的二分之一位置
            //分析，认为必须满足元素top小于二分之一高度，底部高于二分之一高度
            int middle = screenHeight / 2;
            // Example: with screenHeight 1920 the middle is 960, so top 900 and bottom 1100
            // passes, top 960 and bottom 1000 passes, and top 961 fails.
            if (middle < rootBound.bottom && middle >= rootBound.top) {
                result = true;
            } else {
                result = false;
            }
        }
        if(QuavolixBiAgent.isDebugEnabled()){
            // Only positive results are logged, with the view's window position and the time since
            // page creation.
            if(result){
                int[] position=new int[2];
                root.getLocationInWindow(position);
                BiLog.logInfo(LOG_TAG,"whmd-bg isVisible viewRect:"+rootVisible+":"+rootBound.toString()+"==>:"+entity.eventName+"=>screenHeight:"+ DensityUtil.getScreenHeight(AppContext.getContext())
                +"value:"+position[0]+":"+position[1]+" , diff : "+dif );
            }
        }
        return result;
    }

    /**
     * Depends on the current activity from the lifecycle hub. It is 0 when there is no current
     * activity.
     */
    private static int getTopBarHeight(){
        Activity currentActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        return getBarHeightForPage(currentActivity !=null? currentActivity.getClass().getSimpleName():"");
    }

    private static int getBarHeightForPage(String currentPage){
        if(StringUtils.isEmpty(currentPage)) return 0;
        // The name is compared case-insensitively to the activity's simple class name. Only this
        // page gets a 40 dp bar; every other page gets 0.
        if(currentPage.equalsIgnoreCase("SeeyouActivity")){
            return dpToPx(AppContext.getContext(),40);
        }
        return 0;
    }

    private static int dpToPx(Context ct, float size) {
        // Rounds half up. For example, 40 dp at density 3.0 gives 120.5, which truncates to 120
        // px.
        return (int)(size * ct.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * True only if the view is alive, its bi_viewkey tag is a String equal to item.viewKey
     * ignoring case, and it is attached to a window. Below KitKat the attachment test is skipped
     * and treated as true.
     */
    public static boolean isViewTagged(QuavolixBiEntity item){
        View view =item.viewRef.get();
        if(view == null) return false;
        Object tag = view.getTag(R.id.bi_viewkey);

        String viewKey = item.viewKey;
        boolean windowFlag;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            windowFlag=view.isAttachedToWindow();
        }else{
            windowFlag=true;
        }
        return tag!=null&&tag instanceof String&&((String) tag).equalsIgnoreCase(viewKey)&&windowFlag;
    }

    /**
     * A collected view counts as gone, as does one with no visible part on screen.
     */
    public static boolean isViewGone(QuavolixBiEntity item){
        View view = item.viewRef.get();
        if(view==null) return true;
        return !view.getGlobalVisibleRect(new Rect());
    }

    /**
     * A null WindowManager leaves the previously cached size unchanged.
     */
    public static void initScreenSize(WindowManager mWinmgr) {
        if(mWinmgr!=null){
            screenWidth=mWinmgr.getDefaultDisplay().getWidth();
            screenHeight=mWinmgr.getDefaultDisplay().getHeight();
        }
    }
}
