/*
 * Shows one expectant package's detail and lets the user publish a post about its purchased goods.
 * Ids, name and add time come from the intent. loadData either requests the detail through the
 * injected controller or, when both ids are zero, recovers them from stored goods matched by name
 * and add time. The detail arrives as a PackageDetailEvent on the main thread, is kept in
 * expectantPackageDetail, and decides which section fragments are added. The publish listener
 * relies on getContent and showJumpDialog, and onPause saves goods state and asks the controller
 * to reload the package list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.plugin.app.PermissionRequester;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import javax.inject.Inject;

public class ExpectantPackageDetailActivity extends PregnancyActivity implements PermissionRequester {
    /**
     * Values compared with the from extra; in this class only FROM_MY_PACKAGE changes behaviour,
     * by enabling the goods and share sections.
     */
    public static final String FROM_MY_PACKAGE = "my_package";
    public static final String FROM_ADD_PACKAGE = "add_package";
    @Inject
    ExpectantPackageDetailController controller;
    ScrollView scrollRoot;
    LoadingView loadingView;
    String from;
    int packageId;
    int packageUserId;
    String packageName = "";
    long packageAddTime;
    ExpectantPackageDetailDO expectantPackageDetail;
    Button publishButton;
    RelativeLayout bottomLayout;
    /**
     * Set when the user leaves for a forum block from the jump dialog, so that onResume reloads
     * once on return and then clears it.
     */
    boolean reloadOnResume = false;

    public static void enterActivity(Context context, int packageId, int packageUserId,
                                     String packageName, long packageAddTime, String from) {
        Intent intent = new Intent();
        intent.setClass(context, ExpectantPackageDetailActivity.class);
        // Lets context be a non-activity context. The extra keys here must match those read in
        // loadIntentExtras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageId", packageId);
        intent.putExtra("packageUserId", packageUserId);
        intent.putExtra("packageAddTime", packageAddTime);
        intent.putExtra("from", from);
        intent.putExtra("packageName", packageName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_detail);
        // Extras are read before the title is set and before loadData, which depends on packageId,
        // packageUserId, packageName and packageAddTime.
        loadIntentExtras(getIntent());
        titleBarCommon.setTitle(packageName);
        initViews();
        // Listeners are bound after initViews because both target views it looks up.
        bindClickListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            loadData();
            reloadOnResume = false;
        }
    }

    private void initViews() {
        scrollRoot = (ScrollView) findViewById(R.id.svRoot);
        loadingView = (LoadingView) findViewById(R.id.lvLoadingView);
        publishButton = (Button) findViewById(R.id.btnPublishTopic);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
    }

    private void loadIntentExtras(Intent intent) {
        from = intent.getStringExtra("from");
        // Missing ids default to 0, and both being 0 sends loadData down the stored-goods lookup
        // path.
        packageId = intent.getIntExtra("packageId", 0);
        packageUserId = intent.getIntExtra("packageUserId", 0);
        packageName = intent.getStringExtra("packageName");
        packageAddTime = intent.getLongExtra("packageAddTime", 0);
    }

    private void bindClickListeners() {
        publishButton.setOnClickListener(new ExpectantPackageDetailActivity$1(this));
        loadingView.setOnClickListener(new ExpectantPackageDetailActivity$2(this));
    }

    final void loadData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            scrollRoot.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            loadingView.setContent(LoadingView.STATUS_NONETWORK, R.string.no_internet_for_loading);
        } else if (packageId == 0 && packageUserId == 0) {
            ExpectantPackageGoodsDO buy_info = controller.findGoods(packageName, packageAddTime);
            if (buy_info != null) {
                packageId = buy_info.getPackage_id();
                packageUserId = buy_info.getPackage_user_id();
                if (packageId != 0 || packageUserId != 0)
                    loadData();
            } else {
                // No stored goods match yet, so the loading state is shown; a later
                // PackageGoodsEvent retries the lookup.
                scrollRoot.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
        } else {
            scrollRoot.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // The result comes back asynchronously as a PackageDetailEvent, handled below.
            controller.loadPackageDetail(this, packageId, packageUserId, from);
        }
    }

    public void onEventMainThread(ExpectantPackageDetailController.PackageDetailEvent event) {
        // A null detail means the load produced nothing. The network is checked again to choose
        // between the no-data and no-network states.
        if (event.detail == null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            expectantPackageDetail = event.detail;
            String title = expectantPackageDetail.getName();
            // The name from the detail replaces the intent title only when it is not empty.
            if (!TextUtils.isEmpty(title))
                titleBarCommon.setTitle(title);
            scrollRoot.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            showPackageSections();
        }
    }

    private void showPackageSections() {
        // Goods and share sections appear only for FROM_MY_PACKAGE and only when their data is
        // present. The hot topic section needs either package info or a hot topic list.
        if (FROM_MY_PACKAGE.equals(from)) {
            if (expectantPackageDetail.getBuy_info() != null) {
                addGoodsFragment();
                EventTracker.trackEvent(this, "");
            }
            if (expectantPackageDetail.getShare_topic_list() != null) {
                addShareTopicFragment();
            }
        }
        if (expectantPackageDetail.getPackage_info() != null
                || expectantPackageDetail.getHot_topic_list() != null) {
            addHotTopicFragment();
        }
    }

    private void addGoodsFragment() {
        ExpectantPackageDetailGoodsFragment fragment = new ExpectantPackageDetailGoodsFragment();
        // replace rather than add, so a reload swaps in a fresh fragment instead of stacking
        // another one in the same container; the other two sections do the same.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_goods, fragment).commit();
    }

    private void addShareTopicFragment() {
        ExpectantPackageDetailShareTopicFragment fragment = new ExpectantPackageDetailShareTopicFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_share, fragment).commit();
    }

    private void addHotTopicFragment() {
        ExpectantPackageDetailHotTopicFragment fragment = new ExpectantPackageDetailHotTopicFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_topic, fragment).commit();
    }

    /**
     * Builds the prefilled post text: the goods label with the package name, then a newline.
     * Brand, quantity with unit, price and channel follow only when the goods carry a brand, a
     * nonzero number, a nonzero price or a channel name. For example, num 2 with unit "box"
     * appends "2box", and null names append nothing. Requires expectantPackageDetail to be set.
     */
    public String getContent() {
        StringBuilder content = new StringBuilder();
        ExpectantPackageGoodsDO buyInfo = expectantPackageDetail.getBuy_info();
        content.append(getString(R.string.expectant_package_buy_goods));
        content.append(expectantPackageDetail.getName() == null ? "" : expectantPackageDetail.getName());
        content.append("\n");
        if (buyInfo != null && (!TextUtils.isEmpty(buyInfo.getBrand_name())
                || buyInfo.getNum() != 0 || buyInfo.getPrice() != 0 || !TextUtils.isEmpty(buyInfo.getBuyfrom_name()))) {
            content.append(getString(R.string.expectant_package_buy_brand));
            content.append(buyInfo.getBrand_name() == null ? "" : buyInfo.getBrand_name());
            content.append("\n");
            content.append(getString(R.string.expectant_package_buy_num));
            content.append(buyInfo.getNum());
            content.append(buyInfo.getUnit() == null ? "" : buyInfo.getUnit());
            content.append("\n");
            content.append(getString(R.string.expectant_package_buy_price));
            content.append(CollectionUtils.formatPrice(buyInfo.getPrice()));
            content.append("");
            content.append(getString(R.string.expectant_package_buy_channel));
            content.append(buyInfo.getBuyfrom_name() == null ? "" : buyInfo.getBuyfrom_name());
        }
        return content.toString();
    }

    /**
     * Offered after a publish that returned a nonzero block id. OK opens that block and defers the
     * reload until the user comes back through onResume, while cancel reloads at once; both paths
     * dismiss the dialog.
     */
    public void showJumpDialog(final int blockId) {
        final ConfirmDialog dialog = new ConfirmDialog(ExpectantPackageDetailActivity.this,
                R.string.expectant_package_dialog_title, R.string.expectant_package_dialog_content);
        dialog.setButtonCancleText(R.string.expectant_package_dialog_cancle);
        dialog.setButtonOkText(R.string.expectant_package_dialog_ok);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                controller.getCommunityStub().jumpToBlock(ExpectantPackageDetailActivity.this, blockId, false, false);
                reloadOnResume = true;
                dialog.dismiss();
            }

            @Override
            public void onCancle() {
                loadData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The accessors below expose the ids, the source and the loaded detail; the detail stays null
     * until the first PackageDetailEvent that carries data.
     */
    public int getPackageId() {
        return packageId;
    }

    public int getPackageUserId() {
        return packageUserId;
    }

    public String getFrom() {
        return from;
    }

    public ExpectantPackageDetailDO getExpectantPackageDetailDO() {
        return expectantPackageDetail;
    }

    public void saveData() {
        // Only goods whose state equals 3 are marked in use and saved through the controller. A
        // missing detail or missing buy info does nothing.
        if (expectantPackageDetail != null
                && expectantPackageDetail.getBuy_info() != null
                && expectantPackageDetail.getBuy_info().getState() == 3) {
            expectantPackageDetail.getBuy_info().setIsUse(true);
            controller.saveGoods(expectantPackageDetail.getBuy_info());
        }
    }

    @Override
    public void requestAuthorization(PermissionEnum pe, PermissionCallback callback) {
        // A null permission is ignored, and the callback is then never invoked.
        if (pe != null) {
            requestPermissions(this, pe.permission, callback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause: saving happens first, then the controller is asked to reload the
        // package list.
        saveData();//在pause当中处理 新数据存储
        controller.loadPackageList(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each press, hides the keyboard if the press lands outside the focused EditText, then
        // dispatches normally. Other actions go straight to the window and fall back to
        // onTouchEvent, as the standard Activity dispatch does.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                DensityUtil.hideSoftKeyboard(this);
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true, and clears focus, only when v is an EditText and the touch falls outside its
     * rectangle in the window. For example, a field at (10,100) of size 200 by 50 keeps focus for
     * a touch at (50,120) but loses it for (50,200). The comparisons are strict, so a touch
     * exactly on the border counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    public void onEventMainThread(GenericEventData data) {
        // Any GenericEventData delivered here closes the activity, whatever it contains.
        finish();
    }

    public void jumpToTopicMore() {
        controller.getCommunityStub().jumpToSearchCircleResult(this, expectantPackageDetail.getName(), expectantPackageDetail.getForum_id());
    }

    public void jumpToTopicDetail(int topicId, int forumId) {
        // The topic id is passed on as a string.
        controller.getCommunityStub().jumpToTopic(this, topicId + "", forumId);
    }


    public void onEventMainThread(PackageGoodsEvent event) {
        // Acts only while both ids are still unknown. Once stored goods match the name and add
        // time, the recovered ids are copied and loadData runs even if they are still zero; in
        // that case it stays in the lookup branch.
        if (packageId == 0 && packageUserId == 0) {
            ExpectantPackageGoodsDO buy_info = controller.findGoods(packageName, packageAddTime);
            if (buy_info != null) {
                packageId = buy_info.getPackage_id();
                packageUserId = buy_info.getPackage_user_id();
                loadData();
            }
        }
    }


}
