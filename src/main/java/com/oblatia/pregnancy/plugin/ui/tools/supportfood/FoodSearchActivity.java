/*
 * Food search screen. A custom title bar with a search field sits above a content area that shows
 * either a search-history grid or one of three fragments: keyword suggestions, results, or a
 * web-view fallback. Each fragment is created once and kept in the fragments map. Typing switches
 * between history and suggestions through the TextWatcher, while the search button, the keyboard
 * search key and history items all go through requestResult, which saves the keyword and shows
 * results. switchLayout first hides every other fragment, then shows or updates the requested one;
 * history contents arrive through onEventMainThread.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.FoodHistoryDO;
import com.oblatia.pregnancy.event.FoodHistoryListEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.widget.FullyGridLayoutManager;
import com.oblatia.pregnancy.plugin.widget.GridItemDecoration;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * 食物全局搜索
 */
public class FoodSearchActivity extends PregnancyActivity {

    /**
     * Intent extra holding the support-food type. It defaults to
     * SupportFoodActivity.TYPE_PREGNANCY and is passed to every fragment.
     */
    public static final String EXTRA_KEY_TYPE = "EXTRA_KEY_TYPE";
    /**
     * These layout types are the values switchLayout accepts and the keys of fragments.
     * TYPE_LAYOUT_HISTORY is the exception: it is a layout inside this activity, not a fragment.
     */
    private static final int TYPE_LAYOUT_RESULT = 0; // 搜索结果
    private static final int TYPE_LAYOUT_RELATIVE_KEYWORD = 1; // 联想关键字
    public static final int TYPE_LAYOUT_GLOBAL_SEARCH = 2; // 缺省提示
    private static final int TYPE_LAYOUT_HISTORY = 3; // 搜索历史

    /**
     * Package-private because FoodSearchActivity$6$1 and FoodSearchActivity$7 read and write it
     * directly.
     */
    EditText searchEdit;
    private LinearLayout historyLayout;
    private RecyclerView historyList;
    private SearchHistoryAdapter historyAdapter;
    private TextView clearHistoryView;
    private ImageView backButton;
    private RelativeLayout searchLayout;

    /**
     * Holds one fragment per layout type. Fragments are added once and then hidden or shown, never
     * replaced, so each keeps its state across switches.
     */
    private ConcurrentHashMap<Integer, Fragment> fragments = new ConcurrentHashMap<>();

    /**
     * Package-private so FoodSearchActivity$2$1 can call clearSearchHistory on it.
     */
    @Inject
    FoodSearchController controller;
    /**
     * Search origin handed to the results and web fragments: "2" for a tapped history item, "4"
     * for the button or the keyboard search key.
     */
    private String source;
    private LinearLayout searchRightLayout;

    /**
     * Set by requestResult just before it writes the keyword into the field, so that the
     * afterTextChanged call this triggers does not switch to suggestions.
     */
    private boolean ignoreTextChange; // 是否忽略文本变化
    private int searchType;
    private TextView searchButton;
    /**
     * The same list instance backs historyAdapter. onEventMainThread refills it in place, so the
     * adapter sees the new items once it is notified.
     */
    private List<String> historyKeywords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        // The type must be read before initViews, because every fragment later created by
        // switchLayout receives it.
        searchType = getIntent().getIntExtra(EXTRA_KEY_TYPE, SupportFoodActivity.TYPE_PREGNANCY);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    private void initViews() {
        // 搜索输入框
        titleBarCommon.setCustomTitleBar(R.layout.layout_search_head);
        // These lookups search the custom title bar, so setCustomTitleBar above must run first.
        searchEdit = (EditText) titleBarCommon.findViewById(R.id.editSearch);
        searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
        searchRightLayout = (LinearLayout) titleBarCommon.findViewById(R.id.searchRight);
        searchLayout = (RelativeLayout) titleBarCommon.findViewById(R.id.rl_search);
        backButton = (ImageView) titleBarCommon.findViewById(R.id.ivCallBack);
        backButton.setOnClickListener(new FoodSearchActivity$1(this));

        GridItemDecoration gridItemDecoration = new GridItemDecoration(this, 1);
        gridItemDecoration.setEdgeInsetDp(5f);
        GridItemDecoration verticalItemDecoration = new GridItemDecoration(this,0);
        verticalItemDecoration.setFirstColumnOffsetDp(0f);

        // 搜索记录
        historyList = (RecyclerView) findViewById(R.id.rv_history);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        clearHistoryView = (TextView) findViewById(R.id.tv_clear);
        searchEdit.setHint(String.format(Locale.getDefault(), "",
                PregnancyToolApp.getContext().getString(R.string.hint_search_food)));
        historyAdapter = new SearchHistoryAdapter(this, historyKeywords);
        // History keywords are laid out as a two-column grid.
        historyList.setLayoutManager(new FullyGridLayoutManager(this, 2));
        historyList.addItemDecoration(gridItemDecoration);
        historyList.addItemDecoration(verticalItemDecoration);
        historyList.setAdapter(historyAdapter);
        playEnterAnimation();
        // By the time this runs, initListeners has already registered the focus listener. With the
        // field still empty, requestFocus therefore triggers switchLayout(TYPE_LAYOUT_HISTORY).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                DensityUtil.showSoftKeyboard(FoodSearchActivity.this,searchEdit);
            }
        }, 200);
    }

    private void initListeners() {
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes historyKeywords, the list the adapter was built on; source "2"
                // marks a search started from history.
                requestResult("2", historyKeywords.get(position));
            }

        });
        // 输入框内容变化
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchRightLayout.setVisibility(View.GONE);
                } else {
                    searchRightLayout.setVisibility(View.VISIBLE);
                }
                // Typing switches between history (empty field) and suggestions (any text). Text
                // written by requestResult skips this because the flag is set.
                if (!ignoreTextChange) {
                    if (TextUtils.isEmpty(s.toString())) {
                        switchLayout(TYPE_LAYOUT_HISTORY);
                    } else {
                        switchLayout(TYPE_LAYOUT_RELATIVE_KEYWORD);
                    }
                }
                // The flag is reset on every call, so only the single text change caused by
                // requestResult is ignored.
                ignoreTextChange = false;
            }
        });

        // 清除搜索内容
        searchRightLayout.setOnClickListener(new FoodSearchActivity$6(this));

        // 开始搜索
        searchButton.setOnClickListener(new FoodSearchActivity$7(this));

        // 完成键盘触发搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action. On an empty field the method returns
                // false after the toast, leaving the action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 监听软键盘上的搜索键.
                    String keyword = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast(FoodSearchActivity.this, "您还没有填写搜索内容哦～");
                        return false;
                    }
                    requestResult("4", keyword);
                    return true;
                }
                return false;
            }
        });

        // 设置焦点
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus switches layouts; requestResult clears focus, and that loss
                // changes nothing.
                if (hasFocus) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        switchLayout(TYPE_LAYOUT_HISTORY);
                    } else {
                        switchLayout(TYPE_LAYOUT_RELATIVE_KEYWORD);
                    }
                }
            }
        });
        searchEdit.setOnClickListener(new FoodSearchActivity$10(this));

        // 清空搜索记录
        clearHistoryView.setOnClickListener(new FoodSearchActivity$2(this));

    }

    /**
     * 请求搜索结果
     *
     * @param source  搜索来源
     * @param keyword 搜索关键字
     */
    public void requestResult(String source, String keyword) {
        // Order matters here. The source must be set before switchLayout, because the results
        // fragment reads it. The flag must be set before setText, so the TextWatcher does not show
        // suggestions. For example, tapping history item "apple" sets source "2", writes "apple"
        // without showing suggestions, saves it and shows results.
        this.source = source;
        ignoreTextChange = true;
        searchEdit.setText(keyword);
        EventTracker.trackEvent(this, "");
        searchEdit.clearFocus();
        // The keyboard is hidden here as well as in showResultFragment, which also hides it when
        // reached directly through switchLayout.
        DensityUtil.hideSoftKeyboard(this, searchEdit);
        controller.saveSearchHistory(new FoodHistoryDO(keyword));
        switchLayout(TYPE_LAYOUT_RESULT);

    }

    /**
     * 切换布局
     *
     * @param type 布局类型
     */
    public void switchLayout(int type) {
        // hideFragmentsExcept also hides historyLayout every time, so history reappears only
        // through the TYPE_LAYOUT_HISTORY case.
        hideFragmentsExcept(type);
        switch (type) {
            case TYPE_LAYOUT_HISTORY: // 搜索历史
                // The history section is visible only when the adapter currently has at least one
                // item.
                historyLayout.setVisibility(historyAdapter != null && historyAdapter.getItemCount() > 0 ?
                        View.VISIBLE : View.GONE);
                controller.getRequester();
                break;
            case TYPE_LAYOUT_GLOBAL_SEARCH:
                showNoResultFragment();
                break;
            case TYPE_LAYOUT_RELATIVE_KEYWORD:
                showRelativeKeywordFragment();
                break;
            case TYPE_LAYOUT_RESULT:
                showResultFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the web-view fallback fragment. The first call creates it from the current keyword,
     * source and type and shows a toast; later calls push those values through setters and show it
     * again.
     */
    private void showNoResultFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(TYPE_LAYOUT_GLOBAL_SEARCH);
        searchButton.setText(PregnancyToolApp.getContext().getString(R.string.search));
        if (fragment == null) {
            FoodSearchNoResultWebViewFragment fragment1 = FoodSearchNoResultWebViewFragment
                    .newInstance(searchEdit.getText().toString(), 15, source, searchType);
            ft.add(R.id.fl_content, fragment1, fragment1.getClass().getName());
            fragments.put(TYPE_LAYOUT_GLOBAL_SEARCH, fragment1);
            ToastUtils.showToastRes(PregnancyToolApp.getContext(), R.string.search_more_for_you);
        } else {
            FoodSearchNoResultWebViewFragment fragment1 = ((FoodSearchNoResultWebViewFragment) fragment);
            fragment1.setWordsType(source);
            fragment1.setSupportFoodType(searchType);
            fragment1.setKeyword(searchEdit.getText().toString());
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved; the change is then lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides every stored fragment except the one for type, in its own transaction. For example,
     * switching to results while the suggestion and web fragments exist hides those two and leaves
     * results untouched. The history key never appears in fragments, so only the three fragment
     * keys are hidden.
     */
    private void hideFragmentsExcept(int type) {
        Set<Map.Entry<Integer, Fragment>> set = fragments.entrySet();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        historyLayout.setVisibility(View.GONE);
        for (Map.Entry<Integer, Fragment> entry : set) {
            Integer key = entry.getKey();
            // The Integer key is unboxed for this comparison; the map never holds null keys.
            if (type == key) {
                continue;
            }
            switch (key) {
                case TYPE_LAYOUT_GLOBAL_SEARCH:
                case TYPE_LAYOUT_RELATIVE_KEYWORD:
                case TYPE_LAYOUT_RESULT:
                    ft.hide(entry.getValue());
                    break;
                default:
                    break;
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The suggestions fragment is created with the current text the first time. After that it only
     * receives the new keyword and is shown again.
     */
    private void showRelativeKeywordFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(TYPE_LAYOUT_RELATIVE_KEYWORD);
        searchButton.setText(PregnancyToolApp.getContext().getString(R.string.search));
        if (fragment == null) {
            SearchFoodRelativeKeyWordFragment fragment1 = SearchFoodRelativeKeyWordFragment.newInstance(searchEdit.getText().toString(), searchType);
            ft.add(R.id.fl_content, fragment1, fragment1.getClass().getName());
            fragments.put(TYPE_LAYOUT_RELATIVE_KEYWORD, fragment1);
        } else {
            ((SearchFoodRelativeKeyWordFragment) fragment).setKeyword(searchEdit.getText().toString());
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The keyboard is hidden here too, for when switchLayout(TYPE_LAYOUT_RESULT) is called without
     * going through requestResult.
     */
    private void showResultFragment() {
        DensityUtil.hideSoftKeyboard(this, searchEdit);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(TYPE_LAYOUT_RESULT);
        if (fragment == null) {
            // Arguments are used only when the fragment is first created; later searches update it
            // through setWordsType and setKeyword.
            Bundle bundle = new Bundle();
            bundle.putString(SearchResultFragment.keywordKey, searchEdit.getText().toString());
            bundle.putInt(SearchResultFragment.extraKeySupportFoodType, searchType);
            bundle.putString(SearchResultFragment.wordsTypeKey, source);
            fragment = new SearchResultFragment();
            fragment.setArguments(bundle);
            ft.add(R.id.fl_content, fragment, fragment.getClass().getName());
            fragments.put(TYPE_LAYOUT_RESULT, fragment);
        } else {
            ((SearchResultFragment) fragment).setWordsType(source);
            ((SearchResultFragment) fragment).setKeyword(searchEdit.getText().toString());
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Replaces the history keywords with those carried by the event. A null or empty list hides
     * the history section; otherwise the section is shown and the adapter notified.
     */
    public void onEventMainThread(FoodHistoryListEvent event) {
        historyKeywords.clear();
        if (event.foodHistories == null || event.foodHistories.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);

            for (FoodHistoryDO fhdo : event.foodHistories) {
                historyKeywords.add(fhdo.keyword);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any call here ignores the animations it is given and applies fade_in for the entering
     * activity and null_anim for the exit.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.anim.fade_in, R.anim.null_anim);        // 当前activity的动画效果
    }

    @Override
    public void finish() {
        super.finish();
        // Calls super directly to bypass the override above, so closing uses null_anim and
        // fade_out.
        super.overridePendingTransition(R.anim.null_anim, R.anim.fade_out);
    }

    /**
     * The title bar fades in over 450 ms. At the same time the search box grows horizontally from
     * half to full width around its centre, with its height unchanged; both animations are linear.
     */
    protected void playEnterAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
		// 整个通用标题栏渐显。
        alpha.setDuration(450);
        alpha.setInterpolator(new LinearInterpolator());
        titleBarCommon.findViewById(R.id.baselayout_vg_actionbar).setAnimation(alpha);
        ScaleAnimation betweenBoxAnimation = new ScaleAnimation(0.5f, 1.0f, 1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        betweenBoxAnimation.setDuration(450);
        betweenBoxAnimation.setInterpolator(new LinearInterpolator());
        searchLayout.startAnimation(betweenBoxAnimation);
    }
}
