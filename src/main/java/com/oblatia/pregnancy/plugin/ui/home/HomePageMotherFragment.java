/*
 * Drives a home page with a header made of a horizontal tab strip and a pager of header pages,
 * both kept on the same index held in tabPosition. onAttach starts a background load of copy-text
 * records from a bundled CSV asset. initView then reads the fragment arguments, which set the mode
 * flags, before the base class builds the views. In dark mode the header layout, toolbar and
 * manager lifecycle are handed to PregnancyHome2SeeyouStub, and the tab strip and pager are not
 * set up. Refresh events and data callbacks push the current tab's data into the header page, the
 * feeds and the module list.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.csvreader.CsvReader;
import com.quavolix.calendar.util.task.CalendarTask;
import com.quavolix.calendar.util.task.TaskCallback;
import com.quavolix.calendar.util.task.TaskManager;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.event.MotherHeaderPositionEvent;
import com.oblatia.pregnancy.plugin.home.GlobalHomePrefs;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderCallback;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderPagerAdapter;
import com.oblatia.pregnancy.plugin.ui.home.mother.ShadowDrawable;
import com.oblatia.pregnancy.plugin.ui.widget.EmptyPageChangeListener;
import com.oblatia.pregnancy.plugin.ui.widget.QuavolixMotherViewPager;
import com.oblatia.pregnancy.plugin.ui.widget.lm.HRecyclerView;
import com.oblatia.pregnancy.plugin.ui.widget.lm.ScrollZoomLayoutManager;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.PregnancyHomeDataUtil;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class HomePageMotherFragment extends BaseHomePageFragment implements ExtendOperationListener, HomeMotherHeaderCallback {
    private static final String LOCAL_TAG = "HomePageMotherFragment_local";

    private Activity activity;

	private boolean babyHeadEnabled;
	QuavolixMotherViewPager viewPager;
    /**
     * Each entry is one CSV record's columns. The loader and updateScrollTopButton both
     * synchronize on this list.
     */
    private ArrayList<String[]> copywritings = new ArrayList<>();

    /**
     * Read from GlobalHomePrefs in onAttach and set to true by initNewsHead.
     */
    private boolean calendarReady;
    private boolean motherSecond;
	private HomeMotherHeaderPagerAdapter headerAdapter;
    private View vpLayout;
	/**
	 * Must run after the arguments are attached, and sets flags that the header and tab code read
	 * later. motherSecond is assigned before initRecyclerView, because that method returns early
	 * in that mode. Dark mode is forced off when motherSecond is true.
	 */
	private void readArguments() {
		Bundle bundle = getArguments();
		motherSecond = bundle.getBoolean("mother_second");
		isDarkMode = isDarkMode && !motherSecond;
		besideAdPending = bundle.getBoolean("hasModeChanged");
		cycleLength = bundle.getInt("range");
		tabPosition = bundle.getInt("position");
		selectedIndex = bundle.getInt("current_pos");
		// Wraps the incoming position into the cycle. For example, position 282 with range 280
		// gives tab 2.
		tabPosition = tabPosition % cycleLength;
		if(mHomeFragmentController != null){
			mHomeFragmentController.setMotherSecond(motherSecond);
		}
		initRecyclerView();
		// Pairs with destoryManager in onDestroy, which checks the same flag.
		if (isDarkMode) {
			ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).initManager();
		}
	}

	/**
	 * Sums two fixed dp offsets and the status bar height. At density 2 with a 50px status bar
	 * this is 548 + 50 + 88 = 686px.
	 */
	public int initAKeyTop() {
		return DensityUtil.dp2px(hostActivity, 274.0F) + DensityUtil.getStatusBarHeight(activity)
				+ DensityUtil.dp2px(hostActivity, 44.0F);
	}

	private ImageOptions imageOptions;

	/**
	 * Lazily builds one shared options object and returns the same instance on later calls.
	 */
	public ImageOptions initZoomLayout() {
		if (imageOptions == null) {
			imageOptions = new ImageOptions();
			imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
				imageOptions.animated = false;
			imageOptions.cacheEnabled = false;
			imageOptions.placeholderResId = R.drawable.home_img_babyface;
			imageOptions.errorResId = R.drawable.home_img_babyface;
		}
		return imageOptions;
	}

	/**
	 * Reads the "baby_head" variable of the "mother_baby_head" test, which may come as a String or
	 * a Boolean. A Boolean true becomes "true", so only a value equal to "true" turns the flag on.
	 * If the alias or its vars are absent, the flag keeps its current value.
	 */
	public void initRecyclerView() {
		if(motherSecond){
			babyHeadEnabled = false;
			return;
		}
		ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContext
				.getContext(), "mother_baby_head");
		if (abTestAlias == null || abTestAlias.vars == null) {
			return;
		}
		Object obj = abTestAlias.vars.get("baby_head");
		String type = "";
		if (obj != null && obj instanceof String) {
			type = (String) obj;
		}
		if (TextUtils.isEmpty(type)) {
			if (obj != null && obj instanceof Boolean) {
				Boolean babyHead = (Boolean) obj;
				type = babyHead ? "true" : "false";
			}
		}
		babyHeadEnabled = "true".equals(type);
	}

	@Override
	public boolean isEmbeddedMode() {
		return motherSecond;
	}

	/**
	 * These accessors expose the mode flags as they stand: babyHeadEnabled, calendarReady and
	 * isDarkMode.
	 */
	public boolean isFirstItemAd() {
		return babyHeadEnabled;
	}

	public boolean requestTopicAd() {

		return calendarReady;
	}

    public boolean postBesideAdShow() {
        return isDarkMode;
    }

	/**
	 * The preference is written only on the first false-to-true change in this instance; later
	 * calls just keep the field true.
	 */
	public void initNewsHead() {
        if(!calendarReady) {
            GlobalHomePrefs.getInstance().setCalendarReady();
        }
        calendarReady = true;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity  = (Activity) context;
        // createModuleHeader is called here, so the CSV load starts before any views exist.
        calendarReady = GlobalHomePrefs.getInstance().isCalendarReady();
        createModuleHeader();
    }

    @Override
    @Cost
	protected void initView(View view) {
        ExtendOperationDispatcher.getInstance().register(this);

		// readArguments must come before super.initView so the mode flags are already set.
		readArguments();
		// Fits three items between the two prev/next margins. For example, a 1080px screen with
		// 90px margins gives (1080 - 180) / 3 = 300px.
		itemWidth = (DensityUtil.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width) * 2) / 3;
		super.initView(view);
	}

	@Override
	protected void onPositionChanged(int position) {
		notifyNewsDataChanged();
	}

	@Override
	protected void onHidden() {
	}

	@Override
	protected void onShown() {
	}

	/**
	 * Returns the info text of the request model for that tab index.
	 */
	@Override
	protected String getTitleForPosition(int position) {
		ModelDataForMotherInfoRequest data = getModelData(position);
		return data.info;
	}

    @Override
    @Cost
    View createHeaderView() {
        // Dark mode is checked first, then the second-mother layout, then the default layout.
        if(isDarkMode){
            return SkinManager2.getInstance(hostActivity).getLayoutInflater().inflate(ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getHeadLayoutId(),null);
        }else if(motherSecond){
            return SkinManager2.getInstance(hostActivity).getLayoutInflater().inflate(R.layout.cp_home_lv_mother_header_second_v3,null);
        }else{
            return SkinManager2.getInstance(hostActivity).getLayoutInflater().inflate(R.layout.cp_home_lv_mother_header_v3,null);
        }
    }

    @Override
    @Cost
	void setupSubViews(View view) {
		// The stub owns the dark header. Loading the toolbar is posted to the view's queue, so it
		// runs after this call returns. The early return leaves viewPager and tabRecyclerView
		// unset, which the null checks elsewhere allow for.
		if (isDarkMode){
			ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).setHeadView(hostActivity,view);
			view.post(new Runnable() {
				@Override
				public void run() {
					ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).loadToolsBar(activity);
				}
			});
			return;
		}
		// Only the second-mother layout gets the rounded shadow background. The view is switched
		// to a software layer before the drawable is applied.
		if(motherSecond){
            vpLayout = view.findViewById(R.id.id_vp_layout);
            ShadowDrawable builder = new ShadowDrawable.Builder()
                    .setShapeRadius(DensityUtil.dp2px(activity,6.0F))
                    .setShadowColor(SkinManager.getInstance().getColor(R.color.mother_bg_60))
                    .setShadowRadius(DensityUtil.dp2px(activity,6.0F))
                    .setOffsetX(0)
                    .setOffsetY(DensityUtil.dp2px(activity,8.0F))
                    .build();
            vpLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(vpLayout,builder);
		}
		initListView(view);
		setupViews(view);
		initViewPager(view);

	}

	@Override
	@Cost
	protected void recordRefreshTime(boolean force) {
		// Runs only when checkDateChanged reports no change and the header exists. The request is
		// built for the current tab: tag -1, that tab's info, and its position.
		if (!checkDateChanged() && headerView != null) {
			if (null != headerRecyclerView) {
				headerRecyclerView.resetScrollState();
			}
			requestParam.setTag(-1);
			ModelDataForMotherInfoRequest data = getModelData(tabPosition);
			requestParam.setInfo(data.info);
			requestParam.setPosition(tabPosition);
			mHomeFragmentController.requestHomeData(activity, 3, requestParam,
					5, force);
			super.recordRefreshTime(force);
		}
	}

	@Override
	@Cost
	void handleRefreshEvent(com.oblatia.pregnancy.plugin.controller.HomeFragmentController.HomeRefreshEvent event) {
		if(event == null){
			return;
		}
		try {
			// Events for any tab other than the current one leave the header untouched, but the
			// feeds are still refreshed. Any exception while binding or refreshing is caught and
			// dropped.
			if (event.position == tabPosition && headerAdapter != null) {
                HomeMotherHeaderFragment f = headerAdapter.getFragment(tabPosition);
				if (f != null && event.headData != null) {
					f.bindHeadData(event.headData);
				}
			}
			if(feedsAdapter != null){
				feedsAdapter.getFeedsController().getAdapter().notifyRefresh();
			}
		} catch (Exception e) {
		}
	}

	@Override
	void onDataRefreshed() {
		if (feedsAdapter != null && feedsAdapter.getFeedsController()!=null) {
			feedsAdapter.getFeedsController().getAdapter().notifyRefresh();
			feedsAdapter.getFeedsController().setPosition(tabPosition);
            feedsAdapter.getFeedsController().loadFeeds();
		}
		if (moduleAdapter != null) {
			moduleAdapter.setPosition(tabPosition);
			moduleAdapter.getAdapter().notifyRefresh();
			moduleAdapter.refreshModules();
		}
		requestPendingAd();
	}

	@Override
	@Cost
	public void onHomeShown() {
		super.onHomeShown();
		getNewsRequestId();
	}

	@Override
	protected HomeRecyclerViewAdapter createHomeDataProvider() {
		return new HomeRecyclerViewAdapter(activity,
				mHomeFragmentController.getDataManager().getFeedsData(false, tabPosition), mHomeFragmentController);
	}

	@Override
	protected HomeModuleRecyclerViewAdapter createModuleAdapter() {
		List<IHomeData> datas;
		// The cached module list is used only when the cache flag is set and the list is
		// non-empty. Otherwise the data manager supplies the modules.
		if (PregnancyHomeDataUtil.hasCachedModules && PregnancyHomeDataUtil.cachedModules != null && PregnancyHomeDataUtil.cachedModules.size() > 0) {
			datas = PregnancyHomeDataUtil.cachedModules;
		} else {
			datas = mHomeFragmentController.getDataManager().getModuleData();
		}
		// The cache is cleared whether or not it was used, so any later adapter reads from the
		// data manager.
		PregnancyHomeDataUtil.cachedModules = null;
		return new HomeModuleRecyclerViewAdapter(activity, datas);
	}

	@Override
	public void setupViews(View view) {
		// The dark layout may lack this view, so the method stops when it is missing.
		tabRecyclerView = (HRecyclerView) view.findViewById(R.id.crv_tab);
		if (tabRecyclerView == null)
			return;
		tabRecyclerView.setBackgroundColor(activity.getResources().getColor(
				R.color.transparent));
		tabRecyclerView.setHasFixedSize(true);
		initTabs();
		tabRecyclerView.selectPosition(tabPosition);
	}

	private void initTabs() {
        // Tapping a tab only moves the strip. The selection listener below is what updates
        // tabPosition and the pager.
        layoutManager = new ScrollZoomLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setAdapter(new HomeTabAdapter(activity, cycleLength, mHomeFragmentController,
				new HomeTabAdapter.TabClickListener() {

			@Override
			public void onTabClick(View view, int position) {
				if (tabPosition != position) {
				    tabRecyclerView.selectPosition(position);
				}
			}
		}));
		tabRecyclerView.setOnTabSelectListener(new HRecyclerView.TabSelectListener() {
			@Override
			public void onTabSelected(int position) {
				LogUtil.e("HomeDev","======= hRecyclerView position = " + position);
				// The equality guard makes a second selection of the current tab do nothing. This
				// keeps the pager and the strip from re-driving each other.
				if (tabPosition != position) {
					tabPosition = position;
					if(viewPager != null){
						viewPager.setCurrentItem(position);
					}
					updateTopVisibility(tabPosition);

				}
			}
		});
	}

	@Override
	public void initListView(View view) {
		// The button jumps both the strip and the pager to selectedIndex, taken from the
		// "current_pos" argument, and then hides itself.
		todayButton = (TextView) view.findViewById(R.id.to_today_period);
		if (todayButton == null)
			return;
		todayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tabRecyclerView != null) {
					tabRecyclerView.selectPosition(selectedIndex);
				}
				viewPager.setCurrentItem(selectedIndex);
				todayButton.setVisibility(View.GONE);
			}
		});
	}

	public void updateTopVisibility(int position) {
		setCurrentPosition(position, false);
	}

    @Override
    public void initViewPager(View view) {
        viewPager = (QuavolixMotherViewPager) view.findViewById(R.id.headViewPager);
        if (viewPager == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The header is 239dp tall when the baby head is enabled, otherwise 174dp.
        layoutParams.height = DensityUtil.dp2px(babyHeadEnabled ? hostActivity : hostActivity, babyHeadEnabled ? 239.0F : 174.0F);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setParentGroup(headerRecyclerView);
        // Keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        // Uses the child fragment manager. Pages are looked up by tab
        // position through getFragment.
        headerAdapter = new HomeMotherHeaderPagerAdapter(getChildFragmentManager(), cycleLength, this);
        viewPager.setAdapter(headerAdapter);
        // When a page is selected, the back-to-today button is updated, the tab strip is synced
        // and a tracking event is sent.
        viewPager.addOnPageChangeListener(new EmptyPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("HomeDev","======= ViewPager position = " + position);
                updateBackToTodayVisibility(position);
                if (tabRecyclerView != null) {
                    tabRecyclerView.selectPosition(position);
                }
                EventTracker.trackEvent(hostActivity, "yehome_qhts");
            }
        });
        // Called after the listener is added, so the initial position goes through the same path
        // as a swipe.
        viewPager.setCurrentItem(tabPosition);
    }



    @Override
	public void createModuleHeader() {
		// Loads the local copy texts in the background, then shows the one for the current tab
		TaskManager.submit(new CalendarTask() {

			@Override
			protected Object doInBackground() {
				return loadLocalCopy();
			}

			// Fills copywritings as a side effect and always returns an empty string.
			protected String loadLocalCopy() {
				String result = "";
				getNewsAdapter();
				return result;
			}

		}, new TaskCallback(LOCAL_TAG) {

			@Override
			public void onNext(Object t) {
				showCopywriting((String) t);
			}

			// Ignores its argument and indexes the records directly by tabPosition, taking column
			// 4. A missing record or column throws, and the catch below prints that.
			public void showCopywriting(String copywriting) {
                LogUtil.e("HomeDev","=============================== 读取本地的宝宝文案结束 ============");
				try {
                    int position = tabPosition;
					String[] s = copywritings.get(position);
                    String content = s[4];

					if (headerAdapter != null) {
                        HomeMotherHeaderFragment f = headerAdapter.getFragment(position);
						if (f != null) {
							f.setBabyDesc(content);
						}
					}

				} catch(Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Matches by date, not by index. Past the end of a non-empty list, it returns the last
	 * record's text. With an empty list, it returns "".
	 */
	@Override
	public String updateScrollTopButton(int currentPosition) {
		String content;
		synchronized (copywritings) {
            long start = System.currentTimeMillis();
			if (!copywritings.isEmpty() && currentPosition > copywritings.size() - 1) {
				content = copywritings.get(copywritings.size() - 1)[4];
				return content;
			}

			if (copywritings.isEmpty() || currentPosition >= copywritings.size()) {
				return "";
			}

			// Positions up to 30 are looked up with the date of the following position
			if (currentPosition <=30) {
                // For example, position 10 is looked up using the dates of position 11. Positions
                // above 30 are used as they are.
                currentPosition = currentPosition + 1;
			}

			String year  = "";
			String month = "";
			String day  = "";
			content = "";
			// The controller returns year, month and day at indexes 0 to 2, matched as strings
			// against columns 1 to 3.
			String[] dates = mHomeFragmentController.getDateByPosition(currentPosition);
			LogUtil.e("HomeDev","============== year1111 = " + dates[0]);
			LogUtil.e("HomeDev","============== month1111 = " + dates[1]);
			LogUtil.e("HomeDev","============== day11111 = " + dates[2]);
			// Each record holds year, month and day in columns 1 to 3 and the text in column 4
			for (int i = 0; i < copywritings.size(); i++) {

				String[] s = copywritings.get(i);

				// Records with fewer than five columns cannot hold the text and are skipped. If no
				// record matches, the result stays "".
				if (s.length <= 4) {
					continue;
				}

				year = s[1];
				month = s[2];
				day = s[3];
				LogUtil.e("HomeDev","============== year = " + year);
				LogUtil.e("HomeDev","============== month = " + month);
				LogUtil.e("HomeDev","============== day = " + day);
				if (year.equals(dates[0])
						&& month.equals(dates[1])
						&& day.equals(dates[2])) {
					content = s[4];
					LogUtil.e("HomeDev","============== result = " + content);
		            long end = System.currentTimeMillis();
		            long timeUsed = end - start;
		            LogUtil.e("HomeDev","======= result 耗时 = " + timeUsed);
					break;
				}
			}
		}

		return content;
	}

	@Override
	public int loadInitialData() {
		return selectedIndex;
	}

	/**
	 * Pushes the age and position of the current tab into the feeds controller and returns that
	 * tab's model.
	 */
	private ModelDataForMotherInfoRequest notifyNewsDataChanged() {
        ModelDataForMotherInfoRequest data = getModelData(tabPosition);
		if (feedsAdapter != null) {
			feedsAdapter.getFeedsController().setAge(data.age);
			feedsAdapter.getFeedsController().setPosition(tabPosition);
		}
		return data;
	}


	private ModelDataForMotherInfoRequest getModelData(int index) {
		// The second argument is true only for the index that came from "current_pos".
		return mHomeFragmentController.getMotherInfoRequest(index, index == selectedIndex, motherSecond);
	}

	private void getNewsAdapter() {
        // The size check is outside the lock, so once records are present, later calls return
        // without reloading.
        if (copywritings.size() > 0) {
            return;
        }

		try {
			synchronized (copywritings) {
                InputStream is =getActivity().getAssets().open("bb.wa");
                // The asset is decoded as GBK, and every record is appended as a String array of
                // its columns.
                CsvReader reader = new CsvReader(is, Charset.forName("GBK"));

                while (reader.readRecord()) {
                    copywritings.add(reader.getValues());
                }
                reader.close();
                LogUtil.e("HomeDev","====================== 读取本地的文案提醒结束 =====================");
            }
		} catch (Exception e) {
			// Any failure while opening or reading is only logged, and the list keeps whatever was
			// read before the failure.
			LogUtil.error(e.getLocalizedMessage());
		}
	}

    /**
     * Forwards the scroll distance to the news list when it exists.
     */
    public void scrollTabsBy(int scrollY) {
        if (null != newsListView) {
            newsListView.scrollListBy(scrollY);
        }
    }

    @Override
    public void onEventMainThread(MotherHeaderPositionEvent event) {
        super.onEventMainThread(event);
        if (event != null) {
            if(headerAdapter != null){
                HomeMotherHeaderFragment f = headerAdapter.getFragment(tabPosition);
                if (f != null) {
                    int currentViewPagerIndex = event.position;
                    // Any value below -1 is clamped to -1, and -1 then means selectedIndex. For
                    // example, -5 becomes -1, which becomes selectedIndex.
                    if (currentViewPagerIndex < -1) {
                        currentViewPagerIndex = -1;
                    }
                    if (currentViewPagerIndex == -1) {
                        currentViewPagerIndex = loadInitialData();
                    }
                    f.onDataRefresh(currentViewPagerIndex);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("HomeDev","================================= 进入onDestroy方法 =======================");
        ExtendOperationDispatcher.getInstance().unregister(this);
		// Cancels the pending copy-text callback registered under the same tag in
		// createModuleHeader.
		TaskManager.getInstance().cancel(LOCAL_TAG);
		if (isDarkMode) {
			ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).destoryManager();
		}
	}

	/**
	 * Runs when the home page is shown, updating the background and the bottom indicator.
	 */
	private void getNewsRequestId() {
		updateBackground();
		updateBottomIndicator();
	}

    private void requestPendingAd() {
        // Each report sends the role mode as a string. Two reports always go out, one more when
        // babyHeadEnabled is true, and one more when motherSecond is false.
        String roleMode = String.valueOf(mHomeFragmentController.getRoleMode());
        BiHelper.getInstance().report(AppContext.getContext(), "6", "1", "36", roleMode);
        BiHelper.getInstance().report(AppContext.getContext(), "6", "1", "38", roleMode);
		if (babyHeadEnabled) {
			BiHelper.getInstance().report(AppContext.getContext(), "6", "1", "39", roleMode);
		}
		if (!motherSecond) {
			BiHelper.getInstance().report(AppContext.getContext(), "6", "1", "63", roleMode);
		}
        LogUtil.e("HomeDev", "============== 曝光 埋点 上报 ==========");
    }

    @Override
	int getContentOffset() {
        return 3;
    }


    @Override
    public void excuteExtendOperation(final int operatioin, Object object) {
        if (operatioin == -1243) {
            LogUtil.info(TAG, "--->触发CHANGE:MODE_HOME_CALENDAR");
			ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getPeriodData();
            refreshData(false);
            LogUtil.e("HomeDev", "====== 日历数据改变 =====");
        }
    }

    @Override
	void initAdView() {

	}
}
