/*
 * Activity that lists can-eat (pageType 0) or can-do (pageType 1) entries in search mode. onCreate
 * reads the intent extras before the base class starts, then builds one of three layouts. These
 * are a category page with FilterUiManager, a category page with a filter strip and two-wheel
 * dialog, or a free keyword search with a search box in the title bar. Every path ends in search,
 * which adds the result fragment on the first call and forwards later calls to it. The click
 * listeners in the sibling classes read and write the same package-private fields, notably
 * ignoreTextChange, lastKeyword, crowd, matters and wordsType.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.DoubleWheelData;
import com.oblatia.framework.ui.widgets.wheel.DoubleWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.middleware.utils.ResourceHelper;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseActivity;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.filter.FilterUiManager;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatAbTestHelper;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 可吃列表/宜做列表(搜索模式)
 */
public class CanEatOrDoSearchActivity extends SearchBaseActivity implements SearchBaseFragment.SearchCallback, CanEatOrDoSearchView {
    /**
     * Filled by the Dagger adapter only when checkConfigSwitch calls PregnancyToolApp.inject;
     * onCreate hands it to the base class as searchController.
     */
    @Inject
    CanEatOrDoSearchController controller;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHAREINFO = "shareInfo";
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_KEYWORD = "keyword";
    private static final String RESULT_FRAGMENT_TAG = "CanEatOrDoSearchFragment";
    /**
     * Static part for the getSystemService call in openInput, built once in the static initializer
     * below.
     */
    private static JoinPoint.StaticPart aspectJoinPoint = null;

    int pageType;// 可吃0,宜做1
    /**
     * Filter codes, where 0 means no filter. The dialog's OK listener sets matters from the wheel
     * over matterLabels and crowd from the wheel over resultLabels, each as row index plus one
     * with a swap.
     */
    int matters;
    int crowd;
    String wordsType = "4";//标识搜索词来源 3:推荐词，4:输入内容
    //结果label
    final String[] resultLabels = {"", "", "", "\u5b9d\u5b9d"};
    /**
     * Both label arrays are indexed by wheel row, not by code. crowd 1, 2, 3, 4 map to
     * resultLabels indexes 0, 1, 3, 2, and matters 1, 2, 3 map to indexes 0, 2, 1, the same order
     * used for the strip icons.
     */
    final String[] matterLabels = {"", "", ""};
    /**
     * Strip icons in the order candu, notice, forbit; only initDrawable fills this list, and it is
     * called only on the category-by-id path.
     */
    private final List<Drawable> drawables = new ArrayList<Drawable>();
    View searchLayout;// 类别搜索栏位置
    ImageView closeButton;
    CanEatOrDoSearchFragment resultFragment;
    private FilterUiManager suggestHelper;
    String lastKeyword;// 上次搜索词
    boolean ignoreTextChange;// 忽略输入框文字改变 true:忽略一次输入文字改变事件（搜索时会改变输入文字）
    boolean keyboardVisible;// 软键盘是否弹出
    EditText searchEdit;//搜索框
    /**
     * Tracks soft keyboard transitions on every global layout of the decor view. keyboardVisible
     * keeps the last state, so the cursor is toggled only when visibility changes, and only while
     * the search box has focus. On the category paths searchEdit is null, and the checks skip the
     * cursor.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            boolean isVisible = ResourceHelper.isKeyboardShowing(getWindow().getDecorView());
            View focus = getCurrentFocus();
            if (isVisible && !keyboardVisible) {
                keyboardVisible = true;
                if (null != searchEdit && null != focus && focus.getId() == searchEdit.getId()) {
                    searchEdit.setCursorVisible(true);
                }
            } else if (!isVisible && keyboardVisible) {
                keyboardVisible = false;
                if (null != searchEdit && null != focus && focus.getId() == searchEdit.getId()) {
                    searchEdit.setCursorVisible(false);
                }
            }
        }
    };
    protected LinearLayout searchRightLayout;//清除按钮
    private String title;
    private SerializableMap shareInfo;
    private int categoryId;
    private int fromSource;//为60时直接搜索传入的关键词
    private String keyword;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatOrDoSearchActivity.java", CanEatOrDoSearchActivity.class);
        // Describes the call of Context.getSystemService(String) that openInput routes through
        // AspectjUtil.
        aspectJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 337);
    }

    @Override
    protected void checkConfigSwitch() {
        // Injection runs only when switch 0 is open; otherwise controller is not set here.
        if (configSwitch.isOpen(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    @Override
    public SearchKeywordStatisticController.Source getForm() {
        // Statistics source and location follow pageType: 0 is can-eat and any other value is
        // can-do.
        return pageType == 0
                ? SearchKeywordStatisticController.Source.CAN_EAT_SEARCH
                : SearchKeywordStatisticController.Source.CAN_DO_SEARCH;
    }

    @Override
    public SearchKeywordStatisticController.Location getLocation() {
        return pageType == 0
                ? SearchKeywordStatisticController.Location.CAN_EAT
                : SearchKeywordStatisticController.Location.CAN_DO;
    }

    @Override
    public int getPosId() {
        // Position id for the search statistics, read by the search-box tap handler: 6 for
        // can-eat, 7 for can-do.
        return pageType == 0 ? 6 : 7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so pageType, categoryId and searchMode are already set when
        // SearchBaseActivity.onCreate runs.
        getIntentData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_eat_list);
        // Set after super.onCreate, so the base class sees the injected controller only from this
        // point.
        searchController = controller;
        // Example: categoryId 5 on the can-eat page with the new layout enabled uses
        // initCategoryView. The same id on the can-do page uses initSearchByCategoryIdView, and
        // categoryId 0 uses initSearchAllView.
        if (categoryId > 0) { //分类下的可吃(宜做)
            if (CanEatAbTestHelper.getInstance().isNewLayoutEnabled() && pageType == 0) {
                initCategoryView();
            } else {
                initSearchByCategoryIdView();
            }
        } else {//搜索全部的可吃(宜做)
            initSearchAllView();
        }
        // Registered after the layout is built so the first callback can already see searchEdit on
        // the search-all path.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        // Source 60 runs the passed keyword at once. On the search-all path the box already shows
        // it; on the category paths this is a second search that goes to the existing fragment.
        if (fromSource == 60) {
            search(keyword, false, crowd, matters);
        }
    }

    @Override
    protected void searchFromSuggestion(String content, int position) {
        // "3" tags the query as coming from a suggestion; typed searches set "4".
        wordsType = "3";
        search(content, false, crowd, matters);
    }

    @Override
    public void onSuggestClick(String word) {
        // Unlike searchFromSuggestion, this keeps the current wordsType.
        search(word, false, crowd, matters);
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        // With a null intent every field keeps its default and searchMode is left as it was.
        if (intent != null) {
            if (intent.hasExtra(EXTRA_TYPE)) {
                pageType = intent.getExtras().getInt(EXTRA_TYPE);
            }
            if (intent.hasExtra(EXTRA_SHAREINFO)) {
                shareInfo = (SerializableMap) intent.getExtras().getSerializable(EXTRA_SHAREINFO);
            }
            if (intent.hasExtra(EXTRA_TITLE)) {
                title = intent.getStringExtra(EXTRA_TITLE);
            }
            if (intent.hasExtra(EXTRA_CATEGORY_ID)) {
                categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, 0);
            }
            if (intent.hasExtra(EXTRA_FROM)) {
                fromSource = intent.getIntExtra(EXTRA_FROM, 0);
            }
            if (intent.hasExtra(EXTRA_KEYWORD)) {
                keyword = intent.getStringExtra(EXTRA_KEYWORD);
            }
            // searchMode is 1 for can-eat and 2 for any other pageType.
            if (pageType == 0) {
                searchMode = 1;
            } else {
                searchMode = 2;
            }
        }
    }

    /**
     * 初始化 搜索全部可吃(宜做)的布局
     */
    @Override
    public void initSearchAllView() {
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);//搜索全部的可吃(宜做)，不显示类别搜索栏

        // The search box, clear button, search button and back arrow all come from this custom
        // title bar layout.
        titleBarCommon.setCustomTitleBar(R.layout.public_head_for_search);
        searchEdit = (EditText) titleBarCommon.findViewById(R.id.editSearch);
        searchRightLayout = (LinearLayout) titleBarCommon.findViewById(R.id.searchRight);
        TextView btnSearch = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
        ImageView back = (ImageView) titleBarCommon.findViewById(R.id.ivCallBack);
        // The back arrow hides the keyboard and closes suggestions before it finishes the page.
        back.setOnClickListener(new CanEatOrDoSearchActivity$1(this));
        if (pageType == 0) {
            searchEdit.setHint(getString(R.string.can_eat_search));
        } else {
            searchEdit.setHint(getString(R.string.can_do_search));
        }

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          android.view.KeyEvent event) {
                // Either the IME send action or an Enter key event runs a typed search; event can
                // be null for IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    wordsType = "4";
                    search(searchEdit.getText().toString(), false, crowd, matters);
                    return true;
                }
                return false;
            }
        });
        // 设置搜索关键字的输入监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button and, unless ignored, resets to the hint state
                // with the keyboard open. Non-empty text shows the clear button and, unless
                // ignored, refreshes suggestions.
                String keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    searchRightLayout.setVisibility(View.GONE);
                    if (!ignoreTextChange) {
                        showSuggest("");
                        setSuggestVisible(false);
                        setHintVisible(true);
                        searchEdit.requestFocus();
                        openInput(CanEatOrDoSearchActivity.this, searchEdit);
                        // GONE when the box kept focus, VISIBLE otherwise.
                        hintLayout.setVisibility(searchEdit.hasFocus() ? View.GONE : View.VISIBLE);
                    }
                } else {
                    if (!ignoreTextChange) {
                        showSuggest(keyword);
                    }
                    searchRightLayout.setVisibility(View.VISIBLE);
                }
                // Cleared after every change, so the flag swallows exactly one change. Example:
                // search("egg") sets it, its setText fires this watcher once, suggestions are
                // skipped and the flag is false again.
                ignoreTextChange = false;
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String keyword = searchEdit.getText().toString();
                // Only gaining focus with text present acts; losing focus changes nothing.
                if (hasFocus && !TextUtils.isEmpty(keyword)) {
                    searchRightLayout.setVisibility(View.VISIBLE);
                    showSuggest(keyword);
                }
            }
        });
        // The tap on the box, the clear button and the search button each get a handler class that
        // holds this activity.
        searchEdit.setOnClickListener(new CanEatOrDoSearchActivity$8(this));

        searchRightLayout.setOnClickListener(new CanEatOrDoSearchActivity$9(this));

        btnSearch.setOnClickListener(new CanEatOrDoSearchActivity$10(this));
        // For source 60 the keyword is put in the box. The watcher then shows suggestions for it,
        // which the search started in onCreate hides again.
        if (fromSource == 60) {
            searchEdit.setText(keyword);
        } else {
            // 延迟弹出软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEdit.requestFocus();
                    openInput(CanEatOrDoSearchActivity.this, searchEdit);
                }
            }, 200);
        }
    }

    // 弹出软键盘
    public static void openInput(Context context, EditText mEditText) {
        // Makes the box focusable, focuses it and asks the input method manager to show the
        // keyboard with flag 1, SHOW_IMPLICIT. It gets the manager through AspectjUtil.location,
        // not by calling getSystemService directly, using a closure over the context, the service
        // name and a join point for the getSystemService call.
        try {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            JoinPoint joinPoint = Factory.makeJP(aspectJoinPoint, null, context, Context.INPUT_METHOD_SERVICE);
            ((InputMethodManager) AspectjUtil.aspectOf()
                    .location(new SearchActivityStartInvoker(new Object[]{context, Context.INPUT_METHOD_SERVICE, joinPoint})
                            .linkClosureAndJoinPoint(16)))
                    .showSoftInput(mEditText, 1);
        } catch (Throwable throwable) {
            // Any failure, checked ones included, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // getSystemService 调用本体，由切面闭包执行
    static final Object callGetSystemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Category page for the new can-eat layout: it sets the title and the FilterUiManager views,
     * then runs an unfiltered load with mustFresh true. initDrawable is not called on this path,
     * so drawables stays empty here.
     */
    private void initCategoryView() {
        titleBarCommon.setTitle(title);
        suggestHelper = new FilterUiManager(this, controller);
        suggestHelper.bindViews();
        search(null, true, crowd, matters);
    }

    /**
     * 初始化 搜索分类下的可吃(宜做)的布局
     */
    @Override
    public void initSearchByCategoryIdView() {
        // The filter entry appears only on the can-eat page; the can-do category page has no
        // filter.
        titleBarCommon.setTitle(title);
        if (pageType == 0) {
            titleBarCommon.setRightTextViewString(R.string.can_eat_or_do_filter);
            titleBarCommon.setRightTextViewListener(new CanEatOrDoSearchActivity$12(this));
        }

        searchLayout = findViewById(R.id.search_layout);
        // The filter strip stays hidden until a filter is chosen in the dialog.
        searchLayout.setVisibility(View.GONE);

        closeButton = (ImageView) searchLayout.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new CanEatOrDoSearchActivity$2(this));
        // Must precede any refreshTopLayout call, which reads drawables by index.
        initDrawable();
        // 可吃之分类搜索，直接传入类别id
        search(null, true, crowd, matters);
    }

    @Override
    public void refreshTopLayout() {
        // Either code at 0 hides the strip.
        if (matters == 0 || crowd == 0) {
            searchLayout.setVisibility(View.GONE);
        } else {
            TextView resultLabel = (TextView) searchLayout.findViewById(R.id.tvResult);
            // Example: wheel row 2 becomes crowd 4 in the OK listener, and crowd 4 here shows
            // resultLabels[2]; crowd 1 and 2 use indexes 0 and 1.
            if (crowd == 3) {
                resultLabel.setText(resultLabels[3]);
            } else if (crowd == 4) {
                resultLabel.setText(resultLabels[2]);
            } else {
                resultLabel.setText(resultLabels[crowd - 1]);
            }
            // matters 2 uses icon 2 and matters 3 uses icon 1, undoing the swap in the OK
            // listener; matters 1 uses icon 0.
            if (matters == 2) {
                resultLabel.setCompoundDrawables(drawables.get(2), null, null, null);
            } else if (matters == 3) {
                resultLabel.setCompoundDrawables(drawables.get(1), null, null, null);
            } else {
                resultLabel.setCompoundDrawables(drawables.get(matters - 1), null, null, null);
            }
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bounds are set to each drawable's minimum size because setCompoundDrawables draws with the
     * bounds already on the drawable. Each call appends three entries, and refreshTopLayout reads
     * indexes 0 to 2.
     */
    @Override
    public void initDrawable() {
        Resources res = getResources();
        Drawable drawable1 = res.getDrawable(R.drawable.apk_tool_candu);
        Drawable drawable2 = res.getDrawable(R.drawable.apk_tool_notice);
        Drawable drawable3 = res.getDrawable(R.drawable.apk_tool_forbit);
        drawable1.setBounds(0, 0,
                drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0,
                drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        drawable3.setBounds(0, 0,
                drawable3.getMinimumWidth(), drawable3.getMinimumHeight());

        drawables.add(drawable1);
        drawables.add(drawable2);
        drawables.add(drawable3);
    }

    @Override
    public void showFilterDialog() {
        // Row 0 is preselected on both wheels unless a filter is active or the controller is in
        // search mode.
        int selectedObject = 0;
        int selectedEvent = 0;
        // An active filter preselects the rows with the same mapping as refreshTopLayout, so the
        // dialog opens on the current choice.
        if (matters != 0 && crowd != 0) {
            if (crowd == 3) {
                selectedObject = 3;
            } else if (crowd == 4) {
                selectedObject = 2;
            } else {
                selectedObject = crowd - 1;
            }

            if (matters == 2) {
                selectedEvent = 2;
            } else if (matters == 3) {
                selectedEvent = 1;
            } else {
                selectedEvent = matters - 1;
            }

        } else if (controller.isSearchMode()) {
            // 没有筛选条件时，按控制器给出的天数预选人群
            int type = controller.getSearchType();
            // Example: a day count of 30 selects row 1, 200 keeps row 2, and 400 selects row 3.
            selectedObject = 2;
            if (type <= 42) {
                selectedObject = 1;
            } else if (type > 365) {
                selectedObject = 3;
            }
        }

        DoubleWheelData config = new DoubleWheelData();
        config.setFirstCyclic(false);
        config.setVisibleItems(selectedObject);
        config.setItems(resultLabels);
        config.setSecondCyclic(false);
        config.setSecondItems(matterLabels);
        config.setCurrentIndex(selectedEvent);
        config.setTitle("");
        DoubleWheelDialog dialog = new DoubleWheelDialog(this, config);
        // Applies the chosen rows; without a network it shows a toast and leaves crowd and matters
        // unchanged.
        dialog.setOkListener(new WheelActionListener() {
            @Override
            public void onAction(Integer... args) {
                if (!NetworkUtils.isNetworkConnected(CanEatOrDoSearchActivity.this)) {
                    ToastUtils.show(CanEatOrDoSearchActivity.this, getString(R.string.can_eat_no_net));
                    return;
                }

                // 滚轮第三、四项与人群取值互换
                crowd = args[0] + 1;
                // Example: row 2 gives 3, which becomes crowd 4; row 3 gives 4, which becomes
                // crowd 3.
                if (crowd == 3) {
                    crowd = 4;
                } else if (crowd == 4) {
                    crowd = 3;
                }
                // 滚轮第二、三项与事项取值互换
                matters = args[1] + 1;
                // Example: row 1 gives 2, which becomes matters 3; row 2 gives 3, which becomes
                // matters 2.
                if (matters == 2) {
                    matters = 3;
                } else if (matters == 3) {
                    matters = 2;
                }
                // The strip is refreshed first, then a forced reload runs with a null keyword and
                // the new codes.
                refreshTopLayout();
                search(null, true, crowd, matters);

                // Tracking is guarded so a bad row index only logs; the filter has already been
                // applied above.
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("", resultLabels[args[0]]);
                    map.put("", matterLabels[args[1]]);
                    EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", map);
                } catch (Exception e) {
                    Log.e("VelmefenActivity", "Get type array out of index !");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(Object v) {
        // The item's class picks the detail page; any other object is ignored.
        if (v instanceof CanEatListDO) {
            CanEatListDO item = (CanEatListDO) v;
            // Only the can-eat detail receives shareInfo.
            PregnancyToolDock.instance.startCanEatDetailActivity(this, item.getId(), item.getTitle(),
                    shareInfo, true);
        } else if (v instanceof CanDoListDO) {
            CanDoListDO item = (CanDoListDO) v;
            PregnancyToolDock.instance.startCanDoDetailActivity(this, item.getId(), item.getTitle());
        }
    }

    @Override
    public void onItemClickStatistics() {
    }


    /**
     * Shared entry for every query. It puts the keyword in the box without triggering suggestions
     * and remembers it for back. It then either refuses an empty non-forced query, creates the
     * result fragment on the first accepted call, or forwards to the existing fragment. The
     * category parameter carries the crowd code.
     */
    @Override
    public void search(String keyword, boolean mustFresh, int category, int matters) {
        // searchEdit is null on both category paths, so the box is touched only on the search-all
        // path.
        if (searchEdit != null) {
            // Set before setText so the watcher treats this change as programmatic.
            ignoreTextChange = true;
            searchEdit.clearFocus();
            searchEdit.setText(keyword);
        }
        // Remembered for restoring the box when back closes the suggestions.
        lastKeyword = keyword;
        setSuggestVisible(false);
        // Example: tapping search with an empty box passes "" and false, so this branch shows the
        // hint and the no-content toast and no query runs. A null keyword with mustFresh true goes
        // on to load.
        if (TextUtils.isEmpty(keyword) && !mustFresh) {
            setHintVisible(true);
            lastKeyword = "";
            searchEdit.requestFocus();
            ToastUtils.show(this, getString(R.string.no_search_content));
        } else if (resultFragment == null) {
            setHintVisible(false);
            hintLayout.setVisibility(View.VISIBLE);
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            resultFragment = new CanEatOrDoSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            bundle.putString("words_type", wordsType);
            bundle.putInt("CategoryId", categoryId);
            bundle.putInt("matters", matters);
            // The category parameter holds the crowd code, which is stored under "crowd".
            bundle.putInt("crowd", category);
            bundle.putInt("from", fromSource);
            resultFragment.setArguments(bundle);
            trans.add(R.id.canEatFragment, resultFragment, RESULT_FRAGMENT_TAG);
            trans.commit();
        } else {
            // Later calls reuse the fragment; its search takes matters before the crowd code.
            setHintVisible(false);
            hintLayout.setVisibility(View.VISIBLE);
            resultFragment.search(keyword, wordsType, categoryId, matters, category);
        }
    }

    @Override
    public void onBackPressed() {
        // 点击系统返回键
        if (suggestLayout.getVisibility() == View.VISIBLE) {
            // Same as the title bar back arrow, except that closing suggestions here leaves the
            // keyboard as it is, and leaving goes through the base class.
            setSuggestVisible(false);
            ignoreTextChange = true;
            searchEdit.setText(lastKeyword);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // 关闭页面，隐藏软键盘
        DensityUtil.hideKeyboardFor(this, searchEdit);
        super.finish();
    }

    @Override
    public int getType() {
        // Returns the page type, 0 for can-eat.
        return pageType;
    }

    @Override
    public boolean isNeedCache() {
        // Only category pages ask for caching.
        return categoryId > 0;
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked Throwable leave without wrapping.
        throw (T) thrown;
    }
}
