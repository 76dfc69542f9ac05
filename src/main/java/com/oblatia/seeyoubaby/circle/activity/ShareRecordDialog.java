/*
 * Full-screen dialog that previews one baby-circle record (avatar, nickname, date with baby age,
 * text, an image grid and a background loaded from the first image) above a row of share channels.
 * It is built only through Builder: the constructor copies builder fields, then init sets the skin
 * manager, filters the channel list through ShareController, and builds the views, in that order.
 * Each channel view and the cancel button get listeners (ShareRecordDialog$2 and $1) that read and
 * write the dialog's package-private fields. On dismiss, orientation returns to user control and
 * the DismissCallback, if set, runs.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailModel;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.MultiImageViewPhotoInfo;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil;
import com.oblatia.seeyoubaby.common.helper.DateUtils2;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper;
import com.oblatia.seeyoubaby.common.widget.glide.ObjectDrawableViewTarget;
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.BackgroundTransformation;
import com.oblatia.seeyoubaby.common.widget.ninegrid.BabyNineGridView;
import com.oblatia.seeyoubaby.common.widget.ninegrid.BabyNineGridViewClickAdapter;
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分享，弹框
 */
public class ShareRecordDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Run by onDismiss when non-null; replaced by setDismissCallback.
     */
    DismissCallback dismissCallback;
    private LinearLayout rootView;
    private View overlayView;
    private BabyNineGridView nineGridView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView contentView;
    private ImageView avatarView;
    /**
     * Appended to the first image URL to form the background image request in loadImages.
     */
    private String urlSuffix;


    /**
     * Channels left after ShareController filtering; addShareItems builds one view per entry.
     */
    private ShareType[] shareTypes;
    protected Activity activity;
    /**
     * Set by ShareRecordDialog$2 after a channel share starts; null until then.
     */
    DirectShareTask shareController = null;
    private TextView titleView;
    private HorizontalScrollView shareScrollView;
    private LinearLayout shareListLayout;
    private SkinManager2 skinManager;

    private ShareController shareManager;
    ShareChooser shareChooser;
    ShareListener shareConfig;
    /**
     * May be replaced by the chooser on each channel tap in ShareRecordDialog$2.
     */
    BaseShareInfo shareInfo;

    /**
     * Must be set with a baby and a record: initViews and loadImages dereference both without
     * checks.
     */
    BabyCircleDetailModel detailModel;

    /**
     * 分享dismiss回调
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Order matters: the builder's activity reaches Dialog's constructor first, and init must run
     * last because it reads shareInfo, detailModel and urlSuffix already copied here.
     */
    private ShareRecordDialog(Builder builder) {
        super(builder.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        shareManager = builder.shareManager;
        shareChooser = builder.shareChooser;
        shareConfig = builder.shareConfig;
        setDismissCallback(builder.dismissCallback);
        setActivity(builder.activity);
        detailModel = builder.detailModel;
        urlSuffix = builder.urlSuffix;
        shareInfo = builder.shareInfo;
        init(builder.activity, shareInfo, shareChooser);

    }

    public static Builder builder() {
        return new Builder();
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    protected void onStart() {
        super.onStart();

        setCanceledOnTouchOutside(true);
        View decorView = getWindow().getDecorView();
        // ORs extra flags into the current system UI visibility so existing flags are kept; this
        // is re-applied on every start.
        int uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN | 1024 | 256;
        decorView.setSystemUiVisibility(uiOptions);

    }

    private void initViews() {
        // Must precede setContentView; Android rejects window features requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = skinManager.getLayoutInflater()
                .inflate(R.layout.bbj_dialog_circle_share_record, null);
        setContentView(view);
        rootView = view.findViewById(R.id.rootView);
        overlayView = view.findViewById(R.id.overlay);
        nineGridView = view.findViewById(R.id.nineGrid);
        nicknameView = view.findViewById(R.id.nickname);
        timeView = view.findViewById(R.id.time);
        contentView = view.findViewById(R.id.content);
        avatarView = view.findViewById(R.id.avatar);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottomAnimation);
        }
        // These lookups go through the dialog, which works only after setContentView above.
        shareScrollView = (HorizontalScrollView) findViewById(R.id.hsViewTop);
        shareListLayout = (LinearLayout) findViewById(R.id.ll_top_share);
        View cancelView = findViewById(R.id.dialog_share_cancel);
        cancelView.setOnClickListener(new ShareRecordDialog$1(this));
        // addShareItems needs shareTypes, which initShare set before initViews was called.
        addShareItems();
        loadImages();

        GlideUtil.loadMinePhoto(activity, avatarView, PictureUrlHelper.appendAvatarTimestampUrl(detailModel.baby.header));
        nicknameView.setText(detailModel.baby.nickname);

        // The record date and birthday share one day format; an empty string leaves the matching
        // Date null.
        BabyCircleHomeRecord record = detailModel.getRecord();
        Date recordMomentDate = null;
        if (StringUtils.isNotEmpty(record.getRecord_date())) {
            recordMomentDate = DateUtils2.parseDate(record.getRecord_date(), BabyConstants.createDayFormat());
        }

        Date babyBirthDate = null;
        String birthday = detailModel.baby.birthday;
        if (StringUtils.isNotEmpty(birthday)) {
            babyBirthDate = DateUtils2.parseDate(birthday, BabyConstants.createDayFormat());
        }

        // Age is recomputed only when both dates parsed; otherwise the record keeps any babyAgeStr
        // it already had.
        if (babyBirthDate != null && recordMomentDate != null) {
            record.babyAgeStr = BabyCalendarUtil.formatBabyAge(babyBirthDate, recordMomentDate);
        }

        String timeText = BabyCalendarUtil.formatDateWithYear(recordMomentDate, null);
        // Time text is the formatted date, then " · " and the age only when that age is non-empty.
        if (!TextUtils.isEmpty(record.babyAgeStr)) {
            timeText += " · " + record.babyAgeStr;
        }

        timeView.setText(timeText);

        contentView.setVisibility(TextUtils.isEmpty(record.content) ? View.GONE : View.VISIBLE);
        contentView.setText(record.content);

        // Registered last, so onDismiss runs on dismissals from the cancel button and from channel
        // taps.
        setOnDismissListener(this);
    }

    private void loadImages() {
        List<MultiImageViewPhotoInfo> images = detailModel.getRecord().getImages();
        // A null image list counts as empty, which hides the grid and leaves backgroundUrl empty.
        int count = images == null ? 0 : images.size();
        List<PreviewImageInfo> previewList;
        String backgroundUrl = "";
        if (count > 0) {
            nineGridView.setVisibility(View.VISIBLE);
            // 九宫格组件，
            previewList = new ArrayList<>();
            // Each URL serves as both thumbnail and full image; for three images the grid gets
            // three entries and images[0] becomes the background.
            for (int i = 0; i < count; i++) {
                PreviewImageInfo previewImageInfo = new PreviewImageInfo();
                String url = images.get(i).url;
                if (i == 0) {
                    //first
                    backgroundUrl = url;
                }
                previewImageInfo.setBigImageUrl(url);
                previewImageInfo.setThumbnailUrl(url);
                previewList.add(previewImageInfo);
            }
            BabyNineGridViewClickAdapter adapter = new BabyNineGridViewClickAdapter(activity, previewList, false, true);
            nineGridView.setAdapter(adapter);
        } else {
            nineGridView.setVisibility(View.GONE);
        }

        // Loads backgroundUrl plus urlSuffix into rootView through a custom target with a
        // transformation, caching both source and result on disk; with no images only urlSuffix is
        // requested.
        com.bumptech.glide.RequestBuilder<Drawable> originalGlideBuilder = com.bumptech.glide.Glide.with(activity).load(backgroundUrl + urlSuffix);
        ObjectDrawableViewTarget objectDrawableViewTarget =
                new ObjectDrawableViewTarget(rootView);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = originalGlideBuilder
                .transform(new BackgroundTransformation(1, 100));
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(objectDrawableViewTarget);
    }

    private void initShare(Activity activity, BaseShareInfo info, ShareChooser shareChooser) {
        // Uses ShareController.getInstance() and tags it with the host activity's class name
        // before filtering.
        shareManager = ShareController.getInstance();
        shareManager.setCurrentActivityName(activity.getLocalClassName());
        // The filter may drop channels from the five in buildShareTypes; an empty result hides the
        // channel row.
        shareTypes = shareManager.filterShareTypes(activity, buildShareTypes());
        this.shareInfo = info;
        this.activity = activity;
        this.shareChooser = shareChooser;
    }

    private void init(Activity activity, BaseShareInfo info, ShareChooser shareChooser) {
        // skinManager is needed by initViews and addShareItems to inflate layouts, so it is set
        // first.
        skinManager = SkinManager2.getInstance(activity);
        initShare(activity, info, shareChooser);
        initViews();

    }

    private ShareType[] buildShareTypes() {
        // 分享页面展示的频道
        ShareType[] commonShareTypes = new ShareType[]{ShareType.WX_CIRCLES,
                ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS,
                ShareType.QQ_ZONE, ShareType.SINA};
        // A fresh array of five channels per call; the filter in initShare decides which survive.
        return commonShareTypes;
    }

    /**
     * 初始化分享频道
     */
    private void addShareItems() {
        // With zero channels, the scroll row is hidden and no item views are built.
        if (this.shareTypes.length <= 0) {
            shareScrollView.setVisibility(View.GONE);
            return;
        } else
            shareScrollView.setVisibility(View.VISIBLE);

        for (ShareType type : this.shareTypes) {
            View v = skinManager.getLayoutInflater().inflate(R.layout.bbj_view_share_item, null);
            ImageView shareIcon = (ImageView) v.findViewById(R.id.ivShare);
            SkinManager.getInstance().setDrawable(shareIcon,
                    type.getIconId());
            TextView shareTitle = (TextView) v.findViewById(R.id.tvShare);
            shareTitle.setText(type.getTitleId());
            // The tag carries the channel to ShareRecordDialog$2.selectShare, which reads it back
            // from the tapped view.
            v.setTag(type);
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            shareListLayout.addView(v);
            // Listener and tag take the same loop value, so they always agree.
            v.setOnClickListener(new ShareRecordDialog$2(this, type));
        }
    }

    public DirectShareTask getShareController() {
        return shareController;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Orientation is reset only while the activity is alive; a failure is printed and
        // swallowed so the callback below still runs.
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    /**
     * Collects dialog arguments; every setter returns the same builder for chaining. activity and
     * detailModel must be set before build, since the constructor and initViews use them directly.
     */
    public static final class Builder {
        private ShareController shareManager;
        private ShareChooser shareChooser;
        private ShareListener shareConfig;
        private DismissCallback dismissCallback;
        private Activity activity;
        private BaseShareInfo shareInfo;

        private BabyCircleDetailModel detailModel;
        private String urlSuffix;

        private Builder() {
        }

        public Builder setShareManager(ShareController shareManager) {
            this.shareManager = shareManager;
            return this;
        }

        public Builder setShareChooser(ShareChooser shareChooser) {
            this.shareChooser = shareChooser;
            return this;
        }

        public Builder setShareConfig(ShareListener shareConfig) {
            this.shareConfig = shareConfig;
            return this;
        }

        public Builder setDismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public Builder setDetailModel(BabyCircleDetailModel detailModel) {
            this.detailModel = detailModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setShareInfo(BaseShareInfo shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        public Builder setUrlSuffix(String urlSuffix) {
            this.urlSuffix = urlSuffix;
            return this;
        }

        /**
         * Each call creates and fully lays out a new dialog; it is not shown here.
         */
        public ShareRecordDialog build() {
            return new ShareRecordDialog(this);
        }
    }
}
