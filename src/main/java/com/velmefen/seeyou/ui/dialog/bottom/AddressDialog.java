/*
 * Drives a bottom dialog with three linked wheels for choosing a region at province, city and
 * district level, with data taken from RegionManager. initDatas reads the starting codes and loads
 * each level in turn, and every level is looked up with the code that the level above has just
 * resolved. initUI then binds the wheels to the short-name arrays and selected indexes, so the
 * data must be loaded before the UI is bound. While a wheel scrolls, its change listener only
 * updates the current code and name; when scrolling stops, the levels below are reloaded, reset to
 * their first entry, rebound and reported through onAddressPicked. The two buttons and cancelling
 * hand the current selection to onResultSubmitted.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.region.RegionManager;
import com.oblatia.framework.ui.model.RegionItem;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AddressDialog extends BaseBottomDialog {
    private String TAG = "AddressDialog";
    /**
     * Each level keeps three index-aligned arrays: entry i of the names, codes and short names
     * describes the same region. The wheel shows the short names, while the full names and the
     * codes are what get reported.
     */
    private String shengNames[];
    private int shengCodes[];
    private String shengShortNames[];

    private String shiNames[];
    private int shiCodes[];
    private String shiShortNames[];

    private String quNames[];
    private int quCodes[];
    private String quShortNames[];

    /**
     * These hold the current selection for each level. The change listeners keep them in step with
     * the wheel positions, and both callbacks read them.
     */
    private String shengName;
    private String shiName;
    private String quName;
    /**
     * These are static, so the selected codes are shared by every AddressDialog instance;
     * initDatas overwrites them with the codes passed in before anything is loaded.
     */
    private static int shengId;
    private static int shiId;
    private static int quId;
    /**
     * Wheel position of the selected entry at each level. Each starts at 0, and a lookup that
     * finds no matching code leaves the previous value in place.
     */
    private int shengIndex;
    private int shiIndex;
    private int quIndex;

    /**
     * isSubmit is true only from the linearRight view; linearLeft and cancelling pass false with
     * the same current selection.
     */
    public abstract void onResultSubmitted(boolean isSubmit, int shengId, int shiId, int quId, String shengName, String shiName, String quName);

    /**
     * Called after any wheel stops scrolling, once the levels below it have been reloaded, with
     * the full names of the current selection.
     */
    public abstract void onAddressPicked(String sheng, String shi, String qu);

    public AddressDialog(Activity context, int shengId, int shiId, int quId) {
        super(context, shengId, shiId, quId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initUI(Object... objs) {
        // The left view reports the current selection as not submitted and then closes the dialog.
        findViewById(R.id.linearLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResultSubmitted(false, shengId, shiId, quId, shengName, shiName, quName);
                dismissSafely();
            }
        });
        findViewById(R.id.linearRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "返回结果:" + shengName + "->" + shiName + "->" + quName + "\n" + shengId + "->" + shiId + "->" + quId);
                onResultSubmitted(true, shengId, shiId, quId, shengName, shiName, quName);
                dismissSafely();
            }
        });
        WheelView wheelViewSheng = (WheelView) findViewById(R.id.wheelSheng);
        WheelView wheelViewShi = (WheelView) findViewById(R.id.wheelShi);
        WheelView wheelViewQu = (WheelView) findViewById(R.id.wheelQu);
        wheelViewSheng.setCyclic(false);
        wheelViewShi.setCyclic(false);
        wheelViewQu.setCyclic(false);
        wheelViewSheng.setTextSize(22);
        wheelViewSheng.setTextDownSize(4);
        wheelViewShi.setTextSize(22);
        wheelViewShi.setTextDownSize(4);
        wheelViewQu.setTextSize(22);
        wheelViewQu.setTextDownSize(4);
        // Wheels are bound top-down so that each one gets the arrays and index its own load
        // produced. The province and city binders capture the lower wheels so their scroll
        // handlers can rebind them later.
        bindProvinceWheel(wheelViewSheng, wheelViewShi, wheelViewQu);
        bindCityWheel(wheelViewShi, wheelViewQu);
        bindDistrictWheel(wheelViewQu);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Cancelling also reports the current selection with isSubmit false, the same as the left
        // view; the empty dismiss listener adds no second report.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onResultSubmitted(false, shengId, shiId, quId, shengName, shiName, quName);
            }
        });
    }

    @Override
    public void initDatas(Object... objs) {
        // Expects at least three boxed ints, in province, city, district order; a shorter array or
        // a non-Integer value throws before any data is loaded.
        shengId = (int) objs[0];
        shiId = (int) objs[1];
        quId = (int) objs[2];
        LogUtils.log(TAG, "设置:" + shengId + "->" + shiId + "->" + quId);
        //获取数据
        loadAllLevels();
    }

    /**
     * Each level is located with isNeedLocation true, and each call reads the code the previous
     * call resolved. With province codes [11, 12] and a starting code of 99, no match keeps index
     * 0, shengId becomes 11, and the cities of 11 are loaded.
     */
    private void loadAllLevels() {
        RegionManager.getInstance().init(mContext);
        loadProvinces(true);
        loadCities(true, shengId);
        loadDistricts(true, shiId);
    }

    private void loadProvinces(boolean isNeedLocation) {
        List<RegionItem> listSheng = RegionManager.getInstance().getProvinces();
        // A null or empty result is replaced by one blank entry with code -1, so the wheel still
        // has an item, and the selection becomes code -1 with an empty name. The index field is
        // left unchanged.
        if (listSheng == null || listSheng.size() == 0) {
            shengNames = new String[1];
            shengCodes = new int[1];
            shengShortNames = new String[1];
            shengNames[0] = "";
            shengCodes[0] = -1;
            shengShortNames[0] = "";
            shengId = -1;
            shengName = "";
        } else {
            LogUtils.log(TAG, "获取省列表为：" + listSheng.size());
            shengNames = new String[listSheng.size()];
            shengCodes = new int[listSheng.size()];
            shengShortNames = new String[listSheng.size()];
            for (int i = 0; i < listSheng.size(); i++) {
                shengNames[i] = listSheng.get(i).name;
                shengCodes[i] = listSheng.get(i).code;
                // Names longer than 7 characters are cut to their first 6 for display: a
                // 9-character name shows 6 characters, and a 7-character name shows in full. The
                // full names stay in shengNames for the callbacks.
                if (listSheng.get(i).name.length() > 7) {
                    shengShortNames[i] = listSheng.get(i).name.substring(0, 6);
                } else {
                    shengShortNames[i] = listSheng.get(i).name;
                }
            }

            // Locating scans for the first entry whose code equals the current shengId, and
            // without a match shengIndex keeps its old value. Without locating, the first entry is
            // taken.
            if (isNeedLocation) {
                for (int i = 0; i < shengCodes.length; i++) {
                    if (shengCodes[i] == shengId) {
                        shengIndex = i;
                        break;
                    }
                }
            } else {
                shengIndex = 0;
            }

            // Reading the code and name back from the chosen index leaves shengId holding a code
            // that exists in the list, and loadCities is called with that code.
            shengId = shengCodes[shengIndex];
            shengName = shengNames[shengIndex];

            LogUtils.log(TAG, "初始化shengId：" + shengId + "-->位置为：" + shengIndex);
        }
    }

    private void loadCities(boolean isNeedLocation, int province_code) {
        List<RegionItem> listShi = RegionManager.getInstance().getCities(province_code);
        if (listShi == null || listShi.size() == 0) {
            shiNames = new String[1];
            shiNames[0] = "";
            shiCodes = new int[1];
            shiCodes[0] = -1;
            shiShortNames = new String[1];
            shiShortNames[0] = "";
            shiId = -1;
            shiName = "";
        } else {
            LogUtils.log(TAG, "获取市列表为：" + listShi.size());
            List<RegionItem> listTmp = new ArrayList<RegionItem>();
            // Only a two-entry result is filtered: entries with an empty name are dropped and null
            // entries are kept, so ["X", ""] becomes the single city "X". Lists of any other size
            // are copied unchanged.
            if (listShi.size() == 2) {
                for (RegionItem regionItem : listShi) {
                    if (regionItem == null || !"".equals(regionItem.name)) {
                        listTmp.add(regionItem);
                    }
                }
            } else {
                listTmp.addAll(listShi);
            }

            shiNames = new String[listTmp.size()];
            shiCodes = new int[listTmp.size()];
            shiShortNames = new String[listTmp.size()];
            for (int i = 0; i < listTmp.size(); i++) {
                shiNames[i] = listTmp.get(i).name;
                shiCodes[i] = listTmp.get(i).code;
                if (listTmp.get(i).name.length() > 7) {
                    shiShortNames[i] = listTmp.get(i).name.substring(0, 6);
                } else {
                    shiShortNames[i] = listTmp.get(i).name;
                }
            }

            // This works like the province lookup: it matches against the current shiId when
            // locating and takes the first entry otherwise, which is how a parent change resets
            // this wheel.
            if (isNeedLocation) {
                for (int i = 0; i < shiCodes.length; i++) {
                    if (shiCodes[i] == shiId) {
                        shiIndex = i;
                        break;
                    }
                }
            } else {
                shiIndex = 0;
            }

            // shiId is re-read from the array, so the district lookup that follows always uses a
            // city code taken from this list.
            shiId = shiCodes[shiIndex];
            shiName = shiNames[shiIndex];
            LogUtils.log(TAG, "初始化shiId：" + shiId + "-->位置为：" + shiIndex);
        }
    }

    private void loadDistricts(boolean isNeedLocation, int city_code) {
        List<RegionItem> listQu = RegionManager.getInstance().getDistricts(city_code);
        if (listQu == null || listQu.size() == 0) {
            quNames = new String[1];
            quShortNames = new String[1];
            quCodes = new int[1];
            quNames[0] = "";
            quCodes[0] = -1;
            quShortNames[0] = "";
            quId = -1;
            quName = "";
        } else {
            LogUtils.log(TAG, "获取区列表为：" + listQu.size());
            quNames = new String[listQu.size()];
            quShortNames = new String[listQu.size()];
            quCodes = new int[listQu.size()];
            for (int i = 0; i < listQu.size(); i++) {
                // This local quName shadows the field, and the field is set only after the loop,
                // from the chosen index.
                String quName = listQu.get(i).name;
                quNames[i] = quName;
                if (quName.length() > 7) {
                    quShortNames[i] = quName.substring(0, 6);
                } else {
                    quShortNames[i] = quName;
                }
                quCodes[i] = listQu.get(i).code;
            }

            if (isNeedLocation) {
                for (int i = 0; i < quCodes.length; i++) {
                    if (quCodes[i] == quId) {
                        quIndex = i;
                        break;
                    }
                }
            } else {
                quIndex = 0;
            }

            // This sets the district selection to the entry at quIndex. With district codes [5, 6]
            // and a starting quId of 6, quIndex becomes 1.
            quId = quCodes[quIndex];
            quName = quNames[quIndex];
            LogUtils.log(TAG, "初始化quId：" + quId + "-->位置为：" + quIndex);
        }
    }

    /**
     * 关闭的时候用的这里
     */
    final void dismissSafely() {
        // Any exception from dismiss is printed and swallowed, so the click handler that reported
        // the result still completes.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 绑定省
     * @param wheelViewSheng
     * @param wheelViewShi
     * @param wheelViewQu
     */
    private void bindProvinceWheel(final WheelView wheelViewSheng, final WheelView wheelViewShi, final WheelView wheelViewQu) {
        try {
            LogUtils.log(TAG, "设置省适配器：" + shengNames.length + "-->");
            // The wheel shows the short names while the listener indexes the full arrays; this
            // lines up because all three arrays are built from the same list in the same order.
            wheelViewSheng.setAdapter(shengShortNames);
            wheelViewSheng.setCurrentItem(shengIndex);
            wheelViewSheng.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        LogUtils.log(TAG, "resetWheelSheng addChangingListener-->");
                        // Only the selection fields change mid-scroll, and dependent wheels are
                        // not reloaded until scrolling stops.
                        shengId = shengCodes[newValue];
                        shengName = shengNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wheelViewSheng.setOnScrollListener(new WheelView.OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                    LogUtils.log(TAG, "resetWheelSheng onScrollingStarted-->");
                }
                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        LogUtils.log(TAG, "resetWheelSheng onScrollingFinished-->");
                        // loadCities with false picks city index 0, so shiCodes[0] is the new
                        // shiId, and that city's districts are loaded at index 0 as well. For
                        // example, stopping on a province whose first city has code 1101 loads the
                        // districts of 1101.
                        loadCities(false, shengId);
                        if (shiCodes.length > 0) {
                            loadDistricts(false, shiCodes[0]);
                        } else {
                            loadDistricts(false, -1);
                        }
                        // Rebinding must follow both loads so that the city and district wheels
                        // get the reloaded arrays and the positions that were reset to 0.
                        bindCityWheel(wheelViewShi, wheelViewQu);
                        bindDistrictWheel(wheelViewQu);
                        onAddressPicked(shengName, shiName, quName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定市、区地址
     * @param wheelViewShi
     * @param wheelViewQu
     */
    private void bindCityWheel(final WheelView wheelViewShi, final WheelView wheelViewQu) {
        try {
            LogUtils.log(TAG, "设置市适配器：" + shiNames.length);
            wheelViewShi.setAdapter(shiShortNames);
            wheelViewShi.setCurrentItem(shiIndex);
            // The enabled state is set in both branches because the same WheelView is rebound
            // after each province change and must not stay disabled from an earlier list.
            if (shiNames != null && shiNames.length == 2 && "市".equals(shiNames[0]) && "".equals(shiNames[1])) {
                wheelViewShi.setEnabled(false);
            } else {
                wheelViewShi.setEnabled(true);
            }

            wheelViewShi.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        LogUtils.log(TAG, "resetWheelShi addChangingListener-->");
                        shiId = shiCodes[newValue];
                        shiName = shiNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wheelViewShi.setOnScrollListener(new WheelView.OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }
                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        // A city change reloads only the districts, using the shiId set by the
                        // change listener, and resets them to the first entry.
                        loadDistricts(false, shiId);
                        bindDistrictWheel(wheelViewQu);
                        onAddressPicked(shengName, shiName, quName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 绑定区地址
     * @param wheelViewQu
     */
    private void bindDistrictWheel(final WheelView wheelViewQu) {
        try {
            LogUtils.log(TAG, "设置区适配器：" + quNames.length);
            wheelViewQu.setAdapter(quShortNames);
            wheelViewQu.setCurrentItem(quIndex);
            wheelViewQu.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    LogUtils.log(TAG, "resetWheelQu addChangingListener-->");
                    // No other level depends on the district, so a change here only updates the
                    // selection fields.
                    quId = quCodes[newValue];
                    quName = quNames[newValue];
                }
            });
            wheelViewQu.setOnScrollListener(new WheelView.OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }
                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // Reports the selection after a district scroll; nothing is reloaded.
                    onAddressPicked(shengName, shiName, quName);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
