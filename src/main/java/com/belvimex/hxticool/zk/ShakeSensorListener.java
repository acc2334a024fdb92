package com.belvimex.hxticool.zk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * A shake (an acceleration above 15 m/s² on any axis, gravity is 9.8) vibrates and opens the
 * second home entry (LaucherActivity.selectSecondOption). One shake gives many such readings, so
 * one second passes before the next shake counts.
 */
class ShakeSensorListener implements SensorEventListener {
	private LaucherActivity activity;
	private long lastShake;

	ShakeSensorListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if ((Math.abs(event.values[0]) > 15 || Math.abs(event.values[1]) > 15 || Math.abs(event.values[2]) > 15)
				&& System.currentTimeMillis() - lastShake > 1000) {
			lastShake = System.currentTimeMillis();
			activity.vibrator.vibrate(500);
			LaucherActivity.selectSecondOption(activity);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
