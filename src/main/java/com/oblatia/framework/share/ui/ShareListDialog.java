/*
 * Bottom-anchored share sheet. Construction stores the share data, builds the filtered list of
 * share targets and inflates the layout, then adds one tappable item per target to the top row.
 * Tapping an item lets the optional chooser replace shareInfo, hands the content to
 * shareTypeController and keeps the returned task. An optional preview image is resized to a fixed
 * aspect ratio after its first layout, then loaded at that size. The bottom row stays hidden
 * unless addBottomItems fills it.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.app.common.share.ShareConfig;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareListDialog extends Dialog {
    /**
     * Targets left after the optional save-image entry and filterShareTypes. addShareItems makes
     * one top-row item for each, in array order.
     */
    protected ShareType[] shareTypes;
    protected LinearLayout topShareLayout, bottomShareLayout;
    protected HorizontalScrollView topScrollView, bottomScrollView;
    protected View shareDivider;
    int shareColumns = 4;
    protected ViewFactory viewFactory;
    public BaseShareInfo shareInfo;
    public Activity activity;
    public ShareListener shareResultCallback;
    public ShareTypeChoseListener typeChoseListener;
    protected ShareController shareTypeController;
    private FrescoImageView shareImageView;
    private LinearLayout rootLayout;
    /**
     * Posted 300 ms after the preview is resized, so the size it reads follows the requestLayout
     * issued just before. It asks ImageLoader for shareInfo's image at that size, stretched with
     * FIT_XY. dismiss removes it if it is still pending.
     */
    private Runnable imageSizeUpdater = new Runnable() {
        @Override
        public void run() {
            ImageLoadOptions options = new ImageLoadOptions();
            options.width = shareImageView.getWidth();
            options.height = shareImageView.getHeight();
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(getContext(), shareImageView, shareInfo.getImageUrl(), options, null);
        }
    };
    private OnActivityFinishListener activityFinishListener;
    /**
     * Package-visible so the cancel-button handler can call onCancel; null means no one is told.
     */
    ShareCallback callback;
    public boolean enabled = true;

    // Gives the click handlers in this package access to the finish listener
    static OnActivityFinishListener getFinishListener(ShareListDialog dialog) {
        return dialog.activityFinishListener;
    }

    /**
     * initDialog runs before activity and shareResultCallback are assigned here. This does no
     * harm: initShareData sets activity itself, and the shown code reads shareResultCallback only
     * when an item is tapped.
     */
    public ShareListDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener typeChoseListener, ShareListener shareResultCallback) {
        super(activity);
        initDialog(activity, shareInfo, typeChoseListener);
        this.activity = activity;
        this.shareResultCallback = shareResultCallback;
    }

    public ShareListDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener typeChoseListener) {
        this(activity, shareInfo, typeChoseListener, null);  // 调用上面的构造函数
    }

    public static ShareDialogBuilder newBuilder() {
        return new ShareDialogBuilder();
    }

    /**
     * Fields are copied before initDialog so that initShareData sees the builder's controller. It
     * falls back to ShareController.getInstance() only when none was given.
     */
    public ShareListDialog(ShareDialogBuilder builder) {
        super(builder.activity);
        this.shareTypeController = builder.controller;
        this.typeChoseListener = builder.typeChoseListener;
        this.shareResultCallback = builder.resultCallback;
        this.setOnActivityFinishListener(builder.finishListener);
        this.setActivity(builder.activity);
        this.shareInfo = builder.shareInfo;
        initDialog(builder.activity, shareInfo, typeChoseListener);
    }

    public void showMessage(String message) {
        StringUtils.log(message);
    }

    /**
     * Collects the dialog's collaborators. build, buildPresenter and buildController each pass
     * this same builder on.
     */
    public static class ShareDialogBuilder {
        private Activity activity;
        private OnActivityFinishListener finishListener;
        private ShareController controller;
        private ShareTypeChoseListener typeChoseListener;
        private ShareListener resultCallback;
        private BaseShareInfo shareInfo;

        protected ShareDialogBuilder() {
        }

        public ShareDialogBuilder controller(ShareController controller) {
            this.controller = controller;
            return this;
        }

        public ShareDialogBuilder typeChoseListener(ShareTypeChoseListener typeChoseListener) {
            this.typeChoseListener = typeChoseListener;
            return this;
        }

        public ShareDialogBuilder resultCallback(ShareListener resultCallback) {
            this.resultCallback = resultCallback;
            return this;
        }

        public ShareDialogBuilder finishListener(OnActivityFinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public ShareDialogBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ShareDialogBuilder shareInfo(BaseShareInfo shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        public ShareListDialog build() {
            return new ShareListDialog(this);
        }

        public SharePresenter buildPresenter() {
            return new SharePresenter(this);
        }

        public ShareDialogController buildController() {
            return new ShareDialogController(this);
        }

    }

    public void setOnActivityFinishListener(OnActivityFinishListener onFinishListener) {
        this.activityFinishListener = onFinishListener;
    }

    public void setShareColumns(int shareColumns) {
        this.shareColumns = shareColumns;
    }

    @Override
    public void show() {
        // After super.show() the window's current attributes are read back and only the width is
        // changed, to the screen width from DisplayUtils. Touches outside the sheet cancel it.
        super.show();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = DisplayUtils.getScreenWidth(activity);
        getWindow().setAttributes(p);
        StatisticsManager.onEvent(getContext().getApplicationContext(), "");
    }

    protected void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout comes from getLayoutId. It must contain dialog_share_cancel, view, hsViewTop,
        // hsViewBottom and ll_top_share, since those views are used directly.
        View view = viewFactory.a().inflate(getLayoutId(), null);
        setContentView(view);
        rootLayout = (LinearLayout) view.findViewById(R.id.rootView);
        if (rootLayout != null && (AppVersionUtils.isPrimaryEdition() || AppVersionUtils.isSecondaryEdition())) {
            rootLayout.setBackgroundResource(R.drawable.shape_share_dialog_bg);
        }
        Window mWindow = getWindow();
        // Transparent window background, so only the layout's own background shows. The window
        // sits at the bottom and uses the bottom animation style.
        ColorDrawable mTransparentDrawable = new ColorDrawable(0x0000FF00);
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(mTransparentDrawable);
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        }
        // The share_content and rootView listeners are attached only when share_content exists,
        // and rootView is then assumed present.
        View v = findViewById(R.id.share_content);
        if (null != v) {
            v.setOnClickListener(new ShareListDialog$1(this));
            // 根背景 点击事件
            findViewById(R.id.rootView).setOnClickListener(new ShareListDialog$2(this));
        }

        // ui切换
        if (shareInfo != null && shareInfo.isShowImage()) {
            shareImageView = (FrescoImageView) findViewById(R.id.iv_share);
            if (shareImageView != null) {
                findViewById(R.id.fl_image).setVisibility(View.VISIBLE);
                // Sizing waits for a layout pass, because the view's width and height are zero
                // before it is measured.
                shareImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself only after it sees a non-zero width on API
                        // 16 or later, so the resize and image load happen once. Earlier
                        // zero-width passes are ignored, and on older releases nothing is resized.
                        if (shareImageView.getWidth() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            shareImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ViewGroup.LayoutParams layoutParams = shareImageView.getLayoutParams();
                            float acturalScale = shareImageView.getWidth() * 1f / shareImageView.getHeight();
                            // Fits the largest 280:495 box inside the measured area. For example,
                            // 600×900 gives 0.667, above 0.566, so width becomes
                            // (int)(900×280/495) = 509 and height stays 900. 400×900 gives 0.444,
                            // so width stays 400 and height becomes (int)(400×495/280) = 707.
                            if (acturalScale > 280f / 495f) {//填充方式   fill_Height
                                layoutParams.width = (int) (shareImageView.getHeight() * 280f / 495f);
                                layoutParams.height = shareImageView.getHeight();
                            } else {                             //填充方式   fill_Width
                                layoutParams.width = shareImageView.getWidth();
                                layoutParams.height = (int) (shareImageView.getWidth() * 495f / 280f);
                            }
                            // The computed size is written back into shareInfo, the same object
                            // later handed to share on a tap.
                            shareInfo.setImage_width(layoutParams.width);
                            shareInfo.setImage_height(layoutParams.height);
                            shareImageView.requestLayout();
                            shareImageView.postDelayed(imageSizeUpdater, 300);
                        }
                    }
                });
                shareImageView.setOnClickListener(new ShareListDialog$4(this));
            }
        }

        // 样式
        shareDivider = findViewById(R.id.view);
        // The English-theme check runs last, so its color replaces whichever light or dark color
        // was just set.
        if (ShareConfig.isLightTheme() || ShareConfig.isLightCardTheme()) {
            SkinManager.getInstance().setBackground(shareDivider, R.color.black_e);
        } else {
            SkinManager.getInstance().setBackground(shareDivider, R.color.black_d);
        }
        if (ShareConfig.isEnglishTheme()) {
            SkinManager.getInstance().setBackground(shareDivider, R.color.black_en);
        }
        topScrollView = (HorizontalScrollView) findViewById(R.id.hsViewTop);
        bottomScrollView = (HorizontalScrollView) findViewById(R.id.hsViewBottom);
        topShareLayout = (LinearLayout) findViewById(R.id.ll_top_share);
        bottomShareLayout = (LinearLayout) findViewById(R.id.ll_bottom_share);

        // 取消分享
        findViewById(R.id.dialog_share_cancel).setOnClickListener(new ShareListDialog$5(this));
        // hideBottomViews runs after the top row is filled, so the bottom row and divider start
        // hidden whatever color the theme set. addBottomItems can show them again.
        addShareItems();
        hideBottomViews();
    }

    @Override
    public void dismiss() {
        // The pending image load is cancelled and the preview hidden at once. The real dismissal
        // is posted 20 ms later through the image view, while a dialog without a preview closes
        // immediately.
        if (shareImageView != null) {
            shareImageView.removeCallbacks(imageSizeUpdater);
            shareImageView.setVisibility(View.INVISIBLE);
            shareImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareListDialog.super.dismiss();
                }
            }, 20);
        } else {
            super.dismiss();
        }
    }

    protected int getLayoutId() {
        return ShareConfig.getDialogLayoutId();
    }

    protected int getItemLayoutId() {
        return ShareConfig.getItemLayoutId();
    }

    protected int getItemMargin() {
        return ShareConfig.getItemMargin();
    }

    public void onShareComplete() {
    }

    protected void initShareData(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener typeChoseListener) {
        this.shareInfo = shareInfo;
        this.activity = activity;
        this.typeChoseListener = typeChoseListener;
        // A controller supplied by the builder is kept; otherwise the shared instance is used.
        if (shareTypeController == null) {
            shareTypeController = ShareController.getInstance();
        }
        ShareType[] typeArr = getShareTypes();
        // SAVE_IMAGE is appended after the defaults and before filtering, so it passes through the
        // same filter as the other targets.
        if (shareInfo != null && shareInfo.isShowSaveButton()) {
            List<ShareType> temp = new ArrayList<>(Arrays.asList(typeArr));
            temp.add(ShareType.SAVE_IMAGE);
            typeArr = temp.toArray(new ShareType[temp.size()]);
        }
        // Filtering always uses the ShareController singleton, even when another
        // shareTypeController was supplied.
        shareTypes = ShareController.getInstance().filterShareTypes(activity, typeArr);
    }

    protected void initDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener typeChoseListener) {
        // viewFactory must exist before initViews inflates anything, and initShareData must set
        // shareTypes before addShareItems runs inside initViews, hence this order.
        viewFactory = ViewFactory.a(activity);
        initShareData(activity, shareInfo, typeChoseListener);
        initViews();
    }


    protected ShareType[] getShareTypes() {
        return ShareType.getDefaultShareTypeValues();
    }

    protected void addShareItems() {
        // An empty list hides the whole top row and adds no items.
        if (shareTypes.length > 0) {
            topScrollView.setVisibility(View.VISIBLE);
        } else {
            topScrollView.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < shareTypes.length; i++) {
            addShareItem(topShareLayout, shareTypes[i]);
        }
    }

    /**
     * Each item's tag is its ShareType, which the click handler reads back; the handler also
     * receives the type directly. Every item gets the same right margin from getItemMargin, the
     * last one included.
     */
    private void addShareItem(LinearLayout row, final ShareType type) {
        View view = viewFactory.a().inflate(getItemLayoutId(), null);
        ImageView image = (ImageView) view.findViewById(R.id.ivShare);
        SkinManager.getInstance().setBackground((View) image, type.getIconId());
        TextView title = (TextView) view.findViewById(R.id.tvShare);
        title.setText(type.getTitleId());
        view.setTag(type);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.rightMargin = getItemMargin();
        view.setLayoutParams(l);
        row.addView(view);
        view.setOnClickListener(new ShareListDialog$8(this, type));
    }

    /**
     * Set by the item click handler to the task returned by share, and null until a share has
     * started.
     */
    DirectShareTask shareItemController = null;


    public DirectShareTask getShareItemController() {
        return shareItemController;
    }

    /**
     * Called at the end of initViews; addBottomItems undoes this when it is given entries.
     */
    protected void hideBottomViews() {
        bottomScrollView.setVisibility(View.GONE);
        shareDivider.setVisibility(View.GONE);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public interface OnActivityFinishListener {
        void onActivityFinish();
    }

    /** Told when the user closes the dialog with its cancel button. */
    public interface ShareCallback {
        void onCancel();
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Fills the bottom row with the given entries (shown like the platforms; a tap goes through
     * the same chooser and share as the top row), or hides the row when there are none.
     */
    protected void addBottomItems(ShareType[] types) {
        if (types == null || types.length == 0) {
            bottomScrollView.setVisibility(View.GONE);
            shareDivider.setVisibility(View.GONE);
            return;
        }
        bottomScrollView.setVisibility(View.VISIBLE);
        shareDivider.setVisibility(View.VISIBLE);
        // Entries are appended to bottomShareLayout without clearing it, so a second call adds a
        // second set.
        for (ShareType type : types) {
            addShareItem(bottomShareLayout, type);
        }
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
