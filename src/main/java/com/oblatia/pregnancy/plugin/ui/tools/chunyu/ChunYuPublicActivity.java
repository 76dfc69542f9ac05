/*
 * Screen for writing a paid question to a doctor. The user enters up to 500 characters, attaches
 * up to 8 images, picks one of two hospital offers and submits. The typed text, the chosen
 * hospital id and the image list collect in cacheData, which is created by whichever listener
 * writes to it first. Loading and submitting go through the injected controller, and the results
 * come back to the onEventMainThread handlers, which show the offers, start payment or resubmit
 * after login. A successful payment event closes the screen.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import android.app.ProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskOrderDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuPublicCacheDO;
import com.oblatia.pregnancy.event.chunyu.ChunYuResultEvent;
import com.oblatia.pregnancy.event.chunyu.PayResultEvent;
import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPublicControlller;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 春雨在线问诊
 *
 */
 public class ChunYuPublicActivity extends PregnancyActivity {

    @Inject
    ChunYuPublicControlller controller;
    LoadingView loadingView;
    TextView commitButton;

    TextView hospitalNameOneView;
    TextView hospitalNameTwoView;
    EditText commentEdit;//输入框
    /**
     * The two choice images carry the hospital ids as view tags, set in showHospitals. Their
     * selected state marks which offer is chosen.
     */
    ImageView choiceOneImage;
    ImageView choiceTwoImage;
    TextView priceOneView;
    TextView priceTwoView;
    TextView protocolView;
    ScrollView scrollView;
    GridViewEx imageGrid;
    TextView promptView;//图片提示
    PhotoGridAdapter imageAdapter;
    /**
     * Null until the first text change, image change or choice refresh creates it. Every write
     * path checks for null first.
     */
    ChunYuPublicCacheDO cacheData;
    /**
     * The last keyboard state seen by layoutListener, so it acts only when the keyboard appears or
     * disappears.
     */
    boolean keyboardShown;
    public final int MAX_IMAGE_SIZE = 8;
    public final int MAX_COUNT = 500;
    /**
     * Set by the submit listener and cleared on every failure path and every result handler, so a
     * new submit is blocked while a request is open.
     */
    boolean submitting = false;
    /**
     * Images in the order the grid shows them, so a grid position is also an index into this list.
     */
    List<PhotoModel> imageList = new ArrayList<>();
    ProgressDialog progressDialog;//对话框
    String defaultNotice = null;

    static void callPreviewImage(ChunYuPublicActivity activity, int position) {
        activity.previewImage(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chunyu_public);
        // Views must be found before the grid and listeners use them. loadHospitals runs last
        // because it changes loadingView and scrollView.
        initNothing();
        initViews();
        initImageGrid();
        initListeners();
        loadHospitals();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.chunyu_doc_title);
    }

    private void initViews(){
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        commentEdit=(EditText)findViewById(R.id.ediComment);
        promptView = (TextView) findViewById(R.id.tvPrompt);
        imageGrid=(GridViewEx)findViewById(R.id.gridviewEx);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        commitButton = (TextView) findViewById(R.id.tvCommitAsk);
        protocolView = (TextView) findViewById(R.id.tvProtocol);
        hospitalNameOneView = (TextView) findViewById(R.id.tvHospitalName1);
        hospitalNameTwoView = (TextView) findViewById(R.id.tvHospitalName2);
        choiceOneImage = (ImageView) findViewById(R.id.ivChoice1);
        choiceTwoImage = (ImageView) findViewById(R.id.ivChoice2);
        priceOneView = (TextView) findViewById(R.id.tvPrice1);
        priceTwoView = (TextView) findViewById(R.id.tvPrice2);
        // After 500 ms the text field takes focus and is filled from the cached question. If there
        // is none, it gets a default notice for role mode 3 or 1; other modes leave it empty. The
        // keyboard is shown only when a network connection is present.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentEdit.requestFocus();
                if (cacheData != null && !TextUtils.isEmpty(cacheData.getAskContent())) {//填充缓存数据
                    commentEdit.setText(cacheData.getAskContent());
                    commentEdit.setSelection(cacheData.getAskContent().length()) ;
                }else{
                    if (controller.getRoleMode() == 3) {
                        defaultNotice = getString(R.string.chunyu_mother_default_notice, controller.getPregnancyProgressLabel());
                        commentEdit.setText(defaultNotice);
                        commentEdit.setSelection(cacheData.getAskContent().length()) ;
                    }else if (controller.getRoleMode() == 1){
                        defaultNotice = getString(R.string.chunyu_pregnancy_default_notice, controller.getPregnancyProgressLabel());
                        commentEdit.setText(defaultNotice);
                        commentEdit.setSelection(cacheData.getAskContent().length()) ;
                    }
                }
                if (NetworkUtils.isNetworkConnected(ChunYuPublicActivity.this)){
                    DensityUtil.showKeyboard(ChunYuPublicActivity.this,commentEdit);
                }
            }
        },500);
        final View view = this.getWindow().getDecorView();
        // The decor view's global layout callback is what lets layoutListener detect the keyboard
        // opening and closing.
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 初始化选图
     */
    private void initImageGrid(){
        // Cached images are copied in before the adapter is created, so the grid starts with them.
        if(cacheData!=null && cacheData.getImageList()!=null && cacheData.getImageList().size()>0){
            for (PhotoModel photoItem:cacheData.getImageList()
                 ) {
                imageList.add(photoItem);
            }
        }
        updateImagePrompt();
        // The adapter gets the same list instance, so changes to imageList show after
        // notifyDataSetChanged.
        imageAdapter=new PhotoGridAdapter(this,imageList, MAX_IMAGE_SIZE);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new ChunYuPublicActivity$6(this));
    }
    private void initListeners(){
        // 点击页面,刷新
        loadingView.setOnClickListener(new ChunYuPublicActivity$7(this));

        // While a finger is down on the text field, parents such as the scroll view may not
        // intercept the touch, so the field scrolls its own text. On ACTION_UP they may intercept
        // again. Returning false lets the EditText still handle the event.
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                view.getParent().requestDisallowInterceptTouchEvent(true);

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // A true result from trimTextToLength triggers the too-long toast, with the
                    // 500 limit filled into the message.
                    if (controller.trimTextToLength(commentEdit, MAX_COUNT)) {
                        ToastUtils.showToast(ChunYuPublicActivity.this,getString(R.string.chunyu_editor_too_long, MAX_COUNT));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cacheData == null) {
                    cacheData = new ChunYuPublicCacheDO();
                }

                // Every change is copied into the cache, so after any edit the cached question
                // matches the field.
                cacheData.setAskContent(commentEdit.getText().toString());
            }
        });

        choiceOneImage.setOnClickListener(new ChunYuPublicActivity$10(this));

        choiceTwoImage.setOnClickListener(new ChunYuPublicActivity$11(this));

        commitButton.setOnClickListener(new ChunYuPublicActivity$12(this));

        protocolView.setOnClickListener(new ChunYuPublicActivity$13(this));
    }

    /**
     * Shows the empty-grid prompt one grid cell to the right. Example on a 1080 px wide screen at
     * density 3: leftMargin 45, spaceWidth 6, width (1080 - 135 - 12) / 4 = 233, so the left
     * margin is 278.
     */
    private void updateImagePrompt(){
        if(imageList.size()==0){
            final int leftMargin = DensityUtil.dip2px(this,15);
            final int spaceWidth = DensityUtil.dip2px(this,2);
            int width = (DensityUtil.getScreenWidth(this) - leftMargin * 3 - spaceWidth * 2) / 4;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) promptView.getLayoutParams();
            params.setMargins(leftMargin+width,0,0,0);
            promptView.setVisibility(View.VISIBLE);
        }else{
            promptView.setVisibility(View.GONE);
        }
    }
    /**
     * 键盘隐藏或显示
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener  = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            boolean showed = isKeyboardShown(getWindow().getDecorView());
            View focusView = getCurrentFocus();
            if (showed && !keyboardShown) {
                keyboardShown = true;
                if (commentEdit != null && focusView != null && focusView.getId() == commentEdit.getId()) {
                    commentEdit.setCursorVisible(true);
                }
            } else if (!showed && keyboardShown) {
                keyboardShown = false;
                if (commentEdit != null && focusView != null && focusView.getId() == commentEdit.getId()) {
                    commentEdit.setCursorVisible(false);
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, a touch outside the focused EditText hides the keyboard. When no
        // EditText has focus, including when focus is null, the keyboard is hidden as well. super
        // is always called, so the touch still reaches the views.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if(view instanceof EditText) {
                if(!calcViewScreenLocation(view).contains(ev.getX(), ev.getY())) {
                    DensityUtil.hideKeyboard(this, view);
                }
            }else{
                DensityUtil.hideKeyboard(this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Example: a view at screen position (40, 300) that is 1000 by 200 gives the rectangle (40,
     * 300, 1040, 500).
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * 相册选图
     */
    final void openPhotoPicker() {
        // Example: with 3 images, remaining is 5, which is passed both to the picker options and
        // to the camera listener.
        int remaining = MAX_IMAGE_SIZE - imageList.size();
        PhotoSelectCallback callback = new PhotoSelectCallback() {
            // Each openPhotoPicker call makes a new callback, so selections from an earlier picker
            // do not carry over.
            List<PhotoModel> selectedPhotos = new ArrayList<>();

            @Override
            public void onCancel() {
                PhotoController.getInstance(ChunYuPublicActivity.this).close();
            }

            @Override
            public void onResultSelect(List<PhotoModel> photos) {
                if(photos==null || photos.size()==0) return;
                selectedPhotos.addAll(photos);
            }

            @Override
            public void onResultSelectCompressPath(List<String> list) {
                if(list==null || list.size()==0) return;
                // The i-th compressed path goes into the i-th selected model, so both lists must
                // be in the same order and the path list must not be longer than the selection.
                for (int i=0;i<list.size();i++) {
                    String path = list.get(i);
                    selectedPhotos.get(i).UrlThumbnail = path;
                    selectedPhotos.get(i).compressPath = path;
                }
                // The grid, the prompt and the cache are updated only after the compressed paths
                // arrive, not when the selection is made.
                imageList.addAll(selectedPhotos);
                updateImagePrompt();
                imageAdapter.notifyDataSetChanged();
                saveImagesToCache();
            }
        };

        PhotoOptions option = new PhotoOptions(remaining, false, controller.getUserId());
        option.title = "从手机相册选择";
        option.setMessage("");
        option.showCamera = false;
        // The camera route gets the same slot count and callback as the gallery picker, so its
        // photos land in imageList the same way.
        option.cameraClickListener = new ChunYuPublicActivity$3(this, remaining, callback);

        PhotoActivity.enterActivity(this, new ArrayList<>(), option, callback);
    }

    private void saveImagesToCache(){
        if (cacheData == null) {
            cacheData = new ChunYuPublicCacheDO();
        }

        // Called after every change to imageList, so the cache holds the current images.
        cacheData.setImageList(imageList);
    }
    /**
     * 图片预览
     *
     * @param pos
     */
    private void previewImage(int pos) {
        // Preview entries are built from each image's Url and marked non-local, in imageList
        // order, so pos points at the tapped image.
        ArrayList<PreviewImageModel> photos = new ArrayList<>();
        PreviewImageModel photo = null;
        for (int i = 0; i < imageList.size(); i++) {
            photo = new PreviewImageModel();
            photo.isLocal = false;
            photo.url = imageList.get(i).Url;
            photos.add(photo);
        }
        PreviewImageActivity.enterActivity(this,false,false,2,photos,pos,new PreviewImageActivity.OnDeleteListener(){

            @Override
            public void onDelete(int position) {
                // The position from the preview screen indexes imageList directly, because both
                // lists were built in the same order.
                imageList.remove(position);
                updateImagePrompt();
                imageAdapter.notifyDataSetChanged();
                saveImagesToCache();
            }
        });
    }

    private void showHospitals(List<ChunYuHospitalDO> hospitalList) {
        // Fewer than two offers leaves the views untouched. Only the first two entries are used.
        if (hospitalList == null || hospitalList.size() < 2) {
            return;
        }

        hospitalNameOneView.setText(hospitalList.get(0).getName());
        priceOneView.setText("" + String.format("", hospitalList.get(0).getPrice() / 100f));
        choiceOneImage.setTag(hospitalList.get(0).getId());
        hospitalNameTwoView.setText(hospitalList.get(1).getName());
        priceTwoView.setText("" + String.format("", hospitalList.get(1).getPrice() / 100f));
        choiceTwoImage.setTag(hospitalList.get(1).getId());
        // The chosen id is the cached choice if there is one, and otherwise the controller's
        // requester value. Example: a cached id equal to the second hospital's id selects the
        // second; a null id never equals a tag, so the first is selected.
        String choiceHospitalId = null;
        if (cacheData != null && !TextUtils.isEmpty(cacheData.getChoiceHospitalId())) {
            choiceHospitalId = cacheData.getChoiceHospitalId();
        } else {
            choiceHospitalId = controller.getRequester();
        }

        if (choiceTwoImage.getTag().equals(choiceHospitalId)) {
            choiceTwoImage.setSelected(true);
        } else {
            choiceOneImage.setSelected(true);
        }

        refreshChoiceState();
    }

    /**
     * Each image is styled by its own selected flag. The tag of a selected image is written as the
     * chosen hospital id; if both were selected, the second one's id would win because it is
     * written last.
     */
    final void refreshChoiceState() {
        if (choiceOneImage.isSelected()) {
            SkinManager.getInstance().setBackgroundRes(choiceOneImage, R.drawable.home_ic_chioce_down);
            SkinManager.getInstance().setTextColorRes(priceOneView, R.color.red_b);

            if (cacheData == null) {
                cacheData = new ChunYuPublicCacheDO();
            }
            cacheData.setChoiceHospitalId(choiceOneImage.getTag().toString());
        } else {
            SkinManager.getInstance().setBackgroundRes(choiceOneImage, R.drawable.apk_white_hollow_circular);
            SkinManager.getInstance().setTextColorRes(priceOneView, R.color.black_a);
        }

        if (choiceTwoImage.isSelected()) {
            SkinManager.getInstance().setBackgroundRes(choiceTwoImage, R.drawable.home_ic_chioce_down);
            SkinManager.getInstance().setTextColorRes(priceTwoView, R.color.red_b);

            if (cacheData == null) {
                cacheData = new ChunYuPublicCacheDO();
            }
            cacheData.setChoiceHospitalId(choiceTwoImage.getTag().toString());
        } else {
            SkinManager.getInstance().setBackgroundRes(choiceTwoImage, R.drawable.apk_white_hollow_circular);
            SkinManager.getInstance().setTextColorRes(priceTwoView, R.color.black_a);
        }
    }

    /**
     * The scroll view is hidden in both cases. On success it is shown again by the
     * HospitalTypeEvent handler.
     */
    final void loadHospitals() {
        if (NetworkUtils.isNetworkConnected(this)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            scrollView.setVisibility(View.GONE);
            controller.loadHospitalTypes();
        } else {
            loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_internet_for_loading);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in this order: login, non-empty text, non-blank text, then at least 10
     * characters counted before trimming. Each failure clears submitting so the button works
     * again. Example: "abc" has length 3, so the too-short toast is shown.
     */
    final void submitAsk() {
        if (!controller.isLogined()) {
            ToastUtils.showToastRes(this, R.string.chunyu_no_longin);
            controller.jumpToLogin(this, false);
            submitting = false;
            return;
        }
        if (cacheData == null || TextUtils.isEmpty(cacheData.getAskContent())) {
            ToastUtils.showToastRes(this,R.string.chunyu_ask_no_content);
            submitting = false;
            return;
        }
        if (TextUtils.isEmpty(cacheData.getAskContent().trim())) {
            ToastUtils.showToastRes(this, R.string.chunyu_ask_content_false);
            submitting = false;
            return;
        }
        // 最少提问10个字
        if (cacheData != null && cacheData.getAskContent() != null) {
            if (cacheData.getAskContent().length() < 10) {
                ToastUtils.showToastRes(this, R.string.chunyu_ask_more_10_word);
                submitting = false;
                return;
            }
        }

        Map<String, String> statisticParams = new HashMap<>();
        // A missing tag, for example when no offers were shown, throws in toString and is only
        // printed, so the submission still goes ahead.
        try {
            if (choiceOneImage.isSelected()) {
                controller.cacheValue(choiceOneImage.getTag().toString());
                statisticParams.put("", controller.getRequester() + "");
            } else {
                controller.cacheValue(choiceTwoImage.getTag().toString());
                statisticParams.put("", controller.getRequester() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventTracker.trackEventMap(this, "", statisticParams);

        // The dialog is dismissed and cleared by the result handlers, not here.
        progressDialog = ProgressDialogFactory.create(this);
        progressDialog.setMessage("正在提交，请稍等...");
        progressDialog.show();

        // When the controller is not ready, it logs in with this class's simple name, and the
        // ChunYuResultEvent handler matches that name before it resubmits.
        if (controller.isSubmitReady()) {
            controller.submitCheckAsk(cacheData.getChoiceHospitalId(), cacheData.getAskContent(), cacheData.getImageUrlList());
        } else {
            controller.login(ChunYuPublicActivity.class.getSimpleName());
        }
    }

    // 判断键盘是否显示
    public static boolean isKeyboardShown(View rootView) {
        // The keyboard counts as shown when the decor view extends more than 100 dp below the
        // visible frame. Example at density 3: the threshold is 300 px; a bottom of 2400 with a
        // visible bottom of 1500 gives 900, so the keyboard is shown.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChunYuPublicControlller.CheckAskResultEvent event){
        submitting = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(event.checkAskResult==null) {
            ToastUtils.showToastRes(this,R.string.again_look);
            return;
        }
        if(event.checkAskResult.getCode()==0){
            ChunYuCheckAskOrderDO orderData = event.checkAskResult.getData();
            String productName = choiceOneImage.isSelected() ? hospitalNameOneView.getText().toString()
                : hospitalNameTwoView.getText().toString();
            PregnancyToolDock.instance.startChunYuPayActivity(this, productName, orderData.getPrice(), orderData.getId(), orderData.getPpid());
        }else{
            ToastUtils.showToast(this,event.checkAskResult.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChunYuPublicControlller.HospitalTypeEvent event){
        ChunYuHospitalTypeDO hospitalTypes = event.hospitalType;
        if (hospitalTypes==null || hospitalTypes.getData()==null || hospitalTypes.getData().size() < 2) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
            scrollView.setVisibility(View.GONE);
            return;
        }

        showHospitals(hospitalTypes.getData());
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        scrollView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChunYuResultEvent event){
        // Only answers login requests started by this screen. When the result has error 0 and a
        // cache exists, it clears the ask state and submits again while the progress dialog stays
        // open; any other result resets the dialog and the flag.
        if(!ChunYuPublicActivity.class.getSimpleName().equals(event.from)) return;
        if (event.result != null) {
            if (event.result.getError() == 0 && cacheData != null) {
                controller.clearAskState();
                controller.submitCheckAsk(cacheData.getChoiceHospitalId(), cacheData.getAskContent(), cacheData.getImageUrlList());
            } else {
                ToastUtils.showToast(this, event.result.getError_msg());
                submitting = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } else {
            ToastUtils.showToastRes(this, R.string.again_look);
            submitting = false;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PayResultEvent event) {
        // Each payment result is checked on its own: the ali result against the fixed status
        // string, and the WeChat response against the checked type and errCode 0. Either match
        // closes the screen.
        PayResultWrapper aliResp = event.aliPayResult;
        if(aliResp != null
                && "9000".equals(aliResp.getResultStatus())) {
            cleanCacheAndFinish();
        }
        BaseResp wxResp = event.weChatResp;
        if(wxResp != null
                && wxResp.getType() == 5
                && wxResp.errCode == 0) {
            cleanCacheAndFinish();
        }
    }

    public void cleanCacheAndFinish(){
        // Only calls finish; nothing in cacheData is cleared here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Has no body, so the call at the start of onCreate has no effect.
     */
    private void initNothing(){

    }
}
