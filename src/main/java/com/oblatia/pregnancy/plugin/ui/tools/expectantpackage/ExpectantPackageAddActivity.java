/*
 * Screen where the user picks goods to add to the expectant package, either from a list fetched
 * through the controller or by typing a custom name. onCreate binds the views, attaches the
 * listeners, seeds addedGoods from the controller and starts loadData. The fetched list comes back
 * through onEventMainThread, which fills allGoods and shownGoods. Typing filters the list through
 * controller.searchSortedGoods and shows an add row. Tapping that row either adds the matching
 * goods or opens a dialog for a new item, and both paths upload through the controller and show a
 * success toast.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageAddController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageAddActivity extends PregnancyActivity implements ExpectantPackageAddAdapter.OnPackageAddListener {

    @Inject
    ExpectantPackageAddController controller;
    RecyclerView recyclerView;
    ExpectantPackageAddAdapter adapter;
    LoadingView loadingView;
    EditText nameInput;
    TextView addText;
    RelativeLayout addLayout;
    ImageView clearButton;
    /**
     * Full list from the last AddListEvent; it is copied back into shownGoods whenever the name
     * field becomes empty.
     */
    List<ExpectantPackageGoodsDO> allGoods = new ArrayList<>();
    /**
     * Passed to the adapter; the code changes it only in place and then calls
     * notifyDataSetChanged.
     */
    List<ExpectantPackageGoodsDO> shownGoods = new ArrayList<>();
    /**
     * Goods loaded from the controller at creation, plus custom items added on this screen; it
     * goes to searchSortedGoods with every query.
     */
    List<ExpectantPackageGoodsDO> addedGoods = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_add);
        // Views must be bound before initListeners attaches listeners to them and before loadData
        // changes loadingView and recyclerView.
        initViews();
        initListeners();
        addedGoods.addAll(controller.loadAllGoods());
        loadData();

    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.lv_loading_view);
        nameInput = (EditText) findViewById(R.id.et_name);
        addText = (TextView) findViewById(R.id.tv_add);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        clearButton = (ImageView) findViewById(R.id.iv_clearn_word);

        titleBarCommon.setTitle(R.string.expectant_package_add_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // This activity is passed as the OnPackageAddListener, whose addExpectantPackage is
        // implemented below.
        adapter = new ExpectantPackageAddAdapter(this, shownGoods, this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        loadingView.setOnClickListener(new ExpectantPackageAddActivity$1(this));
        clearButton.setOnClickListener(new ExpectantPackageAddActivity$2(this));
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, including the clear button's setText, resets the screen: the add row
                // and clear button hide and the full list returns.
                if (TextUtils.isEmpty(s)) {
                    addLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    shownGoods.clear();
                    shownGoods.addAll(allGoods);
                    adapter.notifyDataSetChanged();
                }
                else {
                    // When the controller reports the name as too long, a toast is shown and the
                    // list and add row stay as they were.
                    if (controller.limitNameLength(nameInput)){
                        ToastUtils.showToastById(getApplicationContext(), R.string.expectant_package_add_name_too_long);
                        return;
                    }
                    clearButton.setVisibility(View.VISIBLE);
                    String key = s.toString();
                    addText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
                    // The label is the click-to-add prompt plus the typed text; the add row's
                    // click listener strips the prompt back out to get the name.
                    addText.setText(StringUtils.concat(getString(R.string.expectant_package_add_click_add), key));
                    addLayout.setVisibility(View.VISIBLE);
                    List<ExpectantPackageGoodsDO> shows = controller.searchSortedGoods(key,allGoods,addedGoods);
                    shownGoods.clear();
                    shownGoods.addAll(shows);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addLayout.setOnClickListener(new ExpectantPackageAddActivity$4(this));

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard: a touch outside the focused EditText clears its
        // focus and hides the keyboard, and the event then takes the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                assert v != null;
                v.clearFocus();
                DensityUtil.hideSoftKeyboard(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and reach onTouchEvent only if nothing there
        // consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch falls outside its window bounds, with edges
     * counting as outside. For example, a field at left 20, top 100, 300 wide and 50 high spans x
     * 20 to 320 and y 100 to 150, so a touch at (10, 120) returns true and one at (100, 120)
     * returns false. A null view or a view of any other type returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Shows the loading state and hides the list before asking the controller for data; the list
     * becomes visible again only when onEventMainThread receives goods. The loading view's click
     * listener calls this to retry.
     */
    final void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        recyclerView.setVisibility(View.GONE);
        controller.getRequester();
    }

    /**
     * Both lists are cleared first, so a null or empty result leaves nothing in them. The loading
     * view then reports no data when the network is available, or no network otherwise.
     */
    public void onEventMainThread(ExpectantPackageAddController.AddListEvent event) {
        allGoods.clear();
        shownGoods.clear();
        if (event.goodsList != null && event.goodsList.size() > 0) {
            allGoods.addAll(event.goodsList);
            shownGoods.addAll(event.goodsList);
            adapter.notifyDataSetChanged();
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            // 网络判断
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }

    /**
     * Shows a two-item bottom list for a new custom item; the chosen entry sets the item's type,
     * and then the item is added.
     */
    public void showBottomConfirmDialog(final ExpectantPackageGoodsDO goods){
        final List<DialogItem> list = new ArrayList<>();
        DialogItem dialogItem = new DialogItem();
        dialogItem.text = "";
        list.add(dialogItem);
        DialogItem remiderDay3 = new DialogItem();
        remiderDay3.text = "";
        list.add(remiderDay3);
        final ItemListDialog dialog = new ItemListDialog(this, list);
        dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, String str) {
                // Index -1 adds nothing; index 0 sets item type 1 and index 1 sets type 2, while
                // any other index adds the item with its type unchanged.
                if (index == -1) {
                    return;
                }
                if (index == 0){
                    goods.setItem_type(1);
                }else if (index == 1){
                    goods.setItem_type(2);
                }
                addCustomExpectantPackage(goods);
            }
        });
        dialog.setTitleText("");
        dialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        dialog.getRootView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        dialog.show();
    }

    /**
     * 自定义添加待产包物品
     */
    public void addCustomExpectantPackage(ExpectantPackageGoodsDO goods){
        // The new item goes to the top of the shown list and into addedGoods, so later searches
        // receive it; only this one item is uploaded.
        shownGoods.add(0, goods);
        addedGoods.add(goods);
        adapter.notifyDataSetChanged();
        List<ExpectantPackageGoodsDO> uploadList = new ArrayList<ExpectantPackageGoodsDO>();
        uploadList.add(goods);
        controller.uploadNewGoods(this, uploadList);
        ToastUtils.showToast(this, getString(R.string.add_success));
    }

    /**
     * 添加自有的待产包物品
     */
    @Override
    public void addExpectantPackage(List<ExpectantPackageGoodsDO> expectantPackageGoodsDOList){
        // Null or empty input adds nothing and shows no toast.
        if (expectantPackageGoodsDOList == null || expectantPackageGoodsDOList.size() == 0) {
            return;
        }
        for (ExpectantPackageGoodsDO goodsDO : expectantPackageGoodsDOList) {
            // Each item gets its own current-time stamp before the whole list is uploaded in one
            // call.
            goodsDO.setAdd_time(System.currentTimeMillis());
            adapter.notifyDataSetChanged();
        }
        controller.uploadGoodsList(this, expectantPackageGoodsDOList);
        ToastUtils.showToast(this, getString(R.string.add_success));
    }

}
