/*
 * Reports the device heading from the orientation sensor to an OrientationCallback, passing on a
 * reading only when it differs from the previous event's value by more than 1. start registers
 * this listener at SENSOR_DELAY_UI and stop unregisters it.
 */
package sybeto.chengyun.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationListener implements SensorEventListener {

    private Context context;

    /**
     * Starts at 0, so the first reading is reported unless it lies within 1 of 0.
     */
    private float lastValue;

    private SensorManager sensorManager;

    private Sensor sensor;

    private OrientationCallback listener;

    public OrientationListener(Context context) {
        this.context = context;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Requires an earlier start, since sensorManager is assigned only there.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float value = event.values[0];
            // The reading is compared with the previous event, not the last reported one: 10.0
            // then 10.5 reports nothing, and a following 12.0 differs by 1.5 and is reported.
            if (Math.abs(value - lastValue) > 1) {
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            }
            lastValue = value;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OrientationCallback{
        void onValueChanged(float value);
    }

    public void setListener(OrientationCallback listener) {
        this.listener = listener;
    }

}
