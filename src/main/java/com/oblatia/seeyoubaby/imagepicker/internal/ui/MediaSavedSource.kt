/*
 * Runs synchronously inside subscribe, so every isMediaSaved lookup happens on whichever thread
 * subscribes. Any Exception ends the stream with onError instead of onComplete.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item

/**
 * 依次发射圈子服务认为已保存、但本地未标记为云端保存的媒体条目
 */
class MediaSavedSource(private val items: List<Item>) : io.reactivex.ObservableOnSubscribe<Item> {
    override fun subscribe(emitter: io.reactivex.ObservableEmitter<Item>) {
        try {
            val circleService = ModuleManager.getCircle()
            for (item in items) {
                // Disposal partway through the list returns at once, with neither onComplete nor
                // onError.
                if (emitter.isDisposed) {
                    return
                }
                // Items with a null uri are skipped without asking the service; others pass their
                // file path plus the uri's string form.
                item.uri?.let {
                    if (!item.isCloudSaved() && circleService.isMediaSaved(item.filepath, it.toString())) {
                        emitter.onNext(item)
                    }
                }
            }
            emitter.onComplete()
        } catch (e: Exception) {
            // After disposal the error is dropped instead of emitted.
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}
