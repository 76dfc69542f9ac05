/*
 * Base screen shared by the search activities: a header with a search box, a live suggestion list,
 * and a container that swaps between history and result fragments built by subclasses. onCreate
 * builds the header, binds the listeners and shows the first fragment. Typing then drives
 * suggestions through loadAssociate, whose results arrive as AssociateKeywordEvent and refill
 * mInstantList. The search button, the keyboard action and suggestion taps all lead to doSearch,
 * which hides the list and keyboard, calls loadSearchResult and records the search fields.
 * showFragment tracks the current and previous fragment, so handleBack can step back one level
 * before finishing.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.ybbhome.event.AssociateKeywordEvent;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the fragments through createFragment and the loading through loadAssociate and
 * loadSearchResult.
 */
public abstract class SearchBaseActivity extends PregnancyActivity {
    /** The subclasses' result fragments, named as the fragment tags that handleBack compares. */
    static final String GLOBAL_SEARCH_FRAGMENT = "com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchFragment";
    static final String CATEGORY_SEARCH_BLANK_FRAGMENT = "com.oblatia.pregnancy.plugin.ui.home.search.CategorySearchBlankFragment";
    /**
     * Only one level is kept: showFragment moves the current fragment here before replacing it,
     * and handleBack returns to it.
     */
    protected Fragment currentFragment;
    protected Fragment previousFragment;

    protected TextView searchButton;
    protected LinearLayout closeButton;

    /**
     * Last searched keyword, set by doSearch and written back into the box by handleBack; it is
     * null before any search.
     */
    protected String keyword;
    /**
     * Details of the last doSearch call: 3 from the button or keyboard action, 4 from a suggestion
     * tap, plus the key id and tapped position.
     */
    public int statisticsType;
    public String keyId;
    public int selectedPosition;

    public EditText mEtSearch;
    protected FrameLayout resultContainer;

    protected ListView instantList;
    /**
     * Backing list shared with instantAdapter; it is refilled in place so the adapter shows the
     * new items after notifyDataSetChanged.
     */
    public List<AssociateKeywordModel> mInstantList = new ArrayList<AssociateKeywordModel>();
    protected InstantKeywordAdapter instantAdapter;

    /**
     * True until the first non-empty text change; it also chooses the first fragment and whether
     * the box takes focus on start.
     */
    protected boolean initialInput = true;
    /**
     * Records which of the list or the container is visible, so setListVisible only acts on a real
     * change.
     */
    private boolean listShowing = false;

    protected Fragment historyFragment;
    private boolean animating = false;

    protected enum FRAGMENT_TYPE {
        NONE, SEARCH_HISTORY, SEARCH_RESULT
    }

    /**
     * Loads an animation resource and ties its start and end to the animating flag.
     */
    private class AnimationHolder {
        private Animation animation;

        public AnimationHolder(Context context, int resId) {
            animation = AnimationUtils.loadAnimation(context, resId);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        public Animation getAnimation() {
            return animation;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_category_search_main);
        // Order matters: initHeader creates the views that bindListeners attaches to, and
        // showFragment needs the container from the layout.
        initHeader();
        bindListeners();
        showFragment(createInitialFragment());
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Tags are the class names set by showFragment, so a match means a result fragment is on
     * screen: the last keyword returns to the box and the previous fragment is shown. Otherwise a
     * first back drops focus and restores the keyword, and a back with no focus finishes the
     * activity.
     */
    final void handleBack() {
        String name = currentFragment.getTag();
        if (name.equals(GLOBAL_SEARCH_FRAGMENT) || name.equals(CATEGORY_SEARCH_BLANK_FRAGMENT)) {
            if (keyword != null) {
                mEtSearch.setText(keyword);
                mEtSearch.clearFocus();
            }
            // When the screen opened straight on results, previousFragment is null and
            // showFragment finishes the activity.
            showFragment(previousFragment);
        } else {
            if (mEtSearch.isFocused()) {
                mEtSearch.setText(keyword);
                mEtSearch.clearFocus();
            } else {
                finish();
            }
        }
    }

    private void initHeader() {
        // The header is inflated through the skin manager's inflater and installed as the custom
        // title bar, so its views are looked up on titleBarCommon.
        View mHeaderLayout = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.layout_gloabalsearch_header, null);
        titleBarCommon.setCustomTitleBar(mHeaderLayout);
        mEtSearch = (EditText) titleBarCommon.findViewById(R.id.editSearch);
        searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
        closeButton = (LinearLayout) titleBarCommon.findViewById(R.id.linearClose);
        ImageView callBack = (ImageView) titleBarCommon.findViewById(R.id.ivCallBack);
        callBack.setOnClickListener(new SearchBaseActivity$1(this));
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key acts like the search button, and returning true
                // consumes the action; other actions pass through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(word)) {
                        word = mEtSearch.getHint().toString();
                        mEtSearch.setText(word);
                    }
                    doSearch(word, 3, null, 0);
                    return true;
                }
                return false;
            }
        });

        // The box takes focus only when the screen opens on history.
        if (!initialInput) {
            mEtSearch.requestFocus();
        }
        resultContainer = (FrameLayout) findViewById(R.id.container);
        instantList = ((ListView) findViewById(R.id.lv_instant));
        instantAdapter = new InstantKeywordAdapter(this, mInstantList);
        instantList.setAdapter(instantAdapter);

    }

    /**
     * Swaps between the suggestion list and the fragment container; hiding the list also closes
     * the keyboard.
     */
    private void setListVisible(boolean isVisible) {
        if (listShowing != isVisible) {
            if (isVisible) {
                resultContainer.setVisibility(View.GONE);
                instantList.setVisibility(View.VISIBLE);
            } else {
                resultContainer.setVisibility(View.VISIBLE);
                instantList.setVisibility(View.GONE);
                DensityUtil.hideKeyboard(this);
            }

            listShowing = isVisible;
        }
    }

    /**
     * Must run after initHeader, which creates every view bound here.
     */
    private void bindListeners() {
        searchButton.setOnClickListener(new SearchBaseActivity$3(this));
        instantList.setOnItemClickListener(new SearchBaseActivity$4(this));
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text shows the history fragment, which is created once and reused, then
                // hides the list and the close button.
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    if (historyFragment == null) {
                        historyFragment = createFragment(FRAGMENT_TYPE.SEARCH_HISTORY);
                    }
                    if (!historyFragment.isAdded()) {
                        showFragment(historyFragment);
                    }
                    setListVisible(false);
                    closeButton.setVisibility(View.GONE);
                } else {
                    // The first non-empty change only reveals the close button and clears
                    // initialInput. Later changes fetch suggestions and open the list only while
                    // the box has focus. For example, on a screen opened on results, typing "a"
                    // only shows the button, and typing "b" next calls loadAssociate("ab").
                    if (initialInput) {
                        closeButton.setVisibility(View.VISIBLE);
                        initialInput = false;
                    } else {
                        if (mEtSearch.isFocused()) {
                            loadAssociate(s.toString());
                            setListVisible(true);
                        }
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String word = mEtSearch.getText().toString();
                // Gaining focus with text already present reopens suggestions for that text;
                // losing focus, or focusing an empty box, shows the container instead.
                if (hasFocus && !TextUtils.isEmpty(word)) {
                    loadAssociate(word);
                    setListVisible(true);
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    setListVisible(false);
                }
            }
        });
        closeButton.setOnClickListener(new SearchBaseActivity$7(this));
    }

    private Fragment createInitialFragment() {
        Fragment fragment = null;
        // With initialInput true the screen opens on results; otherwise it opens on history, which
        // is stored so the text watcher reuses it instead of building another.
        if (initialInput) {
            fragment = createFragment(FRAGMENT_TYPE.SEARCH_RESULT);

        } else {
            fragment = createFragment(FRAGMENT_TYPE.SEARCH_HISTORY);
            historyFragment = fragment;
        }
        return fragment;
    }

    protected abstract Fragment createFragment(FRAGMENT_TYPE type);

    /**
     * A null fragment finishes the activity. An already added fragment is ignored, and the two
     * fragment fields stay as they are. Any other fragment replaces the container's content and is
     * tagged with its class name, which handleBack compares.
     */
    protected void showFragment(Fragment fragment) {
        if (fragment == null) {
            finish();
            return;
        }
        if (!fragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            String name = fragment.getClass().getName();
            if (name.equals(GLOBAL_SEARCH_FRAGMENT)) {
            } else if (name.equals(CATEGORY_SEARCH_BLANK_FRAGMENT)) {
            }
            ft.replace(R.id.container, fragment, name);
            ft.commit();
            // commit runs the transaction later, but the fields are updated at once, so they
            // reflect the request rather than the finished change.
            previousFragment = currentFragment;
            currentFragment = fragment;
        }
    }


    /**
     * 加载联想词
     */
    protected abstract void loadAssociate(String keyword);

    /**
     * Receives each search keyword from doSearch.
     */
    protected abstract void loadSearchResult(String keyword);

    public void doSearch(String keyword, int statisticsType, String keyId, int last_position) {
        // The list and keyboard are hidden before loading. The search fields are set only after
        // loadSearchResult returns, so during that call they still hold the previous search.
        mEtSearch.clearFocus();
        DensityUtil.hideKeyboard(this);
        setListVisible(false);
        loadSearchResult(keyword);

        this.keyword = keyword;
        this.statisticsType = statisticsType;
        this.keyId = keyId;
        selectedPosition = last_position;
    }

    public void onEventMainThread(AssociateKeywordEvent event) {
        // Replaces the suggestions with the event's keywords; a null or empty list leaves no
        // suggestions, and the adapter is notified in either case.
        mInstantList.clear();
        if (event.keywords != null && event.keywords.size() > 0) {
            mInstantList.addAll(event.keywords);
        }
        instantAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen when a FinishEvent is delivered.
     */
    public void onEventMainThread(FinishEvent event) {
        finish();
    }


    /**
     * Carries no data; only its type matters.
     */
    class FinishEvent {
    }

}
