/*
 * Shows the message list for PeriodConstants.YOUZIJIE_TYPE, loading the newest page from
 * YouzijieController and prepending older pages when the user scrolls to the top. onCreate reads
 * the title, builds the title bar and views, requests the first page and then attaches listeners.
 * Each request is answered later through a posted YouzijieListHolder that onLoadResult merges into
 * messageItems, the list the adapter reads. isLoading, hasMore and firstVisiblePosition decide
 * when the next upward load may start. Clicks on the three text links go to AspectJFixAspect
 * inside a closure, and handleClick then routes them to in-app URIs.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class YouzijieActivity extends PeriodBaseActivity implements View.OnClickListener, YouzijieView {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_youzijie_message;
	}

	private ListView listView;
	private LoadingView loadingView;
	private TextView grapefruitStreetView;
	private TextView shopingView;
	private TextView shopingHelpView;

	private YouzijieAdapter adapter;
	private View headerView;
	/**
	 * The adapter holds this same list object, so it is only changed in place with clear and
	 * addAll and never reassigned; updateAdapter then only has to notify.
	 */
	private List<MessageYouzijieItem> messageItems = new ArrayList<>();

	String title;
	/**
	 * Messages per request; each message becomes a date row plus its sub-item rows, so a page
	 * always has more rows than messages.
	 */
	private int pageSize = 3;
	/**
	 * Last first-visible position reported by onScroll; 0 means the top row is showing, and
	 * loadMoreUP uses it as an index into messageItems.
	 */
	private int firstVisiblePosition = 0;
	/**
	 * Set in loadMoreUP and cleared only in onLoadResult, so upward loads never overlap.
	 */
	private boolean isLoading = false;//是否上加载
	/**
	 * Becomes false once an upward load returns no items; nothing in this class sets it back to
	 * true.
	 */
	private boolean hasMore = true;//是否有更多

	/**
	 * 进入Activity
	 */
	public static void enterActivity(Context context, String title) {
		// FLAG_ACTIVITY_NEW_TASK allows callers to pass a non-Activity context.
		Intent intent = new Intent();
		intent.setClass(context, YouzijieActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readTitle();
		setupTitleBar();
		initViews();
		initData();
		setListeners();
	}

	/**
	 * 读Intent传型
	 */
	private void readTitle() {
		title = getIntent().getStringExtra("title");
	}

	/**
	 * 注册titlebar
	 */
	private void setupTitleBar() {
		titleBarCommon.setTitle(title);// 设置中间的
		titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
		titleBarCommon.setRightButtonListener(new YouzijieActivityOpenYoumaListener(this));// 设置右边的
	}

	/**
	 * 注册视图
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		grapefruitStreetView = (TextView) findViewById(R.id.tvGrapefruitStreet);
		shopingView = (TextView) findViewById(R.id.tvShoping);
		shopingHelpView = (TextView) findViewById(R.id.tvShopingHelp);
		// The layout text is replaced only when DoorCommonController returns a non-empty
		// description.
		if(!StringUtils.isEmpty(DoorCommonController.getInstance().getYouzijieDes(getApplicationContext()))){
			grapefruitStreetView.setText(DoorCommonController.getInstance().getYouzijieDes(getApplicationContext()));
		}
		// Inflated without a parent and added only if the list has no header yet; it is removed
		// once data arrives and added again for each upward load.
		headerView = SkinManager2.getInstance(this).getInflater().inflate(R.layout.header_youma, null);
		if(listView.getHeaderViewsCount() == 0){
			listView.addHeaderView(headerView);
		}
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		loadData();
	}

	@Override
	public void loadData() {
		// An empty list shows the loading state; otherwise the current rows stay visible. The
		// empty lastDate asks the controller for the newest page.
		if (messageItems.size() == 0) {
			loadingView.setStatus(this, 111101);
		} else {
			loadingView.hide();
		}
		YouzijieController.getInstance().loadYouzijieMessages(pageSize, "", PeriodConstants.YOUZIJIE_TYPE);
	}

	/**
	 * greenrobot EventBus calls this on the main thread for each posted YouzijieListHolder while
	 * the activity is a registered subscriber.
	 */
	public void onEventMainThread(YouzijieListHolder holder) {
		onLoadResult(holder);
	}

	@Override
	public void onLoadResult(YouzijieListHolder holder) {
		try {
			// The holder flag is true only for requests that carried a lastDate. False therefore
			// means a first page: the list is replaced and scrolled to its last row.
			if (!holder.getHasMore()) {
				messageItems.clear();
				if (holder.getItems() == null || holder.getItems().size() == 0) {
					updateAdapter();
				} else {
					messageItems.addAll(holder.getItems());
					updateAdapter();
					listView.setSelection(listView.getCount() - 1);
				}
			} else {
				// Older page: the header is removed before rowsBefore is counted, so the count
				// below matches. An empty page stops all further upward loads.
				listView.removeHeaderView(headerView);
				if (holder.getItems() == null || holder.getItems().size() == 0) {
					hasMore = false;
				} else {
					int rowsBefore = listView.getCount();
					messageItems.addAll(0, holder.getItems());
					updateAdapter();
					// Keeps the old top row just below the new rows. With 6 rows before and 4
					// prepended, getCount is 10, so selection goes to 10 - 6 - 1 = 3, the last new
					// row, 50 px from the top.
					listView.setSelectionFromTop(listView.getCount() - rowsBefore - 1, 50);
				}
			}
			updateEmptyView();
			isLoading = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the adapter on the first result and afterwards only notifies it, since it reads
	 * messageItems directly.
	 */
	public void updateAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new YouzijieAdapter(getApplicationContext(), messageItems);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * With no items the loading view shows an empty-state text; otherwise it is hidden and the
	 * header is removed.
	 */
	private void updateEmptyView() {
		if (messageItems == null || messageItems.size() == 0) {
			loadingView.setContent(this, 20200001, "\u6682\u65f6\u6ca1\u6709\u67da\u5b50\u8857\u6d88\u606f");
		} else {
			loadingView.hide();
			listView.removeHeaderView(headerView);
		}
	}

	private void setListeners() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// An upward load starts only when scrolling stops at the very top, no load is
				// running, rows exist and the last upward page was not empty.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (!isLoading) {
						if (firstVisiblePosition == 0) {
							if (messageItems.size() > 0 && hasMore) {
								loadMoreUP();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstVisiblePosition = firstVisibleItem;

			}

		});
		grapefruitStreetView.setOnClickListener(this);
		shopingView.setOnClickListener(this);
		shopingHelpView.setOnClickListener(this);
	}

	@Override
	public void loadMoreUP() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}
		MessageYouzijieItem item = messageItems.get(firstVisiblePosition);
		YouzijieController.getInstance().loadYouzijieMessages(pageSize, item.getUpdated_date(), PeriodConstants.YOUZIJIE_TYPE);
	}

    /**
     * Static description of onClick, built once when the class loads and passed to every
     * Factory.makeJP call.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static{
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory aspectFactory = new Factory("YouzijieActivity.java", YouzijieActivity.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youzijie.YouzijieActivity", "android.view.View", "view", "", "void"),242);
    }

	@Override
	public void onClick(View v) {
		try {
			// Wraps this activity, the view and a new join point in a YouzijieActivityClickClosure
			// for aroundOnClick; handleClick runs only if that closure's run is called.
			AspectJFixAspect.getInstance().aroundOnClick
					(new YouzijieActivityClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this , v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable, checked ones included, propagates unchanged.
			throw rethrow(throwable);
		}
	}

	// 不经包装地重新抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked Throwable escape without a throws clause. The
		// RuntimeException return type only lets callers write throw rethrow(...); the method
		// never returns.
		throw (T) thrown;
	}

	/**
	 * Routes by view id. The two shop links open fixed in-app URIs. The help link opens a helper
	 * page whose params value is the Base64 of a JSON object holding url, title and
	 * isFromYouzijie. A JSON error is printed and the click does nothing.
	 */
	static final void handleClick(YouzijieActivity youzijieActivity, View view, JoinPoint joinPoint) {
        try{
			int i = view.getId();
			if(i == R.id.tvGrapefruitStreet){
				UiInterpreter.getInstance().open("oblatia:///sale");

			}else if(i == R.id.tvShoping){
				UiInterpreter.getInstance().open("oblatia:///my/cart");

			}else if(i == R.id.tvShopingHelp){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("url", getShopHelpUrl(youzijieActivity.getApplicationContext()));
				jsonObject.put("title", youzijieActivity.getResources().getString(R.string.quavolix_help));
				jsonObject.put("isFromYouzijie", false);

				// getBytes uses the platform default charset.
				String url = "oblatia:///helper/youzijie?params=" + new String(Base64Util.encode(jsonObject.toString().getBytes()));
				UiInterpreter.getInstance().open(url);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The version name and platform app id are appended without URL encoding.
	 */
	public static String getShopHelpUrl(Context context) {
		return "http://api.shophelp.example/help?platform=android&v=" + AppVersionUtil.getVersionName(context)
				+ "&app_id=" + UserManager.getInstance().getPlatFormAppId();
	}

}
