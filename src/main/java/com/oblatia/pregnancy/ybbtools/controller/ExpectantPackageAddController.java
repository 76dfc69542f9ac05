/*
 * Handles adding goods to the expectant package list. The network methods run inside
 * submitNetworkTask and report back only by posting PackageGoodsListHolder or PackageGoodsWrapper
 * events on the default EventBus. Both local storage and HTTP calls go through the lazily created
 * ExpectantPackageManager. The remaining methods run directly: a ranked search over two lists, an
 * eight-char name limit, exact-name filtering, building a blank item, and loading the user's goods
 * of types 1 and 2.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ExpctantPackageSortDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.PackageGoodsListHolder;
import com.oblatia.pregnancy.ybbtools.event.PackageGoodsWrapper;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;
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

	@Inject
	Lazy<ExpectantPackageManager> manager;

	@Inject
	public ExpectantPackageAddController() {

	}

	public void fetchGoodsList() {
		submitNetworkTask("requestAddData", new HttpTaskBase() {
			@Override
			public void run() {
				List<ExpectantPackageGoodsDO> goodsList = null;
				HttpResult<List<ExpectantPackageGoodsDO>> result = manager.get().requestGoodsList(getHttpHelper());
				if (null != result && result.isSuccess()) {
					goodsList = result.getResult();
				}
				// Each item's sort is set to its index in the server's order (0, 1, 2…), and
				// searchGoods later copies it into the sort key.
				if (null != goodsList && goodsList.size() > 0) {
					for (int i = 0; i < goodsList.size(); i++) {
						goodsList.get(i).setSort(i);
					}
				}
				// Posted even on failure, in which case the holder carries null.
				PackageGoodsListHolder holder = new PackageGoodsListHolder(goodsList);
				EventBus.getDefault().post(holder);
			}
		});
	}

	public void uploadAddedGoods(final Context context, final List<ExpectantPackageGoodsDO> goodsList) {
		submitNetworkTask("uploadAddData", new HttpTaskBase() {
			@Override
			public void run() {
				// A null or empty list makes the task return without posting any event.
				if (null == goodsList || goodsList.size() == 0) {
					return;
				}
				List<ExpectantPackageGoodsDO> oldDatas = manager.get().getUserGoods(getUserId());
				// Only the first element is stamped and saved locally here. State 1 is set before
				// upload and drops to 0 only for items the server accepts.
				ExpectantPackageGoodsDO bean = goodsList.get(0);
				bean.setState(1);
				bean.setAdd_time(System.currentTimeMillis());
				bean.setUpdate_at(bean.getAdd_time());
				bean.setUserId(getUserId());
				bean.setIsUse(true);
				bean.setColumnId(manager.get().saveGoods(bean));
				// When offline, the item stays saved with state 1 and nothing is uploaded, but the
				// event below is still posted.
				if (NetworkUtils.isNetworkConnected(context)) {
					// goods without a package id or package user id are uploaded along with the new one
					if (!CollectionUtils.isEmpty(oldDatas)) {
						for (ExpectantPackageGoodsDO old : oldDatas) {
							if (old.getPackage_id() == 0 && old.getPackage_user_id() == 0) {
								// Appends to the caller's own list, so the caller sees these old
								// items in it once the task has run.
								goodsList.add(old);
							}
						}
					}
					for (ExpectantPackageGoodsDO gdo : goodsList) {
						HttpResult<String> result = manager.get().uploadGoods(getHttpHelper(), gdo);
						if (null != result && result.isSuccess()) {
							gdo.setState(0);
							try {
								String json = result.getResult();
								if (!TextUtils.isEmpty(json)) {
									JSONObject object = JSONObject.parseObject(json);
									if (null != object) {
										// The response's package_user_id is read as a string. Any
										// exception while parsing leaves the id unchanged, but the
										// state stays 0.
										int packageUserId = Integer.valueOf((String) object.get("package_user_id"));
										gdo.setPackage_user_id(packageUserId);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Saves every item in the list, whether uploaded or not, so failed uploads
					// keep state 1.
					manager.get().saveGoodsList(goodsList);
				}
				// Carries only the first item and its item type.
				PackageGoodsWrapper wrapper = new PackageGoodsWrapper(bean, bean.getItem_type(), 1);
				EventBus.getDefault().post(wrapper);
			}
		});
	}

	public void uploadGoodsBatch(final Context context, final List<ExpectantPackageGoodsDO> goodsList) {
		submitNetworkTask("uploadAddData", new HttpTaskBase() {
			@Override
			public void run() {
				if (null == goodsList || goodsList.size() == 0) {
					return;
				}
				// Unlike uploadAddedGoods, every item is stamped and saved, and the whole list
				// goes up in one request.
				for (ExpectantPackageGoodsDO bean : goodsList) {
					bean.setState(1);
					bean.setAdd_time(System.currentTimeMillis());
					bean.setUpdate_at(bean.getAdd_time());
					bean.setUserId(getUserId());
					bean.setIsUse(true);
				}
				List<ExpectantPackageGoodsDO> updates = new ArrayList<ExpectantPackageGoodsDO>();
				List<ExpectantPackageGoodsDO> goodsDOs_in_database = manager.get().getGoodsInDatabase(getUserId());
				if (goodsDOs_in_database != null && goodsDOs_in_database.size() > 0) {
					for (ExpectantPackageGoodsDO loop1 : goodsDOs_in_database) {
						for (ExpectantPackageGoodsDO loop2 : goodsList) {
							// Stored goods whose non-zero package id matches an incoming item go
							// to updateGoods. A stored item matching two incoming items is added
							// twice.
							if (loop1.getPackage_id() != 0 && loop1.getPackage_id() == loop2.getPackage_id()) {
								updates.add(loop1);
							}
						}
					}
				}
				if (updates.size() > 0) {
					manager.get().updateGoods(updates);
				}
				if (NetworkUtils.isNetworkConnected(context)) {
					HttpResult<List<ExpectantPackageGoodsDO>> result = manager.get().uploadGoodsList(context, getHttpHelper(), goodsList);
					// On success every item's state drops to 0; otherwise all stay at 1.
					if (null != result && result.isSuccess()) {
						for (ExpectantPackageGoodsDO gdo : goodsList) {
							gdo.setState(0);
						}
					}
				}
				// Saving after the upload stores its outcome. This step also runs offline.
				for (ExpectantPackageGoodsDO bean : goodsList) {
					bean.setColumnId(manager.get().saveGoods(bean));
				}
				// The first element exists because empty lists returned earlier.
				PackageGoodsWrapper wrapper = new PackageGoodsWrapper(goodsList, goodsList.get(0).getItem_type(), 1);
				EventBus.getDefault().post(wrapper);
			}
		});
	}

	/**
	 * Returns true when the text was longer than 8 chars and was truncated to its first 8. For
	 * example, 10 chars with the cursor at 10 become 8 chars with the cursor clamped to 8, while a
	 * cursor at 3 stays at 3.
	 */
	public boolean limitNameLength(EditText et) {
		Editable editable = et.getText();
		int len = editable.length();
		if (len > 8) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			String newStr = str.substring(0, 8);
			et.setText(newStr);
			// Re-read because setText replaces the content, and the selection must go on the new
			// Editable.
			editable = et.getText();
			int newLen = editable.length();
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
			return true;
		}
		return false;
	}

	public List<ExpectantPackageGoodsDO> searchGoods(String query, List<ExpectantPackageGoodsDO> sourceList, List<ExpectantPackageGoodsDO> destList) {
		// Blank or whitespace-only queries give an empty list; otherwise the query is matched
		// untrimmed.
		if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
			return new ArrayList<ExpectantPackageGoodsDO>();
		}
		List<ExpctantPackageSortDO> searchList = new ArrayList<ExpctantPackageSortDO>();
		if (destList != null) {
			// Matches from destList are tagged 2 and those from sourceList 1. The final order
			// comes from ExpctantPackageSortDO's natural ordering, not list order.
			searchList.addAll(matchGoods(destList, 2, query));
		}
		if (sourceList != null) {
			searchList.addAll(matchGoods(sourceList, 1, query));
		}
		Collections.sort(searchList);
		List<ExpectantPackageGoodsDO> resultList = new ArrayList<ExpectantPackageGoodsDO>();
		if (searchList.size() > 0) {
			for (ExpctantPackageSortDO bean : searchList) {
				resultList.add(bean.getExpectantPackageGoodsDO());
			}
		}
		return resultList;
	}

	private List<ExpctantPackageSortDO> matchGoods(List<ExpectantPackageGoodsDO> goodsList, int type, String query) {
		List<ExpctantPackageSortDO> list = new ArrayList<ExpctantPackageSortDO>();
		if (null != goodsList && goodsList.size() > 0) {
			for (ExpectantPackageGoodsDO old : goodsList) {
				String alias_name = (null == old.getAlias_name()) ? null : old.getAlias_name().trim();
				String name = (null == old.getName()) ? null : old.getName().trim();
				// && binds tighter than ||, so an item matches when either its trimmed name or its
				// trimmed alias contains the query.
				if (!TextUtils.isEmpty(name) && name.contains(query) || !TextUtils.isEmpty(alias_name) && alias_name.contains(query)) {
					ExpctantPackageSortDO sortDO = new ExpctantPackageSortDO();
					sortDO.setAlreadyAdd(type);
					sortDO.setUpdateTime(old.getUpdate_at());
					sortDO.setSort(old.getSort());
					sortDO.setExpectantPackageGoodsDO(old);
					// A name match takes precedence over an alias match. Both scores start at 1,
					// and an exact match raises name to 2 for a name or nickname to 2 for an
					// alias; for example, query "pad" on name "pad" gives name 2 and nickname 1.
					if (name != null && name.contains(query)) {
						sortDO.setName(1);
						sortDO.setNickname(1);
						if (name.equals(query)) {
							sortDO.setName(2);
						}
					} else if (alias_name != null && alias_name.contains(query)) {
						sortDO.setName(1);
						sortDO.setNickname(1);
						if (alias_name.equals(query)) {
							sortDO.setNickname(2);
						}
					}
					list.add(sortDO);
				}
			}
		}
		return list;
	}

	public List<ExpectantPackageGoodsDO> filterGoodsByName(String query, List<ExpectantPackageGoodsDO> goodsList) {
		List<ExpectantPackageGoodsDO> resultList = new ArrayList<ExpectantPackageGoodsDO>();
		// Keeps items with both times at 0 whose name equals the query exactly. An empty query
		// matches nothing.
		for (ExpectantPackageGoodsDO bean : goodsList) {
			if (bean.getUpdate_at() == 0 && bean.getAdd_time() == 0) {
				String name = bean.getName();
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(query)) {
					if (query.equals(name)) {
						resultList.add(bean);
					}
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Builds an unsaved item with quantity 1, price 0, is_prep 0 and a fixed unit string.
	 */
	public ExpectantPackageGoodsDO createGoodsByName(String goodsName) {
		ExpectantPackageGoodsDO goodsDO = new ExpectantPackageGoodsDO();
		goodsDO.setName(goodsName);
		goodsDO.setNum(1);
		goodsDO.setUnit("个");
		goodsDO.setPrice(0.0f);
		goodsDO.setIs_prep(0);
		return goodsDO;
	}

	public List<ExpectantPackageGoodsDO> loadAllGoods() {
		List<ExpectantPackageGoodsDO> goodsList = new ArrayList<ExpectantPackageGoodsDO>();
		// Type 1 goods come before type 2, and a null result from either query is skipped.
		List<ExpectantPackageGoodsDO> list1 = manager.get().getGoodsList(getUserId(), 1);
		if (list1 != null) {
			goodsList.addAll(list1);
		}
		List<ExpectantPackageGoodsDO> list2 = manager.get().getGoodsList(getUserId(), 2);
		if (list2 != null) {
			goodsList.addAll(list2);
		}
		return goodsList;
	}

}
