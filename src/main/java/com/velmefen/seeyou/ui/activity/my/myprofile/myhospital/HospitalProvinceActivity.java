/*
 * Screen listing provinces from the hospital region data. onCreate wires the list and loading
 * view, then loadProvinces gets top-level regions through TaskRunner and fills a
 * HospitalProvinceAdapter, or puts an empty status on the loading view if none came back. Clicks
 * on the loading view and on list items pass through the click aspect's around advice via closures
 * before reaching handleLoadingClick and the listener's handleItemClick. A ProvinceFinishEvent
 * passed to onEventMainThread closes the screen, and a static listener, if set, is told when it is
 * destroyed.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.ui.listener.ActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.common.taskold.TaskRunner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class HospitalProvinceActivity extends AccountBaseActivity implements View.OnClickListener {
    /**
     * Static; a listener given to one launch is told on the next destroy, then dropped.
     */
    public static ActivityListener mActivityListner;
    private LoadingView loadingView;
    private HospitalProvinceAdapter adapter;
    /**
     * Package-private so the item listener can map a click position to a region id; null until a
     * load finishes, then replaced by each load's result.
     */
    List<HospitalRegion> provinces;

    private PullToRefreshListView listView;

    public static void enterActivity(Context context) {
        MiscUtils.startActivityInNewTask(context, HospitalProvinceActivity.class);
    }

    /**
     * The listener is stored statically before the start, so a second call replaces an earlier
     * listener that has not yet been told.
     */
    public static void enterActivity(Context context, ActivityListener listener) {
        mActivityListner = listener;
        MiscUtils.startActivityInNewTask(context, HospitalProvinceActivity.class);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView has to run first, because loadProvinces uses loadingView and listView.
        initView();
        loadProvinces();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityListner != null) {
            mActivityListner.onActivityDestroy();
            mActivityListner = null;
        }
    }

    private void initView() {
        titleBarCommon.setTitle(R.string.hospital_area);
        listView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        listView.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Tapping the loading view, for instance after the empty status, runs the load again
        // through onClick and handleLoadingClick.
        loadingView.setOnClickListener(this);
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new HospitalProvinceActivity$1(this));
    }

    /**
     * Body of onClick, run by the click aspect through HospitalProvinceClickClosure.
     */
    static final void handleLoadingClick(HospitalProvinceActivity activity, View view, JoinPoint joinPoint) {
        // Only the loading view triggers a reload; any other view passed in is ignored.
        if (view.getId() == R.id.loadingView) {
            activity.loadProvinces();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect aroundImpl = AspectJFixAspect.getInstance();
            // Slots are activity, view and join point, in the order the casts in
            // HospitalProvinceClickClosure.run expect.
            Object[] state = {this, view, joinPoint};
            aroundImpl.aroundOnClick(new HospitalProvinceClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void loadProvinces() {
        // The loading state is shown before the task starts; onFinish either hides it or switches
        // it to the empty status.
        loadingView.setStatus(this, 111101);
        TaskRunner.execute(this, "", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                // The repository parses the asset file on its first call; later calls filter its
                // parsed cache.
                return HospitalRegionRepository.getInstance().getProvinces(getApplicationContext());
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                provinces = (List<HospitalRegion>) result;
                // A null result and an empty list both end in the empty status; hideArrow false
                // keeps the row arrows shown.
                if (provinces != null && provinces.size() > 0) {
                    adapter = new HospitalProvinceAdapter(HospitalProvinceActivity.this, provinces, false);
                    ((ListView) listView.getRefreshableView()).setAdapter(adapter);
                } else {
                    loadingView.setStatus(HospitalProvinceActivity.this, 20200001);
                }
            }
        });
    }

    /**
     * Closes this screen whenever a ProvinceFinishEvent reaches this method; the event's contents
     * are not read.
     */
    public void onEventMainThread(ProvinceFinishEvent provinceFinishEvent) {
        finish();
    }

    /**
     * Metadata for onClick, filled by the static initializer below before any instance can receive
     * a click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the join point metadata for onClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("HospitalProvinceActivity.java", HospitalProvinceActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity", "android.view.View", "view", "", "void"), 83);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
