/*
 * Loads the photos that share an album with a given record, parsing the reply with fastjson
 * instead of Gson. The request carries baby_id and record_id. On success the data.list field is
 * read as a raw string and parsed into BabyRecordAlbumEntity items, which are emitted as a single
 * list.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.bean.BabyRecordAlbumEntity
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.common.http.ApiResultUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 拉取同图集的数据
 *
 */
class LocationAlbumLoader(val babyId: Int, val recordId: Int) : ObservableOnSubscribe<List<BabyRecordAlbumEntity>> {

    private var emitter: ObservableEmitter<List<BabyRecordAlbumEntity>>? = null

    override fun subscribe(emitter: ObservableEmitter<List<BabyRecordAlbumEntity>>) {
        this.emitter = emitter
        try {
            val params = HashMap<String, Any?>()
            params["baby_id"] = babyId
            params["record_id"] = recordId
            val result = BabyCircleController.getCircleManager()
                .requestWithoutParse(HttpHelper(), CircleApi.albumUni.url, CircleApi.albumUni.method, MapParams(params))
            // Success is decided by ApiResultUtils here rather than BabyHttpUtil, and its parsed
            // entity is reused as the error when it is itself a Throwable.
            val apiResultEntity = ApiResultUtils.parse(result)
            if (ApiResultUtils.isSuccess(apiResultEntity)) {
                // The list is taken out as a string and parsed a second time so fastjson can map
                // it to the entity type; a reply without a data object throws here and lands in
                // the catch block.
                val list = JSON.parseObject(result.result.toString()).getJSONObject("data").getString("list")
                val albumEntity = JSONArray.parseArray(list, BabyRecordAlbumEntity::class.java)
                emitter.onNext(albumEntity)
            } else {
                emitter.onError(apiResultEntity as? Throwable ?: RuntimeException("http error"))
            }
        }catch (e:Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}
