/*
 * Edits the user's shipping contact: receiver name, detail address, zip code, phone, and a
 * province, city and district held as three ids. onCreate fills the form from UserPreferences,
 * then asks UserProfileController to fetch the address and fills the form again when the fetch
 * completes. Clicks on the region row, the save button and the title bar's left button go through
 * three listener classes into showRegionPicker, saveAddress and onBackPressed. A save checks the
 * fields, sends them through the controller and, on success, writes them to preferences and, when
 * URI call params came with the intent, passes them as JSON to the top web view. Back asks for
 * confirmation when the form differs from what is saved.
 */
package com.velmefen.seeyou.ui.activity.user;

import com.oblatia.framework.ui.helper.ToastUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.account.helper.AddressController;
import com.velmefen.seeyou.ui.address.dialog.AddressDialog;
import com.velmefen.seeyou.ui.activity.user.controller.UserProfileController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.callback.ActivityDestroyCallback;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 我的联系方式
 */
@SuppressLint("ResourceAsColor")
public class ContactWayActivity extends AccountBaseActivity {

    private final static String TAG = "ContactWayActivity";

    private UserPreferences accountInfo;
    private Button saveButton;
    private EditText targetNameEdit, detailEdit, zipcodeEdit, phoneEdit;// 收货人姓名，详细地址，邮编，电话编辑框
    // 省市区的布局，文字显示的地方
    private RelativeLayout regionLayout;
    private TextView regionText;
    /**
     * Changed only by loadAddress or by OK in the region picker; while the picker is open the
     * region text can change without them.
     */
    private int provinceId, cityId, areaId;// 省、市、区的ID
    /**
     * Region name built by the last loadAddress run. hasNoChanges uses it as the saved baseline,
     * and picking a region in the dialog does not update it.
     */
    private String regionName = "";// 省市区的名称
    private ConfirmDialog leaveDialog;

    /**
     * Static, so it is shared by all instances: each enterActivity call replaces it, and onDestroy
     * runs it and then clears it.
     */
    private static ActivityDestroyCallback callback;
    /**
     * True when the starting intent carried URI call params. It makes back post a WebViewEvent and
     * makes a successful save dispatch the address JSON.
     */
    private boolean fromWebView;

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, ContactWayActivity.class);
        // NEW_TASK lets a caller whose context is not an activity start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void enterActivity(Context context, ActivityDestroyCallback callback) {
        // Stored before the screen starts so that onDestroy can report back; a second call before
        // the first screen is destroyed overwrites the first callback.
        ContactWayActivity.callback = callback;
        MiscUtils.startActivityInNewTask(context, ContactWayActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs after the base onDestroy. Any exception from the callback is printed, so the
            // field is still cleared below, which drops the static reference.
            if (ContactWayActivity.callback != null) {
                ContactWayActivity.callback.onActivityDestroyed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContactWayActivity.callback = null;
    }


    @Override
    public void onBackPressed() {
        if (fromWebView) {
            // Posted before the change check, so it goes out even when the leave dialog is then
            // cancelled.
            EventBus.getDefault().post(new WebViewEvent(14, "user/address", "", ""));
        }
        if (!hasNoChanges()) {
            // The listener is set again on each press; only onOk leaves the screen.
            leaveDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {

                    // Calls the base onBackPressed directly; calling this override would run the
                    // change check again and reopen the dialog.
                    ContactWayActivity.super.onBackPressed();
                    leaveDialog.dismiss();

                }

                @Override
                public void onCancle() {
                    leaveDialog.dismiss();
                }
            });
            leaveDialog.show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromWebView has to be known before any click can reach saveAddress or onBackPressed.
        checkWebViewIntent();
        initViews();
        // loadAddress turns the saved ids into names through AddressController, so the region data
        // is prepared before it runs.
        AddressController.getInstance().initDatabase(getApplicationContext());// 初始化省市区数据
        loadAddress(); // 加载省市区信息
        // The saved values show at once. When the fetch completes, loadAddress runs again and
        // overwrites the form, including anything typed in the meantime, and it also resets the
        // regionName baseline.
        UserProfileController.getInstance().fetchAddress(this, new ActionCallback() {
            @Override
            public void onComplete() {
                loadAddress();
            }
        });
    }


    private void checkWebViewIntent() {
        if (UriCallParams.hasUriCallParam(getIntent())) {
            fromWebView = true;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_contact_way;
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.contact_info);
        saveButton = (Button) findViewById(R.id.btnSave);

        targetNameEdit = (EditText) findViewById(R.id.et_address_target_name);// 收货人姓名
        detailEdit = (EditText) findViewById(R.id.et_address_detail);// 详细信息
        zipcodeEdit = (EditText) findViewById(R.id.et_address_zipcode);// 邮编
        phoneEdit = (EditText) findViewById(R.id.et_address_phone_number);// 电话
        regionLayout = (RelativeLayout) findViewById(R.id.rl_shengshiqu);// 省市区
        regionText = (TextView) findViewById(R.id.tv_shengshiqu_content);
        leaveDialog = new ConfirmDialog(this, R.string.prompt, R.string.promote_address_leave_with_unsave);

        bindListeners();
    }

    /**
     * 设置监听
     */
    private void bindListeners() {

        // 省市区
        regionLayout.setOnClickListener(new ContactWayRegionClickListener(this));

        // 保存收货地址
        saveButton.setOnClickListener(new ContactWaySaveClickListener(this));

        // When a field loses focus it is passed back through setFieldText, so its color follows
        // whether it is filled and a typed literal "null" is cleared; the other three fields below
        // behave the same way.
        targetNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setFieldText(targetNameEdit, targetNameEdit.getText().toString());
                }
            }
        });
        detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setFieldText(detailEdit, detailEdit.getText().toString());
                }

            }
        });
        zipcodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setFieldText(zipcodeEdit, zipcodeEdit.getText().toString());
                }

            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setFieldText(phoneEdit, phoneEdit.getText().toString());
                }

            }
        });
        titleBarCommon.setLeftButtonListener(new ContactWayBackClickListener(this));
    }

    /**
     * 用已保存的地址初始化页面，包括省市区的ID
     */
    private void loadAddress() {
        // This also refreshes accountInfo, which the save callback later writes the new values to.
        accountInfo = UserPreferences.getInstance(getApplicationContext());
        setFieldText(targetNameEdit, accountInfo.getAddressReceiver());
        setFieldText(detailEdit, accountInfo.getAddress());
        setFieldText(zipcodeEdit, accountInfo.getZipcode());
        setFieldText(phoneEdit, accountInfo.getCellphone());

        provinceId = accountInfo.getProvinceId();
        cityId = accountInfo.getCityId();
        areaId = accountInfo.getDistrictId();
        AddressController instance = AddressController.getInstance();
        // The names are joined with no separator, so names P, C and D give PCD. That string
        // becomes the shown text and the baseline for hasNoChanges.
        regionName = instance.getRegionNameByCode(provinceId)
                + instance.getRegionNameByCode(cityId)
                + instance.getRegionNameByCode(areaId);
        setFieldText(regionText, regionName);
    }


    /**
     * 给相应的textview赋值
     */
    private void setFieldText(TextView textView, String content) {
        try {
            // Empty text and the literal string null both count as missing: the view is cleared
            // and colored black_b, while real content is shown in red_b.
            if (!TextUtils.isEmpty(content) && !content.equals("null")) {
                SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                textView.setText(content);
            } else {
                SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                textView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void saveAddress() {
        try {
            // Values are read once into final locals, so the success callback stores and
            // dispatches exactly what was checked, even if the fields change while the request
            // runs.
            final String targetName = targetNameEdit.getText().toString();
            final String detail = detailEdit.getText().toString();
            final String zipcode = zipcodeEdit.getText().toString();
            final String phone = phoneEdit.getText().toString();
            final String region = regionText.getText().toString();
            // Without a network no check runs. Otherwise the checks run in order, and the first
            // one that fails shows its toast and stops the save.
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (StringUtils.isEmpty(targetName)) {
                    ToastUtils.showToast(this, " 请输入收货人姓名哦~");
                } else if (StringUtils.isEmpty(detail)) {
                    ToastUtils.showToast(this, " 请输入详细地址哦~");
                } else if (StringUtils.isEmpty(zipcode)) {
                    ToastUtils.showToast(this, " 请输入收货人邮编哦~");
                } else if (zipcode.length() != 6) {
                    ToastUtils.showToast(this, " 请输入正确的收货人邮编哦~");
                } else if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, " 请输入收货人联系电话哦~");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(this, "联系方式有误,请输入正确的手机号码.");
                } else if (StringUtils.isEmpty(region)) {
                    ToastUtils.showToast(this, "请选择省市区哦~");
                } else {

                    // The saved address id is sent along with the fields.
                    String id = UserPreferences.getInstance(getApplicationContext())
                            .getAddressAid();

                    ProgressDialogManager.showLoading(this, "正在保存", new EmptyCancelListener());

                    LogUtil.debug(TAG, "shengId:" + provinceId + "->shiId:" + cityId + "-->quId:" + areaId);

                    // The sync flag is cleared before the request is sent; neither callback below
                    // sets it.
                    UserPreferences.getInstance(getApplicationContext()).setAddressSync(false);

                    UserProfileController.getInstance().saveAddress(this,
                            id, targetName, detail, zipcode, phone, provinceId, cityId,
                            areaId, new UserProfileController.AddressCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.showToast(ContactWayActivity.this,
                                            "收货地址保存成功~");

                                    // 存入新的收货人信息
                                    accountInfo.setAddressReceiver(targetName);
                                    accountInfo.setAddress(detail);
                                    accountInfo.setZipcode(zipcode);
                                    accountInfo.setCellphone(phone);
                                    accountInfo.setProvinceId(provinceId);
                                    accountInfo.setCityId(cityId);
                                    accountInfo.setDistrictId(areaId);

                                    // The loading dialog is dismissed on both outcomes, but only
                                    // success writes preferences and closes the screen.
                                    ProgressDialogManager.dismiss2(ContactWayActivity.this);

                                    if (fromWebView) {
                                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "user/address", buildAddressJson(region, targetName, detail, zipcode, phone, provinceId, cityId, areaId));
                                    }

                                    finish();
                                }


                                @Override
                                public void onError(String alert) {
                                    ProgressDialogManager.dismiss2(ContactWayActivity.this);
                                    // An empty error text is replaced by a default message asking
                                    // the user to retry.
                                    if (StringUtils.isEmpty(alert)) {
                                        alert = "保存失败~请重试";
                                    }
                                    ToastUtils.showToast(ContactWayActivity.this, alert);
                                }
                            });

                }
            } else {
                ToastUtils.showToast(this, "网络连接失败，请检查网络设置");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildAddressJson(String region, String targetName, String detail, String zipcode, String phone, int provinceId, int cityId, int areaId) {
        try {
            // Ids go in as numbers and the other values as strings; on any JSON error the method
            // returns an empty string.
            JSONObject object = new JSONObject();
            object.put("address", region);
            object.put("recipient", targetName);
            object.put("phone_number", phone);
            object.put("postcode", zipcode);
            object.put("detail", detail);
            object.put("province", provinceId);
            object.put("city", cityId);
            object.put("area", areaId);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 地址页面信息是否与已保存的一致
     *
     * @return 没有改变时为 true
     */
    private boolean hasNoChanges() {
        String name = targetNameEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        String region = regionText.getText().toString();
        String zipcode = zipcodeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        UserPreferences pref = UserPreferences
                .getInstance(getApplicationContext());

        // Compares the four text fields with preferences and the region text with regionName. For
        // example, after OK in the picker with a new region the text no longer matches, so back
        // shows the leave dialog.
        if (StringUtil.isSameString(name, pref.getAddressReceiver())
                && StringUtil.isSameString(detail, pref.getAddress())
                && StringUtil.isSameString(zipcode, pref.getZipcode())
                && StringUtil.isSameString(phone, pref.getCellphone())
                && StringUtil.isSameString(region, regionName)) {
            return true;
        } else {
            return false;
        }
    }


    /********************
     * 省份选择
     */


    final void showRegionPicker() {
        // The dialog opens on the ids that are currently committed.
        new AddressDialog(this, provinceId, cityId, areaId) {
            @Override
            public void onAddressSelected(boolean hasOkClicked, int provinceId, int cityId, int areaId, String shengName,
                                          String shiName, String quName) {
                // OK commits the new ids. Cancel puts back the region text of the current ids; the
                // ids stay as they were.
                if (hasOkClicked) {
                    LogUtil.debug(TAG, "-->shengId:" + provinceId + "-->shiId:"
                            + cityId + "-->quId:" + areaId);
                    ContactWayActivity.this.provinceId = provinceId;
                    ContactWayActivity.this.cityId = cityId;
                    ContactWayActivity.this.areaId = areaId;
                    String name = shengName + shiName + quName;
                    setFieldText(regionText, name);
                } else {
                    AddressController instance = AddressController.getInstance();
                    setFieldText(regionText, instance.getRegionNameByCode(ContactWayActivity.this.provinceId)
                            + instance.getRegionNameByCode(ContactWayActivity.this.cityId)
                            + instance.getRegionNameByCode(ContactWayActivity.this.areaId));
                }
            }

            @Override
            public void onAddressChanged(String shengName, String shiName, String quName) {
                String name = shengName + shiName + quName;
                setFieldText(regionText, name);
            }
        }.show();
    }
}
