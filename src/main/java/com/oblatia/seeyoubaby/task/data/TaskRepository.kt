/*
 * Wraps the task, sign-in and award calls as RxJava Observables built from source objects. Each
 * chain subscribes on the io scheduler and delivers on the Android main thread, so callers can set
 * views or LiveData inside their observers. The summary chain runs in two stages: a first source
 * emits an AiIdentifyState, and AchievementMapper turns it into a second source seeded with that
 * state's canGetAchievement flag.
 */
package com.oblatia.seeyoubaby.task.data

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object TaskRepository {


    // 去获取成就和签到的状态
    fun fetchTaskSummary(): Observable<TaskSummary> {
        return Observable.create<AiIdentifyState>(AchievementSource())
                .flatMap(AchievementMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun signIn(): Observable<SignAwardResult> {
        return Observable.create<SignAwardResult>(SignWorkSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun claimAward(id:String): Observable<Unit> {
        return Observable.create<Unit>(ClaimAwardSource(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Passed to flatMap, so each emitted state starts its own summary Observable, and the items of
     * all of them are merged into the output.
     */
    private object AchievementMapper : Function<AiIdentifyState, Observable<TaskSummary>> {
        override fun apply(state: AiIdentifyState): Observable<TaskSummary> {
            return mapToSummary(state)
        }

        private fun mapToSummary(state: AiIdentifyState): Observable<TaskSummary> {
            val summarySource = SummarySource(state.canGetAchievement)
            return Observable.create(summarySource)
        }
    }

}
