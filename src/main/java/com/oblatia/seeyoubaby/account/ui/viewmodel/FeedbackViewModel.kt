package com.oblatia.seeyoubaby.account.ui.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackTagsModel
import com.oblatia.seeyoubaby.account.api.AccountApi
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

/**
 * 意见反馈页面 ViewModel
 *
 * 功能：
 * - 提供反馈标签列表
 * - 提交反馈信息
 * - 管理提交状态
 */
class FeedbackViewModel : ViewModel() {

    /**
     * 提交结果 LiveData（对外暴露只读接口）
     */
    private val submitResultLiveData = MutableLiveData<Boolean>()

    /**
     * 标签列表 LiveData
     */
    private val tagsLiveData = MutableLiveData<List<FeedBackTagsModel>>()

    /**
     * 反馈标签列表 LiveData（只读）
     */
    private val tagsData: LiveData<List<FeedBackTagsModel>> = tagsLiveData

    /**
     * 当前选中的标签索引
     */
    private var selectedTagIndex = -1

    /**
     * Disposables
     */
    private var submitDisposable: Disposable? = null
    private var tagsDisposable: Disposable? = null

    /**
     * 获取提交结果 LiveData
     *
     * @return LiveData<Boolean> 提交是否成功
     */
    fun submitResult(): LiveData<Boolean> {
        return submitResultLiveData
    }

    /**
     * 获取反馈标签列表 LiveData
     *
     * @return LiveData<List<FeedBackTagsModel>> 标签列表数据
     */
    fun tags(): LiveData<List<FeedBackTagsModel>> {
        return tagsData
    }

    /**
     * 获取选中的标签索引
     *
     * @return Int 选中的标签索引
     */
    fun selectedIndex(): Int {
        return selectedTagIndex
    }

    /**
     * 设置选中的标签索引
     *
     * @param index 标签索引
     */
    fun selectTag(index: Int) {
        this.selectedTagIndex = index
    }

    /**
     * 提交反馈
     *
     * @param content 反馈内容
     * @param phone   联系电话
     * @param images  图片列表
     */
    fun submit(content: String, phone: String, images: List<String>) {
        // The tag list may still be null if loadTags has not delivered yet.
        val currentTags = tagsLiveData.value
        // 未选中有效标签时使用默认标签 ID
        var tabId = 803
        // A negative index of -1 (no selection), or an index beyond the current list, falls back
        // to the default ID 803 instead of throwing.
        if (currentTags != null && selectedTagIndex in currentTags.indices) {
            tabId = currentTags[selectedTagIndex].id
        }

        // A second submit overwrites this reference, so only the latest request is disposed in
        // cancelRequest.
        submitDisposable =
            AccountApi.submitFeedback(content, phone, images, tabId)
                .subscribeWith(object : DisposableObserver<String>() {
                    // Any emitted result counts as success, and its content is not inspected.
                    override fun onNext(result: String) {
                        submitResultLiveData.value = true
                    }

                    override fun onError(e: Throwable) {
                        submitResultLiveData.value = false
                    }

                    override fun onComplete() {
                        // 完成
                    }
                })
    }

    /**
     * 加载反馈标签列表
     */
    fun loadTags() {
        // Only the newest tags request is tracked, and earlier ones stay undisposed if this is
        // called again.
        tagsDisposable =
            AccountApi.getFeedbackTags()
                .subscribeWith(object : SimpleSubscriber<List<FeedBackTagsModel>>() {
                    override fun onNext(value: List<FeedBackTagsModel>) {
                        tagsLiveData.value = value
                    }
                })
    }

    /**
     * 取消请求
     */
    fun cancelRequest() {
        submitDisposable?.dispose()
        tagsDisposable?.dispose()
    }

    /**
     * Disposing here stops callbacks from writing to LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        cancelRequest()
    }
}
