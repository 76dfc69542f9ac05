/*
 * Lists the child regions of one region id, so the user can narrow the choice before seeing
 * hospitals. onCreate reads the "id" extra into cityId and sets up the list. loadCities then
 * fetches the children through HospitalRegionRepository on TaskRunner, and a tap opens
 * HospitalActivity for that child. This screen stays behind the hospital list until a
 * ProvinceFinishEvent, posted when a hospital is chosen, finishes it.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.framework.ui.listener.ActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.util.List;

public class HospitalCityActivity extends AccountBaseActivity implements View.OnClickListener {
    private PullToRefreshListView listView;
    private HospitalProvinceAdapter adapter;
    /**
     * HospitalCityActivity$1 reads this by click position; it is null until the first load
     * finishes.
     */
    List<HospitalRegion> hospitals;
    private int cityId;
    private LoadingView loadingView;
    /**
     * Static; it is called on destroy and then cleared, so one registration gives at most one
     * callback.
     */
    public static ActivityListener mActivityListner;

    /**
     * Leaves any listener set by an earlier call in place.
     */
    public static void enterActivity(Context mContext, int id) {
        Intent intent = new Intent(mContext, HospitalCityActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    public static void enterActivity(Context mContext, int id, ActivityListener listnerCaller) {
        mActivityListner = listnerCaller;
        Intent intent = new Intent(mContext, HospitalCityActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityListner != null) {
            mActivityListner.onActivityDestroy();
            mActivityListner = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent has no "id" extra.
        cityId = this.getIntent().getIntExtra("id", 0);
        this.initViews();
        this.loadCities();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    private void initViews() {
        this.titleBarCommon.setTitle(R.string.select_area);
        this.listView = (PullToRefreshListView) this.findViewById(R.id.pulllistview);
        this.listView.setPullToRefreshEnabled(false);
        this.loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        this.loadingView.setOnClickListener(this);
        ((ListView) this.listView.getRefreshableView()).setOnItemClickListener(new HospitalCityActivity$1(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadingView) {
            this.loadCities();
        }

    }

    private void loadCities() {
        // No network check is made before fetching, and null or empty data both end in the same
        // status below.
        this.loadingView.setStatus(this, 111101);
        TaskRunner.TaskCallback callback = new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return HospitalRegionRepository.getInstance().getChildren(HospitalCityActivity.this.getApplicationContext(), HospitalCityActivity.this.cityId);
            }

            @Override
            public void onFinish(Object data) {
                HospitalCityActivity.this.loadingView.hide();
                HospitalCityActivity.this.hospitals = (List) data;
                if (HospitalCityActivity.this.hospitals != null && HospitalCityActivity.this.hospitals.size() > 0) {
                    // Passes false where HospitalActivity passes true to the same adapter type.
                    HospitalCityActivity.this.adapter = new HospitalProvinceAdapter(HospitalCityActivity.this, HospitalCityActivity.this.hospitals, false);
                    ((ListView) HospitalCityActivity.this.listView.getRefreshableView()).setAdapter(HospitalCityActivity.this.adapter);
                } else {
                    HospitalCityActivity.this.loadingView.setStatus(HospitalCityActivity.this, 20200001);
                }

            }
        };
        TaskRunner.execute(this, "", callback);
    }

    /**
     * EventBus main-thread handler: choosing a hospital posts ProvinceFinishEvent, which closes
     * this region list.
     */
    public void onEventMainThread(ProvinceFinishEvent event) {
        this.finish();
    }
}
