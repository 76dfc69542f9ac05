/*
 * Shows a feedback screen with a list of earlier feedback entries, a header holding content and
 * phone fields plus up to three photo slots, and a title-bar button that submits new feedback.
 * onCreate reads intent extras into useBaby and selectType, then builds the header, footer and
 * photo views. It then loads feedback on a TaskRunner background task, filling feedBacks and
 * tagModels from the returned FeedBackAllModel. Scrolling to the end while idle fetches older
 * entries using the last entry's created_at. Submitting uploads each local photo path not yet in
 * uploadedPaths through ImageUploader and starts FeedBackSubmitTask when its count of pending
 * paths reaches zero, while the submitting flag turns away a second submit.
 */
package com.oblatia.seeyoubaby.account.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackAdapter;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackAllModel;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackModel;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackTagsModel;
import com.velmefen.seeyou.ui.activity.my.feedback.upload.RecordUploadController;
import com.velmefen.seeyou.ui.activity.user.account.ExecutorTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.address.dialog.ChooseStringDialog;
import com.oblatia.app.common.networktool.NetworkTool;
import com.oblatia.app.common.util.StringUtil;
import com.quavolix.pullrefresh.ListFooterUtil;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.SimpleUploadCallback;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.account.R;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener only for the three photo slots. The back, retry and save buttons use
 * their own listener classes, which reach back through package-private members such as
 * contentEdit, phoneEdit and submitFeedBack.
 */
public class BabyFeedBackActivity extends BabyBaseActivity implements View.OnClickListener {
	private String logTag = "BabyFeedBackActivity";
	private ListView listView;
	private LoadingView loadingView;
	/**
	 * Package-private so SaveClickListener can read the typed content and phone before it calls
	 * submitFeedBack.
	 */
	EditText contentEdit, phoneEdit;
	/**
	 * photoViewIds and photoViews are parallel arrays: index i of one matches index i of the
	 * other, and their length sets how many slots initPhotoViews and updatePhotoViews walk.
	 */
	private int photoViewIds[] = new int[] { R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3 };
	private LoaderImageView photoViews[] = new LoaderImageView[photoViewIds.length];
	private FeedBackAdapter feedBackAdapter;
	private View footerView;
	public final static String IS_YOUZIJIE_FEEDBACK = "";
	public final static String SELECT_TYPE = "SELECT_TYPE";
	/**
	 * Tag id requested by the caller through SELECT_TYPE, or -1 when the extra is absent; after
	 * each load, indexOfTag maps it to a position in the tag list.
	 */
	private int selectType;
	public static final String DEFAULT_TEXT = "default_text";

	/**
	 * Builds an intent with no extras, so readIntentExtras leaves useBaby false and selectType at
	 * -1. NEW_TASK lets it be started from a non-activity context.
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, BabyFeedBackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}

	/**
	 * Static metadata for the photo-slot onClick, filled once by the static initializer before any
	 * instance exists.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	static {
		initJoinPoints();
	}

	// Join point metadata for the woven onClick.
	private static void initJoinPoints() {
		Factory factory = new Factory("TbsSdkJava", BabyFeedBackActivity.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.account.ui.BabyFeedBackActivity", "android.view.View", "arg0", "", "void"), 788);
	}

	// Lets the retry click listener reload the feedback list.
	static void reloadFeedBacks(BabyFeedBackActivity activity, boolean isInit) {
		activity.loadFeedBacks(isInit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbj_activity_baby_feedback);
		// The order matters: useBaby is set before initData's first load reads it, and listView,
		// loadingView and the header fields exist before initData sets the adapter. saveButton is
		// assigned before setListeners attaches to it.
		readIntentExtras();
		initFeedbackTitleBar();
		initListView();
		initData();
		setListeners();
	}

	private TextView saveButton;

	private void initFeedbackTitleBar() {
		findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("");
		// saveButton gets its click listener later, in setListeners.
		saveButton = (TextView) findViewById(R.id.btn_common_titlebar_save);
	}

	/**
	 * Stores the flag as a boolean extra under IS_YOUZIJIE_FEEDBACK, which readIntentExtras reads
	 * back with getBooleanExtra.
	 */
	public static void start(Context context, boolean isYouzijie) {
		Intent intent = new Intent(context, BabyFeedBackActivity.class);
		intent.putExtra(IS_YOUZIJIE_FEEDBACK, isYouzijie);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Sets selectType and the starting text of the content field. No boolean flag is passed, so
	 * useBaby stays false unless a URI-call parameter under the same key sets it.
	 */
	public static void start(Context context, int selectType, String defaultText) {
		Intent intent = new Intent(context, BabyFeedBackActivity.class);
		intent.putExtra(SELECT_TYPE, selectType);
		intent.putExtra(DEFAULT_TEXT, defaultText);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Two sources can set useBaby. One is a URI-call parameter that must be all digits and equal
	 * 1: "1" gives true, while "0" or "yes" gives false. The other is a boolean extra.
	 */
	private void readIntentExtras() {
		boolean useBaby = false;
		if (UriCallParams.hasUriCallParam(getIntent())) {
			String param = UriCallParams.getUriCallParamValue(IS_YOUZIJIE_FEEDBACK, getIntent().getExtras());
			if (!StringUtils.isEmpty(param) && StringUtil.isDigitsOnly(param)) {
				useBaby = StringUtils.toInt(param) == 1;
			}
		}

		boolean useBaby2 = getIntent().getBooleanExtra(IS_YOUZIJIE_FEEDBACK, false);
		selectType = getIntent().getIntExtra(SELECT_TYPE,-1);


		// Same as useBaby || useBaby2: either source being true is enough.
		this.useBaby = useBaby ? true : useBaby2;
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// The header is inflated through the skin manager's inflater with no parent and added with
		// addHeaderView, so list positions count it ahead of the feedback rows.
		View headerView = SkinManager2.getInstance(getApplicationContext()).getLayoutInflater().inflate(R.layout.bbj_baby_feedback_list_header, null);
		contentEdit = (EditText) headerView.findViewById(R.id.editContent);
		// While a finger is on the content field, the ListView is told not to take the touch, so
		// the field can scroll its own text. The lock is released on ACTION_UP, and returning
		// false lets the EditText handle the event normally.
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				return false;
			}
		});
		// Null when the extra is absent, which leaves the field empty.
		contentEdit.setText(getIntent().getStringExtra(DEFAULT_TEXT));
		phoneEdit = (EditText) headerView.findViewById(R.id.editPhone);
		listView.addHeaderView(headerView);
		initFooter();
		initPhotoViews();
	}

	private void initFooter() {
		// The footer starts hidden; the scroll listener switches it to LOADING, and
		// loadMoreFeedBacks then sets NORMAL or COMPLETE.
		footerView = ListFooterUtil.getInstance().createFooterView(SkinManager2.getInstance(getApplicationContext()).getLayoutInflater(), null, false);
		listView.addFooterView(footerView);
		ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.HIDE, null);
	}

	private void initData() {
		// The adapter holds the same feedBacks list that the loaders and the submit task change in
		// place, so each change is followed by notifyDataSetChanged.
		feedBackAdapter = new FeedBackAdapter(this, feedBacks);
		listView.setAdapter(feedBackAdapter);
		// With no photos selected, this shows only slot 0, as the add-with-camera button.
		updatePhotoViews();
		loadFeedBacks(true);

		// READ_PHONE_STATE is requested alongside the first load. When it is granted, NetworkTool
		// refreshes; a denial changes nothing here.
		requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, true, new PermissionCallback() {
			@Override
			public void onGranted() {
				NetworkTool.getInstance().update();
			}

			@Override
			public void onDenied(String permission) {

			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private FeedBackAllModel feedBackAll;
	private int selectedTagIndex;
	private ProgressDialogManager progressDialog;
	private FeedBackSubmitTask submitTask;
	private boolean useBaby;
	private boolean submitting;

	/**
	 * Fetches the newest page (empty direction and time) on a background task and replaces
	 * feedBacks with it, sorted by creation time. With isInit and nothing loaded yet, the list is
	 * hidden behind the loading status; otherwise the list stays visible during the fetch.
	 */
	private void loadFeedBacks(boolean isInit) {
		if (isInit) {
			if (feedBackAll == null) {
				listView.setVisibility(View.GONE);
				loadingView.setStatus(this, 111101);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			loadingView.hide();
		}
		TaskRunner.execute(this.getApplicationContext(), new TaskRunner.TaskCallback() {

			@Override
			public Object onExcute() {
				return FeedBackController.getInstance(getApplicationContext()).fetchFeedback("", "", useBaby);
			}

			@Override
			public void onFinish(Object result) {
				// A null result leaves feedBacks untouched, and refreshEmptyState then shows the
				// offline or empty status.
				feedBackAll = (FeedBackAllModel) result;
				if (feedBackAll != null) {
					// This first pass copies the phone and tags without touching the hint. Only a
					// tag matching selectType selects it and updates the hint.
					updateTagsUi(false);
					feedBacks.clear();
					feedBacks.addAll(FeedBackController.getInstance(getApplicationContext()).sortByCreatedTime(feedBackAll.feedBackModels));
					feedBackAdapter.notifyDataSetChanged();


					// A negative index means selectType matched no tag, so selectedTagIndex keeps
					// its previous value, which is 0 on the first load.
					int index = FeedBackController.getInstance(getApplicationContext()).indexOfTag(selectType, feedBackAll.feedBackTagsModels);
					if (index >= 0) {
						selectedTagIndex = index;
						updateTagsUi(true);
					}
				}
				loadingView.hide();
				refreshEmptyState();
			}
		});
	}

	/**
	 * Copies the server phone into phoneEdit only when it is non-empty, so an empty value keeps
	 * what the user typed, and replaces tagModels. With refreshTagCB it shows the selected tag's
	 * tips as the content hint. Exceptions such as a null feedBackAll or an out-of-range
	 * selectedTagIndex are caught and only printed.
	 */
	private void updateTagsUi(boolean refreshTagCB) {
		try {
			String phone = feedBackAll.strTelephone;
			if (!StringUtils.isEmpty(phone)) {
				phoneEdit.setText(phone);
			}
			tagModels.clear();
			tagModels.addAll(feedBackAll.feedBackTagsModels);
			if (refreshTagCB) {
				if (tagModels.size() > 0) {
					FeedBackTagsModel tagsModel = tagModels.get(selectedTagIndex);
					contentEdit.setHint(tagsModel.tips);
				}
			} else {
				if (tagModels.size() > 0) {
					if (useBaby) {

					} else {

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depends only on whether any FeedBackAllModel has arrived, so a result with zero entries
	 * still shows the list. When none has arrived, the loading status code is chosen by whether
	 * the network is available.
	 */
	private void refreshEmptyState() {
		if (feedBackAll == null) {// 一条反馈都没有
			listView.setVisibility(View.GONE);
			if (!NetworkUtils.isNetworkAvailable(this)) {
				loadingView.setStatus(this, 30300001);
			} else {
				loadingView.setStatus(this, 20200001);
			}
		} else {// 有反馈记录
			listView.setVisibility(View.VISIBLE);
			loadingView.hide();
		}
	}

	/**
	 * Default side length in pixels until initPhotoViews computes it from the screen width.
	 */
	private int photoSize = 50;

	private void initPhotoViews() {
		// Three square slots share the screen width minus six space_xs gaps. For example, a 1080
		// px screen with a 10 px gap gives (1080 - 60) / 3 = 340 px per side.
		photoSize = (DensityUtil.getScreenWidth(getApplicationContext()) - (int) getResources().getDimension(R.dimen.space_xs) * 6) / 3;
		for (int i = 0; i < photoViews.length; i++) {
			photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) photoViews[i].getLayoutParams();
			lp.width = photoSize;
			lp.height = photoSize;
			photoViews[i].requestLayout();
		}
		// Each slot reports to this activity's onClick, and handlePhotoClick then matches the view
		// id against photoViewIds.
		for (int i = 0; i < photoViews.length; i++) {
			photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
			photoViews[i].setOnClickListener(this);
		}
	}

	private String nextDirection = "next";
	private String prevDirection = "prev";
	/**
	 * Holds the compressed file paths from the picker, by the same index as selectedPhotos;
	 * onDelete removes the same position from both lists.
	 */
	private List<String> localImagePaths = new ArrayList<String>();
	private List<PhotoModel> selectedPhotos = new ArrayList<PhotoModel>();
	/**
	 * Caps both the picker selection and the number of visible slots.
	 */
	private int maxPhotos = 3;

	/**
	 * Shows one slot per selected photo plus one add button right after them, and hides the rest.
	 * With 1 photo, slot 0 shows it, slot 1 is the add button and slot 2 is hidden. With 3 photos
	 * all slots show photos and no add button appears.
	 */
	private void updatePhotoViews() {
		for (int i = 0; i < photoViews.length; i++) {
			if (i <= selectedPhotos.size() && i < maxPhotos) {
				if (i == selectedPhotos.size()) {
					photoViews[i].setVisibility(View.VISIBLE);
					photoViews[i].setImageBitmap(null);
					if (selectedPhotos.size() == 0) {
						photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_camera_selector);
					} else {
						photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_selector);
					}
				} else {
					photoViews[i].setVisibility(View.VISIBLE);
					PhotoModel model = selectedPhotos.get(i);
					Context context = getApplicationContext();

					ImageOptions imageOptions = new ImageOptions();
					imageOptions.placeholderResId = photoSize;
					imageOptions.errorResId = photoSize;
					// Prefers UrlThumbnail, which onResultSelectCompressPath sets to the
					// compressed local path, over Url.
					if (!StringUtils.isEmpty(model.UrlThumbnail)) {
						ImageLoader.getInstance().display(context, photoViews[i], selectedPhotos.get(i).UrlThumbnail, imageOptions, null);
					} else if (!StringUtils.isEmpty(model.Url)) {
						ImageLoader.getInstance().display(context, photoViews[i], selectedPhotos.get(i).Url, imageOptions, null);
					} else {
						photoViews[i].setBackgroundDrawable(null);
					}
				}
			} else {
				photoViews[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Backing list shared with FeedBackAdapter; the entry returned by a successful submit is
	 * inserted at index 0.
	 */
	private List<FeedBackModel> feedBacks = new ArrayList<FeedBackModel>();
	/**
	 * Replaced from feedBackAll on each updateTagsUi call; selectedTagIndex indexes into this
	 * list.
	 */
	private List<FeedBackTagsModel> tagModels = new ArrayList<FeedBackTagsModel>();

	private void setListeners() {
		saveButton.setOnClickListener(new SaveClickListener(this));
		loadingView.setOnClickListener(new RefreshClickListener(this));
		// Only onScrollStateChanged acts. It fires once the list is idle with the last item
		// visible and no load-more already running.
		listView.setOnScrollListener(new ScrollListenerWrapper(getApplicationContext(), new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (feedBacks.size() == 0) return;
				// 最后一个反馈item的索引
				int lastItemIndex = feedBackAdapter.getCount() - 1;
				// 滚动到了底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingMore && view.getLastVisiblePosition() >= lastItemIndex) {
					loadingMore = true; // 显示正在加载更多
					ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
					// The created_at of the oldest shown entry is the cursor for the next page.
					FeedBackModel feedBack = feedBacks.get(lastItemIndex);
					String currentFeedBackCreateAt = feedBack.created_at;// 当前的反馈创建时间
					if (!StringUtils.isEmpty(currentFeedBackCreateAt)) {
						loadMoreFeedBacks(currentFeedBackCreateAt, useBaby);
					} else {
						// Without a cursor no further page can be requested, so the footer is
						// marked complete.
						ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		}));
	}

	/**
	 * Prevents a second load-more from starting while one is running; it is reset only in
	 * loadMoreFeedBacks' onFinish.
	 */
	private boolean loadingMore = false;

	/**
	 * Fetches the page after createdAt in the next direction and appends it, sorted. A null or
	 * empty page marks the footer complete; a non-empty page returns it to normal so the next
	 * scroll can load again.
	 */
	private void loadMoreFeedBacks(final String createdAt, final boolean useBaby) {
		TaskRunner.execute(getApplicationContext(), new TaskRunner.TaskCallback() {

			@Override
			public Object onExcute() {
				return FeedBackController.getInstance(getApplicationContext()).fetchFeedback(nextDirection, createdAt, useBaby);
			}

			@Override
			public void onFinish(Object result) {
				loadingMore = false;
				FeedBackAllModel src = (FeedBackAllModel) result;
				if (src != null && src.feedBackModels.size() > 0) {
					feedBacks.addAll(FeedBackController.getInstance(getApplicationContext()).sortByCreatedTime(src.feedBackModels));
					feedBackAdapter.notifyDataSetChanged();
					ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
				} else {
					ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
				}
			}
		});
	}

	/**
	 * Records the URLs reported by upload success callbacks. The submit loop skips any local path
	 * found here, and a successful submit clears the list.
	 */
	private List<String> uploadedPaths = new ArrayList<String>();

	/**
	 * Sends the content, app code, phone, tag id and baby mode together with localImagePaths as
	 * they stand when doInBackground runs, not when the task was built. submitting is set in
	 * onPreExecute and cleared on cancel or in onPostExecute.
	 */
	private class FeedBackSubmitTask extends ExecutorTask<Void, Void, Object> {
		private String content;
		private String appCode;
		private String phone;
		private int feedBackId;
		/**
		 * 1 when useBaby is true, otherwise 0.
		 */
		private int babyMode;

		public FeedBackSubmitTask(String content, String appCode, String phone, int feedBackId, int babyMode) {
			this.content = content;
			this.appCode = appCode;
			this.phone = phone;
			this.feedBackId = feedBackId;
			this.babyMode = babyMode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			submitting = true;
		}

		@Override
		protected Object doInBackground(Void... params) {
			return AccountManager.getInstance().submitFeedback(getApplicationContext(), content, appCode, phone, feedBackId, babyMode, localImagePaths);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			submitting = false;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// The reply may be wrapped: outside debug mode, a JSON object with mode 1 carries
				// its payload encrypted in data, which the stub decrypts. Otherwise the raw result
				// string is parsed directly.
				HttpResult resultz = (HttpResult) result;
				submitting = false;
				if (resultz != null && resultz.isSuccess()) {
					if (progressDialog != null) progressDialog.dismiss2(BabyFeedBackActivity.this);
					String resultS = resultz.getResult().toString();
					if (!CommonConfig.isDebugMode()) {
						com.alibaba.fastjson.JSONObject jo = JSON.parseObject(resultS);
						if (jo != null) {
							int mode = jo.getIntValue("mode");
							if (mode == 1) {
								resultS = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).decrypt(jo.getString("data"));
							}
						}
					}
					// The returned entry goes to the top of the list. The form then resets: the
					// content is cleared, the tag hint is reapplied, and the photos and paths are
					// emptied.
					if (!StringUtils.isEmpty(resultS)) {
						org.json.JSONObject obj = new org.json.JSONObject(resultS);
						FeedBackModel model = new FeedBackModel(obj);
						feedBacks.add(0, model);
					}
					feedBackAdapter.notifyDataSetChanged();
					ToastUtils.show(getApplicationContext(), "感谢你的反馈，示例App会尽快回复~");
					uploadedPaths.clear();
					contentEdit.setText("");
					updateTagsUi(true);
					selectedPhotos.clear();
					localImagePaths.clear();
					updatePhotoViews();
				} else {
					if (progressDialog != null) progressDialog.dismiss2(BabyFeedBackActivity.this);
					String msg = resultz != null ? resultz.getErrorMessage() : "";
					if (StringUtils.isEmpty(msg)) {
						ToastUtils.show(getApplicationContext(), "");
					}
					if (progressDialog != null) progressDialog.dismiss2(BabyFeedBackActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) progressDialog.dismiss2(BabyFeedBackActivity.this);
			}
		}

	}

	/**
	 * Called by SaveClickListener after validation. It shows a cancellable loading dialog whose
	 * cancel also cancels any submit task and clears submitting, then hands off to
	 * uploadImagesAndSubmit.
	 */
	final void submitFeedBack() {
		progressDialog = new ProgressDialogManager();

		progressDialog.showLoading(BabyFeedBackActivity.this, "", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (submitTask != null) {
					submitTask.cancel(true);
				}
				submitting = false;
			}
		});

		uploadImagesAndSubmit();
	}

	private void uploadImagesAndSubmit() {
		try {
			// If a submit is already running, this attempt ends and only closes the newly shown
			// dialog.
			if (submitting) {
				LogUtil.log(logTag, "");
				if (progressDialog != null) progressDialog.dismiss2(BabyFeedBackActivity.this);
				return;
			}
			final String content = contentEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			// Throws when tagModels is empty, that is before any load has delivered tags; the
			// outer catch then closes the dialog and nothing is submitted.
			final int feedId = tagModels.get(selectedTagIndex).id;
			// Each attempt replaces submitTask, so the dialog's cancel reaches only the latest
			// task.
			submitTask = new FeedBackSubmitTask(content, "123456789", phone, feedId, useBaby ? 1 : 0);
			RecordUploadController.getInstance().uploadDatabase(context,null);
			boolean hasTaskCommited = false;
			// With photos, each path not in uploadedPaths is uploaded, and the task runs from a
			// success callback once pathsCopy is empty. If every path was skipped, the task runs
			// after a 3-second delay instead.
			if (localImagePaths != null && localImagePaths.size() > 0) {
				// A snapshot that counts down pending uploads, so changes to localImagePaths
				// during upload do not alter the count.
				final List<String> pathsCopy = new ArrayList<String>();
				pathsCopy.addAll(localImagePaths);
				Iterator<String> piterator = localImagePaths.iterator();
				while (piterator.hasNext()) {
					final String path = piterator.next();
					if (uploadedPaths.contains(path)) continue;
					LogUtil.log(logTag, "" + path);
					UnUploadPicModel picModel = new UnUploadPicModel();
					picModel.strFilePathName = path;
					picModel.strFileName = StringUtil.extractFileName(path);
					ImageUploader.getInstance().uploadModel(picModel, null, new SimpleUploadCallback() {
						@Override
						public void onSuccess(String successUrl) {
							try {
								LogUtil.log(logTag, "" + successUrl);
								uploadedPaths.add(successUrl);
								if (pathsCopy.contains(successUrl)) {
									pathsCopy.remove(successUrl);
									LogUtil.log(logTag, "上传图片成功，还剩下：" + pathsCopy.size());
								}
								if (pathsCopy.size() == 0 && submitTask != null) {// 全部图片上传成功
									submitTask.executeOnCachedPool();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onProgress(String path, int loadPercent) {
						}

						@Override
						public void onFail(String originFilePath, String extra, String errorInfo) {
							// A failed upload closes the dialog and shows the error. submitting
							// was never set, so save can be pressed again; paths already in
							// uploadedPaths are skipped then.
							if (progressDialog != null) progressDialog.dismiss2(BabyFeedBackActivity.this);
							if (!TextUtils.isEmpty(errorInfo)) {
								ToastUtils.show(getApplicationContext(), errorInfo);
							} else {
								ToastUtils.show(getApplicationContext(), "上传图片失败");
							}
						}
					});
					hasTaskCommited = true;
				}
				if (!hasTaskCommited && submitTask != null) {
					// new Handler() binds to the calling thread's looper, the main thread here
					// since this runs from a click, so the task starts from that thread 3 seconds
					// later.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							submitTask.executeOnCachedPool();
						}
					}, 1000 * 3);
				}
			} else {
				// With no photos, the submit starts at once.
				if (submitTask != null) {
					submitTask.executeOnCachedPool();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null) progressDialog.dismiss2(BabyFeedBackActivity.this);
		}
	}

	/**
	 * Lists the tag names in a chooser with the current tag preselected; confirming stores the
	 * chosen position and updates the content hint. Does nothing before tags have loaded.
	 */
	void showTagPicker() {
		if (tagModels.size() > 0) {
			List<String> strings = new ArrayList<String>();
			for (FeedBackTagsModel item : tagModels) {
				strings.add(item.name);
			}
			ChooseStringDialog dialog = new ChooseStringDialog(this, strings, selectedTagIndex);
			dialog.setOkListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectedTagIndex = which;
					updateTagsUi(true);
				}
			});
			dialog.show();
		}
	}

	/**
	 * Static entry taking the activity, the view and the join point; only the view is forwarded,
	 * to handlePhotoClick.
	 */
	static final void handleViewClick(BabyFeedBackActivity baseaActivity, View view, JoinPoint joinPoint) {
		baseaActivity.handlePhotoClick(view);
	}

	// The click body runs through the aspect via the closure.
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			AspectJFixAspect.getInstance().aroundOnClick(new FeedBackClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Lets checked throwables raised through the aspect leave onClick, which cannot
			// declare them.
			throw rethrowUnchecked(throwable);
		}
	}

	/**
	 * A slot at index i below the selection size opens the preview at position i over all selected
	 * photos, with delete enabled; the add slot opens the picker. With 2 photos, tapping slot 1
	 * previews photo 1 and tapping slot 2 opens the picker.
	 */
	private void handlePhotoClick(View view) {
		try {
			for (int i = 0; i < photoViewIds.length; i++) {
				if (view.getId() == photoViewIds[i]) {
					EventTracker.trackEvent(getApplicationContext(), "");
					if (selectedPhotos.size() >= i + 1) {
						int size = selectedPhotos.size();
						List<PreviewImageModel> models = new ArrayList<PreviewImageModel>();
						for (int j = 0; j < size; j++) {
							PreviewImageModel ps = new PreviewImageModel();
							// Previews load each photo from Url, with isLocal set to false.
							ps.isLocal = false;
							ps.url = selectedPhotos.get(j).Url;
							models.add(ps);
						}
						LogUtil.log(logTag, "进入预览页面：" + models.size());
						PreviewImageActivity.enterActivity(BabyFeedBackActivity.this, true, false, 0, models, i, new PreviewImageActivity.OnDeleteListener() {

							@Override
							public void onDelete(int position) {
								try {
									LogUtil.log(logTag, "------->onDelete position:" + position);
									// Removes the same index from both lists to keep them aligned,
									// then redraws the slots.
									selectedPhotos.remove(position);
									localImagePaths.remove(position);
									updatePhotoViews();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						openPhotoPicker();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the picker with the current selection and a limit of maxPhotos; a null or empty result
	 * keeps the old selection. A new selection replaces selectedPhotos entirely, and the
	 * compressed paths then set each photo's thumbnail and refill localImagePaths in the same
	 * order.
	 */
	private void openPhotoPicker() {
		PhotoOptions params = new PhotoOptions(maxPhotos, false, UserController.getInstance().getUserTypeOrLocal(getApplicationContext()));
		PhotoActivity.enterActivity(getApplicationContext(), selectedPhotos, params, new PhotoSelectCallback() {
			@Override
			public void onResultSelect(List<PhotoModel> models) {
				if (models == null || models.size() == 0) {
					return;
				}
				selectedPhotos.clear();
				selectedPhotos.addAll(models);
				updatePhotoViews();
			}

			@Override
			public void onResultSelectCompressPath(List<String> paths) {
				if (paths == null || paths.size() == 0) {
					return;
				}
				for (int i = 0; i < paths.size(); i++) {
					String path = paths.get(i);
					// Path i is written onto selectedPhotos entry i, so the two lists are paired
					// by index.
					selectedPhotos.get(i).UrlThumbnail = path;
					selectedPhotos.get(i).compressPath = path;
				}
				localImagePaths.clear();
				localImagePaths.addAll(paths);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
		// The cast to T is unchecked and erased at runtime, so the original throwable is thrown
		// unchanged. The RuntimeException return type only lets callers write throw, so the
		// compiler sees that branch end.
		throw (T) throwable;
	}
}
