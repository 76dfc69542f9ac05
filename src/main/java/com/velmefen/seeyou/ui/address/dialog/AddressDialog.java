/*
 * Builds a three-level sheng, shi and qu picker from AddressController data. initDatas stores the
 * starting ids in static fields. loadProvinces, loadCities and loadDistricts then fill parallel
 * name, short-name and id arrays and resolve each level's position, id and name, each level
 * querying with the id the level above just resolved. initUI needs those arrays: it binds them to
 * three WheelViews, where changing listeners update one level's id and name and scroll-finished
 * listeners reload the lower levels, refresh their wheels and call onAddressChanged. The button
 * listeners and the cancel callback pass the selection to onAddressSelected.
 */
package com.velmefen.seeyou.ui.address.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AddressController;
import com.oblatia.framework.ui.model.RegionItem;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

//对话框
public abstract class AddressDialog extends BaseDialog {


    private String logTag = "AddressDialog";
    /**
     * Static, so every AddressDialog instance shares one current selection and the click listeners
     * can read it without an instance; each initDatas call overwrites it.
     */
    private static int shengId;
    private static int shiId;
    private static int quId;
    private String shengName;  //省名称
    private String shiName;  //市名称
    private String quName;  //区名称

    /**
     * Each level keeps three parallel arrays indexed by wheel position: full names, the shorter
     * names shown on the wheel and region codes.
     */
    private String[] shengNames;  //省名称
    private String[] shiNames;  //所有的市名称
    private String[] quNames;  //当前的区名称

    private String[] shengShortNames;    //省名称，短名
    private String[] shiShortNames;    //市名称，短名
    private String[] quShortNames;    //区名称，短名

    private int[] shengIds;  //省ID
    private int[] shiIds;  //所有的市ID
    private int[] quIds;  //当前的区ID

    /**
     * Wheel positions of the current selection at each level; an init lookup that finds no
     * matching id leaves the value unchanged, which is 0 in a new dialog.
     */
    private int shengIndex;
    private int shiIndex;
    private int quIndex;

    //市、区选择器的监听器是否已添加
    private boolean shiListenersAdded;
    /**
     * Set by the first setupShiWheel and setupQuWheel calls, so rebuilds after a sheng or shi
     * change refresh items without adding another set of listeners, which would repeat each reload
     * and callback.
     */
    private boolean quListenersAdded;


    public AddressDialog(Activity activity, int shengId, int shiId, int quId) {
        super(activity, shengId, shiId, quId);
    }

    //供点击监听器读取当前选择
    static int getShengId() {
        return shengId;
    }

    static int getShiId() {
        return shiId;
    }

    static int getQuId() {
        return quId;
    }

    String getShengName() {
        return shengName;
    }

    String getShiName() {
        return shiName;
    }

    String getQuName() {
        return quName;
    }

    String getLogTag() {
        return logTag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address;
    }

    /**
     * 获取对话框根视图
     */
    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUI(Object... objects) {
        // Both listeners hold this dialog and read the selection only when clicked, so they report
        // whatever the wheels last set.
        this.findViewById(R.id.linearLeft).setOnClickListener(new AddressCancelListener(this));//取消按钮
        this.findViewById(R.id.linearRight).setOnClickListener(new AddressConfirmListener(this));//确定按钮

        WheelView wvSheng = (WheelView) this.findViewById(R.id.wheelSheng);
        WheelView wvShi = (WheelView) this.findViewById(R.id.wheelShi);
        WheelView wvQu = (WheelView) this.findViewById(R.id.wheelQu);

        //禁用循环
        wvSheng.setCyclic(false);
        wvShi.setCyclic(false);
        wvQu.setCyclic(false);

        //进行原样式的修改
        wvSheng.setTextSize(22);
        wvSheng.setItemPadding(4);
        wvShi.setTextSize(22);
        wvShi.setItemPadding(4);
        wvQu.setTextSize(22);
        wvQu.setItemPadding(4);

        //添加省的选择器
        setupShengWheel(wvSheng, wvShi, wvQu);

        //添加市的选择器
        setupShiWheel(wvShi, wvQu);

        //添加区的选择器
        setupQuWheel(wvQu);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // A cancel that bypasses the buttons, such as Back, still reports the current selection
        // with isConfirm false, using the static ids and this dialog's names.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onAddressSelected(false, shengId, shiId, quId, shengName, shiName, quName);
            }
        });
    }


    /**
     * 关闭对话框，忽略关闭时的异常
     */
    final void dismissSafely() {
        //关闭
        try {
            // Exceptions from dismiss are printed and swallowed, so a click handler that has
            // already delivered its result does not fail afterwards.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDatas(Object... objects) {

        // Positions 0 to 2 must hold Integer ids; a null or another type throws here before any
        // data is loaded.
        shengId = (Integer) objects[0];
        shiId = (Integer) objects[1];
        quId = (Integer) objects[2];

        LogUtil.log(logTag, "设置:" + shengId + "->" + shiId + "->" + quId);

        // Must follow the assignments above, because the loaders match the stored ids to find each
        // wheel's starting position.
        initAddressData();
    }


    /**
     * 初始化地址数据
     */
    private void initAddressData() {
        AddressController.getInstance().initDatabase(getContext());

        loadProvinces(true);

        // Passes the shengId resolved by loadProvinces, so an unlisted starting id cascades:
        // shengId 999 with no match keeps shengIndex 0, becomes shengIds[0], and that entry's
        // cities are loaded.
        loadCities(true, shengId);

        // Likewise uses the shiId resolved by loadCities.
        loadDistricts(true, shiId);

    }

    /**
     * 加载省列表
     */
    private void loadProvinces(boolean isInit) {

        List<RegionItem> provinceList = AddressController.getInstance().getProvinces();

        // With no data the level gets one blank entry with id -1, so the wheel still has an item
        // and the callbacks report -1 and an empty name.
        if (provinceList == null || provinceList.size() == 0) {
            shengNames = new String[1];
            shengIds = new int[1];
            shengShortNames = new String[1];
            shengNames[0] = "";
            shengIds[0] = -1;
            shengShortNames[0] = "";
            shengId = -1;
            shengName = "";
            return;
        }
        LogUtil.log(logTag, "获取省列表为：" + provinceList.size());
        shengNames = new String[provinceList.size()];
        shengIds = new int[provinceList.size()];
        shengShortNames = new String[provinceList.size()];

        for (int i = 0; i < provinceList.size(); i++) {
            shengNames[i] = provinceList.get(i).name;
            shengIds[i] = provinceList.get(i).code;
            // Names longer than 7 characters keep their first 6, so an 8-character name shows 6
            // characters while a 7-character one is kept whole.
            if (provinceList.get(i).name.length() > 7)
                shengShortNames[i] = provinceList.get(i).name.substring(0, 6);
            else
                shengShortNames[i] = provinceList.get(i).name;
        }

        // At init the starting id is searched for; after a user change the list is new, so the
        // first entry is chosen.
        if (isInit) {
            for (int i = 0; i < shengIds.length; i++) {
                if (shengIds[i] == shengId) {
                    shengIndex = i;
                    break;
                }
            }
        } else {
            shengIndex = 0;
        }

        // Id and name are re-read from the resolved position, which replaces an unmatched starting
        // id with a listed one.
        shengId = shengIds[shengIndex];
        shengName = shengNames[shengIndex];

        LogUtil.log(logTag, "初始化shengId：" + shengId + "-->位置为：" + shengIndex);

    }

    /**
     * 加载市列表
     */
    private void loadCities(boolean isInit, int shengId) {

        // The parameter shengId hides the static field here, while shiId in the search below is
        // the static field holding the starting shi id.
        List<RegionItem> cityList = AddressController.getInstance().getChildRegions(shengId);

        if (cityList == null || cityList.size() == 0) {
            shiNames = new String[1];
            shiNames[0] = "";

            shiIds = new int[1];
            shiIds[0] = -1;

            shiShortNames = new String[1];
            shiShortNames[0] = "";

            shiId = -1;
            shiName = "";
            return;
        }
        LogUtil.log(logTag, "获取市列表为：" + cityList.size());

        List<RegionItem> tempCityList = new ArrayList<>();
        // Only a two-entry list is filtered: entries with an empty name are dropped while null
        // entries are kept, so a list of "A" and "" becomes just "A"; other sizes are used
        // unchanged.
        if (cityList.size() == 2) {
            //剔除名称为空的项
            for (RegionItem model : cityList) {
                if (model != null) {
                    if ("".equals(model.name)) {
                        continue;
                    }
                }
                tempCityList.add(model);
            }
        } else {
            tempCityList.addAll(cityList);
        }

        shiNames = new String[tempCityList.size()];

        shiIds = new int[tempCityList.size()];

        shiShortNames = new String[tempCityList.size()];

        for (int i = 0; i < tempCityList.size(); i++) {
            shiNames[i] = tempCityList.get(i).name;

            shiIds[i] = tempCityList.get(i).code;

            if (tempCityList.get(i).name.length() > 7)
                shiShortNames[i] = tempCityList.get(i).name.substring(0, 6);
            else
                shiShortNames[i] = tempCityList.get(i).name;
        }

        if (isInit) {
            for (int i = 0; i < shiIds.length; i++) {
                if (shiIds[i] == shiId) {
                    shiIndex = i;
                    break;
                }
            }
        } else {
            shiIndex = 0;
        }

        shiId = shiIds[shiIndex];
        shiName = shiNames[shiIndex];

        LogUtil.log(logTag, "初始化shiId：" + shiId + "-->位置为：" + shiIndex);

    }

    /**
     * 加载区列表
     */
    private void loadDistricts(boolean isInit, int shiId) {
        // The shiId parameter hides the static field inside this method; the search below compares
        // against the static quId.
        List<RegionItem> quList = AddressController.getInstance().getChildRegionList(shiId);
        if (quList == null || quList.size() == 0) {
            quNames = new String[1];
            quShortNames = new String[1];
            quIds = new int[1];
            quNames[0] = "";
            quIds[0] = -1;
            quShortNames[0] = "";
            quId = -1;
            quName = "";
            return;
        }
        LogUtil.log(logTag, "获取区列表为：" + quList.size());

        quNames = new String[quList.size()];

        quShortNames = new String[quList.size()];

        quIds = new int[quList.size()];

        for (int i = 0; i < quList.size(); i++) {
            String name = quList.get(i).name;

            quNames[i] = name;

            if (name.length() > 7)
                quShortNames[i] = name.substring(0, 6);
            else
                quShortNames[i] = name;

            quIds[i] = quList.get(i).code;
        }

        if (isInit) {
            for (int i = 0; i < quIds.length; i++) {
                if (quIds[i] == quId) {
                    quIndex = i;
                    break;
                }
            }
        } else {
            quIndex = 0;
        }

        quId = quIds[quIndex];

        quName = quNames[quIndex];

        LogUtil.log(logTag, "初始化quId：" + quId + "-->位置为：" + quIndex);

    }


    //添加省的选择器
    private void setupShengWheel(WheelView wvSheng, final WheelView wvShi, final WheelView wvQu) {
        try {
            LogUtil.log(logTag, "设置省适配器：" + shengNames.length + "-->");
            // The wheel shows short names, while the listeners read ids and full names at the same
            // position from the full arrays.
            wvSheng.setItems(shengShortNames);

            wvSheng.setCurrentItem(shengIndex);

            // While the wheel moves only the sheng id and name change; the lower levels are
            // rebuilt once scrolling finishes.
            wvSheng.addChangingListener(new WheelView.OnChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        LogUtil.log(logTag, "resetWheelSheng addChangingListener-->");

                        shengId = shengIds[newValue];

                        shengName = shengNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            wvSheng.addScrollingListener(new WheelView.OnScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                    LogUtil.log(logTag, "resetWheelSheng onScrollingStarted-->");
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {

                    try {
                        /**
                         * 获取市列表
                         */
                        LogUtil.log(logTag, "resetWheelSheng onScrollingFinished-->");

                        // isInit false resets shiIndex and quIndex to 0, so the shi and qu wheels
                        // return to their first entries.
                        loadCities(false, shengId);

                        // The first shi id equals the shiId that loadCities just set; -1 is used
                        // only if the shi id array is empty.
                        if (shiIds.length > 0)
                            loadDistricts(false, shiIds[0]);
                        else
                            loadDistricts(false, -1);

                        // Each rebuild refreshes the items of the same wheel; its listeners are
                        // added only once.
                        setupShiWheel(wvShi, wvQu);

                        setupQuWheel(wvQu);

                        // Subclasses are notified only after all three levels hold matching
                        // values.
                        onAddressChanged(shengName, shiName, quName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加市的选择器
    private void setupShiWheel(WheelView wvShi, final WheelView wvQu) {
        try {
            LogUtil.log(logTag, "设置市适配器：" + shiNames.length);
            // Items and position are refreshed on every call, including rebuilds triggered by the
            // sheng wheel.
            wvShi.setItems(shiShortNames);

            wvShi.setCurrentItem(shiIndex);

            // The same wheel object serves every sheng, so its enabled state is recomputed each
            // time: it is disabled only when the entries are exactly "市" followed by an empty
            // name.
            if (shiNames != null && shiNames.length == 2
                    && "市".equals(shiNames[0]) && "".equals(shiNames[1])) {
                wvShi.setEnabled(false);
            } else {
                wvShi.setEnabled(true);
            }

            // Later calls stop here, after the items, position and enabled state have been
            // refreshed.
            if (shiListenersAdded) {
                return;
            }
            shiListenersAdded = true;

            wvShi.addChangingListener(new WheelView.OnChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        LogUtil.log(logTag, "resetWheelShi addChangingListener-->");

                        shiId = shiIds[newValue];

                        shiName = shiNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            wvShi.addScrollingListener(new WheelView.OnScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        // Uses the shiId just set by the changing listener and resets the qu wheel
                        // to its first entry.
                        loadDistricts(false, shiId);

                        setupQuWheel(wvQu);

                        onAddressChanged(shengName, shiName, quName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加区的选择器
    private void setupQuWheel(WheelView wvQu) {

        try {
            LogUtil.log(logTag, "设置区适配器：" + quNames.length);
            wvQu.setItems(quShortNames);
            //匹配之前的选项，设置为当前位置
            wvQu.setCurrentItem(quIndex);

            // Rebuilds after a shi change end here, keeping the single pair of listeners.
            if (quListenersAdded) {
                return;
            }
            quListenersAdded = true;


            wvQu.addChangingListener(new WheelView.OnChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    LogUtil.log(logTag, "resetWheelQu addChangingListener-->");

                    quId = quIds[newValue];

                    quName = quNames[newValue];
                }
            });

            wvQu.addScrollingListener(new WheelView.OnScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // Scrolling the qu wheel changes no other level, so it only reports the new
                    // names.
                    onAddressChanged(shengName, shiName, quName);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called whenever any wheel finishes scrolling, with the current names; it carries no ids.
     */
    public abstract void onAddressChanged(String shengName, String shiName, String quName);

    /**
     * 对话框选择结果
     */
    public abstract void onAddressSelected(boolean isConfirm, int shengId, int shiId, int quId, String shengName, String shiName, String quName);

}
