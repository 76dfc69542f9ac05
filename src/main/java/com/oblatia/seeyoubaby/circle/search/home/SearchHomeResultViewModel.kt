package com.oblatia.seeyoubaby.circle.search.home

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.disposables.Disposable

/**
 * 标签、地点搜索结果：按搜索条件分页加载宝宝的记录。第一页为 null 表示加载失败；下一页从上一页最后一条记录接着取
 */
class SearchHomeResultViewModel(private val params: SearchHomeParams) : ViewModel() {

    private val firstPageData = MutableLiveData<BabyCircleHomeEntity>()
    private val nextPageData = MutableLiveData<BabyCircleHomeEntity>()
    private val subscriptions = HashMap<MutableLiveData<BabyCircleHomeEntity>, Disposable>()

    /** The paging keys of the last record loaded (create_at, record_date); empty before the first page. */
    private var lastCursor = Pair("", "")

    /** The page observes its first page as soon as it makes this model: it is asked for then. */
    init {
        refresh()
    }

    fun getFirstPageData(): LiveData<BabyCircleHomeEntity> = firstPageData

    fun getNextPageData(): LiveData<BabyCircleHomeEntity> = nextPageData

    /** Loads the first page again. */
    fun refresh() {
        load(params.copy(create_at = "", record_date = ""), firstPageData)
    }

    /** Loads the page after the last record loaded. */
    fun loadNextPage() {
        load(params.copy(create_at = lastCursor.first, record_date = lastCursor.second), nextPageData)
    }

    private fun load(pageParams: SearchHomeParams, target: MutableLiveData<BabyCircleHomeEntity>) {
        subscriptions[target]?.dispose()
        subscriptions[target] = BabyCircleRepository.searchHome(pageParams)
                .subscribeWith(object : SimpleSubscriber<BabyCircleHomeEntity>() {
                    override fun onNext(t: BabyCircleHomeEntity) {
                        t.records?.lastOrNull()?.let { lastCursor = Pair(it.create_at ?: "", it.record_date ?: "") }
                        target.value = t
                    }

                    override fun onError(t: Throwable) {
                        target.value = null
                    }
                })
    }

    override fun onCleared() {
        subscriptions.values.forEach { it.dispose() }
    }
}
