/*
 * Runs a search screen that shows one of three fragments in a shared container: search history
 * when the box is empty, related keywords while text is being typed, and results after a search is
 * submitted. Text changes, focus changes, the search button and the keyboard's search action all
 * go through switchFragment, which hides every cached fragment except the target and then adds or
 * reshows it. A keyword in the box, or else a hint pushed in by an EduSearchEvent, becomes the
 * search term. The ignoreTextChange flag stops the text watcher from switching tabs while search
 * writes the keyword back into the box.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.EduSearchKeywordDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController;
import com.oblatia.pregnancy.ybbhome.event.EduSearchEvent;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class EarlyEduSearchActivity extends PregnancyHomeBaseActivity {

    private static final int TAB_RESULT = 0;     // 搜索结果
    private static final int TAB_RELATIVE = 1;   // 相关推荐
    private static final int TAB_HISTORY = 2;    // 历史搜索
    public static  String WORD_TYPE = "wordType";
    private EditText searchEdit;
    private View clearButton;
    private View searchButton;
    private View backButton;
    /**
     * Index of the fragment last passed to switchFragment; the back button uses it to tell the
     * result tab from the others.
     */
    int currentTab;
    /**
     * Caches at most one fragment per tab index, so each tab is created once and then only hidden
     * or shown.
     */
    private ConcurrentHashMap<Integer, Fragment> fragments = new ConcurrentHashMap<>(); //实例化的fragment
    /**
     * True only while search(int, String) sets the box text itself, so afterTextChanged does not
     * jump to the related tab mid-search.
     */
    private boolean ignoreTextChange;
    /**
     * Passed to the result fragment; starts as the intent's WORD_TYPE extra and is replaced by
     * each submitted search's type.
     */
    private int searchType = 4;
    private int babyYears;    // 宝宝年龄（年）
    private int roleMode;     // 角色模式，1：准妈妈，3：宝宝
    private int babyMonths;    // 宝宝年龄（月）
    private int pregnancyWeek; // 孕周
    private int babyDays;

    @Inject
    EarlyEduSearchController mEarlyEduSearchController;
    private static int REQUEST_CODE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBabyInfo runs before initViews because initViews opens the history tab, whose
        // fragment is built from the baby fields. bindListeners runs last because it needs the
        // views found in initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_activity_early_edu_search);
        initBabyInfo();
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        backgroundAlpha(1.0f);
    }

    private void initViews() {
        //沉浸式
        titleBarCommon.setCustomTitleBar(R.layout.ybb_layout_search_head);
        titleBarCommon.findViewById(R.id.divider).setVisibility(View.GONE);
        titleBarCommon.getTitleView().setVisibility(View.GONE);
        backButton = findViewById(R.id.ivCallBack);
        searchEdit = (EditText) findViewById(R.id.editSearch);
        clearButton = findViewById(R.id.searchRight);
        searchButton = findViewById(R.id.btnSearch);

        SkinManager.getInstance().setDrawable((View) searchEdit, R.drawable.shape_solid_black_h_corner_15);//圆角背景
        startEntryAnimation();
        searchEdit.setHint(PregnancyHomeApp.getContext().getString(R.string.search));//默认设置关键词，搜索某某
        int type = getIntent().getIntExtra(WORD_TYPE, 4);
        searchType = type;
        switchFragment(2);//默认显示历史搜索
    }

    private void initBabyInfo() {
        roleMode = mEarlyEduSearchController.getRoleMode();
        int[] timeArr = PregnancyCycleUtil.getDateDifference(Calendar.getInstance(), mEarlyEduSearchController.getBirthdayCalendar());
        // Only role 3 takes the age from the birthday difference, and years are kept only when
        // positive; for role 1 only the pregnancy week is set. Every field that is not set stays
        // at its default of 0.
        babyYears = roleMode == 3 && timeArr[0] > 0 ? timeArr[0] : babyYears;
        babyMonths = roleMode == 3 ? timeArr[1] : babyMonths;
        pregnancyWeek = roleMode == 1 ? mEarlyEduSearchController.getPregnancyWeek() : pregnancyWeek;
        babyDays = roleMode == 3 ? timeArr[2] : babyDays;
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the result tab, back clears the box instead of closing. The empty text then
                // makes the watcher switch to the history tab.
                if (currentTab == TAB_RESULT) {
                    //从结果页点击返回按钮，回到搜索页默认展示历史搜索
                    resetSearch();
                } else {
                    EventTracker.onEvent(PregnancyHomeApp.getContext(), "");
                    finish();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                // The clear button follows the text, including whitespace, even while
                // ignoreTextChange is set.
                clearButton.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);
                if (ignoreTextChange)
                    return;
                // 只输入空白字符时不切换
                if (s.length() > 0 && TextUtils.isEmpty(searchText.trim()))
                {
                    return;
                }
                if (!TextUtils.isEmpty(searchText.trim())) {
                    switchFragment(TAB_RELATIVE);//搜索相关推荐
                } else {
                    switchFragment(TAB_HISTORY);//显示历史搜索
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On regaining focus with real text, the related tab is shown again, undoing
                    // the switch away from it that showResultTab makes when it clears focus.
                    clearButton.setVisibility(TextUtils.isEmpty(searchEdit.getText().toString().trim()
                    ) ? View.GONE : View.VISIBLE);
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        switchFragment(TAB_RELATIVE);
                    }
                }
            }
        });

    }

    /**
     * 搜索操作
     */
    final void submitSearch() {
        // The keyword is the trimmed text, or the event-supplied hint when the box is blank. Type
        // is 2 when neither exists and 3 otherwise.
        String keyWord = getSearchText();
        int type = StringUtils.isEmpty(keyWord) ? 2 : 3;
       String defaultLabel= TextUtils.equals(searchEdit.getHint().toString().trim(),PregnancyHomeApp.getContext().getString(R.string.search))?
                "":searchEdit.getHint().toString().trim();
        // Fires a tracking event only when the hint, not typed text, supplies the keyword.
        if(TextUtils.isEmpty(searchEdit.getText().toString().trim())&&!TextUtils.isEmpty(defaultLabel))
            EventTracker.onEvent(PregnancyHomeApp.getContext(), "");
        // search must run before recordSearchStatistics, because search writes the keyword into
        // the box and the statistics read the box.
        search(type, keyWord);
        recordSearchStatistics();
    }

    private String getSearchText()
    {
    String searchText = searchEdit.getText().toString().trim();
    // The hint counts as a keyword only when it differs from the default search string. That is
    // the case after onEventMainThread has replaced it.
    String  defaultLabel= TextUtils.equals(searchEdit.getHint().toString().trim(),PregnancyHomeApp.getContext().getString(R.string.search))?
            "":searchEdit.getHint().toString().trim();

    return TextUtils.isEmpty(searchText) ? defaultLabel : searchText;
}
    /**
     * 记录埋点信息
     */
    private void recordSearchStatistics() {
        String text = searchEdit.getText().toString();
        // Whitespace-only text is not logged. Empty text logs the hint-derived keyword with code
        // 1, and any other text logs its trimmed value with code 4.
        if (text.length() > 0 && TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (TextUtils.isEmpty(text.trim()))
        {
            SearchKeywordStatisticController.logWordStatistic(21,
                    getSearchText(),
                    1, null, 0, null);
        }
        else {

            SearchKeywordStatisticController.logWordStatistic(21,
                    text.trim(),
                    4, null, 0, null);
        }
    }

    final void resetSearch() {
        // Clearing the text fires afterTextChanged with ignoreTextChange false, which switches to
        // the history tab before focus and keyboard are restored.
        searchEdit.setText("");
        searchEdit.findFocus();
        searchEdit.requestFocus();
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        //获取焦点后自动弹出输入法
        showkeyboard(this, searchEdit);
    }

    /**
     * 搜索结果
     */
    public void search() {
        String keyword = getSearchText();
        // A blank keyword only shows a toast; otherwise the keyword is saved to history and the
        // result tab is shown. The keyboard is hidden in both cases.
        if (StringUtils.isNull(keyword.trim())) {
            ToastUtils.show(ToolInjector.getContext(), ToolInjector.getContext().getString(R.string.no_search_content));
        } else {
            mEarlyEduSearchController.saveSearchHistory(new EduSearchKeywordDO.EduSearchWordListDO(keyword));
            switchFragment(TAB_RESULT);
        }
        hideKeyboard();
    }

    /**
     * 搜索结果
     *
     * @param type    搜索词类型
     * @param keyword 搜索词
     */
    public void search(int type, String keyword) {
        // A blank non-null keyword is rejected before searchType or the box text change.
        if (keyword != null && StringUtils.isNull(keyword.trim())) {
            ToastUtils.show(ToolInjector.getContext(), ToolInjector.getContext().getString(R.string.no_search_content));
            return;
        }
        searchType = type;
        DensityUtil.hideSoftKeyboard(this, searchEdit);
        // Setting the flag around setText keeps the watcher from replacing the result tab with the
        // related tab. The flag is cleared only after search() has finished switching tabs.
        ignoreTextChange = true;
        searchEdit.setText(keyword);
        // Moves the cursor to the end of the inserted keyword.
        searchEdit.setSelection(searchEdit.getText().toString().length());
        search();
        ignoreTextChange = false;
    }

    /**
     * 切换fragment,切换fragment前，先隐藏未显示的fragment
     *
     * @param tabIndex
     */
    public void switchFragment(int tabIndex) {
        // Hiding the other fragments and showing the target use separate transactions, each
        // committed with state loss allowed, so tab changes also work after the state has been
        // saved.
        hideOtherFragments(tabIndex);
        currentTab = tabIndex;
        switch (tabIndex) {
            case TAB_RESULT:
                showResultTab();
                break;
            case TAB_RELATIVE: {
                showRelativeTab();
            }
            break;
            case TAB_HISTORY: {
                showHistoryTab();
            }
            break;
        }
    }

    /**
     * 隐藏除当前显示Fragment外的其他Fragment
     *
     * @param currentTab
     */
    private void hideOtherFragments(int currentTab) {
        // The key is unboxed to compare with the int index; the target fragment itself is left
        // untouched here.
        Set<Map.Entry<Integer, Fragment>> sets = fragments.entrySet();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Map.Entry<Integer, Fragment> fragmentEntry : sets) {
            if (currentTab == fragmentEntry.getKey())
                continue;
            transaction.hide(fragmentEntry.getValue());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示搜索结果tab,若tab存在直接显示,若不存在,则添加Fragment
     */
    private void showResultTab() {
        // Clearing focus here means a later focus gain can bring the related tab back through the
        // focus listener.
        searchEdit.clearFocus();
        DensityUtil.hideSoftKeyboard(this, searchEdit);
        FragmentTransaction tabListTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(TAB_RESULT);
        String searchText = getSearchText();
        if (fragment == null) {
            // The first search creates the fragment with the keyword and type as arguments. Later
            // searches reuse it through setKeyword and setSearchType before showing it.
            EarlyEduSearchResultFragment searchResultFragment = EarlyEduSearchResultFragment.newInstance(searchText, searchType);
            tabListTransaction.add(R.id.fl_contain, searchResultFragment, searchResultFragment.getClass().getName());
            fragments.put(TAB_RESULT, searchResultFragment);
        } else {
            EarlyEduSearchResultFragment searchResultFragment = (EarlyEduSearchResultFragment) fragment;
            searchResultFragment.setKeyword(searchText);
            searchResultFragment.setSearchType(searchType);
            tabListTransaction.show(fragment);
        }
        tabListTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示相关Tab,若tab存在直接显示,若不存在,则添加Fragment
     */
    private void showRelativeTab() {
        FragmentTransaction tabRelativeTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(TAB_RELATIVE);
        if (fragment == null) {
            // Receives the untrimmed box text, both at creation and through updateKeyword.
            EarlyEduSearchRelativeKeyWordFragment recommendFragment = EarlyEduSearchRelativeKeyWordFragment.newInstance(searchEdit.getText().toString());
            tabRelativeTransaction.add(R.id.fl_contain, recommendFragment, recommendFragment.getClass().getName());
            fragments.put(TAB_RELATIVE, recommendFragment);
        } else {
            EarlyEduSearchRelativeKeyWordFragment recommendFragment = (EarlyEduSearchRelativeKeyWordFragment) fragment;
            recommendFragment.updateKeyword(searchEdit.getText().toString());//关键词更新

            tabRelativeTransaction.show(fragment);
        }
        tabRelativeTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示历史Tab,若tab存在直接显示,若不存在,则添加Fragment
     */
    private void showHistoryTab() {
        FragmentTransaction tabHostList = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(TAB_HISTORY);
        if (fragment == null) {
            // Baby age and pregnancy week are read only when the fragment is first created, so
            // values set later do not reach an existing history fragment.
            EarlyEduSearchHistoryFragment searchHistoryFragment = EarlyEduSearchHistoryFragment.newInstance(babyYears, babyMonths, pregnancyWeek, babyDays);
            tabHostList.add(R.id.fl_contain, searchHistoryFragment, searchHistoryFragment.getClass().getName());
            fragments.put(TAB_HISTORY, searchHistoryFragment);
        } else {
            tabHostList.show(fragment);
        }
        tabHostList.commitAllowingStateLoss();
    }

    public static void enterActivity(Context context) {
        context.startActivity(makeIntent(context));
    }

    /**
     * Starts the screen for a result under REQUEST_CODE; the String argument is not read.
     */
    public static void enterActivity(Activity activity,String val) {
        Intent intent = makeIntent(activity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, EarlyEduSearchActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets enterActivity start the screen from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Any requested transition is replaced by a fade-in for entering, whatever arguments
        // callers pass.
        super.overridePendingTransition(R.anim.fade_in, R.anim.null_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Calls super directly so the override above does not replace the fade-out exit
        // transition.
        super.overridePendingTransition(R.anim.null_anim, R.anim.fade_out);
    }

    /**
     * 进入页面动画
     */
    protected void startEntryAnimation() {
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(450);
        aa.setInterpolator(new LinearInterpolator());
        titleBarCommon.findViewById(R.id.baselayout_vg_actionbar).setAnimation(aa);

        // Widens the box horizontally from half to full width about its centre over 450 ms, while
        // the title bar fades in over the same time.
        ScaleAnimation ta = new ScaleAnimation(0.5f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//起始时从中间展开
        ta.setDuration(450);
        ta.setInterpolator(new LinearInterpolator());
        searchEdit.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {

                // Focus and the keyboard are requested only after the animation and only if the
                // box is still empty, so an earlier keyword keeps the keyboard down.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    //获取焦点后自动弹出输入法
                    searchEdit.requestFocus();
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    //获取焦点后自动弹出输入法
                    showkeyboard(EarlyEduSearchActivity.this, searchEdit);
                }
            }
        });

    }


    /**
     * Handles search events delivered on the main thread. Events without words, or with a tag
     * other than TYPE_EDU_SEARCH, are ignored.
     */
    public void onEventMainThread(EduSearchEvent event){
            EduSearchKeywordDO mEsKeywordModel= event.getKeyword();

        if (mEsKeywordModel == null || TextFormatUtil.isEmptyList(mEsKeywordModel.getWord_list()) || !TextUtils.equals(EduSearchEvent.TYPE_EDU_SEARCH,event.getTag()))
        {
            return;
        }
        // Only the first word is logged and used as the hint, which getSearchText then treats as
        // the fallback keyword.
        SearchKeywordStatisticController.logWordsStatistic(21,
                mEsKeywordModel.getWord_list().subList(0,1),
                1, null, null, null);
        searchEdit.setHint(mEsKeywordModel.getWord_list().get(0));
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard on destroy.
        hideKeyboard();
    }

    /**
     * 强制隐藏输入法键盘
     */
    private void hideKeyboard() {
        // searchEdit is null until initViews has run.
        if (searchEdit != null)
            DensityUtil.hideSoftKeyboard(this, searchEdit);
    }

    //显示输入法
    public void showkeyboard(Activity ctx, View view) {
        // Exceptions from the input method service are printed rather than thrown, so a failed
        // keyboard request does not stop the caller.
        try {

            InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
