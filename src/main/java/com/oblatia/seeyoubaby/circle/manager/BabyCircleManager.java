/*
 * Wraps the baby-circle server calls. Each public method builds a parameter map or a JSON string
 * from its arguments, takes an endpoint's URL and method code from ApiEndpoint or CircleApi, and
 * hands them with the caller's HttpHelper to the inherited requestWithoutParse, returning its
 * HttpResult unparsed. Parameters travel as MapParams, HttpParams (built from sorted TreeMaps) or
 * TextBodyParams (built from a map or a JSON string), chosen per method. Methods that declare
 * checked exceptions let failures reach the caller. The others catch every Exception and return
 * either a blank new HttpResult or null, so callers must know which kind they get. Public calls do
 * not depend on one another, and the only state is the fixed page size and the stored context.
 */
package com.oblatia.seeyoubaby.circle.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.circle.api.CircleApi;
import com.oblatia.seeyoubaby.circle.bean.AddBabyRequestBody;
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoRequestEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyFollowJoinRequestEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyFutureMessageRequestEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordCommentPostEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordDelEntity;
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.seeyoubaby.common.manager.BabyBaseManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;

public class BabyCircleManager extends BabyBaseManager {
   private static final String LOG_TAG = "BabyCircleManager";
   /**
    * Used only by getPagedBabyList; listDailyRecords sends its own fixed page size of 50 instead.
    */
   private final int defaultPageSize;
   private Context context;

   /**
    * The context goes to the base manager and is also kept in the local field, and the page size
    * is fixed here at 99.
    */
   public BabyCircleManager(Context context) {
      super(context);
      this.defaultPageSize = 99;
      this.context = context;
   }

   /**
    * Sends the account and signature as MapParams to the search endpoint; any exception is printed
    * and the blank HttpResult built first is returned instead.
    */
   public HttpResult verifyBabyAccount(@NonNull HttpHelper httpHelper, String babyAccount, String sign) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_account", babyAccount);
         map.put("sign", sign);
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.babySearch.getUrl(), ApiEndpoint.babySearch.getMethod(), new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Both ids pass through String.valueOf into a TreeMap, so the keys are sent in sorted order,
    * baby_id before record_id; failures from the request propagate to the caller.
    */
   public HttpResult deleteRecord(@NonNull HttpHelper httpHelper, @NonNull BabyRecordDelEntity entity) throws JSONException, ParseException, IOException, HttpException {
      TreeMap<String, String> map = new TreeMap();
      map.put("record_id", String.valueOf(entity.getRecord_id()));
      map.put("baby_id", String.valueOf(entity.getBaby_id()));
      return this.requestWithoutParse(httpHelper, ApiEndpoint.albumAlterThird.getUrl(), ApiEndpoint.albumAlterThird.getMethod(), new HttpParams(map));
   }

   /**
    * The entity is turned into JSON by serializeToJson, so fields still at their default value are
    * left out of the text body.
    */
   public HttpResult updateBabyFollowInfo(@NonNull HttpHelper httpHelper, @NonNull BabyFollowInfoRequestEntity entity) throws JSONException, ParseException, IOException, HttpException {
      return this.requestWithoutParse(httpHelper, ApiEndpoint.followInfoSubmit.getUrl(), ApiEndpoint.followInfoSubmit.getMethod(), new TextBodyParams(this.serializeToJson(entity)));
   }

   /**
    * The caller's map is sent as-is in a text body to albumAlterSecond; nothing is added or
    * checked here.
    */
   public HttpResult postBabyData(@NonNull HttpHelper httpHelper, HashMap<String, Object> map) throws ParseException, IOException, HttpException {
      return this.requestWithoutParse(httpHelper, ApiEndpoint.albumAlterSecond.getUrl(), ApiEndpoint.albumAlterSecond.getMethod(), new TextBodyParams(map));
   }

   public HttpResult queryBabyData(@NonNull HttpHelper httpHelper, HashMap<String, Object> map) throws ParseException, IOException, HttpException {
      return this.requestWithoutParse(httpHelper, ApiEndpoint.meUpdateAlt.getUrl(), ApiEndpoint.meUpdateAlt.getMethod(), new TextBodyParams(map));
   }

   /**
    * Adds api_version=1 to the caller's own map before sending, so that map keeps the extra key
    * afterwards; passing it on to queryBabyData later would send api_version there too.
    */
   public HttpResult queryBabyDataV1(@NonNull HttpHelper httpHelper, HashMap<String, Object> map) throws ParseException, IOException, HttpException {
      map.put("api_version", 1);
      return this.requestWithoutParse(httpHelper, ApiEndpoint.babySecond.getUrl(), ApiEndpoint.babySecond.getMethod(), new TextBodyParams(map));
   }

   /**
    * When relation is the string "99", relation and relation_name are left out and only
    * baby_account and sign are sent. The map is built before the try, so a null relation throws
    * NullPointerException to the caller, while request failures are only printed and give the
    * blank result.
    */
   public HttpResult addBabyFollowRelation(@NonNull HttpHelper httpHelper, String babyAccount, String relation, String relationName, String sign) {
      HttpResult httpResult = new HttpResult();
      HashMap<String, Object> map = new HashMap();
      map.put("baby_account", babyAccount);
      if (!relation.equals("99")) {
         map.put("relation", relation);
         map.put("relation_name", relationName);
      }

      map.put("sign", sign);
      String url = ApiEndpoint.followApplyJoin.getUrl();
      try {
         httpResult = this.requestWithoutParse(httpHelper, url, ApiEndpoint.followApplyJoin.getMethod(), new TextBodyParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Serialized with serializeToJson, so fields of the body that are at their default value are
    * omitted from the JSON.
    */
   public HttpResult addBaby(@NonNull HttpHelper httpHelper, @NonNull AddBabyRequestBody body) throws JSONException, ParseException, IOException, HttpException {
      return this.requestWithoutParse(httpHelper, ApiEndpoint.babyAdd.getUrl(), ApiEndpoint.babyAdd.getMethod(), new TextBodyParams(this.serializeToJson(body)));
   }

   /**
    * Copies six entity fields and adds type=1. Unlike updateFutureMessage, look_limit and
    * limit_user_ids are always sent, whatever their values. A null entity throws inside the try,
    * so it also ends with the blank result.
    */
   public HttpResult addFutureMessage(@NonNull HttpHelper httpHelper, BabyFutureMessageRequestEntity entity) {
      HttpResult httpResult = new HttpResult();
      String url = ApiEndpoint.futureSync.getUrl();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", entity.baby_id);
         map.put("content", entity.content);
         map.put("look_limit", entity.look_limit);
         map.put("title", entity.title);
         map.put("limit_user_ids", entity.limit_user_ids);
         map.put("record_date", entity.record_date);
         map.put("type", 1);
         httpResult = this.requestWithoutParse(httpHelper, url, ApiEndpoint.futureSync.getMethod(), new TextBodyParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Uses JSON.toJSONString directly, so unlike serializeToJson it writes every field, default
    * values included, and logs nothing.
    */
   public HttpResult uploadRecord(@NonNull HttpHelper httpHelper, @NonNull UploadRecordReuqestBody body) throws JSONException, ParseException, IOException, HttpException {
      return this.requestWithoutParse(httpHelper, ApiEndpoint.albumSync.getUrl(), ApiEndpoint.albumSync.getMethod(), new TextBodyParams(JSON.toJSONString(body)));
   }

   /**
    * The query ?result=1 is appended with a bare '?', which fits only an endpoint URL that has no
    * query string of its own.
    */
   public HttpResult addOnlineRecordMedia(@NonNull HttpHelper httpHelper, @NonNull BabyOnlineRecordAddMedia media) throws JSONException, ParseException, IOException, HttpException {
      String url = ApiEndpoint.albumAlterFirst.getUrl();
      return this.requestWithoutParse(httpHelper, url + "?result=1", ApiEndpoint.albumAlterFirst.getMethod(), new TextBodyParams(JSON.toJSONString(media)));
   }

   /**
    * Sends baby_id as MapParams to babyDetail; checked failures propagate to the caller.
    */
   public HttpResult getBabyShareInfo(@NonNull HttpHelper httpHelper, String babyId) throws JSONException, ParseException, IOException, HttpException {
      String url = ApiEndpoint.babyDetail.getUrl();
      HashMap<String, Object> map = new HashMap();
      map.put("baby_id", babyId);
      return this.requestWithoutParse(httpHelper, url, ApiEndpoint.babyDetail.getMethod(), new MapParams(map));
   }

   /**
    * String.valueOf on a String returns it unchanged, but a null babyId becomes the text "null"
    * rather than an absent value.
    */
   public HttpResult getBabyStatistics(@NonNull HttpHelper httpHelper, String babyId) throws JSONException, ParseException, IOException, HttpException {
      TreeMap<String, String> map = new TreeMap();
      map.put("baby_id", String.valueOf(babyId));
      return this.requestWithoutParse(httpHelper, ApiEndpoint.babyThird.getUrl(), ApiEndpoint.babyThird.getMethod(), new HttpParams(map));
   }

   public HttpResult getBabyGrowthInfo(@NonNull HttpHelper httpHelper, String babyId) throws JSONException, ParseException, IOException, HttpException {
      TreeMap<String, String> map = new TreeMap();
      map.put("baby_id", String.valueOf(babyId));
      return this.requestWithoutParse(httpHelper, ApiEndpoint.followThird.getUrl(), ApiEndpoint.followThird.getMethod(), new HttpParams(map));
   }

   /**
    * Unlike the two methods above, the ids go into the TreeMap unconverted, so a null id is stored
    * as null.
    */
   public HttpResult removeBabyMember(@NonNull HttpHelper httpHelper, String babyId, String userId) throws JSONException, ParseException, IOException, HttpException {
      TreeMap<String, String> map = new TreeMap();
      map.put("baby_id", babyId);
      map.put("user_id", userId);
      return this.requestWithoutParse(httpHelper, ApiEndpoint.followInfoUpdate.getUrl(), ApiEndpoint.followInfoUpdate.getMethod(), new HttpParams(map));
   }

   /**
    * Serialized with JSON.toJSONString, so default-valued fields are kept, unlike the calls that
    * go through serializeToJson.
    */
   public HttpResult postRecordComment(@NonNull HttpHelper httpHelper, @NonNull BabyRecordCommentPostEntity entity) throws JSONException, ParseException, IOException, HttpException {
      return this.requestWithoutParse(httpHelper, ApiEndpoint.recordComment.getUrl(), ApiEndpoint.recordComment.getMethod(), new TextBodyParams(JSON.toJSONString(entity)));
   }

   /**
    * Sends an empty parameter map; failures are logged and an empty HttpResult is returned.
    */
   public HttpResult getCircleSettings(@NonNull HttpHelper httpHelper) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.followRelation.getUrl(), ApiEndpoint.followRelation.getMethod(), new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * open is put into the map as a Boolean object and sent in a text body with baby_id and uuid;
    * failures are printed and the blank result is returned.
    */
   public HttpResult updateBabyVisibility(HttpHelper httpHelper, String babyId, Boolean open, String uuid) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("open", open);
         map.put("uuid", uuid);
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.relationPermission.getUrl(), ApiEndpoint.relationPermission.getMethod(), new TextBodyParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Asks babyHome for one day's records. page_size is fixed to the string "50", separate from
    * defaultPageSize. listRecordsByDate, listRecordsOfDay and listRecordsByBaby call the same
    * endpoint, each sending a subset of these keys.
    */
   public HttpResult listDailyRecords(@NonNull HttpHelper httpHelper, String babyId, String thatDay, String recordDate, String createAt) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("that_day", thatDay);
         map.put("record_date", recordDate);
         map.put("create_at", createAt);
         map.put("page_size", "50");
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.babyHome.getUrl(), ApiEndpoint.babyHome.getMethod(), new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * The ids go in as Integer values here, while getBabyRecordDetail sends the same keys as
    * strings.
    */
   public HttpResult getRecordStatus(@NonNull HttpHelper httpHelper, int babyId, int recordId) {
      HttpResult httpResult = new HttpResult();
      String url = ApiEndpoint.future.getUrl();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("record_id", recordId);
         httpResult = this.requestWithoutParse(httpHelper, url, ApiEndpoint.future.getMethod(), new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Same keys and shape as getRecordStatus, but sent to futureThird instead of future.
    */
   public HttpResult updateRecordStatus(@NonNull HttpHelper httpHelper, int babyId, int recordId) {
      HttpResult httpResult = new HttpResult();
      String url = ApiEndpoint.futureThird.getUrl();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("record_id", recordId);
         httpResult = this.requestWithoutParse(httpHelper, url, ApiEndpoint.futureThird.getMethod(), new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * A look_limit of -1 leaves out both look_limit and limit_user_ids. Any other value, for
    * example 0, sends both. Unlike addFutureMessage, record_id is also sent.
    */
   public HttpResult updateFutureMessage(@NonNull HttpHelper httpHelper, BabyFutureMessageRequestEntity entity) {
      HttpResult httpResult = new HttpResult();
      String url = ApiEndpoint.futureSecond.getUrl();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", entity.baby_id);
         map.put("content", entity.content);
         map.put("title", entity.title);
         if (entity.look_limit != -1) {
            map.put("look_limit", entity.look_limit);
            map.put("limit_user_ids", entity.limit_user_ids);
         }

         map.put("record_date", entity.record_date);
         map.put("record_id", entity.record_id);
         map.put("type", 1);
         httpResult = this.requestWithoutParse(httpHelper, url, ApiEndpoint.futureSecond.getMethod(), new TextBodyParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Same as listDailyRecords without that_day and page_size. The catch is empty, so a failure
    * leaves no trace and the blank result is returned.
    */
   public HttpResult listRecordsByDate(@NonNull HttpHelper httpHelper, String babyId, String recordDate, String createAt) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("record_date", recordDate);
         map.put("create_at", createAt);
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.babyHome.getUrl(), ApiEndpoint.babyHome.getMethod(), new MapParams(map));
      } catch (Exception e) {
      }
      return httpResult;
   }

   /**
    * Sends baby_id and user_id to followInfo; errors are dropped silently and the blank result is
    * returned.
    */
   public HttpResult getBabyUserPermission(HttpHelper httpHelper, String babyId, String userId) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("user_id", userId);
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.followInfo.getUrl(), ApiEndpoint.followInfo.getMethod(), new MapParams(map));
      } catch (Exception e) {
      }
      return httpResult;
   }

   /**
    * The ints become strings by concatenation, so babyId 12 is sent as "12". The endpoint comes
    * from CircleApi, not ApiEndpoint.
    */
   public HttpResult getBabyRecordDetail(@NonNull HttpHelper httpHelper, int babyId, int recordId) {
      HttpResult mHttpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", "" + babyId);
         map.put("record_id", "" + recordId);
         String url = CircleApi.album.getUrl();
         int method = CircleApi.album.getMethod();
         mHttpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return mHttpResult;
   }

   /**
    * Sends only baby_id and that_day to babyHome; errors are dropped silently.
    */
   public HttpResult listRecordsOfDay(@NonNull HttpHelper httpHelper, String babyId, String thatDay) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("that_day", thatDay);
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.babyHome.getUrl(), ApiEndpoint.babyHome.getMethod(), new MapParams(map));
      } catch (Exception e) {
      }
      return httpResult;
   }

   /**
    * Sends baby_id alone to babyHome, the smallest of the four babyHome queries.
    */
   public HttpResult listRecordsByBaby(@NonNull HttpHelper httpHelper, String babyId) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         httpResult = this.requestWithoutParse(httpHelper, ApiEndpoint.babyHome.getUrl(), ApiEndpoint.babyHome.getMethod(), new MapParams(map));
      } catch (Exception e) {
      }
      return httpResult;
   }

   /**
    * isFirstFuse is unboxed in the if, so a null value throws inside the try; the exception is
    * printed and the blank result comes back without any request. When it is true, first_fuse=1 is
    * added; when false, the key is absent. For example, page 2 with true sends page=2,
    * page_size=99, first_fuse=1.
    */
   public HttpResult getPagedBabyList(@NonNull HttpHelper httpHelper, int page, Boolean isFirstFuse) {
      HttpResult mHttpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("page", page);
         map.put("page_size", this.defaultPageSize);
         if (isFirstFuse) {
            map.put("first_fuse", 1);
         }

         String url = ApiEndpoint.babyList.getUrl();
         int method = ApiEndpoint.babyList.getMethod();
         mHttpResult = this.requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return mHttpResult;
   }

   /**
    * Sends the moved baby's id together with the ids passed as its neighbours, under pre_baby_id
    * and after_baby_id; errors are dropped without a trace.
    */
   public HttpResult reorderBabies(@NonNull HttpHelper httpHelper, int sourceBabyId, int preBabyId, int nextBabyId) {
      HttpResult mHttpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", sourceBabyId);
         map.put("pre_baby_id", preBabyId);
         map.put("after_baby_id", nextBabyId);

         String url = ApiEndpoint.babySort.getUrl();
         int method = ApiEndpoint.babySort.getMethod();
         mHttpResult = this.requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
      }
      return mHttpResult;
   }

   /**
    * Uses the babyVisit endpoint; errors are dropped and the blank result is returned.
    */
   public HttpResult getBabyDetail(@NonNull HttpHelper httpHelper, String babyId) {
      HttpResult mHttpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         String url = ApiEndpoint.babyVisit.getUrl();
         int method = ApiEndpoint.babyVisit.getMethod();
         mHttpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
      }
      return mHttpResult;
   }

   /**
    * Endpoint comes from CircleApi.recordVisit; errors are dropped silently.
    */
   public HttpResult getRecordDetail(@NonNull HttpHelper httpHelper, String babyId, String recordId) {
      HttpResult mHttpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("record_id", recordId);
         String url = CircleApi.recordVisit.getUrl();
         int method = CircleApi.recordVisit.getMethod();
         mHttpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
      }
      return mHttpResult;
   }

   /**
    * Passes the literal method code 0 with the followApply URL instead of reading the endpoint's
    * own method.
    */
   public HttpResult queryBabyFollowState(@NonNull HttpHelper httpHelper, String babyId) {
      HttpResult httpResult = new HttpResult();
      HashMap<String, Object> map = new HashMap();
      map.put("baby_id", babyId);
      String url = ApiEndpoint.followApply.getUrl();
      int method = 0;
      try {
         httpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Same URL and method code 0 as queryBabyFollowState, with apply_id added next to baby_id.
    */
   public HttpResult queryFollowApplyState(@NonNull HttpHelper httpHelper, String applyId, String babyId) {
      HttpResult httpResult = new HttpResult();
      HashMap<String, Object> map = new HashMap();
      map.put("apply_id", applyId);
      map.put("baby_id", babyId);
      String url = ApiEndpoint.followApply.getUrl();
      int method = 0;
      try {
         httpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Same followApply URL with the literal method code 2; the entity goes through serializeToJson
    * into a text body.
    */
   public HttpResult joinBabyFollow(@NonNull HttpHelper httpHelper, BabyFollowJoinRequestEntity babyFollowJoinEntity) {
      HttpResult httpResult = new HttpResult();
      String url = ApiEndpoint.followApply.getUrl();
      int method = 2;
      try {
         httpResult = requestWithoutParse(httpHelper, url, method, new TextBodyParams(serializeToJson(babyFollowJoinEntity)));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Serializes with fastjson's NotWriteDefaultValue feature, so fields equal to their type's
    * default, such as 0 or false, are dropped. The resulting string is logged under LOG_TAG before
    * being returned. Used by updateBabyFollowInfo, addBaby and joinBabyFollow.
    */
   private final <T> String serializeToJson(T model) throws JSONException {
      String content = JSONObject.toJSONString(model, new SerializerFeature[]{SerializerFeature.NotWriteDefaultValue});
      LogUtil.log(LOG_TAG, "jsonString -- :" + content);
      return content;
   }

   /**
    * Sends baby_id and type to relationPermissionList; errors give the blank result with nothing
    * printed.
    */
   public HttpResult getBabyRecordList(HttpHelper httpHelper, String babyId, String type) {
      HttpResult httpResult = new HttpResult();
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         map.put("type", type);
         String url = ApiEndpoint.relationPermissionList.getUrl();
         int method = ApiEndpoint.relationPermissionList.getMethod();
         httpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
      }
      return httpResult;
   }

   /**
    * Returns null, not a blank HttpResult, when the request throws, so callers must null-check the
    * result.
    */
   public HttpResult getCommonBabyInfo(HttpHelper httpHelper, int commonBabyId) {
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("common_baby_id", commonBabyId);
         String url = ApiEndpoint.followerList.getUrl();
         int method = ApiEndpoint.followerList.getMethod();
         return requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Forwards the caller's map unchanged as MapParams to recordTag.
    */
   public HttpResult fetchCircleData(HttpHelper httpHelper, HashMap<String, Object> map) {
      HttpResult httpResult = new HttpResult();
      try {
         String url = ApiEndpoint.recordTag.getUrl();
         int method = ApiEndpoint.recordTag.getMethod();
         httpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }


   /**
    * Sends path as the pic_url string together with sex in a text body. The map is filled before
    * the try, and failures return the blank result.
    */
   public HttpResult uploadBabyAvatar(HttpHelper httpHelper, String path, int sex) {
      HttpResult httpResult = new HttpResult();
      HashMap<String, Object> map = new HashMap();
      map.put("pic_url", path);
      map.put("sex", sex);
      try {
         String url = ApiEndpoint.futureLooksCreate.getUrl();
         int method = ApiEndpoint.futureLooksCreate.getMethod();
         httpResult = requestWithoutParse(httpHelper, url, method, new TextBodyParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Sends id under the key "id" as MapParams to futureLooks.
    */
   public HttpResult getBabyById(HttpHelper httpHelper, int id) {
      HttpResult httpResult = new HttpResult();
      HashMap<String, Object> map = new HashMap();
      map.put("id", id);
      try {
         String url = ApiEndpoint.futureLooks.getUrl();
         int method = ApiEndpoint.futureLooks.getMethod();
         httpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }

   /**
    * Sends an empty map to futureLooksExample; failures are printed and the blank result is
    * returned.
    */
   public HttpResult getCircleHomeData(HttpHelper httpHelper) {
      HttpResult httpResult = new HttpResult();
      HashMap<String, Object> map = new HashMap();
      try {
         String url = ApiEndpoint.futureLooksExample.getUrl();
         int method = ApiEndpoint.futureLooksExample.getMethod();
         httpResult = requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return httpResult;
   }


   /**
    * Like getCommonBabyInfo, returns null rather than a blank result when the request throws.
    */
   public HttpResult getBabyAuthStatus(HttpHelper httpHelper, int babyId) {
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("baby_id", babyId);
         String url = CircleApi.babyAi.getUrl();
         int method = CircleApi.babyAi.getMethod();
         return requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Queries CircleApi.babyPermission with permission=can_share only; no baby or user id is sent,
    * and a failure returns null.
    */
   public HttpResult checkCanShare(HttpHelper httpHelper) {
      try {
         HashMap<String, Object> map = new HashMap();
         map.put("permission", "can_share");
         String url = CircleApi.babyPermission.getUrl();
         int method = CircleApi.babyPermission.getMethod();
         return requestWithoutParse(httpHelper, url, method, new MapParams(map));
      } catch (Exception e) {
         return null;
      }
   }
}
