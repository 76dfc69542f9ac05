/*
 * Shows one day's header in the mother-mode pager: baby height and weight with their labels, and a
 * tip line with a title badge that depends on gender. Its arguments give the page's date in
 * seconds and its day number. updateBabyAge turns the date into an age array measured from the
 * birthday, which picks the layout branch and keys the tip lookup. Tips are parsed once from a CSV
 * asset into wenanMap, a map the adapter shares across pages, and data passed to refresh can
 * override them. Two onEventMainThread handlers reload the info or switch the text colour.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.csvreader.CsvReader;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeMotherHeadBabyDataDO;
import com.oblatia.pregnancy.middleware.event.RefreshEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;
import com.oblatia.pregnancy.ybbhome.event.BoolFlagEvent;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.event.SilentEvent;
import com.oblatia.pregnancy.ybbhome.widget.RoundRectSpan;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * 檔妈模式 header fragment
 */
public class ImmersiveHomePageMotherHeaderFrag extends PregnancyHomeBaseFragment {
    /**
     * Set by ImmersiveHomePageMotherHeaderFrag$$InjectAdapter.injectMembers. Almost every method
     * below reads it, so injection must happen before initView.
     */
    @Inject
    HomeMotherAlbumCtrl albumCtrl;

    /**
     * Year, month and day parts from the birthday to dateTime. It is null until updateBabyAge
     * runs.
     */
    private int[] babyAgeParts;
    /**
     * The page date in seconds, not milliseconds. It stays 0 when the argument is missing.
     */
    private long dateTime;
    /**
     * Tip records keyed by formatDate of their age columns. The map object itself serves as the
     * lock for loading and checking.
     */
    private Map<String, String[]> wenanMap = new HashMap<>();

    private boolean lightText;
    /**
     * One-based page day passed to getBabyData. The adapter sets it to position + 1.
     */
    private int babyDay;

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_home_page_mother_header_immersive;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // Reading the arguments here sets dateTime before initView computes the age.
        readArguments();
    }

    private void readArguments() {
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null) {
            dateTime = argumentsBundle.getLong("date_time", 0L);
            babyDay = argumentsBundle.getInt("baby_day");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        titleBarCommon.setCustomTitleBar(-1);

        // This must run before the check below, which reads babyAgeParts. For example, an age of
        // {3, 0, 5} hides both the height and weight rows.
        updateBabyAge();
        if (babyAgeParts[0] >= 3) {
            // 3周岁以上不显示身高体重
            view.findViewById(R.id.babyweight_ll).setVisibility(View.GONE);
            view.findViewById(R.id.babyheight_ll).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.babyweight_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.babyheight_ll).setVisibility(View.VISIBLE);

        }
        loadBabyInfo(view);
        // Clicking anywhere in the header view starts the cover-photo flow.
        view.setOnClickListener(clickListener);
    }

    /**
     * A field initializer, so the listener holds this fragment from construction on.
     */
    View.OnClickListener clickListener = new ImmersiveHomePageMotherHeaderFrag$1(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionManager so the callback queued by the click can get
        // onGranted or onDenied.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * Builds the tip key from the pieces year, 年, month, 月, day, 日. Loading and lookup both go
     * through this method, so their keys match.
     */
    public String formatDate(int year, int month, int day) {
        return StringUtils.join(year, "年", month, "月", day, "日");
    }

    private void loadBabyInfo(final View view) {
        // Labels are set first on every path, including the three-years-and-over one.
        setLabels(view);

        if (babyAgeParts[0] >= 3) {
            // 3周岁以上显示文案
            setTips(view, getActivity().getResources().getString(R.string.baby_age_3));
        } else {
            // Locks the shared map for the size check. The background task checks again under the
            // same lock, so the file is parsed at most once per map.
            synchronized (wenanMap) {
                if (wenanMap.size() > 0) {
                    // Already filled by this page or another page that shares the map, so the tip
                    // is shown at once.
                    showLocalWenan(view);
                } else {
                    // Otherwise the asset is parsed off the main thread and the tip is shown when
                    // the task finishes.
                    new AsyncTask<String, Void, Map<String, String[]>>() {
                        @Override
                        protected Map<String, String[]> doInBackground(String... params) {
                            return loadWenan(params);
                        }

                        @Override
                        protected void onPostExecute(Map<String, String[]> result) {
                            onWenanLoaded(result);
                        }

                        protected Map<String, String[]> loadWenan(String... params) {
                            // A cancelled task skips parsing and returns the map unchanged.
                            if (isCancelled()) {
                                return wenanMap;
                            }

                            loadWenanFile();
                            return wenanMap;
                        }

                        protected void onWenanLoaded(Map<String, String[]> result) {
                            // The result is the same map object, so the tip shows only if parsing
                            // produced records and the task was not cancelled.
                            if (wenanMap.size() > 0 && !isCancelled()) {
                                showLocalWenan(view);
                            }
                        }
                    }.execute();
                }
            }

            // Local height and weight for this page's day. A null record leaves the rows as they
            // were.
            HomeBabyDataDO babyInfo = albumCtrl.getBabyData(babyDay);

            if (babyInfo != null) {
                // The unit type controls how the content strings are built; refresh uses the same
                // call.
                int day = albumCtrl.getUnitType();
                setHeightWeight(view, babyInfo.getHeightContent(PregnancyHomeApp.getContext(), day), babyInfo.getWeightContent(PregnancyHomeApp.getContext(), day));
            }
        }


    }


    private void setHeightWeight(View view, String height, String weight) {
        if (view == null) return;
        TextView tvHeight = (TextView) view.findViewById(R.id.tv_baby_height);
        TextView tvWeight = (TextView) view.findViewById(R.id.tv_baby_weight);
        tvHeight.setText(height + "cm");
        tvWeight.setText(weight + "kg");
    }

    private void setTips(View view, String content) {
        // Returns early when the fragment has no activity or view, because the titles and colours
        // come from the activity's resources.
        if (getActivity() == null || view == null) {
            return;
        }
        int babyGender = albumCtrl.getStub().getBabyGender();
        String babyTitle;
        // Gender 0 or 3 gives the neutral title, 1 the boy title, and any other value the girl
        // title.
        switch (babyGender) {
            case 0:
            case 3:
                babyTitle = getActivity().getResources().getString(R.string.baby_change_title);
                break;
            case 1:
                babyTitle = getActivity().getResources().getString(R.string.baby_boy_change);
                break;
            default:
                babyTitle = getActivity().getResources().getString(R.string.baby_girl_change);
                break;

        }
        SpannableString spannableString = new SpannableString(babyTitle + content);
        // Both spans cover only the title prefix, so the tip text keeps the view's own size and
        // colour.
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, babyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The badge takes two colour resources and a radius of 4dp converted to pixels.
        RoundRectSpan roundRectSpan = new RoundRectSpan(getActivity(),
                getActivity().getResources().getColor(R.color.white_an),
                getActivity().getResources().getColor(R.color.yq_orange_a),
                DensityUtil.dip2px(PregnancyHomeApp.getContext(), 4.0F));
        spannableString.setSpan(roundRectSpan, 0, babyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvName = (TextView) view.findViewById(R.id.tv_baby_tips);
        tvName.setText(spannableString);
    }

    public void showLocalWenan(View view) {
        try {
            // For age {1, 2, 3} this looks up the same key that loadWenanFile built from columns 1
            // to 3 of a row holding 1, 2 and 3.
            String key = formatDate(babyAgeParts[0], babyAgeParts[1], babyAgeParts[2]);
            String[] strings = wenanMap.get(key);
            // Only five-field records count, and field 4 holds the tip text.
            if (strings != null && strings.length == 5) {
                String motherWenan = strings[4];
                if (!TextUtils.isEmpty(motherWenan)) {
                    setTips(view, motherWenan.trim());
                }
            }
        } catch (Exception e) {
            // Any failure, such as babyAgeParts not being set yet, is logged and the tip is left
            // unchanged.
            LogUtil.error(TAG, "Fail to getLocalWenan", e);
        }
    }

    // 用异步asyncTask调用此方法
    private void loadWenanFile() {
        synchronized (wenanMap) {
            // Checking again under the lock means a second task started for a sharing page returns
            // without parsing.
            if (wenanMap.size() > 0) return;
            try {
                // The asset is CSV read as GBK. Any exception, including one from a detached
                // activity, is caught and leaves the map partly or fully empty.
                InputStream stream = getActivity().getAssets().open("ybb_bb.wa");
                CsvReader wafr = new CsvReader(stream, Charset.forName("GBK"));
                while (wafr.readRecord()) {
                    String[] strings = wafr.getValues();
                    // Rows without exactly five fields are skipped. Field 0 is not part of the
                    // key.
                    if (strings == null || strings.length != 5) {
                        continue;
                    }

                    // Fields 1 to 3 are converted to int so the key matches formatDate applied to
                    // the age parts.
                    String key = formatDate(StringUtils.toInt(strings[1]), StringUtils.toInt(strings[2]), StringUtils.toInt(strings[3]));
                    // A later row with the same key replaces the earlier one.
                    wenanMap.put(key, strings);
                }
                wafr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void refresh(HomeDataLoadEvent event, long dateTime) {
        // Ignores events meant for other pages: the adapter forwards by position, and the date
        // must equal this page's argument exactly.
        if (this.dateTime != dateTime) {
            return;
        }
        this.dateTime = dateTime;

        // The age is recomputed even when the event carries no tip data.
        updateBabyAge();

        if (event.motherWenAn == null || getView() == null) {
            return;
        }
        HomeDataHeadMotherWenAnDO motherWenan = event.motherWenAn;
        // A non-empty tip from the event replaces the local CSV tip.
        if (!TextUtils.isEmpty(motherWenan.getParenting_word())) {
            setTips(getView(), motherWenan.getParenting_word().trim());
        }


        // Without baby data, the labels and measurements stay as loadBabyInfo left them.
        if (event.motherWenAn == null || event.motherWenAn.getHomeMotherHeadBabyDataDO() == null)
            return;
        setLabels(getView());
        HomeMotherHeadBabyDataDO babyDataDO = event.motherWenAn.getHomeMotherHeadBabyDataDO();
        int day = albumCtrl.getUnitType();
        setHeightWeight(getView(), babyDataDO.getHeightContent(PregnancyHomeApp.getContext(), day), babyDataDO.getWeightContent(PregnancyHomeApp.getContext(), day));
    }


    final void openPhotoPicker() {
        PhotoOptions params = new PhotoOptions(1, true, albumCtrl.getUserId());
        // The camera entry is hidden. Only the first compressed path is used below.
        params.showCamera = false;
        PhotoActivity.enterActivity(PregnancyHomeApp.getContext(), new ArrayList(), params, new PhotoSelectCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResultSelect(List<PhotoModel> arrayList) {
            }

            @Override
            public void onResultSelectCompressPath(List<String> arrayList) {

                // A null or empty selection does nothing.
                if (arrayList == null || arrayList.size() == 0) {
                    return;
                }
                // The network was checked before the picker opened; it is checked again once a
                // photo comes back.
                if (NetworkUtils.isNetworkConnected(ImmersiveHomePageMotherHeaderFrag.this.getActivity()) == false) {
                    ToastUtils.showToast(ImmersiveHomePageMotherHeaderFrag.this.getActivity(), R.string.not_network);
                    return;
                }

                // 将图片上传到oss
                uploadCover(arrayList.get(0));
            }
        });
    }


    // 将图片上传到oss
    private void uploadCover(String localPath) {
        // The path is cached under a per-user key and SilentEvent is posted before the file check,
        // so both happen even if no upload follows.
        ConfigStore.saveString(coverCacheKey(), localPath, getActivity());
        EventBus.getDefault().post(new SilentEvent());
        try {
            File file = new File(localPath);// 源图
            // A missing file ends here without an upload, even though its path is already cached.
            if (!file.exists()) {
                return;
            }

            // A forced OSS upload of the uncompressed file, with the retry count set to 7.
            UploadParams uploadParams = UploadParams.newBuilder().setForceUpload(true)
                    .setCompressEnabled(false)
                    .setUploaderType(ImageupLoaderType.OSS.value())
                    .setRetryCount(7)
                    .build();

            ImageUploader.getInstance().uploadFile(localPath, uploadParams, new UploadListener() {
                @Override
                public void onProcess(String path, int process) {

                }

                @Override
                public void onSuccess(UploadOptions options) {

                    // Only success is handled; progress and failure callbacks do nothing.
                    albumCtrl.saveCoverUrl(options.getContentType());
                }

                @Override
                public void onFail(UploadOptions options) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String coverCacheKey() {
        // One key per user; for example, user id 42 gives cover_cache_42.
        return "cover_cache_" + albumCtrl.getUserId();
    }

    private void updateBabyAge() {
        Calendar currentCalendar = Calendar.getInstance();
        // dateTime is in seconds, so it is scaled to milliseconds: 1000 seconds becomes 1000000
        // ms.
        currentCalendar.setTimeInMillis(dateTime * 1000L);
        // Measured from the birthday to this page's date, not to today.
        babyAgeParts = PregnancyCycleUtil.getDateDifference(currentCalendar, albumCtrl.getBabyBirthday());
    }

    private void setLightText(boolean lightText) {
        LogUtil.debug(TAG, "setLightText: %1$s", lightText);

        View v = getView();
        // With no view, nothing is coloured and the flag is not stored.
        if (v == null) {
            return;
        }

        this.lightText = lightText;

        @ColorInt
        int fc = SkinManager.getInstance().getColor(lightText ? R.color.white_an : R.color.black_at);
        setTextColor(v, R.id.tv_lbl_baby_height, fc);
        setTextColor(v, R.id.tv_baby_height, fc);
        setTextColor(v, R.id.tv_lbl_baby_weight, fc);
        setTextColor(v, R.id.tv_baby_weight, fc);
        setTextColor(v, R.id.tv_baby_tips, fc);
    }

    private void setTextColor(@NonNull View v, int viewId, @ColorInt int color) {
        View view = v.findViewById(viewId);
        // Ids that are missing or not TextViews are skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    private void setLabels(View v) {
        TextView tvHeightLabel = (TextView) v.findViewById(R.id.tv_lbl_baby_height);
        TextView tvWeightLabel = (TextView) v.findViewById(R.id.tv_lbl_baby_weight);

        Context context = PregnancyHomeApp.getContext();
        // Labels are read again on each call, so they follow the controller's current values.
        tvHeightLabel.setText(albumCtrl.getHeightLabel(context));
        tvWeightLabel.setText(albumCtrl.getWeightLabel(context));
    }

    public void setWenanMap(Map<String, String[]> wenanMap) {
        // The adapter calls this in getItem, before the view exists, so every page it creates
        // loads into and locks one shared map.
        this.wenanMap = wenanMap;
    }

    public void onEventMainThread(RefreshEvent event) {
        if (getView() != null) {
            // Reloads labels, tips and measurements into the current view.
            loadBabyInfo(getView());
        }
    }

    public void onEventMainThread(BoolFlagEvent event) {
        setLightText(event.flag);
        // The camera icon is hidden in light-text mode and shown otherwise.
        getView().findViewById(R.id.imgCamera).setVisibility(event.flag ? View.GONE : View.VISIBLE);
    }
}
