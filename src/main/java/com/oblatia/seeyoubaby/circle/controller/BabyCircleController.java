package com.oblatia.seeyoubaby.circle.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.circle.api.CircleApi;
import com.oblatia.seeyoubaby.circle.bean.AddBabyRequestBody;
import com.oblatia.seeyoubaby.circle.bean.AddBabyResultEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoRequestEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoResult;
import com.oblatia.seeyoubaby.circle.bean.BabyFutureMessageRequestEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyFutureMessageResponseEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia;
import com.oblatia.seeyoubaby.circle.bean.BabyPostCommentResult;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordCommentPostEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordDelEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordLabelEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem;
import com.oblatia.seeyoubaby.circle.bean.BabyUserPermissionEntity;
import com.oblatia.seeyoubaby.circle.manager.BabyCircleManager;
import com.oblatia.seeyoubaby.circle.remote.CircleDao;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil;
import com.oblatia.seeyoubaby.common.tool.ToolMenu;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record module's requests: each runs as a network task through BabyCircleManager and hands
 * its answer to the callback on the task's thread, or null (false for the yes/no requests) when the
 * request fails or the server answers with a code other than 0. The answers' "data" is read as
 * the callback's type.
 */
public class BabyCircleController extends BabyCircleBaseController {

    private static BabyCircleController instance;

    private final BabyCircleManager manager = new BabyCircleManager(AppContext.getContext());

    public static synchronized BabyCircleController getInstance() {
        if (instance == null) {
            instance = new BabyCircleController();
        }
        return instance;
    }

    /** The manager that the record module's requests go through. */
    public static BabyCircleManager getCircleManager() {
        return getInstance().manager;
    }

    /**
     * The AI recognition of the phone's photos taken since the baby's birthday: each photo found is
     * emitted as the scan runs (on a background thread), and handed to the caller on the main thread.
     * fromPosition names the entry that started the scan.
     */
    public Observable<SelectedItem> observeSelectedItem(long babyId, long birthday, int fromPosition) {
        return Observable.create(new AiIdentifyWorker(babyId, birthday, fromPosition))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The baby's record home: the baby, the user's relation to it and its latest records. */
    public void loadBabyHome(final String babyId, final Callback<BabyCircleHomeEntity> callback) {
        submitNetworkTask("loadBabyHome", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.listRecordsByBaby(newHttpHelper(), babyId), BabyCircleHomeEntity.class));
            }
        });
    }

    /** The baby's records of one day. */
    public void loadBabyThatDays(final String babyId, final String thatDay, final Callback<BabyCircleHomeEntity> callback) {
        submitNetworkTask("loadBabyThatDays", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.listRecordsOfDay(newHttpHelper(), babyId, thatDay), BabyCircleHomeEntity.class));
            }
        });
    }

    /** The next page of records, older than the last one shown (its record date and creation time). */
    public void loadBabyHomeFiltered(final String babyId, final String recordDate, final String createAt,
                                     final Callback<BabyCircleHomeEntity> callback) {
        submitNetworkTask("loadBabyHomeFiltered", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.listRecordsByDate(newHttpHelper(), babyId, recordDate, createAt),
                        BabyCircleHomeEntity.class));
            }
        });
    }

    /** As loadBabyHomeFiltered, within the records of one day. */
    public void loadBabyThatDaysRange(final String babyId, final String recordDate, final String createAt,
                                      final String thatDay, final Callback<BabyCircleHomeEntity> callback) {
        submitNetworkTask("loadBabyThatDaysRange", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.listDailyRecords(newHttpHelper(), babyId, thatDay, recordDate, createAt),
                        BabyCircleHomeEntity.class));
            }
        });
    }

    public void loadDeleteRecord(final BabyRecordDelEntity entity, final Callback<Boolean> callback) {
        submitNetworkTask("loadDeleteRecord", new HttpTaskBase() {
            @Override
            public void run() {
                boolean done;
                try {
                    done = BabyHttpUtil.isSuccessful(manager.deleteRecord(newHttpHelper(), entity));
                } catch (Exception e) {
                    done = false;
                }
                answer(callback, done);
            }
        });
    }

    /**
     * Edits a posted record (the online editor, through RecordSubmitHelper): the map holds its baby_id and record_id and
     * the fields that change (content, record_date, mark, type, look_limit, limit_user_ids, ...). Asked on the calling
     * thread; whether the server took it. The media and their sorted list travel with the upload task, not here.
     */
    public Boolean editRecord(Map<String, Object> map, BabyOnlineRecordAddMedia media, List<BabyCircleHomePic> sortedMediaList, boolean isUpdate) {
        try {
            return BabyHttpUtil.isSuccessful(manager.postBabyData(newHttpHelper(), new HashMap<String, Object>(map)));
        } catch (Exception e) {
            return false;
        }
    }

    /** editRecord on a network task; the callback is answered whether the server took the edit. */
    public void loadEditRecord(final Map<String, Object> map, final BabyOnlineRecordAddMedia media,
                               final List<BabyCircleHomePic> sortedMediaList, final boolean isUpdate, final Callback<Boolean> callback) {
        submitNetworkTask("loadEditRecord", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, editRecord(map, media, sortedMediaList, isUpdate));
            }
        });
    }

    /** A like, comment or reply; the answer is the stored comment. */
    public void loadPostComment(final BabyRecordCommentPostEntity entity, final Callback<BabyPostCommentResult> callback) {
        submitNetworkTask("loadPostComment", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(postComment(entity), BabyPostCommentResult.class));
            }
        });
    }

    public void loadDeleteLike(final BabyRecordCommentPostEntity entity, final Callback<Boolean> callback) {
        submitNetworkTask("loadDeleteLike", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(postComment(entity)));
            }
        });
    }

    public void loadDeleteComment(final BabyRecordCommentPostEntity entity, final Callback<Boolean> callback) {
        submitNetworkTask("loadDeleteComment", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(postComment(entity)));
            }
        });
    }

    /** Tells the server the user saw a record; the callback may be null. */
    public void recordVisit(final String babyId, final String recordId, final Callback<Boolean> callback) {
        submitNetworkTask("recordVisit", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(manager.getRecordDetail(newHttpHelper(), babyId, recordId)));
            }
        });
    }

    /** Tells the server the user visited a baby's records. */
    public void loadBabyVisit(final String babyId, final Callback<Boolean> callback) {
        submitNetworkTask("loadBabyVisit", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(manager.getBabyDetail(newHttpHelper(), babyId)));
            }
        });
    }

    /** Edits a baby: the map holds its baby_id and the fields that change (nickname, birthday, due, remark, ...). */
    public void loadEditBaby(final Map<String, ?> map, final Callback<Boolean> callback) {
        submitNetworkTask("loadEditBaby", new HttpTaskBase() {
            @Override
            public void run() {
                boolean done;
                try {
                    done = BabyHttpUtil.isSuccessful(manager.queryBabyDataV1(newHttpHelper(), new HashMap<String, Object>(map)));
                } catch (Exception e) {
                    done = false;
                }
                answer(callback, done);
            }
        });
    }

    /** The user's babies as the server lists them, each with the user's relation to it (its first page). */
    public void loadBabyListPermission(Callback<List<BabyListItem>> callback) {
        loadBabyList(1, callback, false);
    }

    /** Puts the covers of the babies saved on this device in the image cache, for the record tab's header. */
    public void preloadBabyCovers() {
        for (BabyListItem item : CircleDao.loadBabyList()) {
            if (!TextUtils.isEmpty(item.getCover())) {
                Glide.with(AppContext.getContext()).load(item.getCover()).preload();
            }
        }
    }

    /** One page of the user's babies. */
    public void loadBabyListAsync(int page, Callback<List<BabyListItem>> callback) {
        loadBabyList(page, callback, false);
    }

    /** One page of the user's babies; isFirstFuse asks the server to merge the babies of a first login. */
    public void loadBabyList(final int page, final Callback<List<BabyListItem>> callback, final boolean isFirstFuse) {
        submitNetworkTask("loadBabyList", new HttpTaskBase() {
            @Override
            public void run() {
                Type listType = new TypeToken<List<BabyListItem>>() {
                }.getType();
                answer(callback, (List<BabyListItem>) data(manager.getPagedBabyList(newHttpHelper(), page, isFirstFuse), listType));
            }
        });
    }

    /** One page of the user's babies, asked on the calling thread; null when the request fails. */
    public List<BabyListItem> fetchBabyList(int page, boolean isFirstFuse) {
        Type listType = new TypeToken<List<BabyListItem>>() {
        }.getType();
        return data(manager.getPagedBabyList(newHttpHelper(), page, isFirstFuse), listType);
    }

    /**
     * The baby's tools of one type ("/app/tools": baby_id, tool_type, and is_history 1 for the tools
     * the baby's relatives opened), asked on the calling thread; empty when the request fails.
     */
    public List<ToolMenu> fetchBabyMenus(int babyId, int toolType, boolean history) {
        Map<String, Object> params = new HashMap<>();
        params.put("baby_id", babyId);
        params.put("tool_type", toolType);
        params.put("is_history", history ? 1 : 0);
        HttpResult result;
        try {
            result = manager.requestWithoutParse(newHttpHelper(), ApiEndpoint.appTools.getUrl(),
                    ApiEndpoint.appTools.getMethod(), new MapParams(params));
        } catch (Exception e) {
            result = null;
        }
        List<ToolMenu> menus = data(result, new TypeToken<List<ToolMenu>>() {
        }.getType());
        return menus == null ? new ArrayList<ToolMenu>() : menus;
    }

    /**
     * The date of the baby's latest record: whether the baby has one, and its date ("" when none or
     * when the request fails).
     */
    public void loadLastRecordDate(final int babyId, final Callback<kotlin.Pair<Boolean, String>> callback) {
        submitNetworkTask("loadLastRecordDate", new HttpTaskBase() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("baby_id", String.valueOf(babyId));
                HttpResult result;
                try {
                    result = manager.requestWithoutParse(newHttpHelper(), CircleApi.GET_LAST_RECORD_DATE.getUrl(),
                            CircleApi.GET_LAST_RECORD_DATE.getMethod(), new MapParams(params));
                } catch (Exception e) {
                    result = null;
                }
                Map<String, Object> data = data(result, new TypeToken<Map<String, Object>>() {
                }.getType());
                Object date = data == null ? null : data.get("lately_record_date");
                String text = date == null ? "" : String.valueOf(date);
                answer(callback, new kotlin.Pair<>(!text.isEmpty(), text));
            }
        });
    }

    /** A relative's relation to a baby and what the relative may do with its records. */
    public void loadBabyFollowInfo(final String babyId, final String userId, final Callback<BabyFollowInfoResult> callback) {
        submitNetworkTask("loadBabyFollowInfo", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.getBabyUserPermission(newHttpHelper(), babyId, userId), BabyFollowInfoResult.class));
            }
        });
    }

    /** A baby's detail ("/baby/detail"): the baby, the user's relation to it, its invite and its tool menus. */
    public void loadBabyDetail(final String babyId, final Callback<BabyCircleDetailEntity> callback) {
        submitNetworkTask("loadBabyDetail", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(request(ApiEndpoint.babyDetail, babyParams(babyId)), BabyCircleDetailEntity.class));
            }
        });
    }

    /** Deletes a baby with its records ("/baby", method 3). */
    public void loadDeleteBaby(final String babyId, final Callback<Boolean> callback) {
        submitNetworkTask("loadDeleteBaby", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(request(ApiEndpoint.babyThird, babyParams(babyId))));
            }
        });
    }

    /** Stops following a baby ("/follow", method 3): the baby leaves the user's list. */
    public void loadBlockBaby(final String babyId, final Callback<Boolean> callback) {
        submitNetworkTask("loadBlockBaby", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(request(ApiEndpoint.followThird, babyParams(babyId))));
            }
        });
    }

    /** A page of the tags the baby's records were given ("/v3/record/tag": baby_id, page_index), or null when it fails. */
    public void loadRecordTagList(final Map<String, Object> params, final Callback<Object> callback) {
        submitNetworkTask("loadRecordTagList", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.fetchCircleData(newHttpHelper(), new HashMap<>(params)), BabyRecordLabelEntity.class));
            }
        });
    }

    /** The relations a relative can take to a baby ("/follow/relation"). */
    public void loadBabyRelations(final Callback<List<BabyRelationItem>> callback) {
        submitNetworkTask("loadBabyRelations", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, (List<BabyRelationItem>) data(request(ApiEndpoint.followRelation, new HashMap<String, Object>()),
                        new TypeToken<List<BabyRelationItem>>() {
                        }.getType()));
            }
        });
    }

    /** Saves a relative's follow settings for a baby; the callback gets the server's answer, or null when it fails. */
    public void loadPostFollowInfo(final BabyFollowInfoRequestEntity entity, final Callback<Object> callback) {
        submitNetworkTask("loadPostFollowInfo", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result;
                try {
                    result = manager.updateBabyFollowInfo(newHttpHelper(), entity);
                } catch (Exception e) {
                    result = null;
                }
                answer(callback, BabyHttpUtil.isSuccessful(result) ? result.getResult() : null);
            }
        });
    }

    /** Adds a baby with the user's relation to it ("/baby/add"); the callback gets the new baby, or null when it fails. */
    public void loadAddBaby(final AddBabyRequestBody body, final Callback<AddBabyResultEntity> callback) {
        submitNetworkTask("loadAddBaby", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result;
                try {
                    result = manager.addBaby(newHttpHelper(), body);
                } catch (Exception e) {
                    result = null;
                }
                answer(callback, data(result, AddBabyResultEntity.class));
            }
        });
    }

    /** Moves a baby in the user's list between the two given ones (0 when it goes to an end), "/baby/sort/". */
    public void swapBabyList(final int babyId, final int previousBabyId, final int nextBabyId, final Callback<Boolean> callback) {
        submitNetworkTask("swapBabyList", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(manager.reorderBabies(newHttpHelper(), babyId, previousBabyId, nextBabyId)));
            }
        });
    }

    /** Pokes a relative of the baby: emits once whether the server took it, on the main thread. */
    public Observable<Boolean> observeBabyCheck(String babyId, String userId) {
        return Observable.create(new PokeRequest(babyId, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private HttpResult request(ApiEndpoint endpoint, Map<String, Object> params) {
        try {
            return manager.requestWithoutParse(newHttpHelper(), endpoint.getUrl(), endpoint.getMethod(), new MapParams(params));
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> babyParams(String babyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("baby_id", babyId);
        return params;
    }

    private HttpResult postComment(BabyRecordCommentPostEntity entity) {
        try {
            return manager.postRecordComment(newHttpHelper(), entity);
        } catch (Exception e) {
            return null;
        }
    }

    /** A saved letter to the baby's future (the manager's getRecordStatus, "/v2/future"), or null. */
    public void loadFutureMessage(final int babyId, final int recordId, final Callback<BabyFutureMessageResponseEntity> callback) {
        submitNetworkTask("loadFutureMessage", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.getRecordStatus(newHttpHelper(), babyId, recordId), BabyFutureMessageResponseEntity.class));
            }
        });
    }

    /** Deletes a letter to the future (the manager's updateRecordStatus, "/v2/future" method 3): whether the server took it. */
    public void loadDeleteFutureMessage(final int babyId, final int recordId, final Callback<Boolean> callback) {
        submitNetworkTask("loadDeleteFutureMessage", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(manager.updateRecordStatus(newHttpHelper(), babyId, recordId)));
            }
        });
    }

    /** Saves an edited letter to the future: whether the server took it. */
    public void loadEditFutureMessage(final BabyFutureMessageRequestEntity entity, final Callback<Boolean> callback) {
        submitNetworkTask("loadEditFutureMessage", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(manager.updateFutureMessage(newHttpHelper(), entity)));
            }
        });
    }

    /** Saves a new letter to the future: whether the server took it. */
    public void loadAddFutureMessage(final BabyFutureMessageRequestEntity entity, final Callback<Boolean> callback) {
        submitNetworkTask("loadAddFutureMessage", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(manager.addFutureMessage(newHttpHelper(), entity)));
            }
        });
    }

    /** The baby's relatives with their permission of one type ("/relation/permission/list", the manager's getBabyRecordList), or null. */
    public void loadUserPermissions(final String babyId, final int type, final Callback<List<BabyUserPermissionEntity>> callback) {
        submitNetworkTask("loadUserPermissions", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, data(manager.getBabyRecordList(newHttpHelper(), babyId, String.valueOf(type)),
                        new TypeToken<List<BabyUserPermissionEntity>>() {
                        }.getType()));
            }
        });
    }

    /** Turns one relative's permission on or off ("/relation/permission", the manager's updateBabyVisibility): whether the server took it. */
    public void changeUserPermissionAsync(final String babyId, final boolean open, final String uuid, final Callback<Boolean> callback) {
        submitNetworkTask("changeUserPermission", new HttpTaskBase() {
            @Override
            public void run() {
                answer(callback, BabyHttpUtil.isSuccessful(manager.updateBabyVisibility(newHttpHelper(), babyId, open, uuid)));
            }
        });
    }

    /** The answer's "data" as the given type, or null when the request failed. */
    private static <T> T data(HttpResult result, Type type) {
        if (!BabyHttpUtil.isSuccessful(result)) {
            return null;
        }
        try {
            String data = JSON.parseObject(result.getResult().toString()).getString("data");
            return data == null ? null : new Gson().<T>fromJson(data, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> void answer(Callback<T> callback, T result) {
        if (callback != null) {
            callback.onCall(result);
        }
    }
}
