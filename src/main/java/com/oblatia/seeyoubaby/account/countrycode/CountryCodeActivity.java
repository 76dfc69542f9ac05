/*
 * Screen for choosing a country dialing code from a lettered list with a search box. onCreate
 * binds the views, attaches the search watcher and item listener, then loadCountryCodes shows
 * cached codes at once and reloads them on an IO task, refreshing the list when that finishes.
 * Typing switches the list to the shared searchResults list, which background searches fill, and
 * results that arrive after the text has changed are dropped; clearing the text restores the full
 * list. Clicks pass through EventAspect before reaching onCancelClick, and
 * CountryItemClickListener returns the chosen code in the result intent.
 */
package com.oblatia.seeyoubaby.account.countrycode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeData;
import com.velmefen.seeyou.ui.activity.user.countrycode.MyCountryCodeModel;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.seeyoubaby.account.R;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.common.widget.AlphabetBar;
import com.oblatia.seeyoubaby.common.widget.SimpleTextWatcher;
import com.oblatia.seeyoubaby.ui.EventAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 区号选择主界面
 */
public class CountryCodeActivity extends BabyBaseActivity implements View.OnClickListener, AlphabetBar.OnTouchingLetterChangedListener {

    /**
     * Result-intent extra key under which the chosen dialing code is returned.
     */
    public static final String EXTRA_COUNTRY_CODE = "com.oblatia.seeyoubaby.account.extra.COUNTRY_CODE";

    /**
     * Static join point describing onClick; it is built once in the static initializer and passed
     * to every Factory.makeJP call.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private ListView countryListView;
    private EditText searchInput;
    private TextView emptyView;
    private AlphabetBar alphabetBar;
    private LoadingView loadingView;
    private CountryCodeAdapter adapter;
    /**
     * True while the search box holds non-blank text; the search callback checks it so results
     * that arrive after clearing are ignored.
     */
    boolean searching = false;
    private View cancelIcon;

    private Activity activity;
    /**
     * Static, so it outlives the instance that enterActivity starts; onDestroy sets it back to
     * null to drop the reference.
     */
    private static CountryCodeData.OnCountrySelectedListener sCallback;

    static {
        initJoinPoints();
    }

    // Static join point for the woven onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("TbsSdkJava", CountryCodeActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.account.countrycode.CountryCodeActivity",
                        "android.view.View", "arg0", "", "void"), 75);
    }

    /**
     * Launches the screen through MiscUtils.startActivityInNewTask, then stores the callback
     * statically.
     */
    public static void enterActivity(Context context, CountryCodeData.OnCountrySelectedListener callback) {
        MiscUtils.startActivityInNewTask(context, CountryCodeActivity.class);
        sCallback = callback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbj_activity_account_country_code);
        activity = this;

        // initViews must run first, because setLisener and the alphabet listener use the fields it
        // assigns.
        initViews();
        setLisener();
        alphabetBar.setOnTouchingLetterChangedListener(this);
        loadCountryCodes();
    }

    private void initViews() {
        cancelIcon = findViewById(R.id.iv_common_titlebar_cancel);
        // The activity itself is the click listener, so the tap goes through the aspect-routed
        // onClick.
        cancelIcon.setOnClickListener(this);
        findViewById(R.id.v_common_titlebar_divider).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("选择国家和地区");

        searchInput = (EditText) findViewById(R.id.searchEdit);
        countryListView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText("抱歉，暂时没有找到相关国家或地区");
        emptyView.setVisibility(View.GONE);
        alphabetBar = (AlphabetBar) findViewById(R.id.myview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // 关闭快速滚动
        countryListView.setFastScrollEnabled(false);
    }

    public void setLisener() {
        searchInput.addTextChangedListener(searchWatcher);

        countryListView.setOnItemClickListener(new CountryItemClickListener(this));
    }

    /**
     * Blank text after trimming restores the full list: search state off, empty hint hidden,
     * alphabet bar shown, shared searchResults cleared, and a fresh adapter over countryCodes. Any
     * other text starts searchCountries with the untrimmed text.
     */
    private TextWatcher searchWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() == 0) {
                searching = false;
                emptyView.setVisibility(View.GONE);
                alphabetBar.setVisibility(View.VISIBLE);
                alphabetBar.invalidate();
                CountryCodeData.getInstance(activity).searchResults.clear();
                adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).countryCodes);
                countryListView.setAdapter(adapter);
            } else {
                searching = true;
                searchCountries(s.toString());
            }
        }
    };

    private void loadCountryCodes() {
        // Cached codes from the shared CountryCodeData appear immediately, and the loading state
        // shows only when that cache is empty; the reload below runs in both cases.
        if (CountryCodeData.getInstance(activity).countryCodes.size() > 0) {
            adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).countryCodes);
            countryListView.setAdapter(adapter);
        } else {
            loadingView.setStatus(activity, 111101);
        }
        TaskRunner.addIoTask(getApplicationContext(), false, "", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                List<MyCountryCodeModel> countryCodes = CountryCodeData.getInstance(activity).loadCountryCodes();
                return countryCodes;
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                List<MyCountryCodeModel> countryCodes = (List<MyCountryCodeModel>) result;
                // Replaces the shared list in place, so an adapter already bound to it only needs
                // notifyDataSetChanged; with an empty result the list is emptied and no adapter
                // call is made.
                CountryCodeData.getInstance(activity).countryCodes.clear();
                CountryCodeData.getInstance(activity).countryCodes.addAll(countryCodes);

                if (countryCodes.size() > 0) {
                    if (adapter == null) {
                        adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).countryCodes);
                        countryListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Finds the first header row (type 1) whose name equals the touched letter and scrolls to
        // it; with no match the list stays where it is.
        int index = -1;
        int count = CountryCodeData.getInstance(activity).countryCodes.size();
        for (int i = 0; i < count; i++) {
            MyCountryCodeModel data = CountryCodeData.getInstance(activity).countryCodes.get(i);
            if (data.country_code_type == 1 && data.country_code_zh_name.equals(s)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            countryListView.setSelection(index);
        }
    }

    private void searchCountries(final String s) {
        // Clears the shared result list and binds a new adapter to it at once, so the list shows
        // nothing until results arrive.
        CountryCodeData.getInstance(activity).searchResults.clear();
        adapter = new CountryCodeAdapter(activity, CountryCodeData.getInstance(activity).searchResults);
        countryListView.setAdapter(adapter);
        TaskRunner.addIoTask(getApplicationContext(), false, "", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                // The query is upper-cased before searching, and the current searching flag is
                // passed along.
                List<MyCountryCodeModel> searchResults = CountryCodeData.getInstance(activity).search(s.toUpperCase(), searching);
                return searchResults;
            }

            @Override
            public void onFinish(Object result) {
                // Drops results if searching is off or the box text no longer equals this query;
                // for example, typing "ch" then "chi" discards the "ch" results if they arrive
                // after "chi" was entered.
                if (searching && s.equals(searchInput.getText().toString())) {
                    List<MyCountryCodeModel> searchResults = (List<MyCountryCodeModel>) result;
                    // The alphabet bar is hidden for any current result; an empty result shows the
                    // empty hint, while the list stays as cleared at the start of the search.
                    alphabetBar.setVisibility(View.GONE);
                    if (searchResults.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        // Only results for the current query replace the contents of the shared list.
                        CountryCodeData.getInstance(activity).searchResults.clear();
                        CountryCodeData.getInstance(activity).searchResults.addAll(searchResults);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View e) {
        try {
            // Builds the join point for this click and gives EventAspect a closure holding the
            // activity, view and join point; the aspect's around advice decides whether
            // onCancelClick runs.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, e);
            EventAspect aspect = EventAspect.aspectOf();
            Object[] state = {this, e, joinPoint};
            aspect.onClick(new CountryCancelClickAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged through sneakyThrow; its
            // RuntimeException return type only lets the call sit in a throw statement.
            throw sneakyThrow(throwable);
        }
    }

    static final void onCancelClick(CountryCodeActivity activity,View e, JoinPoint joinPoint){
        // Only the cancel icon closes the screen; clicks on other views are ignored.
        if(e == activity.cancelIcon){
            activity.finish();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
