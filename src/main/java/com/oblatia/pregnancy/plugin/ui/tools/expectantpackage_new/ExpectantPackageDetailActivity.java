/*
 * Shows one expectant package's details and, when opened from the user's own package list, an
 * editable purchase record with brand, quantity and price. enterActivity packs the ids, name, add
 * time and source into the intent; onCreate reads them, binds the views and calls loadData, which
 * either asks the controller for the detail or first recovers the ids of a just-added package from
 * a local record. The result comes back through the PackageDetailEvent handler, which reveals the
 * content and fills it. Edits write into the purchase record and mark it with state 3, and onPause
 * saves such a record and requests the package list again.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.data.ExpectantPackageInfoDO;
import com.oblatia.pregnancy.event.PackageBrandEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import javax.inject.Inject;

public class ExpectantPackageDetailActivity extends PregnancyActivity {
    /**
     * Values for the "from" extra; only FROM_MY_PACKAGE is tested, in setData, to decide whether
     * the purchase section appears.
     */
    public final static String FROM_ADD_PACKAGE = "add_package";
    public final static String FROM_MY_PACKAGE = "my_package";
    /**
     * Must be set before onCreate reaches loadData, which calls it straight away.
     */
    @Inject
    ExpectantPackageDetailController controller;
    String fromSource;
    int packageId;//套餐id,如果是为0的话,说明是新增的套餐
    /**
     * Together with packageId: when both are 0, loadData looks the package up locally by
     * packageName and packageAddTime instead of requesting it.
     */
    int packageUserId;
    long packageAddTime;
    /**
     * The "" default only lasts until getIntents, which stores getStringExtra's result and so
     * holds null if the extra is absent.
     */
    String packageName = "";

    /**
     * Null until a PackageDetailEvent carries a non-null detail; saveData checks for that before
     * using it.
     */
    ExpectantPackageDetailDO detail;

    private EditText numInput;
    private RelativeLayout numContainer;
    private EditText priceInput;
    private TextView unitName;
    private RelativeLayout priceContainer;
    private TextView brandNameLabel;
    private TextView brandText;
    private RelativeLayout brandContainer;
    private TextView goodsTitle;
    private LoaderImageView goodsIcon;
    private TextView goodsDescription;
    private LinearLayout rootLayout;
    private LoadingView loadingView;
    private LinearLayout buyInfoLayout;
    private TextView buyHistoryTitle;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context; the extra keys must match
     * the ones read in getIntents.
     */
    public static void enterActivity(Context context, int packageId, int packageUserId, String packageName,long packageAddTime,
                                     String fromSource) {
        Intent intent = new Intent();
        intent.setClass(context, ExpectantPackageDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageId", packageId);
        intent.putExtra("packageUserId", packageUserId);
        intent.putExtra("packageAddTime", packageAddTime);
        intent.putExtra("from", fromSource);
        intent.putExtra("packageName", packageName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expectant_package_detail);
        // Extras are read before initView because initView uses packageName and packageId, and
        // views are bound before loadData because it changes rootLayout and loadingView.
        getIntents(getIntent());
        initView();
        loadData();
    }

    public void initView() {
        numInput = (EditText) this.findViewById(R.id.tvNum);
        numContainer = (RelativeLayout) this.findViewById(R.id.rlNumContain);
        priceInput = (EditText) this.findViewById(R.id.tvPrice);
        unitName = (TextView) this.findViewById(R.id.tvUnitName);
        priceContainer = (RelativeLayout) this.findViewById(R.id.rlPriceContain);
        brandNameLabel = (TextView) this.findViewById(R.id.tvBrandName);
        brandText = (TextView) this.findViewById(R.id.tvBrand);
        brandContainer = (RelativeLayout) this.findViewById(R.id.rlBrandContain);
        goodsTitle = (TextView) this.findViewById(R.id.tvGoodsTitle);
        goodsTitle.getPaint().setFakeBoldText(true);
        goodsIcon = (LoaderImageView) this.findViewById(R.id.liGoodsIcon);
        goodsDescription = (TextView) this.findViewById(R.id.tvGoodDetialDescrible);
        // Shows the name from the intent at first; the event handler replaces it with the loaded
        // detail's name when that is non-empty.
        titleBarCommon.setTitle(packageName);
        buyHistoryTitle = (TextView) this.findViewById(R.id.tv_buy_history);
        buyHistoryTitle.getPaint().setFakeBoldText(true);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        loadingView = (LoadingView) findViewById(R.id.lvLoadingView);
        buyInfoLayout = (LinearLayout) findViewById(R.id.ll_buy_info);

        // A package with id 0 has no goods section, so title, icon, description and divider are
        // hidden; showPackageInfo can later show the icon and description again, but the title and
        // divider stay hidden.
        if (packageId == 0) {
            goodsTitle.setVisibility(View.GONE);
            goodsIcon.setVisibility(View.GONE);
            goodsDescription.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    public void getIntents(Intent intent) {
        fromSource = intent.getStringExtra("from");
        packageId = intent.getIntExtra("packageId", 0);
        packageUserId = intent.getIntExtra("packageUserId", 0);
        packageName = intent.getStringExtra("packageName");
        packageAddTime = intent.getLongExtra("packageAddTime",0L);
    }

    public void loadData() {
        // Without a network connection the content stays hidden and no request is made; nothing in
        // this class tries again later.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            rootLayout.setVisibility(View.GONE);
            loadingView.setContent(LoadingView.STATUS_NONETWORK, R.string.no_internet_for_loading);
            return;
        }

        // Both ids 0 means the package was just added; its ids are recovered from the local record
        // found by name and add time.
        if (packageId == 0 && packageUserId == 0) {
            // 说明是刚添加的本地没有数据,从DB中重找数据
            ExpectantPackageGoodsDO epgdo = controller.findGoods(packageName, packageAddTime);
            if (epgdo != null) {
                packageId = epgdo.getPackage_id();
                packageUserId = epgdo.getPackage_user_id();
                // The call is repeated only when the record gave at least one non-zero id, so the
                // repeat takes the request branch and goes no deeper; if both are still 0, the
                // screen is left as it is.
                if (packageId != 0 || packageUserId != 0) {
                    loadData();
                }
            } else {
                rootLayout.setVisibility(View.GONE);
                // With no local record found, the loading state is shown and no request is issued.
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }

        } else {
            rootLayout.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // The answer arrives asynchronously through onEventMainThread(PackageDetailEvent);
            // until then the content stays hidden behind the loading view.
            controller.loadPackageDetail(this, packageId, packageUserId, fromSource);
        }
    }

    public void onEventMainThread(ExpectantPackageDetailController.PackageDetailEvent event) {
        // With no detail, the current network state decides which status appears: no data when
        // online, no network when offline; the content stays hidden.
        if (event.detail == null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            return;
        }
        // Kept for the edit listeners, the brand event and saveData.
        detail = event.detail;
        String name = detail.getName();
        if (!TextUtils.isEmpty(name)) {
            titleBarCommon.setTitle(name);
        }
        rootLayout.setVisibility(View.VISIBLE);
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        setData();
    }

    public void setData() {
        // 显示孕味购数据
        if (FROM_MY_PACKAGE.equals(fromSource)) {
            buyInfoLayout.setVisibility(View.VISIBLE);
            // The purchase section appears only for the my-package source and only when the detail
            // includes buy info; in every other case it is hidden.
            final ExpectantPackageGoodsDO goods = detail.getBuy_info();
            if (goods != null) {
                // The listeners write into the object passed here; saveData later reads
                // detail.getBuy_info() and saves it only if its state is 3.
                setBuyInfo(goods);
                EventTracker.trackEvent(this, "");
            } else {
                buyInfoLayout.setVisibility(View.GONE);
            }
        } else {
            buyInfoLayout.setVisibility(View.GONE);

        }
        // 显示中央图片部分数据
        showPackageInfo();
    }

    private void showPackageInfo() {
        // When package_info is null nothing here changes, and the icon and description keep
        // whatever visibility they already had.
        final ExpectantPackageInfoDO goods = detail.getPackage_info();
        if (goods != null) {
            if (TextUtils.isEmpty(goods.getImage())) {
                goodsIcon.setVisibility(View.GONE);
            } else {
                goodsIcon.setVisibility(View.VISIBLE);
                ImageOptions options = new ImageOptions();
                options.width = options.height = SkinManager.getInstance().getColor(R.color.black_i);
                options.scaleType = ImageView.ScaleType.FIT_CENTER;
                ImageLoader.getInstance().displayImage(this, goodsIcon, goods.getImage(), options, null);
            }
            if (TextUtils.isEmpty(goods.getContent())) {
                goodsDescription.setVisibility(View.GONE);
            } else {
                goodsDescription.setVisibility(View.VISIBLE);
                goodsDescription.setText(goods.getContent());
            }

        }
    }

    /**
     * goods must be non-null, as it is used without a check; an empty brand name shows the
     * placeholder text in color black_b instead.
     */
    public void setBuyInfo(final ExpectantPackageGoodsDO goods) {
        if (!TextUtils.isEmpty(goods.getBrand_name())) {
            brandText.setText(goods.getBrand_name());
        } else {
            brandText.setText(getString(R.string.expectant_package_select_brand));
            brandText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
        brandContainer.setOnClickListener(new ExpectantPackageDetailActivity$1(this));
        // An int quantity becomes text by concatenation, for example 2 becomes "2"; the text is
        // set before the watcher below is added, so filling it in does not mark the record as
        // changed.
        numInput.setText(goods.getNum() + "");
        numInput.setFilters(controller.numFilter(this));
        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0; any other text is parsed as an integer, for example
                // "12" becomes 12. Every change sets state 3 so the record is saved on pause.
                if (TextUtils.isEmpty(numInput.getText().toString())) {
                    goods.setNum(0);
                } else {
                    goods.setNum(Integer.valueOf(numInput.getText().toString()));
                }
                goods.setState(3);
            }
        });
        // On Done, the keyboard is hidden and true consumes the action; any other action returns
        // false and gets default handling.
        priceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DensityUtil.hideKeyboard(ExpectantPackageDetailActivity.this);
                    return true;
                }
                return false;
            }
        });

        // InitialCursorFocusOnEdittext
        Editable text = numInput.getText();
        // Puts the cursor at the end of the quantity, for example after the "2" of "2", at
        // position 1.
        Selection.setSelection(text, text.length());
        numContainer.setOnClickListener(new ExpectantPackageDetailActivity$4(this));
        priceInput.setFilters(controller.priceFilter(this));
        // A price of 0 counts as not entered: the field stays empty and the unit is hidden;
        // otherwise the formatted price is shown with the cursor at its end and the unit visible.
        // This happens before the price watcher is added, so the initial value does not set state
        // 3.
        if (goods.getPrice() != 0) {
            priceInput.setText(com.oblatia.seeyoubaby.common.helper.CommonUtil2.formatFloat(goods.getPrice()));
            Editable text1 = priceInput.getText();
            Selection.setSelection(text1, text1.length());
            unitName.setVisibility(View.VISIBLE);
        } else {
            unitName.setVisibility(View.GONE);
        }

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The unit label appears whenever the field has any text and disappears when it is
                // empty.
                if (!TextUtils.isEmpty(s)) {
                    unitName.setVisibility(View.VISIBLE);
                } else {
                    unitName.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the converted value from StringUtil.toFloat and marks the
                // record as changed.
                goods.setPrice(StringUtil.toFloat(priceInput.getText().toString()));
                goods.setState(3);
            }
        });
        priceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DensityUtil.hideKeyboard(ExpectantPackageDetailActivity.this);
                    return true;
                }
                return false;
            }
        });
        priceContainer.setOnClickListener(new ExpectantPackageDetailActivity$7(this));
    }

    /**
     * Focuses the quantity field, opens the keyboard and moves the cursor to the end; an exception
     * is only printed, so it does not reach the click handler.
     */
    public void numClick() {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        try {
            numInput.requestFocus();
            DensityUtil.showKeyboard(ExpectantPackageDetailActivity.this, numInput);
            Editable text = numInput.getText();
            Selection.setSelection(text, text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as numClick, applied to the price field.
     */
    public void priceClick() {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        try {
            priceInput.requestFocus();
            DensityUtil.showKeyboard(ExpectantPackageDetailActivity.this, priceInput);
            Editable text = priceInput.getText();
            Selection.setSelection(text, text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PackageBrandEvent event) {
        // Only type 1 updates the brand; the label changes even without buy info, while the record
        // gets the name, id and state 3 only when it exists.
        if (event.type == 1) {
            ExpectantPackageBrandDO brand = event.brand;
            brandText.setText(brand.getBrand_name());
            ExpectantPackageGoodsDO buyInfo = detail.getBuy_info();
            if (buyInfo != null) {
                buyInfo.setBrand_name(brand.getBrand_name());
                buyInfo.setBrand_id(brand.getId());
                buyInfo.setState(3);
            }
        }
    }

    /**
     * Saves only a loaded detail whose buy info exists and carries state 3, that is, one edited
     * here or given a brand by the brand event; setIsUse(true) is set just before saving.
     */
    public void saveData() {
        if (detail != null && detail.getBuy_info() != null
                && detail.getBuy_info().getState() == 3) {
            detail.getBuy_info().setIsUse(true);
            controller.saveGoods(detail.getBuy_info());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only when the screen closes, so edits are written whenever it
        // leaves the foreground; the save is attempted before the controller is asked to load the
        // package list.
        saveData();
        controller.loadPackageList(this);
    }

}
