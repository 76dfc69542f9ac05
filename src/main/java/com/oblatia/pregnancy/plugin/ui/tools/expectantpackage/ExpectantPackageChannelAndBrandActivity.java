/*
 * Screen where the user picks or types a purchase channel or a brand, depending on the "type"
 * extra. The full lists come from the controller through ChannelBrandEvent and are copied into
 * filtered lists, and only the filtered lists feed the adapter. Typing narrows those lists by
 * substring. A row tap, the add row or the keyboard's done action posts the choice as a
 * PackageBrandEvent on EventBus and closes the page. onCreate must read the intent and find the
 * views before setupSearch, and setupSearch must create the adapter before anything calls
 * notifyDataSetChanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.event.PackageBrandEvent;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageChannelAndBrandController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 选择渠道或品牌的页面
 */
public class ExpectantPackageChannelAndBrandActivity extends PregnancyActivity {

    /**
     * These values are used as the "type" extra, the adapter's mode and the type in posted events.
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_BRAND = 1;


    /**
     * Set by the inject adapter's injectMembers, which then injects PregnancyActivity's members
     * too.
     */
    @Inject
    ExpectantPackageChannelAndBrandController controller;

    /**
     * The view fields below are null until initViews runs.
     */
    LinearLayout rootLayout;
    LoadingView loadingView;
    EditText searchEdit;
    ImageView clearWordView;
    TextView cancelView;
    ListView listView;
    RelativeLayout addLayout;
    TextView addView;

    // 类型：品牌还是渠道
    int type = TYPE_CHANNEL;
    // 礼包id
    int packageId;
    /**
     * Created in setupSearch with the same filtered list objects, so changes made in place are
     * shown only after notifyDataSetChanged.
     */
    ChannelBrandAdapter adapter;

    /**
     * Full lists hold what was last loaded. Filtered lists hold what the adapter shows. Only the
     * pair for the current type is filled.
     */
    List<ExpectantPackageBrandDO> brandList = new ArrayList<ExpectantPackageBrandDO>();
    List<ExpectantPackageBrandDO> filteredBrandList = new ArrayList<ExpectantPackageBrandDO>();
    List<ExpectantPackageChannelDO> channelList = new ArrayList<ExpectantPackageChannelDO>();
    List<ExpectantPackageChannelDO> filteredChannelList = new ArrayList<ExpectantPackageChannelDO>();

    /**
     * No "package_id" is added here, so packageId keeps its default of 0.
     */
    public static void startChannelActicity(Context context) {
        Intent intent = new Intent(context, ExpectantPackageChannelAndBrandActivity.class);
        intent.putExtra("type", TYPE_CHANNEL);
        context.startActivity(intent);
    }

    public static void startBrandActivity(Context context, int packageId) {
        Intent intent = new Intent(context, ExpectantPackageChannelAndBrandActivity.class);
        intent.putExtra("type", TYPE_BRAND);
        intent.putExtra("package_id", packageId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews looks up the views.
        setContentView(R.layout.expectant_package_channel_and_brand);
        // Runs before setupSearch, because the search hint and the adapter both depend on type.
        getIntents();
        initViews();
        setupSearch();
        bindClickListeners();
        // Runs last, so the adapter and listeners exist by the time results arrive.
        loadData();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.llRootView);
        loadingView = (LoadingView) findViewById(R.id.lv_loading_view);
        searchEdit = (EditText) findViewById(R.id.editSearch);
        clearWordView = (ImageView) findViewById(R.id.ivClearnWord);
        cancelView = (TextView) findViewById(R.id.tvCancle);
        listView = (ListView) findViewById(R.id.listview);
        addLayout = (RelativeLayout) findViewById(R.id.rlAdd);
        addView = (TextView) findViewById(R.id.tvAdd);
    }

    public void getIntents() {
        type = getIntent().getIntExtra("type", TYPE_CHANNEL);
        // packageId is read only when the extra is present, so a missing extra leaves 0 rather
        // than a default chosen here.
        if (getIntent().hasExtra("package_id")) {
            packageId = getIntent().getIntExtra("package_id", 0);
        }
    }

    private void setupSearch() {

        this.titleBarCommon.setCustomTitleBar(-1);

        if (type == TYPE_BRAND) {
            searchEdit.setHint(R.string.expectant_package_input_brand);
        } else {
            searchEdit.setHint(R.string.expectant_package_input_channel);
        }

        // 点击软键盘中的完成按钮的响应事件
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the done action. Other actions return false, so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DensityUtil.hideSoftKeyboard(ExpectantPackageChannelAndBrandActivity.this);
                    submitInput();
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the controller's length check for a limit of 20 returns true, a toast is
                // shown. Filtering still goes on either way.
                if (!TextUtils.isEmpty(s) && controller.limitTextLength(searchEdit, 20)) {
                    ToastUtils.show(getApplicationContext(), R.string.expectant_package_no_beyond_20);
                }

                // Empty text hides the add row and clear icon and shows the full list again.
                if (TextUtils.isEmpty(s)) {
                    addLayout.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                    resetFilteredList();
                } else {
                    clearWordView.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    String input = searchEdit.getText().toString();
                    // The add row shows the prompt string followed by the input, e.g. the prompt
                    // then "abc".
                    addView.setText(StringUtils.concat(new Object[]{getString(R.string.expectant_package_add_click_add), input}));

                    filterList(input);
                }
                // Both branches rebuild the filtered list in place, so the adapter is told each
                // time.
                adapter.notifyDataSetChanged();
                rootLayout.requestLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The adapter gets the filtered lists themselves, which is why later code clears and
        // refills them instead of replacing them.
        adapter = new ChannelBrandAdapter(this, type, filteredBrandList, filteredChannelList);
        listView.setAdapter(adapter);
    }

    private void resetFilteredList() {
        // Only the list pair for the current type is copied, and the other pair is left as it is.
        if (type == TYPE_BRAND) {
            filteredBrandList.clear();
            filteredBrandList.addAll(brandList);
        } else {
            filteredChannelList.clear();
            filteredChannelList.addAll(channelList);
        }
    }

    /**
     * 过滤列表
     */
    private void filterList(String input) {
        // Matching is a case-sensitive substring test. A match gets power 1, and an exact match
        // gets power 2. For input "ab", names "abc", "ab" and "x" give "abc" with 1 and "ab" with
        // 2, and "x" is left out.
        if (type == TYPE_BRAND) {
            filteredBrandList.clear();
            for (ExpectantPackageBrandDO epvdo : brandList) {

                // Entries without a name are skipped, so contains() is never called on null.
                if (epvdo.getBrand_name() == null) {
                    continue;
                }
                if (epvdo.getBrand_name().contains(input)) {
                    // Power is set on the objects that the full list also holds, so the value
                    // stays on them after later searches.
                    epvdo.setPower(1);
                    if (epvdo.getBrand_name().equals(input)) {
                        epvdo.setPower(2);
                    }
                    filteredBrandList.add(epvdo);
                }
            }
            if (filteredBrandList.size() > 1) {
                // Order comes from the brand class's own comparison. It runs only when there are
                // at least two entries.
                Collections.sort(filteredBrandList);
            }
        } else {
            filteredChannelList.clear();
            for (ExpectantPackageChannelDO epcdo : channelList) {
                // Same null skip and power rules as for brands, using the channel's buyfrom name.
                if (epcdo.getBuyfrom_name() == null) {
                    continue;
                }
                if (epcdo.getBuyfrom_name().contains(input)) {
                    epcdo.setPower(1);
                    if (epcdo.getBuyfrom_name().equals(input)) {
                        epcdo.setPower(2);
                    }
                    filteredChannelList.add(epcdo);
                }
            }

            if (filteredChannelList.size() > 1) {
                Collections.sort(filteredChannelList);
            }
        }
    }

    /**
     * Each numbered listener holds this activity and calls back into its fields and methods.
     */
    private void bindClickListeners() {
        // 数据加载为空时的重试事件
        loadingView.setOnClickListener(new ExpectantPackageChannelAndBrandActivity$3(this));

        // 添加的事件响应处理，相当于确定
        addLayout.setOnClickListener(new ExpectantPackageChannelAndBrandActivity$4(this));

        // 取消
        cancelView.setOnClickListener(new ExpectantPackageChannelAndBrandActivity$5(this));

        // item项点击
        listView.setOnItemClickListener(new ExpectantPackageChannelAndBrandActivity$6(this));

        // 清除搜索输入框中的文字
        clearWordView.setOnClickListener(new ExpectantPackageChannelAndBrandActivity$7(this));
    }


    // 提交输入的品牌或渠道
    final void submitInput() {
        // Guards against a call before initViews has found the field.
        if (searchEdit == null) {
            return;
        }
        String input = searchEdit.getText().toString();
        if (type == TYPE_BRAND) {
            // 先判断是不是输入了已存在的品牌
            ExpectantPackageBrandDO selectedBrand = this.controller.findBrandByName(input, filteredBrandList);
            if (selectedBrand == null) { // 输入了一个新的品牌
                // When nothing matches, a new entry holding only the typed name is posted instead.
                selectedBrand = new ExpectantPackageBrandDO();
                selectedBrand.setBrand_name(input); // 把这个品牌设置成选择的
            }

            // 发送选择的品牌
            EventBus.getDefault().post(new PackageBrandEvent(type, selectedBrand));
        } else {
            // 先判断是不是输入了已存在的渠道
            ExpectantPackageChannelDO selectedChannel = this.controller.findChannelByName(input, filteredChannelList);
            if (selectedChannel == null) {// 输入了一个新的
                selectedChannel = new ExpectantPackageChannelDO();
                selectedChannel.setBuyfrom_name(input); // 把这个渠道设置成选择的渠道
            }

            // 发送选择的渠道
            EventBus.getDefault().post(new PackageBrandEvent(type, selectedChannel));
        }

        // The page closes after the event is posted, so the caller receives the choice once.
        finish();
    }

    // 加载品牌或渠道信息
    final void loadData() {
        // The list stays hidden until onEventMainThread receives data.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        listView.setVisibility(View.GONE);
        if (type == TYPE_BRAND) {
            // Brands are requested for packageId, which is 0 when the intent had no "package_id".
            controller.requestBrands(packageId);
        } else {
            controller.getRequester();
        }
    }


    /**
     * 请求渠道和品牌的事件回调
     */
    public void onEventMainThread(ExpectantPackageChannelAndBrandController.ChannelBrandEvent event) {
        // If both lists in the event are null or empty, the list stays hidden. The loading view is
        // either hidden or shows the no-network state, depending on the network at that moment.
        if ((event.brands == null || event.brands.size() == 0) && (event.channels == null || event.channels.size() == 0)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        listView.setVisibility(View.VISIBLE);
        // The event's own type picks which pair to replace, so the other pair stays untouched.
        if (event.type == TYPE_CHANNEL) {
            channelList.clear();
            channelList.addAll(event.channels);
            // The filtered list is reset to everything loaded, even if search text was already
            // typed.
            filteredChannelList.clear();
            filteredChannelList.addAll(event.channels);
        } else {
            brandList.clear();
            brandList.addAll(event.brands);
            filteredBrandList.clear();
            filteredBrandList.addAll(event.brands);
        }
        // The adapter is told once, after the list pair has been replaced.
        adapter.notifyDataSetChanged();
    }

}
