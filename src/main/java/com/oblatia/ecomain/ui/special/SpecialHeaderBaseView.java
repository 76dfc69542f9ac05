/*
 * Builds and fills the shared header of a special-area page: inflateHeader inflates the common
 * layout, looks up its views and then calls the subclass hooks that add or remove views. Data
 * reaches the header through the one HeaderDataListener returned by getDataListener. Goods updates
 * refresh the banner images, top tag, description and countdown before calling
 * onCommonDataUpdated, while tab updates go straight to onListDataUpdated. The countdown uses
 * either the old EcoTimeTextView or a FlashSaleTimerView built lazily through TimerManager, chosen
 * once in the constructor. Banner clicks open their redirect URL through UrlRouter, and banner
 * exposures are reported through the host fragment.
 */
package com.oblatia.ecomain.ui.special;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.TimerManager;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.view.SynopsisExtendTextView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.view.HeaderImageHelper;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

public abstract class SpecialHeaderBaseView {
    public final String logTag = getClass().getSimpleName();
    /**
     * Set from each bound goods model; stays 0 until the first non-null goods update.
     */
    protected long brandAreaId;
    protected EcoBaseFragment fragment;
    protected Activity activity;
    protected ViewGroup headerContainer;
    protected LinearLayout headerLayout;
    protected LinearLayout topGoodLayout;
    private LinearLayout headerImageLayout;// 包含头部顶部图片的容器
    private TextView topTagView;// 顶部标签
    private SynopsisExtendTextView descriptionView;// 专场描述
    private View timerLayout;// 计时器容器
    private TextView timerTipsView;
    private LinearLayout timerBottomLayout;
    private EcoTimeTextView timerView;// 倒计时控件(老样式)
    private FlashSaleTimerView flashSaleTimer;// 倒计时控件(新的样式)
    private String timerKey;// 新计时控件的key
    private String timerTagName;// 新计时控件的tag
    private boolean isTimer;// 是否有倒计时
    private HeaderDataListener dataListener;
    /**
     * 是否使用新的倒计时控件
     */
    private boolean useFlashSaleTimer;

    /**
     * @param fragment 宿主fragment
     * @param useFlashSaleTimer 是否使用新的计时器控件
     */
    public SpecialHeaderBaseView(@NonNull EcoBaseFragment fragment, boolean useFlashSaleTimer) {
        this.fragment = fragment;
        // The activity is captured once here and is used for inflation, the timer and routing, so
        // the fragment must already be attached when this header is built.
        this.activity = fragment.getActivity();
        this.useFlashSaleTimer = useFlashSaleTimer;
    }

    public View inflateHeader(@NonNull ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        headerLayout = (LinearLayout) ViewUtils.getLayoutInflater(activity).inflate(R.layout.header_special_common, parent, true); // attachToRoot为true, 将此headerView添加到parent中
        headerContainer = (ViewGroup) (headerLayout.getChildAt(0));// 取第一个子View作为头部容器
        topGoodLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_top_good);
        topGoodLayout.setVisibility(View.GONE);// 此商品不在头部展现
        headerImageLayout = (LinearLayout) headerLayout.findViewById(R.id.layout_special_tab_header_img);
        topTagView = (TextView) headerLayout.findViewById(R.id.tv_header_top_tag);
        descriptionView = (SynopsisExtendTextView) headerLayout.findViewById(R.id.header_special_tab_description);
        timerLayout = headerLayout.findViewById(R.id.layout_special_tab_timer);
        timerTipsView = (TextView) headerLayout.findViewById(R.id.tv_header_timer_tips);
        timerBottomLayout = (LinearLayout) headerLayout.findViewById(R.id.layout_header_timer_bottom);
        timerView = (EcoTimeTextView) headerLayout.findViewById(R.id.timer_view_old_style);
        // The hooks run only after every view field has been looked up, so subclasses can already
        // use headerLayout, headerContainer and topGoodLayout in them; views are added before any
        // are removed.
        addViewToHeader();
        removeViewFromHeader();
        return headerLayout;
    }

    /**
     * The new-style timer is built only once, into timerBottomLayout, under this header's page key
     * and tag; a later bind restarts it. inflateHeader must have run first.
     */
    private void initFlashSaleTimer() {
        if (flashSaleTimer == null) {
            TimerManager timerManager = TimerManager.getInstance();
            LinearLayout.LayoutParams timerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            timerLp.gravity = Gravity.TOP;// 顶部对齐
            // The key comes from the hosting activity's hashCode, so it is tied to that activity
            // instance rather than to this header object.
            timerKey = String.valueOf(activity.hashCode());
            timerTagName = "special_tab_header_timer";
            flashSaleTimer = timerManager.create(activity, timerKey, FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD_SEPARATOR, timerBottomLayout, timerLp, timerTagName);
        }
    }

    /**
     * Returns early when the old style is chosen; otherwise it builds the new timer on first use
     * and then restarts its countdown with endTime on every bind.
     */
    private void startTimer(long endTime) {
        if (!useFlashSaleTimer) {
            return;
        }
        initFlashSaleTimer();
        flashSaleTimer.startCountdown(endTime, 100);
    }

    protected abstract void addViewToHeader();// 向头部添加View

    protected abstract void removeViewFromHeader();// 从头部移除View

    /**
     * Null and empty labels both come back as "", so callers can set the result on a view without
     * a null check.
     */
    protected String getLabel(String label) {
        return TextUtils.isEmpty(label) ? "" : label;
    }

    /**
     * Only the old-style timerView is stopped here; flashSaleTimer is not touched by this method.
     */
    public void stopTimer() {
        if (timerView != null) {
            timerView.removeCallback();
        }
    }

    public HeaderDataListener getDataListener() {
        // Created lazily and cached, so every call returns the same listener instance for this
        // header.
        if (dataListener == null) {
            dataListener = new HeaderDataListener() {
                @Override
                public void onGoodsUpdated(SpecialGoodsModel goodsModel) {
                    bindGoodsModel(goodsModel);
                }

                @Override
                public void onTabUpdated(SpecialTabModel tabModel) {
                    bindTabModel(tabModel);
                }

            };
        }
        return dataListener;
    }

    /**
     * Needs inflateHeader to have run, since every view field is used without a null check; a null
     * model skips all view updates.
     */
    private void bindGoodsModel(SpecialGoodsModel commonData) {
        if (commonData != null) {
            brandAreaId = commonData.brand_area_id;// 保存当前专场ID
            updateHeaderImages(commonData.multiple_banner_list);
            // 顶部标签
            if (!TextUtils.isEmpty(commonData.top_tag)) {
                topTagView.setText(commonData.top_tag);
                topTagView.setVisibility(View.VISIBLE);
                // Each separator is shown or hidden together with the section it belongs to, so no
                // separator is left showing above an empty section.
                headerLayout.findViewById(R.id.view_separator_top_tag).setVisibility(View.VISIBLE);
            } else {
                topTagView.setVisibility(View.GONE);
                headerLayout.findViewById(R.id.view_separator_top_tag).setVisibility(View.GONE);
            }
            // 品牌描述
            String description = !UrlUtils.isNotEmpty(commonData.brand_area_description) ? "" : commonData.brand_area_description;
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setArrowText(description);
                headerLayout.findViewById(R.id.view_separator_top_description).setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
                headerLayout.findViewById(R.id.view_separator_top_description).setVisibility(View.GONE);
            }
            // 倒计时, 根据开关选择新样式或老样式的计时控件
            isTimer = commonData.is_timer;
            if (isTimer) {
                // The remaining time is the end time minus the server's now_time, not the device
                // clock; e.g. an end of 5000 and a now of 4900 give 100.
                long endTime = commonData.brand_area_end_time - commonData.now_time;
                if (useFlashSaleTimer) {
                    timerLayout.setVisibility(View.VISIBLE);
                    timerView.setVisibility(View.GONE);
                    // The new timer is given the difference times 1000, e.g. 100 becomes 100000,
                    // while the old timer below takes the raw difference.
                    startTimer(endTime * 1000);
                } else {
                    timerLayout.setVisibility(View.GONE);
                    timerView.setVisibility(View.VISIBLE);
                    timerView.setTimerType(2);
                    timerView.setDownTime(endTime);
                }
                headerLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.VISIBLE);
            } else {
                timerLayout.setVisibility(View.GONE);
                timerView.setVisibility(View.GONE);
                headerLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
            }
        }
        // Runs even when commonData is null, so subclasses must accept a null model.
        onCommonDataUpdated(commonData);
    }


    protected abstract void onCommonDataUpdated(SpecialGoodsModel commonData);

    protected abstract void onListDataUpdated(SpecialTabModel listData);

    private void bindTabModel(SpecialTabModel listData) {
        onListDataUpdated(listData);
    }

    /**
     * Reads the tag that HeaderImageHelper attaches to each image view; a click does nothing when
     * that tag or its redirect URL is missing.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HeaderImageHelper.HeaderImageTag tag = (HeaderImageHelper.HeaderImageTag) v.getTag(HeaderImageHelper.TAG_KEY);
            if (tag != null && !TextUtils.isEmpty(tag.redirectUrl)) {
                LogUtils.d(logTag, "header image redirect to url: " + tag.redirectUrl);
                UrlRouter.open(activity, tag.redirectUrl);
            }
        }
    };

    /**
     * 刷新专场头部图片位置
     *
     * @param picsList 图片位置信息
     */
    public void updateHeaderImages(List<List<HeadPicModel>> picsList) {
        // A null list does nothing, not even logging; an empty list only logs and keeps the images
        // already shown.
        if (picsList != null) {
            if (picsList.size() > 0) {
                LogUtils.d(logTag, " updateHeaderImages begin");
                // The old images are cleared before the new list is rendered and its exposures
                // recorded.
                headerImageLayout.removeAllViews();
                HeaderImageHelper.renderHeaderImages(activity, picsList, headerImageLayout, imageClickListener);
                recordHeaderImageExposure(picsList);
            }
            LogUtils.d(logTag, " updateHeaderImages end");
        }
    }

    /**
     * Only images with both a picture and a redirect URL are recorded; null or empty rows and null
     * entries are skipped.
     */
    private void recordHeaderImageExposure(List<List<HeadPicModel>> picsList) {
        for (int i = 0; i < picsList.size(); i++) {
            List<HeadPicModel> headPicModelList = picsList.get(i);
            if (headPicModelList != null && headPicModelList.size() != 0) {
                for (int j = 0; j < headPicModelList.size(); j++) {
                    HeadPicModel headPicModel = headPicModelList.get(j);
                    if (headPicModel != null && !TextUtils.isEmpty(headPicModel.picture) && !TextUtils.isEmpty(headPicModel.redirect_url)) {
                        // Row i and column j map to i*10+j+1, padded to three digits for the
                        // record; e.g. row 1, column 2 gives 13 and "013", while values of 100 or
                        // more stay unpadded.
                        int recordPosition = i * 10 + j + 1;
                        String position = String.valueOf(recordPosition);
                        if (position.length() == 1) {// 补零至三位
                            position = "00" + position;
                        }
                        if (position.length() == 2) {
                            position = "0" + position;
                        }
                        ExposureRecordDo exposureRecord = ExposureRecordDo.get(
                                "special_header", position);
                        exposureRecord.top_pic_id = String.valueOf(headPicModel.id);
                        // The number passed to the fragment is offset by 10000 to mark it as a
                        // header image, so row 1, column 2 is reported as 10013.
                        recordPosition += 10000;// 加上Header标识
                        recordExposure(recordPosition, exposureRecord);
                    }
                }
            }
        }
    }

    public void recordExposure(int position, ExposureRecordDo exposureRecord) {
        fragment.exposureRecord(position, exposureRecord);
    }

    public interface HeaderDataListener {
        void onTabUpdated(SpecialTabModel listData);

        void onGoodsUpdated(SpecialGoodsModel commonData);
    }
}
