/*
 * Shows the hospitals under one region id and lets the user pick one as their own. enterActivity
 * stores the caller's listener and an optional HospitalUiConfig in static fields, then starts the
 * activity with the id as an intent extra. onCreate reads that extra into cityId, builds the title
 * bar and list, and loads hospitals through TaskRunner and HospitalRegionRepository. Item taps go
 * to HospitalActivity$2, which reads hospitals and cityId; the change-city link, shown only in
 * same-city mode, goes to HospitalActivity$1.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.protocol.impl.ICommunityForAccount;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.ActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

public class HospitalActivity extends AccountBaseActivity implements View.OnClickListener {
    /**
     * Filled in by loadHospitals' onFinish and null until the first load finishes;
     * HospitalActivity$2 reads it by click position.
     */
    List<HospitalRegion> hospitals;
    private PullToRefreshListView listView;
    private HospitalProvinceAdapter adapter;
    /**
     * This field is static and shared across launches: it keeps its value between screens, and
     * HospitalCityActivity$1 edits it directly.
     */
    public static HospitalUiConfig config = new HospitalUiConfig();
    public static final String EVENT_SetHospitalEvent = "SetHospitalEvent";
    /**
     * Static; it is called on each destroy and never cleared here, so it stays set until
     * enterActivity replaces it (the two-argument form sets it to null).
     */
    public static ActivityListener mActivityListner;
    /**
     * Region id from the "id" extra, or 0 when the extra is absent; it is used both to fetch
     * hospitals and as the saved hospital city.
     */
    int cityId;
    private LoadingView loadingView;

    public static void enterActivity(Context mContext, int id) {
        enterActivity(mContext, id, (HospitalUiConfig) null, (ActivityListener) null);
    }

    /**
     * A null c keeps the previous config, for example an isSameCity value set by an earlier
     * caller, instead of resetting it.
     */
    public static void enterActivity(Context mContext, int id, HospitalUiConfig c, ActivityListener listnerCaller) {
        mActivityListner = listnerCaller;
        Intent intent = new Intent(mContext, HospitalActivity.class);
        intent.putExtra("id", id);
        if (c != null) {
            config = c;
        }

        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityListner != null) {
            mActivityListner.onActivityDestroy();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = this.getIntent().getIntExtra("id", 0);
        this.initViews();
        this.loadHospitals();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    /**
     * Called by HospitalActivity$2 after the preferences are saved; any exception is only printed,
     * so the caller's later steps still run.
     */
    final void notifyHospitalChanged() {
        try {
            ProtocolInterpreter.getDefault().create(ICommunityForAccount.class).notifyHospitalSet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        // Same-city mode adds a change-city action on the right of the title bar; otherwise only a
        // plain title is shown.
        if (config.isSameCity) {
            this.titleBarCommon.setTitleRes(R.string.same_city_hospital).setRightText(R.string.change_city).setRightTextClickListener(new HospitalActivity$1(this));
        } else {
            this.titleBarCommon.setTitle(R.string.select_hospital);
        }

        this.listView = (PullToRefreshListView) this.findViewById(R.id.pulllistview);
        // Pull-to-refresh is off, so a reload happens only by tapping the loading view.
        this.listView.setPullToRefreshEnabled(false);
        this.loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        this.loadingView.setOnClickListener(this);
        HospitalActivity$2 itemClickListener = new HospitalActivity$2(this);
        ((ListView) this.listView.getRefreshableView()).setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        // The loading view is the only view given this listener; tapping it after a failure
        // retries the load.
        if (v.getId() == R.id.loadingView) {
            this.loadHospitals();
        }

    }

    private void loadHospitals() {
        this.loadingView.setStatus(this, 111101);
        // When offline no task is started, and the message asks for a tap, which calls
        // loadHospitals again through onClick.
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            this.loadingView.setContent(this, 20200001, "咦？网络不见了 请检查网络连接后点击屏幕重新加载");
        } else {
            TaskRunner.TaskCallback callback = new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    // The fetchRegions result for cityId reaches onFinish as data.
                    return HospitalRegionRepository.getInstance().fetchRegions(HospitalActivity.this.getApplicationContext(), HospitalActivity.this.cityId);
                }

                @Override
                public void onFinish(Object data) {
                    HospitalActivity.this.loadingView.hide();

                    try {
                        HospitalActivity.this.hospitals = (List) data;
                        // Only a non-empty list gets an adapter; null or empty data falls through
                        // to a second network check, so offline and empty results show different
                        // states.
                        if (HospitalActivity.this.hospitals != null && HospitalActivity.this.hospitals.size() > 0) {
                            HospitalActivity.this.adapter = new HospitalProvinceAdapter(HospitalActivity.this, HospitalActivity.this.hospitals, true);
                            ((ListView) HospitalActivity.this.listView.getRefreshableView()).setAdapter(HospitalActivity.this.adapter);
                        } else if (!NetworkUtils.isNetworkAvailable(HospitalActivity.this.getApplicationContext())) {
                            HospitalActivity.this.loadingView.setContent(HospitalActivity.this, 20200001, "咦？网络不见了 请检查网络连接后点击屏幕重新加载");
                        } else {
                            HospitalActivity.this.loadingView.setStatus(HospitalActivity.this, 20200001);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            TaskRunner.execute(this, "", callback);
        }
    }
}
