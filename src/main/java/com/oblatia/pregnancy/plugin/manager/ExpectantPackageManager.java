/*
 * Keeps a local table of expectant-package goods for each user and syncs it with the server. Each
 * row carries a state. The sync queries select rows whose state is neither 0 nor 4 and pass them
 * to uploadAndMarkSynced. That method calls uploadExpectantPackageChanges, which first uploads
 * local images of state-3 rows and rewrites their paths, then splits the rows into add and delete
 * lists for one JSON request. On success, state 2 rows become 4 and all other rows become 0, and
 * the new states are written back through the inherited baseDAO. GlobalFlags.enabled chooses the
 * V2 endpoints, whose ResultV2DO envelope is unwrapped by HttpResultUtils. The static lock
 * serialises the sync methods.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.pregnancy.data.ExpectantPackageAddOrDeleteDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.middleware.utils.GlobalFlags;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add.ExpectantPackageAddDo;
import com.oblatia.pregnancy.plugin.utils.HttpResultUtils;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Relies on ToolBaseManager for baseDAO and the request helpers. Most queries filter by userId, so
 * the rows of different accounts live in one table.
 */
public class ExpectantPackageManager extends ToolBaseManager {

    /**
     * Left empty so the injection adapter can construct the object and then fill the inherited
     * fields.
     */
    @Inject
    public ExpectantPackageManager() {
    }

    /**
     * 按状态把物品分为新增和删除两组，供上传接口使用
     */
    private Map<String, List<ExpectantPackageAddOrDeleteDO>> buildAddDeleteMap(List<ExpectantPackageGoodsDO> goods) {
        // Returns null for a null or empty list. The caller treats null and an empty map alike, as
        // nothing to send.
        if (goods == null || goods.size() == 0) return null;
        List<ExpectantPackageAddOrDeleteDO> addDTOs = new ArrayList<>();
        List<ExpectantPackageAddOrDeleteDO> deleteDTOs = new ArrayList<>();

        for (ExpectantPackageGoodsDO entity : goods) {
            ExpectantPackageAddOrDeleteDO dto = new ExpectantPackageAddOrDeleteDO();
            dto.setPackage_id(entity.getPackage_id());
            // Numeric fields are sent as strings, built by concatenating with an empty string.
            dto.setPackage_user_id(entity.getPackage_user_id() + "");
            // State 2 rows carry only their ids and the delete time. Times go out in seconds:
            // 1700000000123 ms becomes "1700000000".
            if (entity.getState() == 2) {
                dto.setDel_time(entity.getDelete_time() / 1000 + "");
                deleteDTOs.add(dto);
                continue;
            }
            dto.setAdd_time(entity.getAdd_time() / 1000 + "");
            dto.setIs_prep(entity.getIs_prep() + "");
            dto.setName(entity.getName());
            dto.setItem_type(entity.getItem_type() + "");
            dto.setNum(entity.getNum() + "");
            dto.setPrice(entity.getPrice() + "");
            // Only state 3 rows send brand, shop and image fields. A missing image list is
            // replaced by an empty list, so the request carries an empty array for it.
            if (entity.getState() == 3) {
                dto.setBrand_id(entity.getBrand_id() + "");
                dto.setBrand_name(entity.getBrand_name());
                dto.setBuyfrom_id(entity.getBuyfrom_id() + "");
                dto.setBuyfrom_name(entity.getBuyfrom_name());
                dto.setShow_image(entity.getShow_image());
                if (dto.getShow_image() == null) {
                    dto.setShow_image(new ArrayList<String>());
                }
            }
            addDTOs.add(dto);
        }

        // A key is added only when its list is non-empty. A batch of deletions alone therefore
        // yields a map holding just "delete".
        Map<String, List<ExpectantPackageAddOrDeleteDO>> addDeleteTimeMap = new HashMap<>();
        if (addDTOs.size() > 0) {
            addDeleteTimeMap.put("add", addDTOs);
        }
        if (deleteDTOs.size() > 0) {
            addDeleteTimeMap.put("delete", deleteDTOs);
        }
        return addDeleteTimeMap;
    }

    /**
     * Converts between the show_image list and its stored JSON string, showImageListJson. Passing
     * true serialises the list for storage, and false restores the list for use. An empty list, a
     * null list or an empty string all end up as null.
     */
    public void convertShowImageList(ExpectantPackageGoodsDO goodsDO, boolean isSaveToJsonString) {
        if (goodsDO == null) return;
        if (isSaveToJsonString) {
            if (goodsDO.getShow_image() == null || goodsDO.getShow_image().size() <= 0) {
                goodsDO.setShowImageListJson(null);
            } else {
                goodsDO.setShowImageListJson(JSON.toJSONString(goodsDO.getShow_image()));
            }
        } else {
            if (!TextUtils.isEmpty(goodsDO.getShowImageListJson())) {
                // JSON.parse of a JSON array returns a fastjson JSONArray, which implements List,
                // so the unchecked cast holds when the stored text is an array.
                goodsDO.setShow_image((List<String>) JSON.parse(goodsDO.getShowImageListJson()));
            } else {
                goodsDO.setShow_image(null);
            }
        }
    }

    /**
     * Returns null when the request or parsing throws. Callers must check for null as well as for
     * the result's success.
     */
    public HttpResult<List<ExpectantPackageGoodsDO>>  fetchExpectantPackages(HttpHelper httpHelper, int item_type) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("item_type", String.valueOf(item_type));
        try {
            HttpResult<List<ExpectantPackageGoodsDO>> httpResult = requestWithinParseJsonArray(httpHelper,
                    PregnancyToolAPI.EXPECTANT_PACKAGE.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE.getMethod(),
                    new HttpParams(requestParams), ExpectantPackageGoodsDO.class);
            return httpResult;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The V2 response wraps the goods in ResultV2DO, and unwrapList turns its payload into a typed
     * list. Any exception, including one from unwrapping, yields null.
     */
    public HttpResult<List<ExpectantPackageGoodsDO>> fetchExpectantPackagesV2(HttpHelper httpHelper, int is_prep) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("is_prep", String.valueOf(is_prep));
        HttpResult<List<ExpectantPackageGoodsDO>> httpResult = null;
        try {
            HttpResult<ResultV2DO> timeResult = requestWithinParseJson(httpHelper,
                    PregnancyToolAPI.EXPECTANT_PACKAGE_V2.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_V2.getMethod(),
                    new HttpParams(requestParams), ResultV2DO.class);
            httpResult = HttpResultUtils.unwrapList(timeResult, ExpectantPackageGoodsDO.class);
            return httpResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Same as fetchExpectantPackages but sends no parameters. Returns null on failure.
     */
    public HttpResult<List<ExpectantPackageGoodsDO>> fetchExpectantPackageList(HttpHelper httpHelper) {
        try {
            HttpResult<List<ExpectantPackageGoodsDO>> httpResult = requestWithinParseJsonArray(httpHelper,
                    PregnancyToolAPI.EXPECTANT_PACKAGE_LIST.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_LIST.getMethod(),
                    null, ExpectantPackageGoodsDO.class);
            return httpResult;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unwraps a single ExpectantPackageAddDo from the V2 envelope. Returns null on any exception.
     */
    public HttpResult<ExpectantPackageAddDo> fetchExpectantPackageListV2(HttpHelper httpHelper) {
        HttpResult<ExpectantPackageAddDo> httpResult = null;
        try {
            HttpResult<ResultV2DO> timeResult = requestWithinParseJson(httpHelper,
                    PregnancyToolAPI.EXPECTANT_PACKAGE_LIST_V2.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_LIST_V2.getMethod(),
                    null, ResultV2DO.class);
            httpResult = HttpResultUtils.unwrapObject(timeResult, ExpectantPackageAddDo.class);
            return httpResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Images are handled first because uploadShowImages replaces each state-3 row's local paths
     * with remote ones, which buildAddDeleteMap then copies into the request. Returns null when
     * there is nothing to send or when the request throws; uploadAndMarkSynced reads null as
     * failure.
     */
    public HttpResult uploadExpectantPackageChanges(Context context, HttpHelper httpHelper, List<ExpectantPackageGoodsDO> goods) {
        uploadShowImages(context, goods);
        Map<String, List<ExpectantPackageAddOrDeleteDO>> addDeleteTimeMap = buildAddDeleteMap(goods);
        if (addDeleteTimeMap == null || addDeleteTimeMap.size() == 0) {
            return null;
        }
        try {
            // GlobalFlags.enabled (the new bag is open) selects the endpoint. V2 responses are wrapped in ResultV2DO
            // and unwrapped here, while the older endpoint's result is returned without parsing.
            if (GlobalFlags.enabled) {
                HttpResult<ResultV2DO> httpResult = requestWithinParseJson(httpHelper,
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_OR_DELETE_V2.getUrl(),
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_OR_DELETE_V2.getMethod(),
                        new TextBodyParams(JSON.toJSONString(
                                addDeleteTimeMap), null), ResultV2DO.class);
                return HttpResultUtils.unwrapResult(httpResult);
            } else {
                return requestWithoutParse(httpHelper,
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_OR_DELETE.getUrl(),
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_OR_DELETE.getMethod(),
                        new TextBodyParams(JSON.toJSONString(
                                addDeleteTimeMap), null));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends only the item type, the name and the add time in seconds. Returns null for null goods
     * or when the request throws.
     */
    public HttpResult addCustomGoods(HttpHelper httpHelper, ExpectantPackageGoodsDO goods) {
        if (goods == null) return null;
        JSONObject params = new JSONObject();
        params.put("item_type", goods.getItem_type());
        params.put("name", goods.getName());
        params.put("add_time", goods.getAdd_time() / 1000);
        HttpResult httpResult = null;
        try {
            if (GlobalFlags.enabled) {
                HttpResult<ResultV2DO> timeResult = requestWithinParseJson(httpHelper,
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS_V2.getUrl(),
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS_V2.getMethod(),
                        new TextBodyParams(params.toJSONString(), null), ResultV2DO.class);
                httpResult = HttpResultUtils.unwrapResult(timeResult);
            } else {
                httpResult = requestWithoutParse(httpHelper,
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS.getUrl(),
                        PregnancyToolAPI.EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS.getMethod(),
                        new TextBodyParams(params.toJSONString(), null));
            }
            return httpResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Handles only state-3 rows. For each one, it restores show_image from its JSON column, keeps
     * entries that already start with the remote prefix, and queues every other entry as a local
     * file. Each local path is then replaced by the remote prefix plus its file name:
     * /sdcard/a/b.jpg becomes the prefix followed by b.jpg.
     */
    public void uploadShowImages(Context context, List<ExpectantPackageGoodsDO> goods) {
        if (goods != null && goods.size() > 0) {
            List<UnUploadPicModel> models = new ArrayList<>();
            for (ExpectantPackageGoodsDO entity : goods) {
                if (entity.getState() != 3) {
                    continue;
                }
                convertShowImageList(entity, false);
                List<String> fakeFileNames = new ArrayList<>();
                List<String> showImages = entity.getShow_image();
                // Rows without images keep the list as restored from the JSON column.
                if (showImages != null && showImages.size() > 0) {
                    for (String file : showImages) {
                        if (file.startsWith("http://sc.imagecdn.example/")) {
                            fakeFileNames.add(file);
                            continue;
                        }
                        UnUploadPicModel model = new UnUploadPicModel();
                        File localImg = new File(file);
                        model.strFileName = localImg.getName();
                        model.strFilePathName = file;
                        models.add(model);
                        fakeFileNames.add("http://sc.imagecdn.example/" + localImg.getName());
                    }
                    // The row's show_image now holds only remote-style entries, in their original
                    // order.
                    entity.setShow_image(fakeFileNames);
                }
            }

            // The upload runs only if at least one local file was found. No callback is passed, so
            // no upload result reaches this method or affects the change request that follows.
            if (models.size() > 0) {
                UploadParams params = UploadParams.newBuilder().setForceUpload(true).setShowProgress(true).
                        setUploaderType(ImageupLoaderType.QINIU.value()).build();
                ImageUploader.getInstance().uploadFiles(models, params, null);
            }
        }

    }

    /**
     * Sends this user's unsynced rows for one item type, where 0 means all types, and marks them
     * synced. Holding the static lock keeps two syncs from reading and rewriting the same rows at
     * once.
     */
    public boolean syncExpectantPackages(Context context, boolean isMine, long myUserId, int item_type, HttpHelper httpHelper) {
        synchronized (lock) {
            List<ExpectantPackageGoodsDO> entities = queryGoodsByItemType(myUserId, item_type);
            return uploadAndMarkSynced(context, isMine, httpHelper, entities);
        }

    }

    /**
     * Same as syncExpectantPackages, but selects rows by is_prep, where -1 means all.
     */
    public boolean syncExpectantPackagesByPrep(Context context, boolean isMine, long myUserId, int is_prep, HttpHelper httpHelper) {
        synchronized (lock) {
            List<ExpectantPackageGoodsDO> entities = queryGoodsByPrep(myUserId, is_prep);
            return uploadAndMarkSynced(context, isMine, httpHelper, entities);
        }
    }


    /**
     * Static, so it is shared by every instance. Syncs through any manager object run one at a
     * time.
     */
    public static Object lock = new Object();


    /**
     * Returns true when there is nothing to send or when the server accepts the batch. Returns
     * false when the request throws, returns null, or reports failure, and in that case leaves the
     * rows unchanged so they are sent again next time.
     */
    private boolean uploadAndMarkSynced(Context context, boolean isMine, HttpHelper httpHelper, List<ExpectantPackageGoodsDO> entities) {
        List<ExpectantPackageGoodsDO> packsAdd = new ArrayList<>();
        List<ExpectantPackageGoodsDO> packsDelete = new ArrayList<>();
        if (entities != null && entities.size() != 0) {
            if (entities.size() > 0) {
                HttpResult httpResult = uploadExpectantPackageChanges(context, httpHelper, entities);
                if (httpResult != null && httpResult.isSuccess()) {
                    // 上传成功后：待删除(2)改为 4，其余改为 0
                    for (ExpectantPackageGoodsDO entity : entities) {
                        // The new states are set on the objects in memory before they are written,
                        // so the lists below already hold them.
                        if (entity.getState() == 2) {
                            entity.setState(4);
                            packsDelete.add(entity);
                        } else {
                            entity.setState(0);
                            packsAdd.add(entity);
                        }
                    }
                    // For the user's own package, every row is updated in place, and deleted rows
                    // stay as state 4. Otherwise, deleted rows are removed from the table and only
                    // the rest are updated.
                    if (isMine) {
                        updateStateAndTime(entities);
                    } else {
                        removeGoods(packsDelete);
                        updateStateAndTime(packsAdd);
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return true;
    }


    public void removeGoods(List<ExpectantPackageGoodsDO> packageGoodsDOs) {
        baseDAO.get().deleteAll(packageGoodsDOs);
    }

    public List<ExpectantPackageGoodsDO> queryGoodsByItemType(long myUserId, int item_type) {
        // item_type 0 selects all types. Excluding states 0 and 4 leaves only the rows with
        // changes still to send.
        if (item_type == 0) {
            return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("state", "!=", 0)
                            .and("state", "!=", 4));
        } else {
            return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("item_type", "=", item_type).and("state", "!=", 0)
                            .and("state", "!=", 4));
        }

    }

    public List<ExpectantPackageGoodsDO> queryGoodsByPrep(long myUserId, int is_prep) {
        // is_prep -1 selects all rows. The same state filter as in queryGoodsByItemType applies.
        if (is_prep == -1) {
            return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("state", "!=", 0)
                            .and("state", "!=", 4));

        } else {
            return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("is_prep", "=", is_prep).and("state", "!=", 0)
                            .and("state", "!=", 4));

        }
    }


    /**
     * Excludes states 2 and 4, so deleted goods are hidden whether or not their deletion has been
     * sent.
     */
    public List<ExpectantPackageGoodsDO> queryGoodsByItemAndPrep(long myUserId, int item_type,int is_prep) {
            return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId)
                            .and("item_type", "=", item_type)
                            .and("is_prep", "=", is_prep)
                            .and("state", "!=", 2)
                            .and("state", "!=", 4));
    }

    /**
     * 取出除了已经被删除的物品之外所有的东西
     */
    public List<ExpectantPackageGoodsDO> queryActiveGoodsByItemType(long myUserId, int item_type) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                SqlSelector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", myUserId)
                        .and("item_type", "=", item_type)
                        .and("state", "!=", 2)
                        .and("state", "!=", 4));
    }

    public List<ExpectantPackageGoodsDO> queryPropertyZeroGoods(long myUserId) {
        // Selects the user's rows whose property_type is 0, leaving out deleted rows in either
        // state.
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                SqlSelector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", myUserId)
                        .and("property_type", "=", 0)
                        .and("state", "!=", 2)
                        .and("state", "!=", 4));
    }

    /**
     * 取出除了已经被删除的物品之外所有的东西
     */
    public List<ExpectantPackageGoodsDO> queryActiveGoodsByPrep(long myUserId, int is_prep) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                SqlSelector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", myUserId)
                        .and("is_prep", "=", is_prep)
                        .and("state", "!=", 2)
                        .and("state", "!=", 4));
    }

    /**
     * 取出待产包中所有非备产物品
     */
    public List<ExpectantPackageGoodsDO> queryUnpreparedGoods(long myUserId) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                SqlSelector.from(ExpectantPackageGoodsDO.class)
                        .where("userId", "=", myUserId)
                        .and("is_prep", "=", "0")
                        .and("state", "!=", 2)
                        .and("state", "!=", 4));
    }

    public int insertGoods(ExpectantPackageGoodsDO packageGoodsDO) {
        return baseDAO.get().insert(packageGoodsDO);
    }


    public int insertGoodsList(List<ExpectantPackageGoodsDO> packageGoodsDOs) {
        return baseDAO.get().insertAll(packageGoodsDOs);
    }


    public void deleteByItemType(long userId, int itemType) {
        // Removes the rows outright instead of marking them state 2, so the next sync sends
        // nothing for them.
        baseDAO.get().delete(ExpectantPackageGoodsDO.class, SqlWhere.create("userId", "=", userId).and("item_type", "=", itemType));
    }

    public void deleteByPrep(long userId, int prep) {
        baseDAO.get().delete(ExpectantPackageGoodsDO.class, SqlWhere.create("userId", "=", userId).and("is_prep", "=", prep));
    }

    public void deleteGoods(ExpectantPackageGoodsDO goodsDO) {
        baseDAO.get().delete(goodsDO);
    }

    public void updateStateAndTime(List<ExpectantPackageGoodsDO> packs) {
        // Writes only the named columns. Other fields of the objects stay as stored.
        baseDAO.get().updateAll(packs, "state", "update_at");
    }

    public void updatePackageUserIds(List<ExpectantPackageGoodsDO> packs) {
        baseDAO.get().updateAll(packs, "package_user_id");
    }

    public void updateStateAndUserIds(List<ExpectantPackageGoodsDO> packs) {
        baseDAO.get().updateAll(packs, "state", "package_user_id");
    }

    public void updateGoodsPrepAndTime(ExpectantPackageGoodsDO packs) {
        baseDAO.get().update(packs, "state", "is_prep", "add_time", "isUse");
    }

    public void markGoodsDeleted(ExpectantPackageGoodsDO packs) {
        // Writes the state together with delete_time. buildAddDeleteMap reads delete_time for
        // state 2 rows, so both should be set before this call.
        baseDAO.get().update(packs, "state", "delete_time", "isUse");
    }

    public void markGoodsListDeleted(List<ExpectantPackageGoodsDO> packs) {
        baseDAO.get().updateAll(packs, "state", "delete_time", "isUse");
    }

    public ExpectantPackageGoodsDO queryGoodsByPackage(long myUserId, int package_id, int package_user_id) {
        // Matches the user, package_id and package_user_id together.
        return baseDAO.get().queryEntity(ExpectantPackageGoodsDO.class, SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("package_id", "=", package_id)
                .and("package_user_id", "=", package_user_id));

    }

    public ExpectantPackageGoodsDO queryGoodsByPackageId(long myUserId, int package_id, int package_user_id) {
        return baseDAO.get().queryEntity(ExpectantPackageGoodsDO.class, SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("package_id", "=", package_id));

    }

    /**
     * Moves rows whose isUse is true from one account to another and resets package_user_id to 0.
     * Sent deletions (4) become pending deletions (2), and every other row becomes 3. The next
     * sync then sends them in full under the new account, with brand, shop and images.
     */
    public void transferGoodsToUser(long oldUserId, long newUserId) {
        List<ExpectantPackageGoodsDO> entities = baseDAO.get().query(ExpectantPackageGoodsDO.class,
                SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", oldUserId).and("isUse", "=", true));
        if (entities != null) {
            for (ExpectantPackageGoodsDO entity : entities) {
                entity.setUserId(newUserId);
                entity.setPackage_user_id(0);
                if (entity.getState() == 4) {
                    entity.setState(2);
                } else {
                    entity.setState(3);
                }
            }
            baseDAO.get().updateAll(entities, "userId", "state", "package_user_id");
        }
    }

    public void updateGoodsDetails(ExpectantPackageGoodsDO goodsDO) {
        // Writes showImageListJson rather than show_image. The column should therefore be
        // refreshed with convertShowImageList(goodsDO, true) before this call.
        baseDAO.get().update(goodsDO, "brand_id", "brand_name", "buyfrom_name", "buyfrom_id", "showImageListJson", "price", "num", "state", "add_time", "isUse");
    }


    public List<ExpectantPackageGoodsDO> queryAddedGoods(long myUserId) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("state", "==", 4));
    }

    /**
     * The user's goods deleted here: those waiting to send their deletion (state 2) and those sent (4).
     */
    public List<ExpectantPackageGoodsDO> getDeletedGoods(long myUserId) {
        List<ExpectantPackageGoodsDO> deleted = new ArrayList<ExpectantPackageGoodsDO>();
        // Runs one query per state and appends the results in order, state 2 rows first and then
        // state 4. Null results are skipped, so the method returns an empty list rather than null.
        for (int state : new int[]{2, 4}) {
            List<ExpectantPackageGoodsDO> goods = baseDAO.get().query(ExpectantPackageGoodsDO.class,
                    SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("state", "=", state));
            if (goods != null) {
                deleted.addAll(goods);
            }
        }
        return deleted;
    }

    public List<ExpectantPackageGoodsDO> queryPendingGoods(long myUserId) {
        return baseDAO.get().query(ExpectantPackageGoodsDO.class,
                SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserId).and("state", "==", 1));
    }

    public ExpectantPackageGoodsDO queryGoodsByNameAndTime(long myUserIdid, String goodsName, long add_time) {

        // Matches update_at against whole seconds: 1700000000123 becomes 1700000000000. A stored
        // value with leftover milliseconds never matches.
        add_time = add_time / 1000 * 1000; // 截断到整秒
        return baseDAO.get().queryEntity(ExpectantPackageGoodsDO.class, SqlSelector.from(ExpectantPackageGoodsDO.class).where("userId", "=", myUserIdid)
                .and("update_at", "=", add_time).and("name", "=", goodsName));
    }

}
