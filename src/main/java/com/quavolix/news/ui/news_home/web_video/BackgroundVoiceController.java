/*
 * Pauses or resumes other apps' music by taking or releasing transient audio focus. It fetches the
 * AudioManager through AspectJ around advice instead of calling getSystemService directly. The
 * static initializer builds the join-point description once. Each pauseMusic call then builds a
 * join point, stores the context, service name and join point in an AudioServiceClosure, and the
 * advice reaches callSystemService through it.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;
import android.media.AudioManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BackgroundVoiceController {
	private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
	private final static String TAG;

	static {
		initStaticParts();
		TAG = BackgroundVoiceController.class.getName();
	}

	// Describes the getSystemService call site that is routed through AspectjUtil
	private static void initStaticParts() {
		Factory factory;
		getSystemServiceStaticPart = (factory = new Factory("VideoAudioManager.java", BackgroundVoiceController.class))
				.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
				"java.lang.Object"), 26);
	}

	/**
	 * 对应用的正在播放的音乐执行暂停和继续播放
	 * 
	 * @param context
	 * @param bMute
	 *            true表示goBackground，false表示goForeground
	 */
	public static boolean pauseMusic(Context context, boolean bMute) {
		try {
			if (context == null) {
				LogUtil.log(TAG, "context is null.");
				return false;
			}
			// This is null because the call site is static; the context is the target and the
			// service name is the only argument.
			JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, null, context, Context.AUDIO_SERVICE);
			AspectjUtil util = AspectjUtil.aspectOf();
			// The slot order must match AudioServiceClosure.run: context at 0, service name at 1,
			// join point at 2.
			Object[] state = new Object[3];
			state[0] = context;
			boolean isSucc = true;
			state[1] = Context.AUDIO_SERVICE;
			state[2] = joinPoint;
			// getSystemService runs through the AspectjUtil around advice
			AudioManager audioManager = (AudioManager) util.location(new AudioServiceClosure(state).linkClosureAndJoinPoint(16));
			if (bMute) {
				// Transient focus makes other players pause for a while, and the null listener
				// means this class is never told when it loses focus. The result is true only when
				// the request is granted.
				if (audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					isSucc = false;
				}
			} else if (audioManager.abandonAudioFocus(null) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				isSucc = false;
			}
			LogUtil.log(TAG, "pauseMusic bMute=" + bMute + " result=" + isSucc);
			return isSucc;
		} catch (Throwable throwable) {
			// Any throwable from the lookup or the focus calls propagates unchanged instead of
			// yielding false.
			throw rethrow(throwable);
		}
	}

	/**
	 * The plain lookup that the advice reaches when it proceeds through AudioServiceClosure.
	 */
	static final Object callSystemService(Context context, String serviceName, JoinPoint joinPoint) {
		return context.getSystemService(serviceName);
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so checked throwables pass without a
		// throws clause; the RuntimeException return type lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
