/*
 * Runs the feedback screen. A list's header holds the form (tag, content, qq, phone, up to three
 * screenshots), and the list rows are earlier feedback entries fetched in pages through
 * FeedBackController. On create, the extras set requireBothContacts, then the views and listeners
 * are built and the first page is fetched through TaskRunner; its result fills the contacts and
 * tags and opens the tag picker. A submit passes from the submit listener to showSubmitDialog,
 * then doSubmit, an optional database upload for some tags, the screenshot uploads, and finally
 * FeedBackSubmitTask. On success the task puts the new entry at the top and resets the form.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.my.feedback.upload.BaobaojiUploadController;
import com.velmefen.seeyou.ui.activity.my.feedback.upload.RecordUploadController;
import com.velmefen.seeyou.ui.activity.user.account.ExecutorTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.address.dialog.ChooseStringDialog;
import com.oblatia.app.common.util.StringUtil;
import com.quavolix.pullrefresh.ListFooterUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.SimpleUploadCallback;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also acts as the click listener for the three screenshot slots; initPhotoViews registers it.
 */
public class FeedBackActivity extends AccountBaseActivity implements View.OnClickListener {
    private String logTag = "FeedBackActivity";
    /**
     * Key under which readIntentExtras reads both the boolean extra and the uri call parameter;
     * start(Context, boolean) writes the boolean under it.
     */
    public static final String IS_YOUZIJIE_FEEDBACK = "";
    EditText contentEdit;//描述问题输入框
    private ListView listView;
    private FeedBackAdapter adapter;
    private LoadingView loadingView;
    private View footerView;
    private RelativeLayout tagsLayout;
    TextView tagsText;
    EditText qqEdit;
    EditText phoneEdit;
    private Button submitButton;
    /**
     * Result of the first-page fetch. It stays null until a fetch succeeds, and that decides
     * whether the list or the loading view is shown.
     */
    private FeedBackAllModel feedBackAll;
    /**
     * Index into tagsModels. It stays 0 until a tag is picked or matched from selectType, and
     * doSubmit sends the tag at this index.
     */
    private int selectedTagIndex;
    private ProgressDialogManager loadingDialog;
    /**
     * Each submit replaces this field. The dialog's cancel listener cancels it, and the upload
     * callbacks run it.
     */
    private FeedBackSubmitTask submitTask;
    /**
     * Set when the task starts and cleared on completion, on cancel, or when the dialog is
     * cancelled. While it is set, doSubmit only closes the new dialog.
     */
    private boolean submitting;
    public static final String SELECT_TYPE = "SELECT_TYPE";
    public static final String DEFAULT_TEXT = "default_text";
    @ActivityProtocolExtra(SELECT_TYPE)
    private int selectType;
    /**
     * True when the boolean extra or a uri parameter of 1 asks for it. It makes both contacts
     * required, goes to the fetch and the submit, and makes the tag row refetch when no tags are
     * held.
     */
    boolean requireBothContacts;

    //问题截图
    private int[] photoViewIds = new int[]{R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3};
    private LoaderImageView[] photoViews = new LoaderImageView[photoViewIds.length];
    /**
     * Direction sent with the created-time cursor in loadMoreFeedBacks; the first page sends an
     * empty direction instead.
     */
    private String nextDirection = "next";
    private String prevDirection = "prev";

    /**
     * Filled with the picker's compressed paths. It is kept index-aligned with selectedPhotos and
     * sent with the feedback.
     */
    private List<String> picPaths = new ArrayList<>();//临时选择的图片，将要上传到服务器
    private List<PhotoModel> selectedPhotos = new ArrayList<>();//已经选择的图片，用于预览
    /**
     * Limit on the slots that refreshPhotoViews shows. It matches the three slots and the picker's
     * limit of 3.
     */
    private int maxPhotoCount = 3;
    /**
     * Side length in pixels. initPhotoViews recomputes it from the screen width, so 50 applies
     * only before that.
     */
    private int photoSize = 50;//图片宽高
    private List<FeedBackModel> feedBacks = new ArrayList<>();
    List<FeedBackTagsModel> tagsModels = new ArrayList<>();

    /**
     * Values reported by the upload success callbacks. submitFeedBack skips any picked path
     * already in this list, and a successful send clears it.
     */
    private List<String> uploadedPaths = new ArrayList<>();//已经上传成功的问题截图，
    /**
     * Keeps the scroll listener to one next-page request at a time; loadMoreFeedBacks clears it
     * when the request finishes.
     */
    private boolean loadingMore = false;
    /**
     * Counts finished database uploads in verifyAndRun; the wrapped action runs once the count
     * reaches 2.
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);//完成的个数，用于完整性校验

    // 供同包的点击监听类调用
    static void accessLoadFeedBacks(FeedBackActivity activity, boolean checkCache) {
        activity.loadFeedBacks(checkCache);
    }

    public static Intent getNotifyIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context use this intent. It carries no
        // extras, so readIntentExtras gives false and -1.
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initViews reads DEFAULT_TEXT and the fetch started in
        // initAdapter sends requireBothContacts. Listeners are bound last, after the views they
        // attach to exist.
        readIntentExtras();
        setupTitleBar();
        initViews();
        initAdapter();
        bindListeners();
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.set_item_fankui);
        // The right title button opens the help page through FeedBackActivity$1.
        titleBarCommon.setRightText("").setRightButtonListener(new FeedBackActivity$1(this));
    }

    /**
     * 开启问题反馈页面
     */
    public static void start(Context context, boolean redirectInCaseOfYoungWoman) {
        // readIntentExtras turns this boolean into requireBothContacts. NEW_TASK lets a
        // non-activity context start the screen.
        Intent feedbackIntent = new Intent(context, FeedBackActivity.class);
        feedbackIntent.putExtra(IS_YOUZIJIE_FEEDBACK, redirectInCaseOfYoungWoman);
        feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(feedbackIntent);
    }

    public static void start(Context context, int select_type, String content) {
        // select_type preselects a matching tag after the first load, and content pre-fills the
        // description box; requireBothContacts stays false.
        Intent feedbackIntent = new Intent(context, FeedBackActivity.class);
        feedbackIntent.putExtra(SELECT_TYPE, select_type);
        feedbackIntent.putExtra(DEFAULT_TEXT, content);
        feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(feedbackIntent);
    }


    private void readIntentExtras() {
        // requireBothContacts is true if either source asks for it: a uri call parameter that is
        // all digits and parses to 1, or the boolean extra. A parameter of "2" or "yes" leaves the
        // uri source false.
        boolean paramsFromWebView = false;
        if (UriCallParams.hasUriCallParam(getIntent())) {
            String param = UriCallParams.getUriCallParamValue(IS_YOUZIJIE_FEEDBACK, getIntent().getExtras());
            if (!StringUtils.isEmpty(param) && StringUtil.isDigitsOnly(param)) {
                paramsFromWebView = StringUtils.parseInt(param) == 1;
            }
        }
        boolean paramsFromIntent = getIntent().getBooleanExtra(IS_YOUZIJIE_FEEDBACK, false);
        // -1 when the caller passed no tag type.
        selectType = getIntent().getIntExtra(SELECT_TYPE, -1);
        requireBothContacts = paramsFromWebView || paramsFromIntent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        SkinManager2 skinManager2 = SkinManager2.getInstance(getApplicationContext());
        View headerView = skinManager2.getInflater().inflate(R.layout.feedback_new_list_header, null);
        contentEdit = (EditText) headerView.findViewById(R.id.editContent);
        // While a finger is on the content box, the list is told not to intercept touches, so the
        // multi-line box can scroll inside the scrolling list. ACTION_UP gives interception back,
        // and returning false keeps the box's own touch handling.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
        // Pre-fills text passed through start(Context, int, String); a missing extra gives null,
        // which TextView shows as empty.
        contentEdit.setText(getIntent().getStringExtra(DEFAULT_TEXT));
        tagsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tags);
        tagsText = (TextView) headerView.findViewById(R.id.tvTags);
        qqEdit = (EditText) headerView.findViewById(R.id.editQQ);
        phoneEdit = (EditText) headerView.findViewById(R.id.editPhone);
        submitButton = (Button) headerView.findViewById(R.id.btnFankui);
        // The form sits in a list header, so it scrolls with the feedback rows and is not one of
        // the adapter's items.
        listView.addHeaderView(headerView);
        initFooter();
        initPhotoViews();
    }

    private void initFooter() {
        footerView = ListFooterUtil.getInstance().createFooterView(SkinManager2.getInstance(getApplicationContext()).getInflater(), null, false);
        listView.addFooterView(footerView);
        // The footer starts hidden; the scroll listener later switches it between loading, normal
        // and complete.
        ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.HIDE, null);
    }

    private void initAdapter() {
        adapter = new FeedBackAdapter(this, feedBacks);
        listView.setAdapter(adapter);
        // Draws the empty add slot before any photo is picked, then starts the first fetch with
        // the cache check, so the loading view shows until it returns.
        refreshPhotoViews();
        loadFeedBacks(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DensityUtil.clearCache(this);
    }

    /**
     * 加载意见反馈列表
     */
    private void loadFeedBacks(boolean checkCache) {
        // With checkCache and nothing loaded yet, the list hides behind a loading status.
        // Otherwise the list stays visible and the refetch runs without one.
        if (checkCache) {
            if (feedBackAll == null) {
                listView.setVisibility(View.GONE);
                loadingView.setStatus(FeedBackActivity.this, 111101);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
        TaskRunner.execute(getApplicationContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Empty direction and time ask for the first page.
                return FeedBackController.getInstance(getApplicationContext()).fetchFeedback("", "", requireBothContacts);
            }

            @Override
            public void onFinish(Object result) {
                // A null result leaves feedBackAll null, and updateLoadingState then shows a
                // failure status instead of the list.
                feedBackAll = (FeedBackAllModel) result;
                if (feedBackAll != null) {
                    fillContactAndTags(false);
                    // The first page replaces the rows rather than adding to them, so a retry does
                    // not duplicate entries.
                    feedBacks.clear();
                    feedBacks.addAll(FeedBackController.getInstance(getApplicationContext()).sortByCreatedTime(feedBackAll.feedBackModels));
                    adapter.notifyDataSetChanged();
                    // fillContactAndTags(false) has already copied the tags. A match for
                    // selectType moves the selection and fills the tag label and hint.
                    int index = FeedBackController.getInstance(getApplicationContext()).indexOfTag(selectType, feedBackAll.feedBackTagsModels);
                    if (index >= 0) {
                        selectedTagIndex = index;
                        fillContactAndTags(true);
                    }
                }
                loadingView.hide();
                updateLoadingState();
                // The tag picker opens after every fetch, even a failed one, but it shows nothing
                // while no tags are held.
                showTagPicker();
            }
        });
    }

    /**
     * 填充之前的联系方式
     */
    private void fillContactAndTags(boolean updateType) {
        // Saved qq and phone are written only when non-empty, so a blank server value never clears
        // what the user typed. The tags are copied again on each call. With updateType, the tag at
        // selectedTagIndex sets the label and the content hint. Any exception, such as a null
        // feedBackAll or an index past the tag list, is printed and ignored.
        try {
            String qq = feedBackAll.strQQ;
            if (!StringUtils.isEmpty(qq)) {
                qqEdit.setText(qq);
            }
            String phone = feedBackAll.strTelephone;
            if (!StringUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }
            tagsModels.clear();
            tagsModels.addAll(feedBackAll.feedBackTagsModels);
            if (updateType) {
                if (tagsModels.size() > 0) {
                    FeedBackTagsModel tagsModel = tagsModels.get(selectedTagIndex);
                    tagsText.setText(tagsModel.name);
                    contentEdit.setHint(tagsModel.tips);
                }
            } else {
                if (tagsModels.size() > 0) {
                    boolean requireBoth = requireBothContacts;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新加载状态
     */
    private void updateLoadingState() {
        // Sets two different statuses, one for offline and one for a failed fetch while online.
        // The loading view's click listener then retries the fetch.
        if (feedBackAll == null) {
            listView.setVisibility(View.GONE);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(FeedBackActivity.this, 30300001);
            } else {
                loadingView.setStatus(FeedBackActivity.this, 20200001);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
    }

    private void initPhotoViews() {
        // Three square slots share the screen width minus six small spacings, and the dimension is
        // truncated to int before multiplying. For example, a 1080 px screen with 8 px spacing
        // gives (1080 - 48) / 3 = 344 px per slot.
        photoSize = (DensityUtil.getScreenWidth(getApplicationContext()) - (int) getResources().getDimension(R.dimen.space_xs) * 6) / 3;

        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            ViewGroup.LayoutParams params = photoViews[i].getLayoutParams();
            ((LinearLayout.LayoutParams) params).width = ((LinearLayout.LayoutParams) params).height = photoSize;
            photoViews[i].requestLayout();
        }
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            photoViews[i].setOnClickListener(this);
        }
    }

    private void refreshPhotoViews() {
        for (int i = 0; i < photoViews.length; i++) {
            // Slots are shown up to the photo count plus one: filled slots show a picked photo,
            // the next slot is the add button, and the rest are hidden. For example, two photos
            // make slots 0 and 1 images and slot 2 the add button, and three photos leave no add
            // slot.
            if (i <= selectedPhotos.size() && i < maxPhotoCount) {
                if (i == selectedPhotos.size()) {
                    photoViews[i].setVisibility(View.VISIBLE);
                    photoViews[i].setImageBitmap(null);
                    // The camera-style add background appears only while no photo is picked; after
                    // that the plain add background is used.
                    if (selectedPhotos.size() == 0) {
                        photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_camera_selector);
                    } else {
                        photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_selector);
                    }
                } else {
                    photoViews[i].setVisibility(View.VISIBLE);
                    PhotoModel photoModel = selectedPhotos.get(i);
                    Context context = getApplicationContext();
                    ImageOptions options = new ImageOptions();
                    options.placeholderResId = options.errorResId = photoSize;
                    // The thumbnail, which the picker callback sets to the compressed path, is
                    // preferred over the original url.
                    if (!StringUtils.isEmpty(photoModel.UrlThumbnail)) {
                        ImageLoader.getInstance().display(context, photoViews[i], selectedPhotos.get(i).UrlThumbnail, options, null);
                    } else if (!StringUtils.isEmpty(photoModel.Url)) {
                        ImageLoader.getInstance().display(context, photoViews[i], selectedPhotos.get(i).Url, options, null);
                    } else {
                        photoViews[i].setBackgroundDrawable(null);
                    }
                }
            } else {
                photoViews[i].setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new FeedBackActivity$12(this));
        loadingView.setOnClickListener(new FeedBackActivity$13(this));
        tagsLayout.setOnClickListener(new FeedBackActivity$14(this));

        // Paging starts only when scrolling stops with the bottom in view and no page request
        // pending.
        listView.setOnScrollListener(new ScrollListenerWrapper(getApplicationContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No paging on an empty list; loadFeedBacks supplies the first page.
                if (feedBacks.size() == 0) return;
                int lastItem = adapter.getCount() - 1;
                if (scrollState == SCROLL_STATE_IDLE && !loadingMore && view.getLastVisiblePosition() >= lastItem) {
                    loadingMore = true;
                    ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
                    // The last loaded entry's created_at is the cursor for the next page.
                    String createdTime = feedBacks.get(lastItem).created_at;
                    if (!StringUtils.isEmpty(createdTime)) {
                        loadMoreFeedBacks(createdTime, requireBothContacts);
                    } else {
                        // An entry without created_at cannot act as a cursor, so the footer goes
                        // straight to complete and loadingMore stays true, which stops any further
                        // page requests.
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
     * 加载更多反馈
     */
    private void loadMoreFeedBacks(final String createdTime, final boolean requireContacts) {
        TaskRunner.execute(getApplicationContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Asks for entries in the next direction from the given created time.
                return FeedBackController.getInstance(getApplicationContext()).fetchFeedback(nextDirection, createdTime, requireContacts);
            }

            @Override
            public void onFinish(Object result) {
                // Cleared whatever the result is, so the next idle scroll at the bottom asks
                // again, even after an empty page.
                loadingMore = false;
                FeedBackAllModel feedBackAll = (FeedBackAllModel) result;
                // A null result or an empty page marks the footer complete and leaves the rows
                // unchanged.
                if (feedBackAll == null || feedBackAll.feedBackModels.size() <= 0) {
                    ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                    return;
                }
                // Each page is sorted on its own and then added after the existing rows; it is not
                // merged with earlier pages.
                feedBacks.addAll(FeedBackController.getInstance(getApplicationContext()).sortByCreatedTime(feedBackAll.feedBackModels));
                adapter.notifyDataSetChanged();
                ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
            }
        });
    }

    /**
     * Shows a cancellable progress dialog, then starts the submit. Cancelling the dialog cancels
     * any running FeedBackSubmitTask and clears submitting, so another submit can start.
     */
    final void showSubmitDialog() {
        loadingDialog = new ProgressDialogManager();
        loadingDialog.showLoading(this, "", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (submitTask != null) {
                    submitTask.cancel(true);
                }
                submitting = false;
            }
        });
        doSubmit();
    }

    /**
     * 发起网络交互
     */
    private void doSubmit() {
        try {
            // A submit already in flight only closes the new dialog.
            if (submitting) {
                LogUtil.debug(logTag, "");
                dismissSubmitDialog();
                return;
            }
            // Field values and the tag id are captured now, so edits made during uploads do not
            // change what is sent. If no tag is held, the lookup throws, and the outer catch
            // closes the dialog.
            final String text = contentEdit.getText().toString();
            final String qq = qqEdit.getText().toString();
            final String phone = phoneEdit.getText().toString();
            final int tagId = tagsModels.get(selectedTagIndex).id;
            // When needsVerification returns true, it has taken the Runnable and sends after its
            // uploads; when it returns false, the feedback is sent directly below.
            if (!needsVerification(tagId, tagsModels.get(selectedTagIndex).name, new Runnable() {
                @Override
                public void run() {
                    try {
                        submitFeedBack(text, qq, phone, tagId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissSubmitDialog();
                    }
                }
            })) {
                try {
                    submitFeedBack(text, qq, phone, tagId);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissSubmitDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissSubmitDialog();
        }
    }

    private void dismissSubmitDialog() {
        // The null check and catch let every failure path call this, even before any dialog
        // exists.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss2(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitFeedBack(String text, String qq, String phone, int tagId) {
        // The task is built first and run only after the screenshots are handled. With no
        // screenshots it runs at once; otherwise each path not yet in uploadedPaths is uploaded.
        submitTask = new FeedBackSubmitTask(text, qq, phone, tagId, requireBothContacts ? 1 : 0);
        // 上传问题截图
        if (picPaths != null && picPaths.size() > 0) {
            boolean uploadRequested = false;
            // pendingPaths copies picPaths, so the callbacks' removals touch neither the list
            // being looped over nor the list the task sends.
            final List<String> pendingPaths = new ArrayList<>();
            pendingPaths.addAll(picPaths);
            for (final String path : picPaths) {
                if (uploadedPaths.contains(path)) continue;
                uploadRequested = true;
                LogUtil.debug(logTag, "" + path);
                UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                unUploadPicModel.strFilePathName = path;
                unUploadPicModel.strFileName = StringUtil.extractFileName(path);
                ImageUploader.getInstance().uploadModel(unUploadPicModel, null, new SimpleUploadCallback() {

                    @Override
                    public void onProgress(String compressPath, int progress) {

                    }

                    @Override
                    public void onSuccess(String url) {
                        try {
                            LogUtil.debug(logTag, "" + url);
                            uploadedPaths.add(url);
                            // Only a url equal to a pending entry is removed, and the task starts
                            // when no entries remain.
                            if (pendingPaths.contains(url)) {
                                pendingPaths.remove(url);
                                LogUtil.debug(logTag, "上传图片成功，还剩下：" + pendingPaths.size());
                            }
                            if (pendingPaths.size() == 0 && submitTask != null) {
                                submitTask.executeOnCachedPool();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String path, String currentUrl, String extraInfo) {
                        // Any single upload failure closes the dialog and shows the uploader's
                        // message, or a fallback when it gives none.
                        dismissSubmitDialog();
                        if (!TextUtils.isEmpty(extraInfo)) {
                            ToastUtils.show(getApplicationContext(), extraInfo);
                        } else {
                            ToastUtils.show(getApplicationContext(), "上传图片失败");
                        }
                    }
                });
            }
            if (!uploadRequested && submitTask != null) {// 图片都已上传过，延迟后直接提交
                // When every path was skipped, a Handler on the current thread's looper runs the
                // task after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitTask.executeOnCachedPool();
                    }
                }, 3000);
            }
        } else {
            if (submitTask != null) {
                submitTask.executeOnCachedPool();
            }
        }
    }

    /**
     * 提交反馈内容
     */
    private class FeedBackSubmitTask extends ExecutorTask<Void, Void, Object> {
        private String text;
        private String qq;
        private String phone;
        private int tagId;
        private int requireContact;

        /**
         * requireContact is 1 when requireBothContacts is set and 0 otherwise.
         */
        public FeedBackSubmitTask(String text, String qq, String phone, int tagId, int requireContact) {
            this.text = text;
            this.qq = qq;
            this.phone = phone;
            this.tagId = tagId;
            this.requireContact = requireContact;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a send in progress, so doSubmit ignores further submits until the task ends.
            submitting = true;
        }

        @Override
        protected Object doInBackground(Void... objects) {
            return sendFeedBack(objects);
        }

        protected Object sendFeedBack(Void... params) {
            // picPaths is read when the task runs, not when it was built, so the send uses the
            // paths held at that moment.
            return AccountManager.getInstance().submitFeedback(getApplicationContext(), text, qq, phone, tagId, requireContact, picPaths);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Lets a new submit start after the task is cancelled.
            submitting = false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                HttpResult httpResult = (HttpResult) result;
                // Cleared before parsing, so a parse error still allows another submit.
                submitting = false;
                if (null != httpResult && httpResult.isSuccess()) {
                    dismissSubmitDialog();
                    String resultString = httpResult.getResult().toString();// result中的result
                    // Outside release builds, a result with mode 1 carries its payload in data,
                    // which passes through the account stub's decrypt before parsing.
                    if (!CommonConfig.isReleaseEnvironment()) {
                        JSONObject jsonObject = JSON.parseObject(resultString);
                        if (jsonObject != null) {
                            int mode = jsonObject.getIntValue("mode");
                            if (mode == 1) {
                                String test_data = jsonObject.getString("data");
                                String decryptStr = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).decrypt(test_data);
                                resultString = decryptStr;
                            }
                        }
                    }
                    // A non-empty result is parsed into a FeedBackModel and shown as the top row.
                    if (!StringUtils.isEmpty(resultString)) {
                        org.json.JSONObject object = new org.json.JSONObject(resultString);
                        FeedBackModel response = new FeedBackModel(object);
                        feedBacks.add(0, response);
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(getApplicationContext(), "感谢你的反馈，小青柠会尽快回复~");
                    // On success the form resets: uploads, text and photos are cleared, while the
                    // contacts and the selected tag stay, and fillContactAndTags restores the tag
                    // label and hint.
                    uploadedPaths.clear();
                    contentEdit.setText("");
                    fillContactAndTags(true);
                    selectedPhotos.clear();
                    picPaths.clear();
                    refreshPhotoViews();
                } else {
                    // A failure or a null result closes the dialog, and the form keeps its content
                    // for another try.
                    dismissSubmitDialog();
                    String msg = httpResult != null ? httpResult.getErrorMessage() : "";
                    if (StringUtils.isEmpty(msg)) {
                        ToastUtils.show(getApplicationContext(), "");
                    }
                    dismissSubmitDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissSubmitDialog();
            }
        }
    }

    /**
     * 检查是否需要校验
     *
     * @return 是否需要校验
     */
    private boolean needsVerification(int tagId, String tagName, Runnable run) {
        // Only some tags, chosen by id or by name, need database uploads before sending. The stub
        // decides whether both databases go through verifyAndRun or only the record one. Whatever
        // the controllers return goes back to doSubmit, which sends directly on false; an
        // exception also ends in false.
        if (tagId == 594 || tagId == 445 || (!StringUtils.isBlank(tagName) && tagName.contains(""))) {
            try {
                boolean contentUseServer = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).needUploadBaobaojiDBWhenFeedbackRecordIssue();
                if (contentUseServer) {
                    return verifyAndRun(run);
                } else {
                    return RecordUploadController.getInstance().uploadDatabase(context, run);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 完整性校验
     */
    private boolean verifyAndRun(final Runnable afterVerified) {
        // Resets the counter, then starts both uploads with callbacks that each increment it, so
        // the action waits for both. Because of &&, the Baobaoji upload starts only when the
        // record upload call returns true, and the result is true only if both calls return true.
        finishedCount.set(0);//重置状态
        return RecordUploadController.getInstance().uploadDatabase(context, new Runnable() {
            @Override
            public void run() {
                finishedCount.incrementAndGet();
                runAfterVerified(afterVerified);
            }
        }) && BaobaojiUploadController.getInstance().uploadDatabase(context, new Runnable() {
            @Override
            public void run() {
                finishedCount.incrementAndGet();
                runAfterVerified(afterVerified);
            }
        });
    }

    private void runAfterVerified(Runnable afterVerified) {
        // Each upload callback calls this; the action runs only once the count shows both uploads
        // have reported.
        if (finishedCount.get() >= 2 && afterVerified != null) {
            afterVerified.run();
        }
    }

    void showTagPicker() {
        // Opens a single-choice dialog over the tag names with the current selection checked.
        // Confirming stores the chosen index and refreshes the label and hint. With no tags
        // nothing opens.
        if (tagsModels.size() > 0) {
            List<String> tagNames = new ArrayList<>();
            for (FeedBackTagsModel tag : tagsModels) {
                tagNames.add(tag.name);
            }
            ChooseStringDialog chooseStringDialog = new ChooseStringDialog(this, tagNames, selectedTagIndex);
            chooseStringDialog.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedTagIndex = which;
                    fillContactAndTags(true);
                }
            });
            chooseStringDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Finds the tapped slot's index i. A slot holding a photo opens the preview at i over
            // all picked urls, and the add slot opens the picker. For example, with two photos,
            // slot 1 previews the second photo and slot 2 opens the picker.
            for (int i = 0; i < photoViewIds.length; i++) {
                if (v.getId() == photoViewIds[i]) {
                    EventTracker.trackEvent(getApplicationContext(), "");
                    if (selectedPhotos.size() >= i + 1) {
                        int count = selectedPhotos.size();
                        List<PreviewImageModel> list = new ArrayList<>();
                        for (int j = 0; j < count; j++) {
                            PreviewImageModel previewItem = new PreviewImageModel();
                            previewItem.url = selectedPhotos.get(j).Url;
                            list.add(previewItem);
                        }
                        LogUtil.debug(logTag, "进入预览页面：" + list.size());
                        PreviewImageActivity.enterActivity(FeedBackActivity.this, true, false, 0, list, i, new PreviewImageActivity.OnDeleteListener() {
                            @Override
                            public void onDelete(int position) {
                                // Deleting in the preview removes the same index from
                                // selectedPhotos and picPaths, which stay index-aligned, and then
                                // redraws the slots; an out-of-range index is caught and printed.
                                try {
                                    LogUtil.debug(logTag, "------->onDelete position:" + position);
                                    selectedPhotos.remove(position);
                                    picPaths.remove(position);
                                    refreshPhotoViews();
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

    private void openPhotoPicker() {
        // The picker allows up to 3 photos and starts from the current selection.
        PhotoOptions config = new PhotoOptions(3, false, UserController.getInstance().getUserTypeOrLocal(getApplicationContext()));
        PhotoActivity.enterActivity(getApplicationContext(), selectedPhotos, config, new PhotoSelectCallback() {
            @Override
            public void onResultSelect(List<PhotoModel> result) {
                // A non-empty result replaces the selection; an empty or null one leaves it
                // unchanged.
                if (result != null && result.size() != 0) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(result);
                    refreshPhotoViews();
                }
            }

            @Override
            public void onResultSelectCompressPath(List<String> result) {
                // Compressed paths are matched to selectedPhotos by index and become both
                // thumbnail and upload path, so selectedPhotos must already hold those entries
                // from onResultSelect. picPaths is then replaced with these paths for the next
                // submit.
                if (result != null && result.size() != 0) {
                    for (int i = 0; i < result.size(); i++) {
                        String temp = result.get(i);
                        selectedPhotos.get(i).UrlThumbnail = temp;
                        selectedPhotos.get(i).compressPath = temp;
                    }
                    picPaths.clear();
                    picPaths.addAll(result);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
