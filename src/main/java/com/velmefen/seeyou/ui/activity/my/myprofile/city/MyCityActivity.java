/*
 * Runs the city picker. It loads the full list through TaskRunner into CityDataManager.allCities.
 * The side bar jumps the list to a letter's tag row, and each change to the search box runs
 * searchCities; MyCityActivity$2 handles taps on rows. There are two ways to enter. One passes the
 * fromHome flag as an intent extra. The other stores a static ActivityListener that is notified in
 * onDestroy. While searching, searchRequestId and lastAppliedRequestId make sure only results
 * newer than the last applied ones are shown.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.ui.listener.ActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.util.HashMap;
import java.util.List;

/**
 * 城市
 */
public class MyCityActivity extends AccountBaseActivity implements
        MySideBar.OnLetterChangedListener {

    Activity mActivity;

    private EditText searchEditText;
    private ListView listView;
    private TextView emptyView;
    private MySideBar sideBar;
    private CityListAdapter adapter;
    private LoadingView loadingView;

    private String TAG = "MyCityActivity";

    /**
     * Static so it outlives the start call. Each enterActivity or enterIntent call replaces or
     * clears it, and onDestroy notifies it once and then clears it.
     */
    public static ActivityListener mActivityListner;

    /**
     * The listener is stored after the start request; the activity reads it only in onDestroy.
     */
    public static void enterActivity(Context context,
            ActivityListener lActivityListner) {
        MiscUtils.startActivityInNewTask(context, MyCityActivity.class);
        mActivityListner = lActivityListner;
    }

    public static void enterActivity(Context context, boolean fromHome) {
        mActivityListner = null;
        Intent lIntent = new Intent();
        lIntent.setClass(context, MyCityActivity.class);
        // The key must match the one loadIntentExtras reads; without it fromHome defaults to
        // false.
        lIntent.putExtra("mFormHome", fromHome);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(lIntent);
    }

    public static Intent enterIntent(Context context) {
        mActivityListner = null;
        Intent lIntent = new Intent();
        lIntent.setClass(context, MyCityActivity.class);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return lIntent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_city;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchRequestId = 0;
        lastAppliedRequestId = 0;

        if (mActivityListner != null) {
            mActivityListner.onActivityFinish();
        }
        mActivityListner = null;
    }

    /**
     * 是否从首页进入
     */
    boolean fromHome;

    /**
     * Views are looked up before listeners are attached and before loading starts, since both use
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        titleBarCommon.setTitle("城市选择");

        loadIntentExtras();

        initViews();

        setLisener();

        sideBar.setOnLetterChangedListener(this);

        loadCities();
    }

    private void loadIntentExtras() {
        fromHome = this.getIntent().getBooleanExtra("mFormHome", false);
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.search_et_search);
        searchEditText.setHint("请输入城市名称或拼音");
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText("抱歉，暂时没有找到相关城市");
        emptyView.setVisibility(View.GONE);
        sideBar = (MySideBar) findViewById(R.id.myview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        listView.setFastScrollEnabled(false);
    }

    /**
     * Cities kept by the singleton from an earlier visit show at once; otherwise the loading view
     * is shown. In both cases loadCities runs again, returning the cache or parsing the asset.
     */
    private void loadCities() {
        if (CityDataManager.getInstance(mActivity).allCities.size() > 0) {
            adapter = new CityListAdapter(mActivity,
                    CityDataManager.getInstance(mActivity).allCities);
            listView.setAdapter(adapter);

        } else {
            loadingView.setStatus(mActivity, 111101);
        }
        TaskRunner.execute(mActivity, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MyCityModel> list = CityDataManager.getInstance(mActivity)
                        .loadCities();
                return list;
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                List<MyCityModel> list = (List<MyCityModel>) result;
                // The contents are replaced in place, because existing adapters hold this same
                // list. An empty result leaves allCities empty and creates no adapter.
                CityDataManager.getInstance(mActivity).allCities.clear();
                CityDataManager.getInstance(mActivity).allCities.addAll(list);

                if (list.size() > 0) {
                    if (adapter == null) {
                        adapter = new CityListAdapter(
                                mActivity,
                                CityDataManager.getInstance(mActivity).allCities);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Scans linearly for the tag row named after the touched letter. If no tag is named "Q",
     * touching Q leaves the list where it is.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        int n = CityDataManager.getInstance(mActivity).allCities.size();
        int idx = -1;
        for (int i = 0; i < n; i++) {
            MyCityModel city = CityDataManager.getInstance(mActivity).allCities
                    .get(i);
            if (city.city_type == CityDataManager.TYPE_TAG
                    && city.city_zh_name.equals(s)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) {
            listView.setSelection(idx);
        }
    }

    public void setLisener() {
        searchEditText.addTextChangedListener(searchWatcher);
        // The listener reads this activity's fromHome and mActivity fields when a row is tapped.
        listView.setOnItemClickListener(new MyCityActivity$2(this));
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        // Clearing the search restores the full list and side bar, and the last applied id catches
        // up with the request counter so results from earlier searches can no longer apply.
        @Override
        public void afterTextChanged(Editable s) {
            // Text that is only whitespace counts as empty.
            if (s.toString().trim().length() == 0) {
                lastAppliedRequestId = searchRequestId;
                searching = false;
                emptyView.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.invalidate();
                CityDataManager.getInstance(mActivity).searchResults.clear();
                adapter = new CityListAdapter(mActivity,
                        CityDataManager.getInstance(mActivity).allCities);
                listView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            } else {
                // Set before the task starts, so that this search's onFinish is not dropped by the
                // searching check.
                searching = true;
                searchCities(s.toString());
            }
        }
    };

    /**
     * Results that arrive after the box was cleared are dropped, because clearing sets this to
     * false.
     */
    boolean searching = false;
    /**
     * searchRequestId numbers each search task, and lastAppliedRequestId is the id of the last
     * results shown; both return to 0 in onDestroy.
     */
    int searchRequestId = 0;
    int lastAppliedRequestId = 0;

    /**
     * 搜索城市
     */
    private void searchCities(final String s) {
        // Switches the list to searchResults at once; the side bar stays visible until results
        // arrive.
        adapter = new CityListAdapter(mActivity,
                CityDataManager.getInstance(mActivity).searchResults);
        listView.setAdapter(adapter);
        TaskRunner.execute(mActivity, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // The id is assigned inside onExcute, so ids follow the order in which tasks begin
                // running.
                searchRequestId++;
                final int localId = searchRequestId;

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", localId);
                map.put("model",
                        CityDataManager.getInstance(mActivity).filterCities(
                                s.toUpperCase()));
                return map;
            }

            @Override
            public void onFinish(Object result) {
                HashMap<String, Object> map = (HashMap<String, Object>) result;
                int id = (Integer) map.get("id");
                // If tasks 1 and 2 run and task 2 finishes first, its results apply and
                // lastAppliedRequestId becomes 2. Task 1 then arrives with id 1 <= 2 and is
                // dropped.
                if (!searching || id <= lastAppliedRequestId) {
                    return;
                }

                lastAppliedRequestId = id;
                List<MyCityModel> list = (List<MyCityModel>) map.get("model");
                sideBar.setVisibility(View.GONE);
                // Cleared and refilled in place, because the current adapter holds this list.
                CityDataManager.getInstance(mActivity).searchResults.clear();
                if (list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    CityDataManager.getInstance(mActivity).searchResults
                            .addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
