/*
 * Turns each task-page endpoint into an RxJava source: every source hands its endpoint and
 * parameters to request, which makes the HTTP call on whatever thread subscribes, takes the
 * response's "data" field as text and passes it to that source's parse lambda. The sources share
 * no state. SummarySource takes the can_get flag that AchievementSource emits as a constructor
 * argument, so the achievement request has to finish before the summary source is built.
 */
package com.oblatia.seeyoubaby.task.data

import com.alibaba.fastjson.JSON
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.seeyoubaby.common.http.ApiEndpoint
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import com.oblatia.seeyoubaby.common.manager.BabyBaseManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * The task page's requests, each one emission then completion, or the failure: the achievements'
 * state, the task summary (tasks and sign-in days), today's sign-in and a task's reward.
 */
private fun <T : Any> request(emitter: ObservableEmitter<T>, endpoint: ApiEndpoint, params: Map<String, String>, parse: (String) -> T) {
    // A failed status, a JSON error or an exception thrown inside parse all end up in the catch,
    // so the subscriber gets onError instead of a crash.
    try {
        // A new manager and a new HttpHelper are made for each call, and requestWithoutParse
        // returns its result directly, so the call runs on the subscribing thread.
        val result = BabyBaseManager(AppContext.getContext())
                .requestWithoutParse(HttpHelper(), endpoint.url, endpoint.method, MapParams(HashMap(params)))
        if (!BabyHttpUtil.isSuccessful(result)) {
            throw IllegalStateException("request failed: " + endpoint.url)
        }
        // A missing or null "data" becomes "{}", so parse sees an empty object; AchievementSource
        // then reads can_get as false.
        val data = JSON.parseObject(result.result.toString()).getString("data") ?: "{}"
        emitter.onNext(parse(data))
        emitter.onComplete()
    } catch (e: Exception) {
        // Once the subscriber has disposed, the error is dropped here; RxJava 2 would otherwise
        // pass it to its global error handler.
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
    }
}

class AchievementSource : ObservableOnSubscribe<AiIdentifyState> {
    override fun subscribe(emitter: ObservableEmitter<AiIdentifyState>) {
        request(emitter, ApiEndpoint.achievementState, emptyMap()) {
            AiIdentifyState(JSON.parseObject(it).getBooleanValue("can_get"))
        }
    }
}

/** The summary, with the achievements' state read before it and the tasks whose reward waits. */
class SummarySource(private val canGetAchievement: Boolean) : ObservableOnSubscribe<TaskSummary> {
    override fun subscribe(emitter: ObservableEmitter<TaskSummary>) {
        request(emitter, ApiEndpoint.taskSummary, emptyMap()) {
            gson.fromJson(it, TaskSummary::class.java).apply {
                canGetAchievement = this@SummarySource.canGetAchievement
                // Only cards with status 1 (done, reward waiting) are kept, copied into a new
                // ArrayList.
                pendingTasks = ArrayList(tasks.filter { task -> task.status == 1 })
            }
        }
    }
}

class SignWorkSource : ObservableOnSubscribe<SignAwardResult> {
    override fun subscribe(emitter: ObservableEmitter<SignAwardResult>) {
        // When the data lacks continue_num, continueNum stays 0.
        request(emitter, ApiEndpoint.taskSign, emptyMap()) { gson.fromJson(it, SignAwardResult::class.java) }
    }
}

class ClaimAwardSource(private val id: String) : ObservableOnSubscribe<Unit> {
    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        // The server's data is ignored: success is the single Unit, and failure is the error.
        request(emitter, ApiEndpoint.taskAward, mapOf("id" to id)) { Unit }
    }
}
