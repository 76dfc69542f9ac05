/*
 * Drives screens that build an expectant-package goods list: it fetches the list from the server,
 * saves new goods locally and uploads them, and ranks goods that match a search query. The network
 * methods pass a HttpTaskBase to submitNetworkTask and report results only by posting an
 * AddListEvent or PackageGoodsEvent on the default EventBus, so callers subscribe instead of
 * reading a return value. All store and server calls go through the lazily resolved
 * ExpectantPackageManager, keyed by getUserId. The search helpers run synchronously and return
 * goods in the natural order of sort wrapper objects.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ExpctantPackageSortDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.middleware.utils.GlobalFlags;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add.ExpectantPackageAddDo;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add.NewExpctantPackageSortDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageAddController extends PregnancyToolBaseController {
    /**
     * The inject adapter sets this after the constructor has run, so it is still null inside the
     * constructor; each use calls get() on the Lazy to reach the manager.
     */
    @Inject
    Lazy<ExpectantPackageManager> manager;

    @Inject
    public ExpectantPackageAddController() {
    }

    /**
     * Posts an AddListEvent carrying the server list, or null when the request fails or is not a
     * success, so subscribers must handle a null goodsList.
     */
    public void getRequester() {
        submitNetworkTask("requestAddData", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = manager.get().fetchExpectantPackageList(this.getHttpHelper());
                List<ExpectantPackageGoodsDO> data = null;
                // The unchecked cast expects the manager to have put a List of goods into a
                // successful result.
                if (result != null && result.isSuccess()) {
                    data = (List<ExpectantPackageGoodsDO>) result.getResult();
                }
                // Each item's sort becomes its index in the server order, so the third item gets
                // sort 2; filterSortItems later copies this value onto its sort objects.
                if (data != null && data.size() > 0) {
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        ExpectantPackageGoodsDO expectantPackageGoodsDO = data.get(i);
                        expectantPackageGoodsDO.setSort(i);
                    }
                }
                EventBus.getDefault().post(new AddListEvent(data));
            }
        });
    }

    //获取待产包商品列表
    public void loadAddData() {
        // Unlike getRequester, this always posts a non-null goodsList, which is empty on failure,
        // together with the parsed response object, which is null on failure.
        submitNetworkTask("requestAddData", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = manager.get().fetchExpectantPackageListV2(this.getHttpHelper());
                ExpectantPackageAddDo expectantPackageAddDo = null;
                if (result != null && result.isSuccess()) {
                    expectantPackageAddDo = (ExpectantPackageAddDo) result.getResult();
                }
                // Goods not yet added come first, then added ones, each group in server order; the
                // add flag set here is what findUnaddedByName filters on, and a null or empty
                // group contributes nothing.
                List<ExpectantPackageGoodsDO> goodsList = new ArrayList<ExpectantPackageGoodsDO>();
                if (expectantPackageAddDo != null) {
                    if (expectantPackageAddDo.getNo_add() != null && expectantPackageAddDo.getNo_add().size() > 0) {
                        for (ExpectantPackageGoodsDO expectantPackageGoodsDO : expectantPackageAddDo.getNo_add()) {
                            expectantPackageGoodsDO.setAdd(false);
                        }
                        goodsList.addAll(expectantPackageAddDo.getNo_add());
                    }

                    if (expectantPackageAddDo.getAdd() != null && expectantPackageAddDo.getAdd().size() > 0) {
                        for (ExpectantPackageGoodsDO expectantPackageGoodsDO : expectantPackageAddDo.getAdd()) {
                            expectantPackageGoodsDO.setAdd(true);
                        }
                        goodsList.addAll(expectantPackageAddDo.getAdd());
                    }

                }

                EventBus.getDefault().post(new AddListEvent(goodsList, expectantPackageAddDo));
            }
        });
    }

    /**
     * 上传单个新增或修改的商品
     *
     * @param goodsList
     */
    public void uploadNewGoods(final Context context, final List<ExpectantPackageGoodsDO> goodsList) {
        // Saves the first item locally and, when online, uploads it together with earlier goods
        // still waiting to sync, then posts a PackageGoodsEvent for that first item whether or not
        // an upload ran.
        submitNetworkTask("uploadAddData", new HttpTaskBase() {
            @Override
            public void run() {
                // Null or empty input returns without saving anything or posting an event.
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }

                // Pending goods are read before the new item is inserted, so this result reflects
                // the store as it was before this call.
                List<ExpectantPackageGoodsDO> addErrorList = manager.get().queryPendingGoods(getUserId());
                // Only element 0 is stamped and inserted here; any other elements passed in are
                // uploaded below but not inserted.
                ExpectantPackageGoodsDO goods = goodsList.get(0);
                // State 1 marks the item as unsynced until a successful upload sets 0. Both time
                // stamps get the same non-zero value, which keeps the item out of
                // findNewGoodsByName.
                goods.setState(1);
                goods.setAdd_time(System.currentTimeMillis());
                goods.setUpdate_at(goods.getAdd_time());
                goods.setUserId(getUserId());
                goods.setIsUse(true);
                int id = manager.get().insertGoods(goods);
                goods.setColumnId(id);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (!CollectionUtils.isEmpty(addErrorList)) {
                        for (ExpectantPackageGoodsDO addErrorGoods : addErrorList) {
                            // Only pending goods with both package_id and package_user_id equal to
                            // 0 are retried; they are appended to the caller's own list, so the
                            // caller sees goodsList grow.
                            if (addErrorGoods.getPackage_id() == 0 && addErrorGoods.getPackage_user_id() == 0) {
                                goodsList.add(addErrorGoods);
                            }
                        }
                    }
                    // Each upload stands alone: a failed request leaves that item at state 1 and
                    // the loop moves on.
                    for (ExpectantPackageGoodsDO addGoods : goodsList) {
                        HttpResult result = manager.get().addCustomGoods(getHttpHelper(), addGoods);
                        if (result != null && result.isSuccess()) {
                            addGoods.setState(0);
                            try {
                                // The response string is parsed as JSON and its package_user_id,
                                // which must be a string, is converted to an int; if the cast or
                                // parse throws, the trace is printed and the item stays at state 0
                                // without a new package_user_id.
                                String rt = (String) result.getResult();
                                if (!TextUtils.isEmpty(rt)) {
                                    JSONObject jsonObject = JSONObject.parseObject(rt);
                                    if (jsonObject != null) {
                                        addGoods.setPackage_user_id(Integer.valueOf((String) jsonObject.get("package_user_id")));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Both branches write the state and package_user_id of every item in
                    // goodsList, retried ones included, back to the store.
                    if (GlobalFlags.alternateMode) {
                        manager.get().updateStateAndUserIds(goodsList);
                    } else {
                        manager.get().updateStateAndUserIds(goodsList);
                    }
                }
                EventBus.getDefault().post(new PackageGoodsEvent(goods, goods.getItem_type(), 1, goods.getIs_prep()));
            }
        });
    }


    //批量或从开孕 小贴士 列表中加待产包商品
    public void uploadGoodsList(final Context context, final List<ExpectantPackageGoodsDO> goodsList) {
        // Stamps every item, removes deleted rows sharing a package_id with an incoming item,
        // uploads the batch in one request when online, then inserts every item locally.
        submitNetworkTask("uploadAddData", new HttpTaskBase() {
            @Override
            public void run() {
                // Null or empty input returns without touching the store or posting an event.
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }
                for (ExpectantPackageGoodsDO goods : goodsList) {
                    goods.setState(1);
                    goods.setAdd_time(System.currentTimeMillis());
                    goods.setUpdate_at(goods.getAdd_time());
                    goods.setUserId(getUserId());
                    goods.setIsUse(true);
                }

                List<ExpectantPackageGoodsDO> delGoods = new ArrayList<ExpectantPackageGoodsDO>();
                List<ExpectantPackageGoodsDO> alldelList = manager.get().getDeletedGoods(getUserId());
                if (alldelList != null && alldelList.size() > 0) {
                    for (ExpectantPackageGoodsDO alldel : alldelList) {
                        // Rows with package_id 0 are never matched, and a deleted row matching two
                        // incoming goods is added to delGoods twice.
                        for (ExpectantPackageGoodsDO delGoodsDO : goodsList) {
                            if (alldel.getPackage_id() == 0) {
                                continue;
                            }
                            if (alldel.getPackage_id() == delGoodsDO.getPackage_id()) {
                                delGoods.add(alldel);
                            }

                        }
                    }
                }
                if (delGoods.size() > 0) {
                    manager.get().removeGoods(delGoods);
                }


                if (NetworkUtils.isNetworkAvailable(context)) {
                    HttpResult result = manager.get().uploadExpectantPackageChanges(context, this.getHttpHelper(), goodsList);
                    // One success result moves every item to state 0; a failure or no network
                    // leaves all of them at 1.
                    if (result != null && result.isSuccess()) {
                        for (ExpectantPackageGoodsDO goods : goodsList) {
                            goods.setState(0);
                        }
                    }
                }
                // Insertion runs after the upload, so each row is stored with its final state: 0
                // after a successful upload, 1 when offline or failed.
                for (ExpectantPackageGoodsDO goods : goodsList) {
                    int id = manager.get().insertGoods(goods);
                    goods.setColumnId(id);
                }
                // Item type and is_prep come from the first item only, so a mixed batch is
                // reported with the first item's values.
                EventBus.getDefault().post(new PackageGoodsEvent(goodsList, goodsList.get(0).getItem_type(), 1, goodsList.get(0).getIs_prep()));
            }
        });
    }


    /**
     * 输入框的字符串长度限制 8个长度
     *
     * @param nameEdit Editext对象
     * @return
     */
    public boolean limitNameLength(EditText nameEdit) {
        // Truncates the field to its first 8 characters and returns true when it was longer;
        // otherwise it leaves the text alone and returns false.
        Editable editable = nameEdit.getText();
        int len = editable.length();
        if (len > 8) {
            // The cursor is read before setText, because setText installs a new Editable, which is
            // why the text is fetched again below.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            nameEdit.setText(str.substring(0, 8));
            editable = nameEdit.getText();
            // The old cursor is clamped to the new length: with 10 characters and the cursor at 10
            // it moves to 8, while a cursor at 3 stays at 3.
            Selection.setSelection(editable, selEndIndex > editable.length() ? editable.length() : selEndIndex);
            return true;
        }
        return false;
    }


    /**
     * 返回排序过的商品列表-- 小贴士推荐 及 SKU
     *
     * @param searchQ
     * @param skuItems
     * @param tipsItems
     * @return
     */
    public List<ExpectantPackageGoodsDO> searchSortedGoods(String searchQ, List<ExpectantPackageGoodsDO> skuItems, List<ExpectantPackageGoodsDO> tipsItems) {
        // Returns goods whose trimmed name or alias contains the query, tips tagged 2 and SKU
        // goods tagged 1, in ExpctantPackageSortDO's natural order.
        List<ExpectantPackageGoodsDO> sortedGoods = new ArrayList<ExpectantPackageGoodsDO>();
        List<ExpctantPackageSortDO> sortDOList = new ArrayList<ExpctantPackageSortDO>();
        // A null, empty or whitespace-only query gives an empty list; any other query is matched
        // as given, without trimming.
        if (TextUtils.isEmpty(searchQ) || TextUtils.isEmpty(searchQ.trim())) {
            return sortedGoods;
        }
        if (tipsItems != null) {
            sortDOList.addAll(this.filterSortItems(tipsItems, 2, searchQ));
        }

        if (skuItems != null) {
            sortDOList.addAll(this.filterSortItems(skuItems, 1, searchQ));
        }
        // Collections.sort is stable, so goods that compare equal keep the order tips first, then
        // SKU, each in list order.
        Collections.sort(sortDOList);

        if (sortDOList.size() > 0) {
            for (ExpctantPackageSortDO epsdo : sortDOList) {
                sortedGoods.add(epsdo.getExpectantPackageGoodsDO());
            }
        }

        return sortedGoods;
    }


    /**
     * Same search over three sources, tagged by type 1 for myItems, 2 for skuItems and 3 for
     * tipsItems; ties stay in that source order after the stable sort.
     */
    public List<ExpectantPackageGoodsDO> searchAllGoods(String searchQ, List<ExpectantPackageGoodsDO> myItems, List<ExpectantPackageGoodsDO> skuItems, List<ExpectantPackageGoodsDO> tipsItems) {
        List<ExpectantPackageGoodsDO> sortedGoods = new ArrayList<ExpectantPackageGoodsDO>();
        List<NewExpctantPackageSortDO> sortDOList = new ArrayList<NewExpctantPackageSortDO>();
        if (TextUtils.isEmpty(searchQ) || TextUtils.isEmpty(searchQ.trim())) {
            return sortedGoods;
        }
        if (myItems != null) {
            sortDOList.addAll(this.filterNewSortItems(myItems, 1, searchQ));
        }

        if (skuItems != null) {
            sortDOList.addAll(this.filterNewSortItems(skuItems, 2, searchQ));
        }

        if (tipsItems != null) {
            sortDOList.addAll(this.filterNewSortItems(tipsItems, 3, searchQ));
        }
        Collections.sort(sortDOList);

        if (sortDOList.size() > 0) {
            for (NewExpctantPackageSortDO epsdo : sortDOList) {
                sortedGoods.add(epsdo.getExpectantPackageGoodsDO());
            }
        }

        return sortedGoods;
    }

    /**
     * 将列表数据转变城需要的排序参数
     *
     * @param expectantPackageGoodsDOList
     * @param searchQ
     * @return
     */
    private List<ExpctantPackageSortDO> filterSortItems(List<ExpectantPackageGoodsDO> expectantPackageGoodsDOList, int alreadyAdd, String searchQ) {
        List<ExpctantPackageSortDO> filteredItems = new ArrayList<ExpctantPackageSortDO>();
        if (expectantPackageGoodsDOList != null && expectantPackageGoodsDOList.size() > 0) {
            for (ExpectantPackageGoodsDO expectantPackageGoodsDO : expectantPackageGoodsDOList) {
                // Name and alias are trimmed before matching, and a null or empty name or alias
                // never matches.
                String newAlias = null;
                if (expectantPackageGoodsDO.getAlias_name() != null) {
                    newAlias = expectantPackageGoodsDO.getAlias_name().trim();
                }
                String newName = null;
                if (expectantPackageGoodsDO.getName() != null) {
                    newName = expectantPackageGoodsDO.getName().trim();
                }
                if ((!TextUtils.isEmpty(newName) && newName.contains(searchQ)) || (!TextUtils.isEmpty(newAlias) && newAlias.contains(searchQ))) {
                    ExpctantPackageSortDO expectantPackageSortDO = new ExpctantPackageSortDO();
                    expectantPackageSortDO.setAlreadyAdd(alreadyAdd);
                    expectantPackageSortDO.setUpdateTime(expectantPackageGoodsDO.getUpdate_at());
                    expectantPackageSortDO.setSort(expectantPackageGoodsDO.getSort());
                    expectantPackageSortDO.setExpectantPackageGoodsDO(expectantPackageGoodsDO);
                    // A name match wins over an alias match: both scores start at 1 and an exact
                    // match raises one to 2. For query "bottle", name "bottle" gives name 2,
                    // nickname 1; "baby bottle" gives 1 and 1; name "towel" with alias "bottle"
                    // gives name 1, nickname 2.
                    if (newName != null && newName.contains(searchQ)) {
                        expectantPackageSortDO.setName(1);
                        expectantPackageSortDO.setNickname(1);
                        if (newName.equals(searchQ)) {
                            expectantPackageSortDO.setName(2);
                        }
                    } else if (newAlias != null && newAlias.contains(searchQ)) {
                        expectantPackageSortDO.setName(1);
                        expectantPackageSortDO.setNickname(1);
                        if (newAlias.equals(searchQ)) {
                            expectantPackageSortDO.setNickname(2);
                        }
                    }

                    filteredItems.add(expectantPackageSortDO);
                }
            }
        }
        return filteredItems;
    }

    /**
     * 将列表数据转变城需要的排序参数
     *
     * @param expectantPackageGoodsDOList
     * @param searchQ
     * @return
     */
    private List<NewExpctantPackageSortDO> filterNewSortItems(List<ExpectantPackageGoodsDO> expectantPackageGoodsDOList, int alreadyAdd, String searchQ) {
        // Same matching and scoring as filterSortItems, but only the source tag is stored, as
        // type; update time and sort are not copied.
        List<NewExpctantPackageSortDO> filteredItems = new ArrayList<NewExpctantPackageSortDO>();
        if (expectantPackageGoodsDOList != null && expectantPackageGoodsDOList.size() > 0) {
            for (ExpectantPackageGoodsDO expectantPackageGoodsDO : expectantPackageGoodsDOList) {
                String newAlias = null;
                if (expectantPackageGoodsDO.getAlias_name() != null) {
                    newAlias = expectantPackageGoodsDO.getAlias_name().trim();
                }
                String newName = null;
                if (expectantPackageGoodsDO.getName() != null) {
                    newName = expectantPackageGoodsDO.getName().trim();
                }
                if ((!TextUtils.isEmpty(newName) && newName.contains(searchQ)) || (!TextUtils.isEmpty(newAlias) && newAlias.contains(searchQ))) {
                    NewExpctantPackageSortDO expectantPackageSortDO = new NewExpctantPackageSortDO();
                    expectantPackageSortDO.setType(alreadyAdd);
                    expectantPackageSortDO.setExpectantPackageGoodsDO(expectantPackageGoodsDO);
                    if (newName != null && newName.contains(searchQ)) {
                        expectantPackageSortDO.setName(1);
                        expectantPackageSortDO.setNickname(1);
                        if (newName.equals(searchQ)) {
                            expectantPackageSortDO.setName(2);
                        }
                    } else if (newAlias != null && newAlias.contains(searchQ)) {
                        expectantPackageSortDO.setName(1);
                        expectantPackageSortDO.setNickname(1);
                        if (newAlias.equals(searchQ)) {
                            expectantPackageSortDO.setNickname(2);
                        }
                    }

                    filteredItems.add(expectantPackageSortDO);
                }
            }
        }
        return filteredItems;
    }


    /**
     * Keeps only goods whose update_at and add_time are both 0, which excludes anything stamped by
     * the upload methods, and whose name equals the given name exactly; an empty name gives an
     * empty list, and list must not be null.
     */
    public List<ExpectantPackageGoodsDO> findNewGoodsByName(String name, List<ExpectantPackageGoodsDO> list) {
        List<ExpectantPackageGoodsDO> filterList = new ArrayList<ExpectantPackageGoodsDO>();
        for (ExpectantPackageGoodsDO expectantPackageGoodsDO : list) {
            if (expectantPackageGoodsDO.getUpdate_at() != 0 || expectantPackageGoodsDO.getAdd_time() != 0) {
                continue;
            }
            String sourceName = expectantPackageGoodsDO.getName();
            if (!TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(name) && name.equals(sourceName)) {
                filterList.add(expectantPackageGoodsDO);
            }
        }
        return filterList;
    }

    /**
     * Matches names exactly but skips goods whose add flag is true, which includes every item
     * returned by loadAddedGoods.
     */
    public List<ExpectantPackageGoodsDO> findUnaddedByName(String name, List<ExpectantPackageGoodsDO> list) {
        List<ExpectantPackageGoodsDO> filterList = new ArrayList<ExpectantPackageGoodsDO>();
        for (ExpectantPackageGoodsDO expectantPackageGoodsDO : list) {
            if (expectantPackageGoodsDO.isAdd()) {
                continue;
            }
            String sourceName = expectantPackageGoodsDO.getName();
            if (!TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(name) && name.equals(sourceName)) {
                filterList.add(expectantPackageGoodsDO);
            }
        }
        return filterList;
    }

    /**
     * Builds an unsaved goods object with quantity 1, price 0 and is_prep 0; state, stamps and
     * user id are set later by the upload methods.
     */
    public ExpectantPackageGoodsDO createGoods(String name) {
        ExpectantPackageGoodsDO goods = new ExpectantPackageGoodsDO();
        goods.setName(name);
        goods.setNum(1);
        // In alternate mode the unit is left unset.
        if (!GlobalFlags.alternateMode) {
            goods.setUnit("个");
        }
        goods.setPrice(0F);
        goods.setIs_prep(0);
        return goods;
    }

    /**
     * 获取所有的商品信息，暂不缓存
     *
     * @return
     */
    public List<ExpectantPackageGoodsDO> loadAllGoods() {
        // Reads the store directly rather than through submitNetworkTask; item type 1 goods come
        // first, then item type 2, and a null result adds nothing.
        List<ExpectantPackageGoodsDO> allItems = new ArrayList<ExpectantPackageGoodsDO>();
        List<ExpectantPackageGoodsDO> allSKUS = manager.get().queryGoodsByItemType(getUserId(), 1);
        if (allSKUS != null) {
            allItems.addAll(allSKUS);
        }
        List<ExpectantPackageGoodsDO> allTipes = manager.get().queryGoodsByItemType(getUserId(), 2);
        if (allTipes != null) {
            allItems.addAll(allTipes);
        }
        return allItems;
    }

    /**
     * Forces the add flag to true on every stored added item; a null query result gives an empty
     * list.
     */
    public List<ExpectantPackageGoodsDO> loadAddedGoods() {
        List<ExpectantPackageGoodsDO> allItems = new ArrayList<ExpectantPackageGoodsDO>();
        List<ExpectantPackageGoodsDO> allAdded = manager.get().queryAddedGoods(getUserId());
        if (allAdded != null) {
            //标记为新增
            for (ExpectantPackageGoodsDO expectantPackageGoodsDO : allAdded) {
                expectantPackageGoodsDO.setAdd(true);
            }
            allItems.addAll(allAdded);
        }
        return allItems;
    }


    /**
     * Being a non-static inner class, each event holds a reference to its controller; the
     * one-argument constructor, used by getRequester, leaves addData null.
     */
    public class AddListEvent {
        public List<ExpectantPackageGoodsDO> goodsList;
        public ExpectantPackageAddDo addData;

        public AddListEvent(List<ExpectantPackageGoodsDO> goodsList, ExpectantPackageAddDo addData) {
            this.goodsList = goodsList;
            this.addData = addData;
        }

        public AddListEvent(List<ExpectantPackageGoodsDO> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
