/*
 * Detects device shakes with the accelerometer and opens a ShakeDialog in response, but only when
 * ConfigManager reports a debug build. The constructor gets the SensorManager (debug builds only),
 * builds the inner ShakeEventListener, and then installs a default OnShakeListener that vibrates
 * and shows the dialog unless one is already showing. Callers must call setEnabled(true) before
 * registerSensor() and pair it with unregisterSensor(). The inner listener compares each accepted
 * accelerometer reading with the previous one and calls the shared OnShakeListener once the change
 * reaches its threshold.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.oblatia.ecobase.utils.VibrateUtils;
import com.oblatia.framework.config.ConfigManager;

public class AddressShakeController {
	private OnShakeListener listener;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private boolean enabled;
	private ShakeDialog shakeDialog;
	private ShakeEventListener shakeListener;
	private SensorManager sensorManager = null;
	private Context context;

	public Context getContext() {
		return context;
	}

	public AddressShakeController(Context context) {
		this.context = context;
		if (ConfigManager.isDebug(getContext())) {
			// Outside debug builds sensorManager stays null, so registerSensor and
			// unregisterSensor do nothing.
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}
		// The inner listener must exist before setShakeListener runs, or the default callback
		// would not be forwarded to it.
		shakeListener = new ShakeEventListener(context);
		setShakeListener(new OnShakeListener() {
			@Override
			public void onShake() {
				if (isDialogShowing()) {
					return;
				}
				VibrateUtils.vibrate(getContext(), new long[] {100, 300, 100, 300}, false);
				showDialog();
			}
		});
	}

	public boolean isDialogShowing() {
		return shakeDialog != null && shakeDialog.isShowing();
	}

	public void showDialog() {
		if (isDialogShowing()) {
			return;
		}
		// Clears a dialog that still exists but is no longer showing, before a new one replaces
		// it.
		dismissDialog();
		shakeDialog = new ShakeDialog(getContext(), this);
		shakeDialog.show();
	}

	public void unregisterSensor() {
		// This is gated by the same four conditions as registerSensor, so call it while still
		// enabled.
		if (ConfigManager.isDebug(getContext()) && isEnabled() && sensorManager != null && shakeListener != null) {
			sensorManager.unregisterListener(shakeListener);
		}
	}

	public void registerSensor() {
		if (ConfigManager.isDebug(getContext()) && isEnabled() && sensorManager != null && shakeListener != null) {
			sensorManager.registerListener(shakeListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void dismissDialog() {
		if (shakeDialog != null) {
			shakeDialog.dismiss();
			shakeDialog = null;
		}
	}

	public class ShakeEventListener implements SensorEventListener {
		public String tag = "ShakeEventListener";
		private Context context;
		private OnShakeListener listener;

		public OnShakeListener getListener() {
			return listener;
		}

		public void setListener(OnShakeListener listener) {
			this.listener = listener;
		}

		/**
		 * These start at zero, so the first accepted reading is compared with a zero vector: a
		 * phone at rest reads about 9.81, giving 9.81 / 50 * 10000 ≈ 1962, which is below the 3000
		 * threshold.
		 */
		private float lastX;
		private float lastY;
		private float lastZ;
		/**
		 * Starts at construction time, so readings in the first 50 ms after construction are
		 * dropped.
		 */
		private long lastEventTime = System.currentTimeMillis();
		private long lastShakeTime;

		private int shakeThreshold = 3000; // 摇晃阈值，数值越小越灵敏
		private int minIntervalMs = 50; // 最小间隔（毫秒）防抖

		public ShakeEventListener(Context context) {
			this.context = context;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			handleSensorEvent(event);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// 可以处理精度变化，这里我们没有处理
		}

		private void handleSensorEvent(SensorEvent event) {
			long currentTime = System.currentTimeMillis();
			long diffTime = currentTime - lastEventTime;

			// Readings closer than minIntervalMs to the last accepted one are ignored and do not
			// update the stored values.
			if (diffTime < minIntervalMs) {
				return;
			}

			lastEventTime = currentTime;

			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// 计算加速度的变化
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			// 更新上一次的传感器数据
			lastX = x;
			lastY = y;
			lastZ = z;

			// 计算加速度的总变化
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / minIntervalMs * 10000.0;

			// 检查是否超过阈值
			if (speed >= shakeThreshold) {
				if (listener != null) {
					listener.onShake();
				}
			}
		}
	}

	public OnShakeListener getShakeListener() {
		return listener;
	}

	public void setShakeListener(OnShakeListener listener) {
		this.listener = listener;
		// Keeps the inner listener in step, so a listener set later replaces the default
		// vibrate-and-show behaviour.
		if (shakeListener != null) {
			shakeListener.setListener(listener);
		}
	}

	public interface OnShakeListener {
		void onShake();
	}
}
