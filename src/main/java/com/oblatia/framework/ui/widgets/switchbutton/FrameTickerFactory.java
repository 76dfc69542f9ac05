/*
 * Supplies a per-frame ticker that reports the milliseconds since the previous tick to the
 * inherited frameListener. On API 16 and up, Choreographer frame callbacks drive the ticks; on
 * older versions a Runnable reposts itself to a Handler. Both follow the same cycle: start records
 * the time and queues one callback, and each callback reports the delta, saves the time and
 * requeues itself. stop clears the running flag and removes the queued callback.
 */
package com.oblatia.framework.ui.widgets.switchbutton;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

abstract class FrameTickerFactory {
	public static FrameTicker createTicker() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return ChoreographerTicker.create();
		} else {
			return HandlerTicker.create();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static class ChoreographerTicker extends FrameTicker {
		private final Choreographer choreographer;
		private final Choreographer.FrameCallback frameCallback;
		private boolean running;
		private long lastFrameTime;

		public static ChoreographerTicker create() {
			return new ChoreographerTicker(Choreographer.getInstance());
		}

		public ChoreographerTicker(Choreographer choreographer) {
			this.choreographer = choreographer;
			this.frameCallback = new Choreographer.FrameCallback() {
				// The vsync timestamp argument is ignored; deltas come from uptimeMillis, the same
				// clock the Handler variant uses.
				@Override
				public void doFrame(long l) {
					// Returning here does not requeue the callback, so the chain ends. If it ended
					// for lack of a listener, running stays true and start does nothing until stop
					// is called.
					if (!running || frameListener == null) {
						return;
					}

					final long now = SystemClock.uptimeMillis();
					frameListener.onFrame(now - lastFrameTime);
					lastFrameTime = now;
					ChoreographerTicker.this.choreographer.postFrameCallback(frameCallback);
				}
			};
		}

		@Override
		public void start() {
			// Repeated starts are ignored, and removing before posting keeps at most one callback
			// queued.
			if (running) {
				return;
			}
			running = true;
			lastFrameTime = SystemClock.uptimeMillis();
			choreographer.removeFrameCallback(frameCallback);
			choreographer.postFrameCallback(frameCallback);
		}

		@Override
		public void stop() {
			running = false;
			choreographer.removeFrameCallback(frameCallback);
		}
	}

	private static class HandlerTicker extends FrameTicker {
		private final Handler handler;
		private final Runnable frameRunnable;
		private boolean running;
		private long lastFrameTime;

		public static FrameTicker create() {
			// new Handler() binds to the calling thread's Looper, so create must run on a looper
			// thread.
			return new HandlerTicker(new Handler());
		}

		public HandlerTicker(Handler handler) {
			this.handler = handler;
			this.frameRunnable = new Runnable() {
				@Override
				public void run() {
					if (!running || frameListener == null) {
						return;
					}

					final long now = SystemClock.uptimeMillis();
					frameListener.onFrame(now - lastFrameTime);
					lastFrameTime = now;
					HandlerTicker.this.handler.post(frameRunnable);
				}
			};
		}

		@Override
		public void start() {
			if (running) {
				return;
			}
			running = true;
			lastFrameTime = SystemClock.uptimeMillis();
			handler.removeCallbacks(frameRunnable);
			handler.post(frameRunnable);
		}

		@Override
		public void stop() {
			running = false;
			handler.removeCallbacks(frameRunnable);
		}
	}
}
