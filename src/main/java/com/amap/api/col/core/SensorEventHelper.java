/*
 * Turns orientation-sensor readings into a heading that rotates a map marker and, when camera
 * following is on, the map camera's bearing. Service lookups and onSensorChanged go through
 * AspectJ around advice: each call builds a JoinPoint from a static part made at class load and
 * wraps its arguments in a closure. The closure's run method then calls getSensorService,
 * getWindowService or handleSensorEvent. register and unregister attach and detach the listener
 * only when the constructor found both the manager and the sensor.
 */
package com.amap.api.col.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.SensorChangedAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class SensorEventHelper implements SensorEventListener {
	private static JoinPoint.StaticPart sensorServiceCall = null;
	private static JoinPoint.StaticPart windowServiceCall = null;
	private static JoinPoint.StaticPart sensorChangedExecution = null;
	private final int interval = 100;
	private Context context;
	private MapController mapController;
	private SensorManager sensorManager;
	private Sensor sensor;
	private Marker marker;
	private long lastTime = 0;
	private float angle;
	private boolean followCamera = true;

	static {
		initJoinPoints();
	}

	/**
	 * Builds the join point static parts once, from the static initializer, so every constructor
	 * call and every sensor event reuses them.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("SensorEventHelper.java", SensorEventHelper.class);
		sensorServiceCall = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
				"java.lang.Object"), 35);
		windowServiceCall = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
				"java.lang.Object"), 82);
		sensorChangedExecution = factory.makeSJP("method-execution",
				factory.makeMethodSig("11", "onSensorChanged", "com.amap.api.col.l2.br", "android.hardware.SensorEvent", "arg0", "",
				"void"), 75);
	}

	public SensorEventHelper(Context context, MapController mapController) {
		this.context = context.getApplicationContext();
		this.mapController = mapController;
		try {
			// The closure state passes the caller's context, not the stored application context,
			// to getSystemService. Any failure here is printed and leaves sensorManager or sensor
			// null, which turns register and unregister into no-ops.
			JoinPoint joinPoint = Factory.makeJP(sensorServiceCall, this, context, "sensor");
			AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
			Object[] args = {this, context, "sensor", joinPoint};
			this.sensorManager = (SensorManager) aspectjUtil.location(new SensorServiceClosure(args).linkClosureAndJoinPoint(4112));
			// Type 3 is Sensor.TYPE_ORIENTATION; getDefaultSensor returns null when the device has
			// no such sensor.
			this.sensor = this.sensorManager.getDefaultSensor(3);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	static final Object getSensorService(SensorEventHelper helper, Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}

	public final void register() {
		if (this.sensorManager != null && this.sensor != null) {
			this.sensorManager.registerListener(this, this.sensor, 3);
		}
	}

	public final void unregister() {
		if (this.sensorManager != null && this.sensor != null) {
			this.sensorManager.unregisterListener(this, this.sensor);
		}
	}

	public final void setMarker(Marker marker) {
		this.marker = marker;
	}

	public final void setCameraFollow(boolean followCamera) {
		this.followCamera = followCamera;
	}

	static final void handleSensorEvent(SensorEventHelper helper, SensorEvent sensorEvent, JoinPoint joinPoint) {
		try {
			// Readings arriving within 100 ms of the last applied update are dropped. lastTime
			// moves only when an angle is applied, so rejected small changes do not extend the
			// wait.
			if (System.currentTimeMillis() - helper.lastTime >= 100) {
				if (sensorEvent.sensor.getType() == 3) {
					float heading = sensorEvent.values[0];
					int offset = 0;
					JoinPoint windowJoinPoint = Factory.makeJP(windowServiceCall, helper, helper.context, "window");
					AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
					Object[] args = {helper, helper.context, "window", windowJoinPoint};
					// The display rotation adds an offset to the heading: 90 for ROTATION_90, 180
					// for ROTATION_180, -90 for ROTATION_270, and 0 otherwise.
					switch (((WindowManager) aspectjUtil.location(new WindowServiceClosure(args).linkClosureAndJoinPoint(4112))).getDefaultDisplay().getRotation()) {
						case 1:
							offset = 90;
							break;
						case 2:
							offset = 180;
							break;
						case 3:
							offset = -90;
							break;
					}
					// Brings the angle into -180..180. Heading 300 with offset 90 gives 390 % 360
					// = 30; heading 200 with offset 0 gives 200, which becomes -160.
					float adjusted = (heading + ((float) offset)) % 360.0f;
					if (adjusted > 180.0f) {
						adjusted -= 360.0f;
					} else if (adjusted < -180.0f) {
						adjusted += 360.0f;
					}
					// Changes under 3 degrees are ignored. A NaN angle makes the comparison false,
					// so it passes this check and is then stored as 0.
					if (!(Math.abs(helper.angle - adjusted) < 3.0f)) {
						if (Float.isNaN(adjusted)) {
							adjusted = 0.0f;
						}
						helper.angle = adjusted;
						if (helper.marker != null) {
							try {
								// When following, the camera keeps its target, zoom and tilt,
								// takes the heading as its bearing, and the marker turns by
								// -angle; otherwise the marker turns by 360 - angle.
								if (helper.followCamera) {
									CameraPosition position = helper.mapController.getCameraPosition();
									helper.mapController.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position.target, position.zoom, position.tilt, helper.angle)));
									helper.marker.setRotateAngle(-helper.angle);
								} else {
									helper.marker.setRotateAngle(360.0f - helper.angle);
								}
							} catch (Throwable th) {
								th.printStackTrace();
							}
						}
						helper.lastTime = System.currentTimeMillis();
					}
				}
			}
		} catch (Throwable th2) {
			th2.printStackTrace();
		}
	}

	@Override
	public final void onSensorChanged(SensorEvent sensorEvent) {
		try {
			SensorChangedAspect.aspectOf().aroundSensorChanged(new SensorChangedClosure(new Object[]{this, sensorEvent, Factory.makeJP(sensorChangedExecution, this, this, sensorEvent)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	static final Object getWindowService(SensorEventHelper helper, Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Rethrows any Throwable, checked or not, without declaring it, which lets onSensorChanged
	 * pass on checked exceptions from the advice.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
