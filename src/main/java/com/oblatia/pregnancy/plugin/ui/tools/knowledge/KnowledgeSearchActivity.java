/*
 * Knowledge search screen that chooses a paged or unpaged mode from its launching intent. Unpaged
 * mode puts the search box in the title bar, and paged mode uses a centre layout. Both modes drive
 * a hosted KnowledgeSearchFragment through doSearch. onCreate must call initFromIntent, initViews,
 * initListeners and showSearchFragment in that order, because the views depend on searchType, the
 * listeners depend on the views, and the fragment must exist before any search runs. The first
 * onResume runs one search, guarded by hasSearched. The fragment reads the mode back through
 * getType and reports item clicks through SearchCallback.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import javax.inject.Inject;

public class KnowledgeSearchActivity extends PregnancyActivity implements View.OnClickListener,SearchBaseFragment.SearchCallback {
    public static final String INTENT_FROM = "intent_from";
	public static final String EXTRA_KEYWORD = "keyword";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_ID = "";
    public static final String EXTRA_FROMHOME = "fromhome";

	/**
	 * Injected through PregnancyToolApp.inject in checkConfigSwitch; it supplies the role mode
	 * used in the click statistics.
	 */
	@Inject
	KnowledgeTipController mController;
	private KnowledgeSearchFragment searchFragment;
	private FragmentManager fragmentManager;
	EditText searchEdit;
	/**
	 * Set after the first onResume search so that later resumes, for example returning from
	 * another screen, do not repeat the search.
	 */
	boolean hasSearched;
	protected LinearLayout searchRightLayout;
	private TextView searchButton;
    private int intentFrom;
	private String keyword;
	private String title;
	private int extraId;
	/**
	 * Holds TYPE_UNPAGED or TYPE_PAGED from initFromIntent; doSearch switches it to unpaged once a
	 * non-empty query runs.
	 */
	private int searchType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_search);

		initFromIntent();

		initViews();
		initListeners();
		showSearchFragment();
	}

	private void initFromIntent() {
		fragmentManager = this.getSupportFragmentManager();
        // An INTENT_FROM extra forces unpaged mode; the keyword, id and title extras are then not
        // read.
        if (getIntent().hasExtra(INTENT_FROM)) {
            intentFrom = getIntent().getIntExtra(INTENT_FROM, -1);
            searchType = KnowledgeSearchFragment.TYPE_UNPAGED;
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                keyword = extras.getString(EXTRA_KEYWORD);
                // With no keyword, the screen opens in paged mode, listing by extraId (0 when
                // absent) under the given title; with a keyword, it opens in unpaged mode.
                if (keyword == null) {
                    searchType = KnowledgeSearchFragment.TYPE_PAGED;
                    extraId = extras.getInt(EXTRA_ID, 0);
                    title = extras.getString(EXTRA_TITLE);
                } else {
                    searchType = KnowledgeSearchFragment.TYPE_UNPAGED;
                    keyword = extras.getString(EXTRA_KEYWORD);
                }
            } else {
                searchType = KnowledgeSearchFragment.TYPE_UNPAGED;
            }
        }
	}

	@Override
    protected void onResume() {
		super.onResume();
		if (!hasSearched) {
			doSearch();
			hasSearched = true;
		}
	}

	@Override
	protected void checkConfigSwitch() {
		PregnancyToolApp.inject(this);
	}
	protected void initViews() {
		View searchLayout = findViewById(R.id.search_layout);
		LinearLayout centerSearchLayout = (LinearLayout) findViewById(R.id.layout_center_search);
		// searchEdit, searchButton and searchRightLayout are assigned only in these two branches,
		// and initListeners dereferences all three.
		if (searchType == KnowledgeSearchFragment.TYPE_UNPAGED) {
			searchLayout.setVisibility(View.GONE);
			centerSearchLayout.setVisibility(View.GONE);
			titleBarCommon.setCustomTitleBar(R.layout.public_head_for_search);
			searchEdit = (EditText) titleBarCommon.findViewById(R.id.editSearch);
			searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
			searchRightLayout = (LinearLayout) titleBarCommon.findViewById(R.id.searchRight);
			// Focus and the keyboard are requested 200 ms later, after onCreate has returned,
			// rather than immediately.
			searchEdit.postDelayed(new Runnable() {
				@Override
				public void run() {
					searchEdit.requestFocus();
					searchEdit.setFocusable(true);
					DensityUtil.showKeyboard(KnowledgeSearchActivity.this, searchEdit);
				}
			}, 200);
			// keyword may be null, which leaves the field empty; the first doSearch then does
			// nothing in unpaged mode.
			searchEdit.setText(keyword);
			ImageView iv = (ImageView) titleBarCommon.findViewById(R.id.ivCallBack);
			iv.setOnClickListener(new BackClickListener(this));
		}
		if (searchType == KnowledgeSearchFragment.TYPE_PAGED) {
			searchLayout.setVisibility(View.GONE);
			centerSearchLayout.setVisibility(View.VISIBLE);
			searchEdit = (EditText) findViewById(R.id.editSearch);
			searchEdit.setHint(R.string.knowledge_search);
			searchButton = (TextView) findViewById(R.id.btnSearch);
			searchRightLayout = (LinearLayout) findViewById(R.id.searchRight);
			titleBarCommon.setTitle(title);
		}

        // Clicks on the centre layout go through onClick, which opens another knowledge search
        // screen via PregnancyToolDock.
        centerSearchLayout.setOnClickListener(this);
	}

	private void initListeners() {
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Either the IME send action or an Enter key event triggers a search; returning
				// false lets the default editor handling continue.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
					doSearch();
				}
				return false;
			}
		});
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear layout is visible only while the field holds text.
				if (TextUtils.isEmpty(searchEdit.getText().toString()))
					searchRightLayout.setVisibility(View.GONE);
				else
					searchRightLayout.setVisibility(View.VISIBLE);
			}
		});

		searchEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				String keyWord = searchEdit.getText().toString();
				// This listener only shows the clear layout on focus with text; hiding it is left
				// to afterTextChanged.
				if (hasFocus) {
					if (!TextUtils.isEmpty(keyWord))
					{
						searchRightLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		searchRightLayout.setOnClickListener(new ClearClickListener(this));
	}

	/**
	 * 执行搜索
	 */
	final void doSearch() {
		// With a non-empty field, the search runs unpaged and searchType switches so that getType
		// reports unpaged afterwards. With an empty field, paged mode calls search(null, true,
		// extraId), while unpaged mode runs no search.
		if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
			searchType = KnowledgeSearchFragment.TYPE_UNPAGED;
			searchFragment.search(searchEdit.getText().toString(), false, extraId);
		} else if (searchType != KnowledgeSearchFragment.TYPE_UNPAGED)
			searchFragment.search(null, true, extraId);
		// Clearing focus runs after either branch, including when no search was run.
		searchEdit.clearFocus();
	}

	private void showSearchFragment() {
		try {
			FragmentTransaction mFragmentTransaction;
			mFragmentTransaction = fragmentManager.beginTransaction();
			// On the first call the fragment is created with intentFrom as its argument and added
			// under a tag; later calls only show the existing instance.
			if (searchFragment == null) {
				searchFragment = new KnowledgeSearchFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(INTENT_FROM,intentFrom);
                searchFragment.setArguments(bundle);
				mFragmentTransaction.add(R.id.fl_content, searchFragment,
						"KnowledgeSearchFragment");
			} else {
				mFragmentTransaction.show(searchFragment);
			}
			// commitAllowingStateLoss lets the transaction commit even after the activity state
			// has been saved; exceptions here are printed rather than rethrown.
			mFragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onItemClick(Object object) {

	}

	@Override
	public void onItemClickStatistics() {
     	EventTracker.trackWithBuilder(this, new EventTracker.UmEventBuilder("")
                .addAttribute("mode", StringUtils.concat(mController.getRoleMode(), "-search")));
    	// A second event goes to the application context only when the screen was launched with
    	// INTENT_FROM equal to 1.
    	if (intentFrom == 1) {
         	EventTracker.trackWithBuilder(PregnancyToolApp.getContext(),
					new EventTracker.UmEventBuilder("")
					.addAttribute("mode", StringUtils.concat(mController.getRoleMode(), "-search")));
     	}
	}

	@Override
	public int getType() {
		return searchType;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager reference is dropped when the activity is destroyed; showSearchFragment
		// would fail with an exception if called after this point.
		fragmentManager = null;
	}

    @Override
    public void onClick(View v) {
        // The click is routed through WovenClick with SearchActivityClickClosure instead of being
        // handled inline here.
        WovenClick.run(this, v, SearchActivityClickClosure::new);
    }

    /**
     * This method is static, so the activity is passed explicitly; only the centre search layout
     * reacts, and other view ids are ignored.
     */
    static void handleClick_aroundBody0(KnowledgeSearchActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.layout_center_search) {
            activity.openSearchTool();
        }
    }

    private void openSearchTool() {
        PregnancyToolDock.instance.startKnowledgeSearchActivity(this, 2, null, null, false);
    }
}
