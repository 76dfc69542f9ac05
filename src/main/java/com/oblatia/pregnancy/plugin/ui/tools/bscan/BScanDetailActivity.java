/*
 * Shows one B-scan item passed in the launching intent: its title, description, reference value
 * for the week, smaller and bigger explanations, an image pager, and the user's entered value with
 * an advice line. onCreate reads the extras and stops early without an item; otherwise it sets up
 * the title bar, binds views, fills text, sets up images and listeners, and prepares sharing, in
 * that order. Tapping the top area opens a wheel picker whose choice is written into the item and
 * redrawn using controller.getRangeText. exitWithResult, called by the back key, saves the item
 * through the controller and finishes the activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.ui.widgets.wheel.DoubleWheelData;
import com.oblatia.framework.ui.widgets.wheel.DoubleWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelData;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.BScanDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.ToolShareBaseActivity;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import javax.inject.Inject;

/**
 * B超技巧详情页面
 *
 */
public class BScanDetailActivity extends ToolShareBaseActivity {

    /**
     * Filled by PregnancyToolApp.inject in initData; fillData, showPicker and exitWithResult all
     * call it.
     */
    @Inject
    BScanDetailController controller;

    private RelativeLayout topLayout;
    private TextView rightText; // 输入区域
    private TextView bscanNameText; // B超检查的名字
    private CustomTextView describeText; // B超的描述
    private TextView referenceText; // 参考值
    private TextView adviceText ; // 文字提示
    private ViewPager viewPager; // 图片列表
    private LinearLayout imagesLayout; // 图片区域
    private YiPageIndicator indicator; // 图片的指示器
    private TextView biggerText; // 偏大的描述
    private TextView smallerText; // 偏小的描述
    private LinearLayout adviceLayout;
    TextView smallerTitle ;
    TextView biggerTitle;

    /**
     * Mutable state shared across the page: picker callbacks write the user value into it, and
     * exitWithResult saves it.
     */
    private BScanDO bscanDO;
    /**
     * Stays -1 when the extra is absent; it is shown in the reference text and passed to
     * saveBScanValue.
     */
    private int weeks;
    private boolean isVisibilityTop; // 默认为可见
    public static final String EXTRA_BSCANDO = "";
    public static final String EXTRA_ISVISIBILITYTOP = "isVisibilityTop";
    public static final String EXTRA_WEEKS = "weeks";

    /**
     * Packs the item, week and top-area flag into the intent; readIntent reads them back with the
     * same keys, using getSerializableExtra for the item.
     */
    public static void start(Context context, BScanDO bscanDO, int weeks,boolean isVisibilityTop) {
        EventTracker.trackEvent(context, "");
        Intent intent = new Intent(context, BScanDetailActivity.class);
        intent.putExtra(EXTRA_BSCANDO, bscanDO);
        intent.putExtra(EXTRA_ISVISIBILITYTOP,isVisibilityTop);
        intent.putExtra(EXTRA_WEEKS, weeks);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bscan_detial);

        readIntent(getIntent());
        // With no item, the layout stays empty, no listeners are set and sharing is not prepared.
        if (bscanDO == null) {
            return;
        }
        setupTitleBar();
        // Views must be bound before fillData, setupImages and setupListeners touch them.
        bindViews();
        fillData();
        setupImages();
        setupListeners();

        prepareShare(bscanDO);
    }

    private void readIntent(Intent intent) {
        bscanDO = (BScanDO) intent.getSerializableExtra(EXTRA_BSCANDO);
        // The top area is shown unless the caller passes false.
        isVisibilityTop = intent.getBooleanExtra(EXTRA_ISVISIBILITYTOP,true);
        weeks = intent.getIntExtra(EXTRA_WEEKS, -1);
    }

    @Override
    protected void initData() {
        PregnancyToolApp.inject(this);
    }

    private void setupTitleBar() {
        // When an English name is present, the title is the item name followed by that English
        // name in parentheses; otherwise it is the item name alone.
        if(!TextUtils.isEmpty(bscanDO.getEn_item())){
            String en = bscanDO.getEn_item();
            titleBarCommon.setTitle(StringUtils.concat(bscanDO.getItem(), "(", en,")"));
        }else{
            titleBarCommon.setTitle(bscanDO.getItem());
        }
        titleBarCommon.setLeftButtonListener(new BScanDetailActivity$1(this));
        titleBarCommon.getTitleBar().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        titleBarCommon.setRightText(R.string.app_share_top_title);
        titleBarCommon.getRightButton().setVisibility(View.VISIBLE);
        // The right title-bar button becomes the share button.
        titleBarCommon.getRightButton().setOnClickListener(new BScanDetailActivity$2(this));
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        configSwitch.setSwitch(1, false);
    }

    private void bindViews(){
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        rightText = (TextView) findViewById(R.id.tvRight);
        bscanNameText = (TextView) findViewById(R.id.bscanName);
        describeText = (CustomTextView) findViewById(R.id.describle);
        referenceText = (TextView) findViewById(R.id.tvReference);
        adviceText = (TextView) findViewById(R.id.tvAdvice);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        imagesLayout = (LinearLayout) findViewById(R.id.imagesLayout);
        indicator = (YiPageIndicator) findViewById(R.id.Indicator);
        biggerText = (TextView) findViewById(R.id.tvBigger);
        smallerText = (TextView) findViewById(R.id.tvSmaller);
        adviceLayout = (LinearLayout) findViewById(R.id.llAdvice);
        smallerTitle = (TextView) findViewById(R.id.tvSmallerTitle);
        biggerTitle = (TextView) findViewById(R.id.tvBiggerTitle);
    }

    /**
     * 填充真实数据
     */
    private void fillData(){

        // The input row and the advice block are hidden when the caller asks for it or when input
        // is globally hidden.
        if(!isVisibilityTop||CommonConfig.isInputHidden()){
            topLayout.setVisibility(View.GONE);
            adviceLayout.setVisibility(View.GONE);
        }

        // 显示右侧提示文字
        if (TextUtils.isEmpty(bscanDO.getUser_value())){
            rightText.setHint(getString(R.string.bscan_detail_input,((BScanDO)bscanDO).getItem()));
            adviceText.setVisibility(View.GONE);
        } else {
            // 根据范围显示不同的文字
            String range = controller.getRangeText(bscanDO);
            if (!TextUtils.isEmpty(range)){
                rightText.setText(bscanDO.getUser_value() + range);
                updateAdvice(range);
            }else{
                rightText.setHint(getString(R.string.bscan_detail_input,bscanDO.getItem()));
                adviceText.setVisibility(View.GONE);
            }
        }
        // 显示标题
        if (bscanDO!= null){
            bscanNameText.setText(bscanDO.getItem());
        }
        // 显示描述
        describeText.setText(bscanDO.getDescription());
        // 显示参考值
        referenceText.setText(getString(R.string.bscan_detail_reference_size,weeks,bscanDO.getItem(),bscanDO.getReference_value()));

        fillDetails();
    }

    /**
     * 填充联动数据
     */
    private void fillDetails() {
        // A single 8dp bullet drawable is shared by both titles; setBounds is required because
        // setCompoundDrawables draws the drawable at its existing bounds.
        Drawable drawable= getResources().getDrawable(R.drawable.bscan_point);
        int size = DensityUtil.dip2px(this,8.0F);
        drawable.setBounds(0, 0, size, size);
        if (TextUtils.isEmpty(bscanDO.getSmaller_detail())){
            smallerText.setVisibility(View.GONE);
            smallerTitle.setVisibility(View.GONE);
        }else {
            // "###" separates title from body: "Title###Body" gives the title "Title" and the text
            // "Body", since position+3 skips the three marker characters. Without the marker, the
            // whole string becomes the text and the title is hidden.
            int position = bscanDO.getSmaller_detail().indexOf("###");
            if(position != -1){
                smallerTitle.setText(bscanDO.getSmaller_detail().substring(0,position));
                smallerTitle.setCompoundDrawables(drawable, null, null, null);
                smallerTitle.setVisibility(View.VISIBLE);
                smallerText.setText(bscanDO.getSmaller_detail().substring(position+3));
                smallerText.setVisibility(View.VISIBLE);
            }else {
                smallerText.setText(bscanDO.getSmaller_detail());
                smallerTitle.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(bscanDO.getBigger_detail())){
            biggerText.setVisibility(View.GONE);
            biggerTitle.setVisibility(View.GONE);
        }else {
            // Bigger details are split the same way as the smaller ones above.
            int position = bscanDO.getBigger_detail().indexOf("###");
            if(position != -1){
                biggerTitle.setText(bscanDO.getBigger_detail().substring(0,position));
                biggerTitle.setCompoundDrawables(drawable, null, null, null);
                biggerTitle.setVisibility(View.VISIBLE);
                biggerText.setText(bscanDO.getBigger_detail().substring(position+3));
                biggerText.setVisibility(View.VISIBLE);
            }else {
                biggerText.setText(bscanDO.getBigger_detail());
                biggerTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新文字提示
     * @param range
     */
    private void updateAdvice(String range){
        // The smaller brief is checked first and returns once shown; the bigger brief is tried
        // only after that, and if neither is shown the advice line is hidden.
        if (range != null) {
            if (range.contains("") && !TextUtils.isEmpty(bscanDO.getSmaller_brief())){
                adviceText.setText(bscanDO.getSmaller_brief());
                adviceText.setVisibility(View.VISIBLE);
                return;
            }
            if (range.contains("") && !TextUtils.isEmpty(bscanDO.getBigger_brief())){
                adviceText.setText(bscanDO.getBigger_brief());
                adviceText.setVisibility(View.VISIBLE);
                return;
            }
        }
        adviceText.setVisibility(View.GONE);
    }

    /**
     * 如果有图片，则加载图片
     */
    private void setupImages(){
        // A null or empty image list hides the whole image area.
        if(bscanDO.getImage() == null || bscanDO.getImage().size() == 0){
            imagesLayout.setVisibility(View.GONE);
        }else {
            imagesLayout.setVisibility(View.VISIBLE);
            BScanImagePagerAdapter adapter = new BScanImagePagerAdapter(this, bscanDO.getImage());
            viewPager.setAdapter(adapter);
            // The indicator matches the adapter's page count and starts at page 0; it is hidden
            // when there is only one image.
            indicator.setTotalPage(adapter.getCount());
            indicator.setCurrentPage(0);
            if (adapter.getCount() == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加监听
     */
    private void setupListeners(){
        topLayout.setOnClickListener(new BScanDetailActivity$3(this));
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops the parent from intercepting, so horizontal swipes reach the pager;
                // returning false still lets the pager handle the touch.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with the swiped page.
                indicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 显示输入框
     */
    protected void showPicker() {
        EventTracker.trackEvent(getApplicationContext(), "");
        // A reference value without "." gets a single integer wheel; otherwise an integer wheel
        // plus a two-digit decimal wheel.
        if (!bscanDO.getReference_value().contains(".")){
            OneWheelData oneWheelData = new OneWheelData();
            if (TextUtils.isEmpty(bscanDO.getUnit())){
                oneWheelData.setTitle(bscanDO.getItem());
            } else {
                oneWheelData.setTitle(StringUtils.concat(bscanDO.getItem(), "(", bscanDO.getUnit(), ")"));
            }
            // The value must be two numbers joined by "-". For example, "20-40" gives start 20,
            // end 40 and 21 items, "20"+unit through "40"+unit.
            String valueRange[] = bscanDO.getValue().split("-");
            // 取出最小值
            final int start = Integer.valueOf(valueRange[0]);
            // 显示最小值第一个
            oneWheelData.setVisibleItems(controller.getValueDiff(start, bscanDO));
            // 取出结束值
            int end = Integer.valueOf(valueRange[1]);
            int count = end - start + 1;
            String[] items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = (start + i) + bscanDO.getUnit();
            }
            oneWheelData.setItems(items);
            OneWheelDialog wheelDialog = new OneWheelDialog(this, oneWheelData);
            wheelDialog.setOkListener(new WheelActionListener() {

                @Override
                public void onAction(Integer... params) {
                    // The index counts from the first wheel item, so start 20 and index 5 store
                    // "25".
                    int index = params[0];
                    bscanDO.setUser_value((start + index) + "");
                    String range = controller.getRangeText(bscanDO);
                    if (!TextUtils.isEmpty(range)){
                        rightText.setText(bscanDO.getUser_value() + range);
                        updateAdvice(range);
                    } else {
                        rightText.setHint(getString(R.string.bscan_detail_input,bscanDO.getItem()));
                        adviceText.setVisibility(View.GONE);
                    }
                    EventTracker.trackEvent(getApplicationContext(), "");
                }

            });
            wheelDialog.show();
        } else {
            DoubleWheelData doubleWheelData = new DoubleWheelData();
            if (TextUtils.isEmpty(bscanDO.getUnit())){
                doubleWheelData.setTitle(bscanDO.getItem());
            } else{
                doubleWheelData.setTitle(StringUtils.concat(bscanDO.getItem(), "(", bscanDO.getUnit(), ")"));
            }
            String valueRange[] = bscanDO.getValue().split("-");
            // 取出最小值
            final int start = (int)Float.valueOf(valueRange[0]).floatValue();
            // 设置默认显示内容 从小数上找 如22.34 则是22和34
            doubleWheelData.setVisibleItems(controller.getFloatValueDiff(start, bscanDO));
            // 设置默认小数
            doubleWheelData.setCurrentIndex(controller.getDecimalPart(bscanDO));
            // 取出结束值
            int end = (int)Float.valueOf(valueRange[1]).floatValue();
            int count = end - start + 1;
            String[] items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = StringUtils.concat(start + i,"");
            }
            doubleWheelData.setItems(items);
            // 100 entries from ". 00" to ". 99"; zero-padding the first ten makes each index equal
            // its hundredths value.
            String[] secondItems = new String[100];
            for (int i = 0; i < 100; i++) {
                if (i < 10) {
                    secondItems[i] = StringUtils.concat(". 0", i);
                } else {
                    secondItems[i] = StringUtils.concat(". ", i);
                }
            }
            doubleWheelData.setSecondItems(secondItems);
            DoubleWheelDialog doubleWheelDialog = new DoubleWheelDialog(this,doubleWheelData);
            doubleWheelDialog.setOkListener(new WheelActionListener() {
                @Override
                public void onAction(Integer... params) {
                    int firest = params[0];
                    int second = params[1];
                    // Example: start 20, first index 3 and second index 45 give about 23.45; a
                    // second index of 0 stores "23.0".
                    float newFloat = start + firest + second / 100f;
                    bscanDO.setUser_value(newFloat + "");
                    String range = controller.getRangeText(bscanDO);
                    if ((!TextUtils.isEmpty(range))){
                        rightText.setText(bscanDO.getUser_value() + range);
                        updateAdvice(range);
                    } else {
                        rightText.setHint(getString(R.string.bscan_detail_input,bscanDO.getItem()));
                        adviceText.setVisibility(View.GONE);
                    }
                    EventTracker.trackEvent(getApplicationContext(), "");
                }
            });
            doubleWheelDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press returns false; only the back key has an effect, which is to save and
        // finish.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            exitWithResult();
        }
        return false;
    }

    final void exitWithResult() {
        // Saving comes before finish so the chosen value is stored with its week.
        controller.saveBScanValue(this,weeks,bscanDO);
        finish();
    }

    //  设置是否需要分享调用初始化接口
    private void prepareShare(BScanDO bScanDO) {
        if (bScanDO==null)return;
        String imageUrl = "";
        // The first image is the share thumbnail; if there is none, or it is null, a default image
        // URL is used.
        if (bScanDO.getImage() != null && bScanDO.getImage().size() > 0) {
            imageUrl = bScanDO.getImage().get(0);
        }
        if (com.oblatia.sdk.core.StringUtils.isNull(imageUrl)){
            imageUrl = "http://static.app.example/logo.png";
        }
        initShareBaseInfo(getResources().getString(R.string.plugin_share_b_title),
                getResources().getString(R.string.plugin_share_b_content),
                imageUrl,
                buildShareUrl(),
                "128");
    }

    @Override
    public BaseShareInfo getNewBaseShareInfo(BaseShareInfo mBaseShareInfo, ShareType channel) {
        if (bscanDO == null){
            return super.getNewBaseShareInfo(mBaseShareInfo,channel);
        }
        // Sina always gets the fixed share content and the default image. Other channels get the
        // item's first image, or the default, and the item description.
        if(channel == ShareType.SINA){
            mBaseShareInfo.setContent(getResources().getString(R.string.plugin_share_b_content));
            ShareImage shareImageInfo = new ShareImage();
            shareImageInfo.setImageUrl("http://static.app.example/logo.png");
            mBaseShareInfo.setShareMediaInfo(shareImageInfo);
        } else {
            String imageUrl = "";
            if (bscanDO.getImage() != null && bscanDO.getImage().size() > 0) {
                imageUrl = bscanDO.getImage().get(0);
            }
            if (com.oblatia.sdk.core.StringUtils.isNull(imageUrl)) {
                imageUrl = "http://static.app.example/logo.png";
            }
            ShareImage shareImageInfo = new ShareImage();
            shareImageInfo.setImageUrl(imageUrl);
            mBaseShareInfo.setShareMediaInfo(shareImageInfo);
            mBaseShareInfo.setContent(bscanDO.getDescription());
        }
        return mBaseShareInfo;
    }

    /**
     * Test mode picks the test host; the URL carries the item id and the app version.
     */
    private String buildShareUrl() {
        boolean isTestMode = ConfigManager.getInstance(getApplicationContext()).isTest();
        String prefix = isTestMode ? "https://test-tools.app.example/bscan-detail" : "https://tools.app.example/bscan-detail";
        LogUtil.e("Tester", ""+bscanDO.getId());
        return prefix + "?&app_id=01&id=" + bscanDO.getId() + "&version=" + AppVersionUtil.getVersion(getApplicationContext());
    }
}
