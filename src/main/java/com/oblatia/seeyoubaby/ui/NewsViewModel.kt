package com.oblatia.seeyoubaby.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.quavolix.news.talk.callback.TalkCallback
import com.quavolix.news.talk.list.BbjNewsController
import com.quavolix.news.ui.news_home.model.TalkModel

/**
 * The news list's data (NewsFragment), from the baby app's news stream (BbjNewsController).
 * talks holds the one list that the adapter shows (null: the first load failed); a next page is
 * added to its end before moreTalks announces it (an empty page ends paging, null a failed one);
 * a refresh puts the newest page in its place and tells in newTalks what it brought that was not
 * shown (null: it failed).
 */
class NewsViewModel : ViewModel() {
    val talks = MutableLiveData<List<TalkModel>?>()
    val moreTalks = MutableLiveData<List<TalkModel>?>()
    val newTalks = MutableLiveData<List<TalkModel>?>()

    private val items = ArrayList<TalkModel>()
    private var newsId = 0

    /** The list is kept under this id: a second opening shows the kept list. */
    fun setNewsId(newsId: Int) {
        this.newsId = newsId
    }

    fun loadInitial() {
        BbjNewsController.getInstance().loadNewsList(Loaded { page ->
            if (page != null) {
                items.clear()
                items.addAll(page)
            }
            talks.value = if (page == null) null else items
        }, -1, newsId)
    }

    /** The stream after the last item shown. */
    fun loadMore() {
        if (items.isEmpty()) {
            moreTalks.value = emptyList()
            return
        }
        BbjNewsController.getInstance().loadNewsList(Loaded { page ->
            page?.let { items.addAll(it) }
            moreTalks.value = page
        }, items[items.size - 1].id)
    }

    fun refresh() {
        BbjNewsController.getInstance().loadNewsListWithCache(Loaded { page ->
            if (page == null) {
                newTalks.value = null
            } else {
                val shown = items.map { it.id }.toSet()
                val fresh = page.filter { it.id !in shown }
                items.clear()
                items.addAll(page)
                talks.value = items
                newTalks.value = fresh
            }
        }, -1, -1, true)
    }

    /** The controller answers a list once, or a click on -1 when the request failed. */
    private class Loaded(private val result: (List<TalkModel>?) -> Unit) : TalkCallback {
        override fun onTalksLoaded(talks: List<TalkModel>) {
            result(ArrayList(talks))
        }

        override fun onTalkClicked(index: Int) {
            result(null)
        }
    }
}
