/*
 * Wraps LitePal database access for the baby circle feature: the cached baby list, media-to-server
 * id mappings, local media lookups, baby relations, the baby home page entity graph and the
 * tool-open history. Replacement methods delete asynchronously and start the save from inside the
 * delete callback, so the insert cannot overtake the delete. The home page methods run on
 * TaskManager tasks and stamp every stored part with the circle baby id; loadCircleHomeEntity
 * later uses that id, together with each record's baseObjId, to reassemble a record's comments,
 * likes and pictures. Tool history writes announce themselves by posting ToolHistoryEvent on
 * EventBus. Most methods catch exceptions, print them and fall back to an empty or null result.
 */
package com.oblatia.seeyoubaby.circle.remote

import android.content.ContentValues
import android.support.annotation.WorkerThread
import android.support.v4.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.FileUtils
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.ToolHistoryEvent
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRelation
import com.oblatia.seeyoubaby.circle.bean.BabyRecordAndMedia
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.circle.bean.LocalMedia
import com.oblatia.seeyoubaby.circle.bean.SavedMedia
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.controller.PublishParams
import com.oblatia.seeyoubaby.common.tool.ToolMenu
import de.greenrobot.event.EventBus
import org.litepal.LitePal
import org.litepal.crud.callback.FindCallback
import org.litepal.crud.callback.FindMultiCallback
import org.litepal.crud.callback.SaveCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback

/**
 * Holds no data besides the log tag and the where-clause templates, so callers need no setup
 * before using any method.
 */
object CircleDao {
    private var tag: String = "CircleDao"
    /**
     * Single-placeholder clause used to delete and look up rows in every home page table by the
     * circle baby id, passed as a string.
     */
    private var babyIdWhere: String = "circle_baby_id = ?"
    /**
     * Two-placeholder clause: the circle baby id first, then the owning record's baseObjId, as
     * loadCircleHomeEntity passes them.
     */
    private var babyIdRecordWhere: String = "circle_baby_id = ? and babycirclehomerecord_id = ?"
    private const val generateTimeWhere: String = "generateTime = ?"

    /**
     * 加载baby列表
     */
    @JvmStatic
    fun loadBabyListAsync(call:Callback<List<BabyListItem>>){
        // found may be null and is passed through unchanged. If starting the query throws, the
        // exception is only printed and call is never invoked.
        try {
            LitePal.findAllAsync(BabyListItem::class.java)
                    .listen(object: FindMultiCallback<BabyListItem>{
                        override fun onFinish(found: MutableList<BabyListItem>?) {
                            call.onCall(found)
                        }
                    })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Synchronous read of the whole baby table. Any database error yields an empty list, so an
     * error looks the same as having no babies.
     */
    @JvmStatic
    fun loadBabyList():List<BabyListItem>{
        return try {
            LitePal.findAll(BabyListItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Blocking update of the nickname column for the rows whose babyid matches. Negative ids and
     * null or empty nicknames are ignored, so updateNickname(5, "") writes nothing.
     */
    @JvmStatic
    @WorkerThread
    fun updateNickname(babyId:Int, nickname:String?){
        if(babyId<0 || nickname.isNullOrEmpty()){
            return
        }
        // The one-entry ContentValues holds the new column value, not a filter; the row filter is
        // the babyid string built on the update call.
        val where = ContentValues(1)
        where.put("nickname", nickname)
        try {
            LitePal.updateAll(BabyListItem::class.java, where, "babyid=${babyId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as updateNickname, writing the birthday column.
     */
    @JvmStatic
    @WorkerThread
    fun updateBirthday(babyId: Int, birthday: String?){
        if(babyId<0 || birthday.isNullOrEmpty()){
            return
        }
        val where = ContentValues(1)
        where.put("birthday", birthday)
        try {
            LitePal.updateAll(BabyListItem::class.java, where, "babyid=${babyId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as updateNickname, writing the header column.
     */
    @JvmStatic
    @WorkerThread
    fun updateHeader(babyId: Int, header: String?){
        if (babyId < 0 || header.isNullOrEmpty()){
            return
        }
        val where = ContentValues(1)
        where.put("header", header)
        try{
            LitePal.updateAll(BabyListItem::class.java, where, "babyid=${babyId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the baby table and inserts the new items only from the delete callback. A null list
     * leaves the table empty, and the caller gets no result back.
     */
    @JvmStatic
    fun replaceBabyList(items:List<BabyListItem>?){
        try {
            val executor = LitePal.deleteAllAsync(BabyListItem::class.java)
            LogUtil.log(tag, "save baby list:")
            executor.listen(object : UpdateOrDeleteCallback {
                    override fun onFinish(rowsAffected: Int) {
                        if(items!=null) {
                            val actualItems = items
                            actualItems.forEach {
                                    // Setting the base object id to 0 marks each item as unsaved,
                                    // so saveAll inserts fresh rows rather than updating rows that
                                    // the delete has just removed.
                                    it.assignBaseObjId(0)
                            }
                            val saveExecutor = LitePal.saveAllAsync(actualItems)
                            LogUtil.log(tag, "saving, babies: ${formatBabyList(actualItems)}")
                            saveExecutor.listen(object :SaveCallback{
                                        override fun onFinish(success: Boolean) {
                                            // Reads the table back synchronously after the save to
                                            // log what actually persisted.
                                            LogUtil.log(tag, "saved, babies: ${formatBabyList(loadBabyList())}")
                                        }
                                    })
                        }
                    }

                })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Builds one bracketed entry per baby, e.g. two babies give [Baby, birth: x, babyId: 1][Baby,
     * birth: y, babyId: 2]; an empty list gives an empty string.
     */
    private fun formatBabyList(items: List<BabyListItem>): String {
        val builder = StringBuilder()
        items.forEach {
            builder.append("[Baby, birth: ${it.birthday}, babyId: ${it.babyId}]")
        }
        return builder.toString()
    }

    /**
     * Like replaceBabyList, but it reports back: the saved items on success, and null when the
     * save fails or starting the delete throws.
     */
    @JvmStatic
    fun replaceBabyListAsync(items:List<BabyListItem>?, call:Callback<List<BabyListItem>>){
        try {
            LitePal.deleteAllAsync(BabyListItem::class.java)
                .listen(object : UpdateOrDeleteCallback {
                    override fun onFinish(rowsAffected: Int) {
                        // With null items the table is cleared and the callback gets an empty list.
                        if(items==null) {
                            call.onCall(emptyList())
                        } else {
                            LitePal.saveAllAsync(items)
                                .listen(object :SaveCallback{
                                    override fun onFinish(isSuccess: Boolean) {
                                        if (isSuccess){
                                            call.onCall(items)
                                        }else{
                                            call.onCall(null)
                                        }
                                    }
                                })
                        }
                    }

                })
        } catch (e: Exception) {
            call.onCall(null)
            e.printStackTrace()
        }
    }

    /**
     * Fire-and-forget delete of a baby's SavedMedia rows. Errors are swallowed without printing,
     * and the row count is discarded through NoOpUpdateCallback.
     */
    @JvmStatic
    fun deleteSavedMediaByBaby(babyId: Long){
        try {
            LitePal.deleteAllAsync(SavedMedia::class.java, "babyid=$babyId").listen(NoOpUpdateCallback)
        } catch (e: Exception) {}
    }

    /**
     * mediaIds is spliced into an IN clause as given, so it must already be a comma list such as
     * 12,15,20. Runs synchronously on the caller's thread.
     */
    @JvmStatic
    fun deleteSavedMediaByMediaIds(mediaIds:String?){
        if(mediaIds==null || mediaIds.isEmpty()){
            return
        }
        try {
            LitePal.deleteAll(SavedMedia::class.java, "mediaid in($mediaIds)")
        } catch (e: Exception) {}
    }

    /**
     * True when at least one SavedMedia row has the given uni; the selected columns do not affect
     * the count. Errors yield false.
     */
    @JvmStatic
    fun hasSavedMedia(babyId:Int, uni:String):Boolean{
        return try {
            LitePal.select("id", "babyid", "mediaid")
                    .where("uni=?", uni)
                    .count(SavedMedia::class.java) > 0
        }catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns the first LocalMedia row with this uri, loading only id, uri, ai and uni. Returns
     * null when no row matches or the query fails.
     */
    @JvmStatic
    fun findLocalMediaByUri(uri:String):LocalMedia?{
        return try {
            LitePal.select("id", "uri", "ai", "uni")
                    .where("uri=?", uri)
                    .findFirst(LocalMedia::class.java)
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns media with ai=1 whose time lies in the half-open range (fromTime, toTime], newest
     * first. For example, fromTime=100 and toTime=200 include time 200 but not 100. Equal bounds
     * return empty without querying.
     */
    @JvmStatic
    fun loadLocalMediaBetween(toTime:Long, fromTime:Long): List<LocalMedia>{
        try{
            if(toTime==fromTime){
                return emptyList()
            }
            val actualMedia = LitePal.select("id", "uri", "ai", "uni")
                .where("ai=1 and time > $fromTime and time <= $toTime")
                .order("time desc")
                .find(LocalMedia::class.java)
            return actualMedia
        }catch (e:Exception){
            e.printStackTrace()
            return emptyList()
        }
    }

    /**
     * Asynchronously removes a baby's record-to-media mapping rows and logs how many were deleted.
     */
    @JvmStatic
    fun deleteRecordMediaByBaby(babyId:Long){
        try {
            LitePal.deleteAllAsync(BabyRecordAndMedia::class.java, "babyid=?", babyId.toString())
                .listen(object :UpdateOrDeleteCallback{
                    override fun onFinish(rowsAffected: Int) {
                        LogUtil.log(tag, "delete recordAndMedia mapping byBabyId=$babyId rowsAffected=$rowsAffected")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as deleteRecordMediaByBaby, keyed by record id instead.
     */
    @JvmStatic
    fun deleteRecordMediaByRecord(recordId:Long){
        try {
            LitePal.deleteAllAsync(BabyRecordAndMedia::class.java, "recordid=?", recordId.toString())
                .listen(object :UpdateOrDeleteCallback{
                    override fun onFinish(rowsAffected: Int) {
                        LogUtil.log(tag, "delete recordAndMedia mapping byRecordId=$recordId rowsAffected=$rowsAffected")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reconciles one record's stored mediaIds with the record_detail list in a server response.
     * The stored value is a comma list of id:value pairs, the format saveMediaFromArray returns;
     * only the pairs whose id still appears in record_detail are kept.
     */
    @JvmStatic
    fun updateRecordMediaIds(json:String){
        try {
            val body = Gson().fromJson(json, JsonObject::class.java)
            // A response without a data object leaves the database untouched. A missing data.id
            // throws and is caught below.
            val itemData = body.getAsJsonObject("data") ?: return
            val recordId = itemData.get("id").asLong

            val baby = LitePal.select("id",
                "babyid",
                "recordid",
                "mediaids")
                .where("recordid=" + recordId)
                .findFirst(BabyRecordAndMedia::class.java)
            val savedData = itemData.getAsJsonArray("record_detail")
            // 没有记录了, 删除
            if (savedData==null || savedData.size()<=0) {
                // With no stored mapping row there is nothing to delete.
                baby ?: return
                baby.mediaIds = ""
                baby.delete()
                return
            }
            // 分析mediaIds
            if (baby?.mediaIds==null || baby.mediaIds.isEmpty()){
                // 保底
                baby?.delete()
                return
            }

            val myList = baby.mediaIds.split(",")
            val actualMediaIds = StringBuilder()
            for (i in 0 until savedData.size()) {
                val it = savedData[i]
                val id = it.asJsonObject.get("id").asString
                // 遍历确保包含
                myList.forEach {
                    // Prefixing a comma makes a pair match only when it starts with id:. So id 12
                    // matches the pair 12:7, but not 112:7 or 7:12.
                    if (("," + it).contains(",$id:")) {
                        actualMediaIds.append(it).append(",")
                    }
                }
            }
            // Kept pairs are appended in record_detail order, each followed by a comma that is
            // trimmed here; for example, keeping 12:7 and 15:9 gives 12:7,15:9.
            baby.mediaIds = actualMediaIds.toString().removeSuffix(",")
            // 更新
            baby.save()
        } catch (e: Exception) {
            // json解析失败
            e.printStackTrace()
        }
    }

    /**
     * Links each uploaded local file to the server id returned for it. Each item in the response's
     * data array maps a key, derived by FileUtils.toKey from the item's video or picture field, to
     * the item's id. Each detail whose url yields the same key becomes a SavedMedia row carrying
     * that detail's uni. Details with no matching upload are skipped.
     */
    @JvmStatic
    fun saveUploadedMedia(json: String, data: PublishParams, details: Array<UploadRecordReuqestBody.RecordDetail>?) {
        try {
            val mediaIdList = data.mediaIdList
            if (mediaIdList.isNullOrEmpty()) return
            val itemArray = Gson().fromJson(json, JsonObject::class.java)
                .getAsJsonArray("data") ?: return
            if (itemArray.size() <= 0) return
            val list = mutableListOf<SavedMedia>()
            val babyId = data.babyId
            val resourceMap = ArrayMap<String, String>(itemArray.size())
            for (i in 0 until itemArray.size()) {
                val item = itemArray[i]
                val itemData = item.asJsonObject
                // Items with a video field are keyed by it and other items by picture. An item
                // with neither field throws and ends the whole method through the outer catch.
                val field = itemData.get(if (itemData.has("video")) "video" else "picture").asString
                val id = itemData.get("id").asString
                val key = FileUtils.toKey(field)
                // A later item with the same key overwrites the id of an earlier one.
                resourceMap.put(key, id)
            }
            if (details != null) {
                for (detail in details) {
                    val uni = detail.uni
                    val key = FileUtils.toKey(detail.url)
                    val id = resourceMap[key] ?: ""
                    if (id.isEmpty()) continue
                    // The id must be numeric; a non-numeric id throws and ends the loop through
                    // the outer catch.
                    list.add(SavedMedia(babyId, id.toLong(), 3, uni))
                }
            }
            if (list.isEmpty()) return
            try {
                LitePal.saveAllAsync(list).listen(NoOpSaveCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early when ids is null or empty, when data is absent, or when record_detail is
     * empty. Otherwise it hands the record_detail array to saveMediaFromArray and does not keep
     * the pair string that method returns.
     */
    @JvmStatic
    fun saveRecordMediaIds(babyId: Long, ids: MutableList<String>?, json:String, details:Array<UploadRecordReuqestBody.RecordDetail>?) {
        try {
            ids ?: return
            if (ids.isEmpty()) {
                return
            }
            val itemData = Gson().fromJson(json, JsonObject::class.java)
                .getAsJsonObject("data") ?: return
            val postId = itemData.get("id").asLong
            val savedData = itemData.getAsJsonArray("record_detail")
            if (savedData==null || savedData.size()<=0) {
                return
            }
            saveMediaFromArray(babyId, savedData, ids, details)
        } catch (e: Exception) {
            // json解析失败.
            e.printStackTrace()
        }
    }

    /**
     * Pairs each record_detail entry with the local id at the same index. For example, entries 501
     * and 502 with ids [a, b] produce 501:a,502:b. It also queues one SavedMedia row per entry,
     * using the detail's uni at that index or an empty uni.
     */
    @JvmStatic
    private fun saveMediaFromArray(babyId: Long, savedData: JsonArray, ids: MutableList<String>, details:Array<UploadRecordReuqestBody.RecordDetail>?): String {
        val actualMediaIds = StringBuilder()
        val list = mutableListOf<SavedMedia>()
        for (i in 0 until savedData.size()) {
            val it = savedData[i]
            val id = it.asJsonObject.get("id").asString
            // The separator goes before every entry except the first, so the result never ends in
            // a comma.
            if (i > 0) actualMediaIds.append(",")
            try {
                // 申请下来的mediaId
                // 一个mediaId和一个serverId(服务器上存储的唯一标识id)直接绑定
                actualMediaIds.append(id).append(":").append(ids[i])
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val uni = (details?.getOrNull(i))?.uni ?: ""
            list.add(SavedMedia(babyId, id.toLong(), 3, uni))
        }
        if (list.isEmpty()) return actualMediaIds.toString()
        try {
            LitePal.saveAllAsync(list).listen(SilentSaveCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return actualMediaIds.toString()
    }

    /**
     * Synchronous read of every record-to-media mapping. Errors yield an empty list without
     * printing anything.
     */
    @JvmStatic
    fun loadAllRecordAndMedia(): List<BabyRecordAndMedia> {
        return try {
            LitePal.findAll(BabyRecordAndMedia::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Deletes all relations, then saves the new list from inside the delete callback so the insert
     * follows the delete. Only log lines report progress, and the save result is ignored.
     */
    @JvmStatic
    fun replaceBabyRelations(list:List<BabyRelationItem>){
        try {
            LitePal.deleteAllAsync(BabyRelationItem::class.java).listen(object :UpdateOrDeleteCallback{
                override fun onFinish(rowsAffected: Int) {
                    LogUtil.log(tag, "已经删除所有的宝宝关系")
                    LitePal.saveAllAsync(list).listen {
                        LogUtil.log(tag, "保存所有宝宝亲友关系")
                    }
                }

            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Passes the found list, which may be null, to callback when the query completes. Passes null
     * if starting the query throws.
     */
    @JvmStatic
    fun loadBabyRelations(callback: Callback<List<BabyRelationItem>>){
        try {
            LitePal.findAllAsync(BabyRelationItem::class.java).listen(object :FindMultiCallback<BabyRelationItem>{
                override fun onFinish(found: MutableList<BabyRelationItem>?) {
                    callback.onCall(found)
                }

            })
        }catch (e:Exception){
            callback.onCall(null)
            e.printStackTrace()
        }
    }

    /**
     * Merges a home page entity graph into the database on a background task, upserting each part
     * by its own key and circleBabyId instead of clearing the tables first. Each record is saved
     * before its children, and its baseObjId is read afterwards, so the comments, likes and
     * pictures are linked to the stored row. The root entity is saved last.
     */
    @JvmStatic
    fun saveCircleHomeEntity(entity: BabyCircleHomeEntity, circleBabyId: Int){
        TaskManager.getInstance().execute("saveCircleHomeEntity", Runnable {
            LogUtil.log(tag, "entity:" + "$entity")
            val startSaveTime = System.currentTimeMillis()
            // Every part is stamped with circleBabyId before saving, because the load and replace
            // methods find rows by that column.
            entity.baby.circle_baby_id = circleBabyId
            val updateBabyResult = entity.baby.saveOrUpdate(entity.baby.getHome_baby_id(),circleBabyId)
            LogUtil.log(tag, "更新宝宝主页的宝宝信息:$updateBabyResult")

            if(entity.records != null){
                for(i in entity.records!!) {
                    i.circle_baby_id = circleBabyId
                    val updateRecordResult = i.saveOrUpdate(i.getRecord_id(), circleBabyId)
                    LogUtil.log(tag, "更新宝宝主页的每个记录:$updateRecordResult")

                    val record_id = i.baseObjId
                    if(i.comments != null){
                        for(c in i.comments!!){
                            c.circle_baby_id = circleBabyId
                            val resultComments = c.saveOrUpdate(record_id, c.getHome_comment_id(), circleBabyId)
                            LogUtil.log(tag, "更新宝宝主页的每个记录的评论:$resultComments")
                        }
                    }
                    if(i.likes != null){
                        for(l in i.likes!!){
                            l.circle_baby_id = circleBabyId
                            val resultLikes = l.saveOrUpdate(record_id, l.user_id, circleBabyId)
                            LogUtil.log(tag, "更新宝宝主页的每个记录的点赞:$resultLikes")
                        }
                    }
                    if(i.record_detail != null){
                        for(p in i.record_detail!!){
                            p.circle_baby_id = circleBabyId
                            val resultPics = p.saveOrUpdate(record_id, p.getPic_id(), circleBabyId)
                            LogUtil.log(tag, "更新宝宝主页的每个记录的图片信息:$resultPics")
                        }
                    }
                }
            }
            entity.relation.circle_baby_id = circleBabyId
            val relationUpdateResult = entity.relation.saveOrUpdate(entity.relation.user_id,circleBabyId)
            LogUtil.log(tag, "更新宝宝主页的关系（我和当前宝宝的）:$relationUpdateResult")

            entity.circle_baby_id = circleBabyId
            val result = entity.saveOrUpdate(circleBabyId)
            LogUtil.log(tag, "更新宝宝主页：$result")
            // Reads back the first stored entity, with associations, only to log a comparison. The
            // result does not change what was saved.
            val newEntity = LitePal.findFirst(BabyCircleHomeEntity::class.java, true)
            val isEqual = entity == newEntity
            LogUtil.log(tag, "isEqual:$isEqual")
            LogUtil.log(tag, "newEntity:" + newEntity.toString())
            val entityCostTime = System.currentTimeMillis() - startSaveTime
            LogUtil.log(tag, "更新宝宝记录花了：$entityCostTime")
        })
    }

    /**
     * Replaces every home page row for circleBabyId on a background task. It first deletes from
     * all seven tables by circle_baby_id, then saves the new graph, and also writes the baby to
     * BabyCirclePrefs. Each record's children are saved before the records themselves, and the
     * root entity is saved last.
     */
    @JvmStatic
    fun replaceCircleHomeEntity(entity: BabyCircleHomeEntity, circleBabyId: Int){
        TaskManager.getInstance().execute("saveCircleHomeEntity", Runnable {
            val startReplaceTime = System.currentTimeMillis()
            LogUtil.log(tag, "entity:" + "$entity")
            LitePal.deleteAll(BabyCircleHomeEntity::class.java, babyIdWhere, circleBabyId.toString())
            LitePal.deleteAll(BabyCircleHomeBaby::class.java, babyIdWhere, circleBabyId.toString())
            LitePal.deleteAll(BabyCircleHomeRelation::class.java, babyIdWhere, circleBabyId.toString())
            LitePal.deleteAll(BabyCircleHomeRecord::class.java, babyIdWhere, circleBabyId.toString())
            LitePal.deleteAll(BabyCircleHomeComments::class.java, babyIdWhere, circleBabyId.toString())
            LitePal.deleteAll(BabyCircleHomeLikes::class.java, babyIdWhere, circleBabyId.toString())
            LitePal.deleteAll(BabyCircleHomePic::class.java, babyIdWhere, circleBabyId.toString())
            entity.baby.circle_baby_id = circleBabyId
            val updateBabyResult = entity.baby.save()
            LogUtil.log(tag, "更新宝宝主页的宝宝信息:$updateBabyResult")
            BabyCirclePrefs.getInstance(AppContext.getApplication()).saveHomeBaby(entity.baby)

            if(entity.records != null){
                for(i in entity.records!!) {
                    i.circle_baby_id = circleBabyId
                    if(i.comments != null){
                        i.comments!!.forEach {
                            it.circle_baby_id = circleBabyId
                        }
                        LitePal.saveAll(i.comments)
                    }
                    if(i.likes != null){
                        i.likes!!.forEach {
                            it.circle_baby_id = circleBabyId
                        }
                        LitePal.saveAll(i.likes)
                    }
                    if(i.record_detail != null){
                        i.record_detail!!.forEach {
                            it.circle_baby_id = circleBabyId
                        }
                        LitePal.saveAll(i.record_detail)
                    }
                }
            }
            if(entity.records != null){
                LitePal.saveAll(entity.records)
            }
            entity.relation.circle_baby_id = circleBabyId
            entity.relation.save()
            entity.ai_guide.save()

            entity.circle_baby_id = circleBabyId
            entity.save()

            val replaceOnceTime = System.currentTimeMillis() - startReplaceTime
            LogUtil.log(tag, "delete then save cost Time:" + replaceOnceTime)
            // A log-only readback, as in saveCircleHomeEntity.
            val newEntity = LitePal.findFirst(BabyCircleHomeEntity::class.java, true)
            val isEqual = entity == newEntity
            LogUtil.log(tag, "isEqual:$isEqual")
            LogUtil.log(tag, "newEntity:" + newEntity.toString())
        })
    }

    /**
     * Loads one baby's home entity, with associations, from inside a background task, and invokes
     * callback from that task. The callback gets null when nothing is stored. When there are
     * records, each one's comments, likes and pictures are refilled by circleBabyId and the
     * record's baseObjId.
     */
    @JvmStatic
    fun loadCircleHomeEntity(callback: Callback<BabyCircleHomeEntity>, circleBabyId :Int){
        TaskManager.getInstance().execute("getCircleHomeEntity", Runnable {
            val startRequestTime = System.currentTimeMillis()
            var circleHomeEntity = LitePal.where(babyIdWhere, circleBabyId.toString()).findFirst(BabyCircleHomeEntity::class.java, true)
            if (circleHomeEntity== null){
                callback.onCall(circleHomeEntity)
                return@Runnable
            }
            if(circleHomeEntity.getRecords() == null){
                callback.onCall(circleHomeEntity)
                return@Runnable
            }
            for(i in circleHomeEntity.getRecords()){
                // Putting baseObjId in the second placeholder limits each query to this record's
                // rows; a record with no children gets an empty list.
                i.comments = LitePal.where(babyIdRecordWhere, circleBabyId.toString(), i.baseObjId.toString())
                        .find(BabyCircleHomeComments::class.java, true)
                i.likes = LitePal.where(babyIdRecordWhere, circleBabyId.toString(), i.baseObjId.toString())
                        .find(BabyCircleHomeLikes::class.java, true)
                i.record_detail = LitePal.where(babyIdRecordWhere, circleBabyId.toString(), i.baseObjId.toString())
                        .find(BabyCircleHomePic::class.java, true)
            }
            val requestCostTime = System.currentTimeMillis() - startRequestTime
            LogUtil.log(tag, "查询宝宝主页花了时间：" + requestCostTime)
            callback.onCall(circleHomeEntity)
        })
    }

    // region 工具记录保存和加载
    /**
     * 向数据库保存一条工具记录
     */
    @JvmStatic
    fun addToolHistory(babyId:Int, birthday:String, subToolId:Int=-1, toolMenu: ToolMenu,upload:Boolean=true){
        // Unpacks the ToolMenu into saveToolHistory, turning a null icon into an empty string.
        // upload becomes that method's async flag, so upload=false makes the final write a
        // blocking save.
        saveToolHistory(babyId, birthday, toolMenu.tool_type, toolMenu.id, subToolId, toolMenu.name, toolMenu.icon ?: "", toolMenu.icon_history, toolMenu.url, toolMenu.isEnabled,upload)
    }

    /**
     * Records that a tool was opened. A general entry (subToolId -1) is skipped when the baby
     * already has a sub-tool entry of the same toolType. A sub-tool entry first deletes the
     * general entries of that toolType. After that, a matching row is updated in place, or else a
     * new row is inserted. A negative babyId is ignored, and every lookup is asynchronous.
     */
    @JvmStatic
    fun saveToolHistory(babyId: Int, birthday:String, toolType:Int, toolId:Int, subToolId:Int, name:String, icon:String, iconHistory: String?, url:String, enabled:Boolean=true, async:Boolean=true){
        if(babyId<0){
            return
        }
        // Overwrites every field of an existing row, including the open time, so reopening a tool
        // moves it to the front of loadToolHistory's newest-first order. Async saves post
        // ToolHistoryEvent when they finish; blocking saves post nothing.
        fun callback(history:ToolHistory?){
            if(history!=null){
                history.babyId = babyId
                history.birthday = birthday
                history.toolType = toolType
                history.toolId = toolId
                history.subToolId = subToolId
                history.name = name
                history.icon = icon
                history.icon_history = iconHistory
                history.url = url
                history.enabled = enabled
                history.open_timemills = System.currentTimeMillis()
                if(async) {
                    history.saveAsync().listen(ToolHistoryEventSaveCallback)
                }else{
                    history.save()
                }
            }else {
                val newHistory = ToolHistory(babyId, birthday, toolType, toolId, subToolId, name, icon, iconHistory, url, enabled, System.currentTimeMillis())
                if(async) {
                    newHistory.saveAsync().listen(ToolHistoryEventSaveCallbackTwo)
                }else{
                    newHistory.save()
                }
            }
        }

        // Finds the first row matching where and hands it, or null, to callback. The where string
        // is used as given, so it must include its own quoted values.
        fun innerInsert(where:String){
            try {
                LitePal.where(where).findFirstAsync(ToolHistory::class.java).listen(object : FindCallback<ToolHistory> {
                    override fun onFinish(history: ToolHistory?) {
                        callback(history)
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            // Example: opening tool type 2 with subToolId -1, while a row with toolType 2 and
            // subToolId 5 exists, inserts nothing.
            if (subToolId == -1) {
                // 存在subToolId不为-1的项时不再插入
                LitePal.where("babyId='$babyId' and toolType='$toolType' and subToolId!='-1'")
                    .findAsync(ToolHistory::class.java).listen(object : FindMultiCallback<ToolHistory> {
                        override fun onFinish(found: MutableList<ToolHistory>?) {
                            if (found == null || found.isEmpty()) {
                                innerInsert("babyId='$babyId' and toolId='$toolId'")
                            }
                        }
                    })
            } else {
                // 删除subToolId==-1的项(如果存在)
                LitePal.where("babyId='$babyId' and toolType='$toolType' and subToolId='-1'")
                    .findAsync(ToolHistory::class.java).listen(object : FindMultiCallback<ToolHistory> {
                        override fun onFinish(found: MutableList<ToolHistory>?) {
                            found?.forEach { it.delete() }
                            // In lite-app mode the match ignores toolId, so a sub-tool with the
                            // same type and subToolId updates a row saved under a different
                            // toolId.
                            if (CommonConfig.isLiteApp()){
                                // 极简模式下按toolType和subToolId查找
                                innerInsert("babyId='$babyId' and toolType='$toolType' and subToolId='$subToolId'")
                            } else {
                                innerInsert("babyId='$babyId' and toolId='$toolId' and subToolId='$subToolId'")
                            }
                        }
                    })
            }
        }catch (e:Exception){}
    }

    /**
     * Passes the baby's rows newest first by open_timemills. The list may be null, and null is
     * also passed if starting the query throws.
     */
    @JvmStatic
    fun loadToolHistory(babyId:Int, call: Callback<List<ToolHistory>>){
        try{
            LitePal.where("babyId='$babyId'")
                .order("open_timemills desc")
                .findAsync(ToolHistory::class.java).listen(object :FindMultiCallback<ToolHistory>{
                    override fun onFinish(found: MutableList<ToolHistory>?) {
                        call.onCall(found)
                    }
                })
        }catch (e:Exception){
            call.onCall(null)
        }
    }

    /**
     * After the delete, posts ToolHistoryEvent and reports true whatever the row count. If
     * starting the delete throws, call is never invoked.
     */
    @JvmStatic
    fun deleteToolHistoryByBaby(babyId: Int, call:Callback<Boolean>){
        try {
            LitePal.deleteAllAsync(ToolHistory::class.java, "babyId='$babyId'")
                .listen(object :UpdateOrDeleteCallback{
                    override fun onFinish(rowsAffected: Int) {
                        EventBus.getDefault().post(ToolHistoryEvent())
                        call.onCall(true)
                    }
                })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Blocking variant: it deletes on the caller's thread and posts ToolHistoryEvent only when the
     * delete did not throw.
     */
    @JvmStatic
    fun deleteToolHistory(babyId: Int){
        try {
            LitePal.deleteAll(ToolHistory::class.java, "babyId='$babyId'")
            EventBus.getDefault().post(ToolHistoryEvent())
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    // endregion
}
