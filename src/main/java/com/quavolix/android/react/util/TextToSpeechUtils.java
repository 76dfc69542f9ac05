/*
 * Process-wide text-to-speech wrapper, created lazily by getInstance with the first Context passed
 * in. The engine initializes asynchronously; on success the callback selects the China locale and
 * shows a toast when the engine does not report that language as available. speak flushes whatever
 * is queued and speaks the new text at normal pitch.
 */
package com.quavolix.android.react.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.oblatia.framework.ui.helper.ToastUtils;

import java.util.Locale;

public class TextToSpeechUtils {

    private static TextToSpeechUtils INSTANCE;

    private TextToSpeech tts;
    private Context context;

    private TextToSpeechUtils(Context context) {
        this.context = context;
        tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    //判断是否支持下面语言
                    int result = tts.setLanguage(Locale.CHINA);
                    // Any other result, such as LANG_MISSING_DATA or LANG_NOT_SUPPORTED, triggers
                    // the toast.
                    if ((result != TextToSpeech.LANG_COUNTRY_AVAILABLE
                            && result != TextToSpeech.LANG_AVAILABLE)) {
                        ToastUtils.showToast(TextToSpeechUtils.this.context, "");
                    }
                }
            }
        });
    }

    public static TextToSpeechUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TextToSpeechUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TextToSpeechUtils(context);
                }
            }
        }
        return INSTANCE;
    }

    public void speak(String text) {
        tts.setPitch(1.0f);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
}
