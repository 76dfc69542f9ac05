/*
 * A singleton that hands out RxJava streams of baby-circle data. Each fetch method passes a loader
 * object to Observable.create, runs its blocking work on the IO scheduler and delivers results on
 * the Android main thread. Nothing runs until a caller subscribes, and each new subscription runs
 * the same loader instance again. startSync is the exception: it subscribes on its own and uses
 * the shared syncState to block overlapping or repeated runs, and SyncObserver updates that state
 * as results arrive, on completion or on error.
 */
package com.oblatia.seeyoubaby.circle.remote

import android.util.Log
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.activity.RecordShareParams
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoUserInfo
import com.oblatia.seeyoubaby.circle.bean.BabyRecordAlbumEntity
import com.oblatia.seeyoubaby.circle.bean.RecordFollowersResult
import com.oblatia.seeyoubaby.circle.bean.SavedMediaSyncState
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.circle.bigevents.BigEventsData
import com.oblatia.seeyoubaby.circle.cloudalbum.AlbumPageData
import com.oblatia.seeyoubaby.circle.footprint.FootprintListResponse
import com.oblatia.seeyoubaby.circle.footprint.FootprintParams
import com.oblatia.seeyoubaby.circle.search.calendar.CalendarParams
import com.oblatia.seeyoubaby.circle.search.calendar.CalendarRecordsResult
import com.oblatia.seeyoubaby.circle.search.calendar.SearchCalendarParams
import com.oblatia.seeyoubaby.circle.search.calendar.SearchCalendarResult
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeParams
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object BabyCircleRepository {

    /**
     * Flags shared by startSync and SyncObserver. Because this is a process-wide object, once
     * isSynced becomes true no later startSync call in the process starts another sync.
     */
    private val syncState = SavedMediaSyncState()

    fun fetchRecords(params: CalendarParams): Observable<CalendarRecordsResult> {
        // subscribeOn moves the loader's blocking request off the caller's thread, and observeOn
        // delivers onNext and onError on the main thread, so subscribers may touch views directly;
        // every fetch below follows the same pattern.
        return Observable.create<CalendarRecordsResult>(RecordCalendarLoader(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchFollowers(params: RecordShareParams): Observable<RecordFollowersResult> {
        return Observable.create<RecordFollowersResult>(RecordFollowersWorker(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchRecordAlbums(babyId: Int, recordId: Int): Observable<List<BabyRecordAlbumEntity>> {
        return Observable.create<List<BabyRecordAlbumEntity>>(LocationAlbumLoader(babyId, recordId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The defaults of 0 and empty strings are passed to CloudAlbumDetailLoader unchanged, and that
     * loader decides what they mean.
     */
    fun fetchCloudAlbumPage(
        babyId: Int,
        recordType: Int,
        albumId: Int = 0,
        recordId: Int = 0,
        recordDate: String = "",
        createdAt: String = "",
        recordMonth: String = ""
    ): Observable<AlbumPageData> {
        return Observable.create<AlbumPageData>(
            CloudAlbumDetailLoader(babyId, recordType, albumId, recordId, recordDate, createdAt, recordMonth)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * An empty recordMonth requests the first page, where CloudAlbumMonthFetcher puts a
     * GapItemType rather than PastSectionHeader before the first year.
     */
    fun fetchMonthAlbum(babyId: Int, recordType: Int, recordMonth: String = ""): Observable<MutableList<MultiItemEntity>> {
        return Observable.create<MutableList<MultiItemEntity>>(CloudAlbumMonthFetcher(babyId, recordType, recordMonth))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * An empty recordDate marks the first page for BigEventsFetcher, which then uses GapItemType
     * instead of SectionHeader before the first year shown.
     */
    fun fetchBigEvents(babyId: Int, recordDate: String = "", createdAt: String = ""): Observable<BigEventsData> {
        return Observable.create<BigEventsData>(BigEventsFetcher(babyId, recordDate, createdAt))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 关注信息
     */
    fun fetchFollowInfo(babyId: Int): Observable<List<BabyFollowInfoUserInfo>> {
        return Observable.create<List<BabyFollowInfoUserInfo>>(FootprintMessageLoader(babyId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchHomeRecord(babyId: Int, recordId: Int): Observable<BabyCircleHomeRecord> {
        return Observable.create<BabyCircleHomeRecord>(BabyCircleRecordWorker(babyId, recordId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchFootprintList(params: FootprintParams): Observable<FootprintListResponse> {
        return Observable.create<FootprintListResponse>(FootprintListLoader(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getToolHistory(babyId: Int, commonBabyId: Int): Observable<List<ToolHistory>> {
        // This log runs when the Observable is built, not when it is subscribed, so it fires even
        // if no one ever subscribes.
        Log.e("lgr", "getToolHistoryList, babyId: $babyId, commonId: $commonBabyId")
        return Observable.create<List<ToolHistory>>(GetToolHistoryWorker(babyId, commonBabyId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Starts the saved-media sync at most once at a time and returns nothing, so callers cannot
     * see the outcome. The SyncObserver that subscribeWith returns is the stream's only
     * Disposable, and it is not kept, so the sync cannot be cancelled from here.
     */
    fun startSync() {
        if (syncState.isSyncing || syncState.isSynced) return
        // Set before the stream is built so that a second call arriving before the first finishes
        // returns at the guard above.
        syncState.isSyncing = true
        Observable.create<Long>(SavedMediaSyncWorker())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(SyncObserver())
    }

    fun searchFetchCalendar(params: SearchCalendarParams): Observable<SearchCalendarResult> {
        return Observable.create<SearchCalendarResult>(CalendarSearchWorker(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun searchHome(params: SearchHomeParams): Observable<BabyCircleHomeEntity> {
        return Observable.create<BabyCircleHomeEntity>(BabyCircleHomeWorker(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Its callbacks run on the main thread because of observeOn in startSync, and they are the
     * only code that clears isSyncing or sets isSynced.
     */
    class SyncObserver : SimpleSubscriber<Long>() {
        override fun onNext(t: Long) {
            onSynced(t)
        }

        override fun onComplete() {
            // Clears the in-progress flag. If the last value received was not 0, isSynced stays
            // false and the next startSync call runs the sync again.
            syncState.isSyncing = false
        }

        fun onSynced(i: Long) {
            // Each value overwrites the flag, so the last one wins. Only exactly 0 marks the sync
            // as done; a final value such as 3 leaves it false.
            syncState.isSynced = i == 0L
        }

        override fun onError(t: Throwable) {
            // Clears isSyncing after the error so a later startSync can retry. isSynced keeps
            // whatever value the last onNext set.
            super.onError(t)
            syncState.isSyncing = false
        }
    }
}
