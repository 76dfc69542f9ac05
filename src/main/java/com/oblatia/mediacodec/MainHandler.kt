package com.oblatia.mediacodec

import android.os.Handler
import android.os.Looper

/**
 * Handler bound to the main looper, shared through a lazily created instance.
 */
internal class MainHandler private constructor() : Handler(Looper.getMainLooper()) {
    companion object {

        /**
         * Created once on first access; synchronized lazy lets any thread read it safely.
         */
        val handler: MainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainHandler() }

    }
}
