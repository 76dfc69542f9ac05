/*
 * Keeps the signed-in user's per-baby notification switch rows in a local table and turns them
 * into BabyReceiveSwitchModel objects for callers. Every query and delete is filtered by the user
 * id from FrameworkProxy, and jsonToList stamps that id onto rows it builds from server JSON. A
 * server payload replaces the whole set: insertOrUpdateReceiveSwitch parses it, deletes the user's
 * existing rows, then writes the new ones. Each row stores its per-theme switches as a JSON array
 * string, which the update methods parse, edit and write back. The callback variants run the same
 * queries through TaskRunner and hand the result to a CallBack.
 */
package com.oblatia.seeyoubaby.message.db;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.seeyoubaby.message.model.BabyReceiveSwitchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：提醒管理接口
 */
public class BabyNotifyReceiveSwitchTableHelper {
    public static final int BABY_THEME_ID = 10000;

    /**
     * 收到提醒管理
     */
    private BaseDAO baseDAO;

    /**
     * Returns the single instance created by Holder. The DAO is fetched once in the constructor
     * and reused by every call.
     */
    public static BabyNotifyReceiveSwitchTableHelper getInstance() {
        return Holder.instance;
    }

    private BabyNotifyReceiveSwitchTableHelper() {
        baseDAO = BabyMessageDaoFactory.getInstance().getBaseDao();
    }

    /**
     * Replaces all of the current user's rows with the rows parsed from content. If parsing fails
     * (null) or the array is empty, nothing is deleted and the old rows stay. Example: with 3
     * stored babies and a payload listing 2, only those 2 rows remain.
     */
    public void insertOrUpdateReceiveSwitch(String content) {
        List<BabyNotifyReceiveDO> list = jsonToList(content);
        if (list != null && !list.isEmpty()) {
            // Deleting first removes babies that are no longer in the payload, which
            // insertOrUpdateAll alone would leave in place.
            removeReceiveSwitch(selectAllReceiveSwitch());
            baseDAO.insertOrUpdateAll(list);
        }
    }

    /**
     * Deletes only this baby's row for the current user. Rows that other users hold for the same
     * babyId are kept.
     */
    public void removeReceiveSwitch(int babyId) {
        baseDAO.delete(BabyNotifyReceiveDO.class, SqlWhere.where("babyId", "=", babyId).and("userId", "=", getUserId()));
    }

    public void removeReceiveSwitch(List<BabyNotifyReceiveDO> list) {
        if (null != list && !list.isEmpty()) {
            baseDAO.deleteAll(list);
        }
    }

    /**
     * True when the current user has no row for babyId, for example after
     * insertOrUpdateReceiveSwitch dropped that baby.
     */
    public boolean isBabyRemove(int babyId) {
        BabyNotifyReceiveDO babyNotifyReceiveDO = selectReceiveSwitch(babyId);
        if (babyNotifyReceiveDO == null) {
            return true;
        }
        return false;
    }

    /**
     * Synchronous lookup. If several rows match, the first one the query returns is used, and null
     * means no row exists.
     */
    public BabyNotifyReceiveDO selectReceiveSwitch(int babyId) {
        List<BabyNotifyReceiveDO> list = baseDAO.query(BabyNotifyReceiveDO.class, SqlSelector.select(BabyNotifyReceiveDO.class).where("babyId", "=", babyId).and("userId", "=", getUserId()));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Runs the same lookup through TaskRunner. The value returned by onExcute is what onFinish
     * receives and passes on, so the callback gets null when no row exists.
     */
    public void selectReceiveSwitch(final int babyId, final CallBack<BabyReceiveSwitchModel> callBack) {
        TaskRunner.addTask(AppContext.getContext(), new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                BabyNotifyReceiveDO babyNotifyReceiveDO = selectReceiveSwitch(babyId);
                if (null == babyNotifyReceiveDO) {
                    return null;
                }
                return new BabyReceiveSwitchModel(babyNotifyReceiveDO);
            }

            @Override
            public void onFinish(Object obj) {
                if (null == obj) {
                    callBack.result(null);
                } else {
                    callBack.result((BabyReceiveSwitchModel) obj);
                }
            }
        });
    }

    /**
     * Changes one theme's entry inside the stored details JSON and leaves the master switch as it
     * is. Only the first entry whose theme_id equals themeId changes, and entries without theme_id
     * read as 0. If no entry matches, the unchanged array is still written back. If there is no
     * row, or the details are not a JSON array, nothing is saved.
     */
    public void updateDetailsReceiveSwitch(int babyId, int themeId, boolean open) {
        try {
            BabyNotifyReceiveDO babyNotifyReceiveDO = selectReceiveSwitch(babyId);
            if (babyNotifyReceiveDO != null) {
                String detailsListJson = babyNotifyReceiveDO.getDetailsListJson();
                JSONArray jsonArray = new JSONArray(detailsListJson);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    int _themeId = itemObj.optInt("theme_id");
                    if (themeId == _themeId) {
                        itemObj.put("open", open);
                        break;
                    }
                }
                babyNotifyReceiveDO.setDetailsListJson(jsonArray.toString());
                baseDAO.insertOrUpdate(babyNotifyReceiveDO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the master switch and gives every detail entry the same open flag, so open=false turns
     * all themes off. When no row exists, the call on the null record throws and the catch below
     * swallows it, so nothing is stored.
     */
    public void updateReceiveSwitch(int babyId, boolean open) {
        try {
            BabyNotifyReceiveDO babyNotifyReceiveDO = selectReceiveSwitch(babyId);
            babyNotifyReceiveDO.setReceiveSwitch(open);

            String detailsListJson = babyNotifyReceiveDO.getDetailsListJson();
            JSONArray jsonArray = new JSONArray(detailsListJson);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemObj = jsonArray.getJSONObject(i);
                itemObj.put("open", open);
            }
            babyNotifyReceiveDO.setDetailsListJson(jsonArray.toString());
            baseDAO.insertOrUpdate(babyNotifyReceiveDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows of the current user. It feeds the replace step in
     * insertOrUpdateReceiveSwitch and the list and map callbacks.
     */
    public List<BabyNotifyReceiveDO> selectAllReceiveSwitch() {
        return baseDAO.query(BabyNotifyReceiveDO.class, SqlSelector.select(BabyNotifyReceiveDO.class).where("userId", "=", getUserId()));
    }

    /**
     * The callback always receives a list, which is empty when the user has no rows, because
     * onExcute never returns null.
     */
    public void selectAllReceiveSwitch(final CallBack<List<BabyReceiveSwitchModel>> callBack) {
        TaskRunner.addTask(AppContext.getContext(), new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                List<BabyReceiveSwitchModel> list = new ArrayList<BabyReceiveSwitchModel>();
                List<BabyNotifyReceiveDO> babyNotifyReceiveDOList = selectAllReceiveSwitch();
                if (null != babyNotifyReceiveDOList && !babyNotifyReceiveDOList.isEmpty()) {
                    for (BabyNotifyReceiveDO item : babyNotifyReceiveDOList) {
                        list.add(new BabyReceiveSwitchModel(item));
                    }
                }
                return list;
            }

            @Override
            public void onFinish(Object obj) {
                callBack.result((List<BabyReceiveSwitchModel>) obj);
            }
        });

    }

    public void selectAllReceiveSwitchToMap(final CallBack<HashMap<Integer, BabyReceiveSwitchModel>> callBack) {
        TaskRunner.addTask(AppContext.getContext(), new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                return selectAllReceiveSwitchToMap();
            }

            @Override
            public void onFinish(Object obj) {
                callBack.result((HashMap<Integer, BabyReceiveSwitchModel>) obj);
            }
        });

    }

    /**
     * Keys each model by babyId. If two rows share a babyId, the later one in query order replaces
     * the earlier one in the map.
     */
    private HashMap<Integer, BabyReceiveSwitchModel> selectAllReceiveSwitchToMap() {
        HashMap<Integer, BabyReceiveSwitchModel> map = new HashMap<Integer, BabyReceiveSwitchModel>();
        List<BabyNotifyReceiveDO> list = selectAllReceiveSwitch();
        if (null != list && !list.isEmpty()) {
            for (BabyNotifyReceiveDO item : list) {
                BabyReceiveSwitchModel temp = new BabyReceiveSwitchModel(item);
                map.put(item.getBabyId(), temp);
            }
        }
        return map;
    }

    /**
     * Turns a server JSON array into unsaved rows stamped with the current user id. Missing keys
     * take the defaults below, such as baby_id 0 and details_list "[]". Any parse error returns
     * null and drops the entries already built, for example when content is not an array or an
     * element is not an object.
     */
    public List<BabyNotifyReceiveDO> jsonToList(String result) {
        try {
            List<BabyNotifyReceiveDO> list = new ArrayList<BabyNotifyReceiveDO>();
            JSONArray array = new JSONArray(result);
            int lengt = array.length();
            for (int i = 0; i < lengt; i++) {
                JSONObject obj = array.getJSONObject(i);
                int baby_id = obj.optInt("baby_id", 0);
                String baby_nickname = obj.optString("baby_nickname", "");
                String avatar = obj.optString("avatar", "");
                boolean notice_switch = obj.optBoolean("notice_switch", false);
                String details_list = obj.optString("details_list", "[]");

                BabyNotifyReceiveDO userDO = new BabyNotifyReceiveDO();
                userDO.setUserId(getUserId());
                userDO.setBabyId(baby_id);
                userDO.setNickname(baby_nickname);
                userDO.setAvatar(avatar);
                userDO.setReceiveSwitch(notice_switch);
                userDO.setDetailsListJson(details_list);

                list.add(userDO);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read on every call, so each query uses whatever user id FrameworkProxy reports at that
     * moment.
     */
    private long getUserId() {
        return FrameworkProxy.getInstance().getUserId();
    }

    /**
     * Single-method result sink shared by all three async lookups. Its parameter carries the
     * result, whatever its type.
     */
    public interface CallBack<T> {
        void result(T list);
    }

    /**
     * The JVM initializes Holder only on the first getInstance call, which creates the helper
     * exactly once.
     */
    private static class Holder {
        static BabyNotifyReceiveSwitchTableHelper instance = new BabyNotifyReceiveSwitchTableHelper();
    }
}
