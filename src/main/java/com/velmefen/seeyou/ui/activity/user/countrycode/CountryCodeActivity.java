/*
 * Screen for picking a country or area calling code. It shows the list kept in the CountryCodeData
 * singleton, lets the user jump by letter or filter by typing, and reports a tap through the
 * static selectListener. Loading and searching both run as TaskRunner IO tasks. Their onFinish
 * copies results into CountryCodeData's shared countryCodes or searchResults list and refreshes
 * the adapter, which holds those same list objects. isSearching, together with the current box
 * text, decides whether a finished search may still change the screen.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MySideBar;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.util.List;

/**
 * 国家地区列表
 *
 */
public class CountryCodeActivity extends AccountBaseActivity implements MySideBar.OnLetterChangedListener {

    private EditText searchEditText;
    private ListView listView;
    private TextView emptyView;
    private MySideBar sideBar;

    private CountryCodeAdapter adapter;
    /**
     * Static, so it outlives the activity. enterActivity sets it, cancelCountryCodeListener clears
     * it, and ItemClickListener reads it when a row is tapped.
     */
    static CountryCodeData.OnCountrySelectedListener selectListener;//点击元素回调
    private LoadingView loadingView;
    private Activity activity;// 记录Activity
    /**
     * True while the search box holds non-blank text; read both inside the search task and when
     * the search finishes.
     */
    boolean isSearching = false;//标识当前是否在搜索界面

    @Override
    public int getLayoutId() {
        return R.layout.layout_city;
    }

    /**
     * Starts the screen first and stores the listener after it. Because the field is static, a
     * second call replaces the first caller's listener.
     */
    public static void enterActivity(Context context, CountryCodeData.OnCountrySelectedListener listener) {
        MiscUtils.startActivityInNewTask(context, CountryCodeActivity.class);
        selectListener = listener;
    }

    public static void cancelCountryCodeListener() {
        selectListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle("选择国家或地区");
        activity = this;
        // initViews must run before setLisener and setOnLetterChangedListener, which use the views
        // it looks up; loadCountryCodes runs last for the same reason.
        initViews();
        setLisener();
        sideBar.setOnLetterChangedListener(this);
        loadCountryCodes();
    }


    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.search_et_search);
        searchEditText.setHint("选择国家或地区");
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText("抱歉，暂时没有找到相关国家或地区");
        emptyView.setVisibility(View.GONE);
        sideBar = (MySideBar) findViewById(R.id.myview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView.setFastScrollEnabled(false);
    }


    public void setLisener() {
        searchEditText.addTextChangedListener(searchWatcher);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Switches between the full list and search mode on every edit of the box.
     */
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or whitespace-only text leaves search mode: the search list is emptied and a
            // new adapter is bound to the full countryCodes list. Any other text starts a search
            // with the untrimmed string.
            if (s.toString().trim().length() == 0) {
                isSearching = false;
                emptyView.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.invalidate();
                CountryCodeData.getInstance(activity).searchResults.clear();
                adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).countryCodes);
                listView.setAdapter(adapter);
            } else {
                isSearching = true;
                searchCountryCodes(s.toString());
            }
        }
    };

    /**
     * 加载国家地区信息
     */
    private void loadCountryCodes() {
        // Data already loaded by an earlier visit is shown at once; otherwise the loading view
        // stays up until the task finishes.
        if (CountryCodeData.getInstance(activity).countryCodes.size() > 0) {
            adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).countryCodes);
            listView.setAdapter(adapter);
        } else {
            loadingView.setStatus(activity, 111101);
        }

        // The reload runs even when cached rows were shown, so each opening of the screen
        // refreshes the list from CountryCodeData.loadCountryCodes.
        TaskRunner.addIoTask(getApplicationContext(), false, "", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                List<MyCountryCodeModel> countryCodes = CountryCodeData.getInstance(activity).loadCountryCodes();
                return countryCodes;
            }

            @Override
            public void onFinish(Object info) {
                loadingView.hide();
                List<MyCountryCodeModel> countryCodes = (List<MyCountryCodeModel>) info;
                // The shared list is cleared and refilled in place rather than replaced, because
                // the bound adapter holds this same list object.
                CountryCodeData.getInstance(activity).countryCodes.clear();
                CountryCodeData.getInstance(activity).countryCodes.addAll(countryCodes);
                if (countryCodes.size() > 0) {
                    // A new adapter is made only when none is bound yet, which is the case when
                    // nothing was loaded before the screen opened.
                    if (adapter == null) {
                        adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).countryCodes);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 根据侧边栏字母定位到对应分组的位置
     */
    @Override
    public void onTouchingLetterChanged(String code) {
        // Finds the first group header (type 1) whose name equals the touched code and scrolls to
        // it; entries of type 2 are never compared. No match leaves the list where it is. Example:
        // a header at index 40 with a matching name gives setSelection(40).
        int position = -1;
        for (int i = 0, count = CountryCodeData.getInstance(activity).countryCodes.size(); i < count; i++) {
            if (CountryCodeData.getInstance(activity).countryCodes.get(i).country_code_type == 1) {
                if (CountryCodeData.getInstance(activity).countryCodes.get(i).country_code_zh_name.equals(code)) {
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0) {
            listView.setSelection(position);
        }
    }

    //用异步方法来搜索国家地区
    private void searchCountryCodes(final String param) {
        // The search list is emptied and bound before the task starts, so the screen shows an
        // empty list while the search runs instead of earlier results.
        CountryCodeData.getInstance(activity).searchResults.clear();
        adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).searchResults);
        listView.setAdapter(adapter);
        TaskRunner.addIoTask(getApplicationContext(), false, "", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                // The query is uppercased before matching. isSearching is read again here, so a
                // search that starts after the box was cleared returns nothing.
                List<MyCountryCodeModel> results = CountryCodeData.getInstance(activity).search(param.toUpperCase(), isSearching);
                return results;
            }

            @Override
            public void onFinish(Object info) {
                // Skipped if the box was cleared or changed while the search ran, so old results
                // do not replace the full list or mix into a newer query's list.
                if (isSearching && param.equals(searchEditText.getText().toString())) {
                    List<MyCountryCodeModel> countryCodes = (List<MyCountryCodeModel>) info;
                    // The letter side bar is hidden for every applied result, empty or not,
                    // because its positions are found in the full list rather than the search
                    // list.
                    sideBar.setVisibility(View.GONE);
                    if (countryCodes.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        CountryCodeData.getInstance(activity).searchResults.clear();
                        CountryCodeData.getInstance(activity).searchResults.addAll(countryCodes);
                        adapter.notifyDataSetChanged();
                    } else {
                        // searchResults is still empty here, having been cleared when the search
                        // started, so the empty view shows over an empty list.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
