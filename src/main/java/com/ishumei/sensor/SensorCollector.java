/*
 * Keeps the latest x, y and z readings of the device's default accelerometer, magnetic field
 * sensor and gyroscope in a static map keyed "acc", "mag" and "gyr". registerSensors must run
 * first: it puts a zeroed axis map under each key and then attaches one shared listener to each of
 * those sensors the device has. The listener overwrites that sensor's axis values on every event.
 * Callers read the live map through getSensorValues or an outer copy through copySensorValues, and
 * unregisterSensors detaches the listener from the recorded sensors.
 */
package com.ishumei.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SensorCollector {
    private static final String ACC_KEY = "acc";
    private static final String MAG_KEY = "mag";
    private static final String GYR_KEY = "gyr";
    private static SensorManager sensorManager;
    private static final Map<String, Map<String, Float>> sensorValues = new HashMap(5);
    /**
     * Holds only the default sensors that were found, so unregisterSensors walks the same list
     * that registration used.
     */
    private static final List<Sensor> registeredSensors = new ArrayList<>(3);

    private static SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;

            try {
                int type = sensor.getType();
                // If a key were absent, get would return null and put would throw; the catch
                // swallows that, as it does a values array shorter than three.
                if (type == Sensor.TYPE_ACCELEROMETER) {
                    ((Map) getSensorValues().get(ACC_KEY)).put("x", event.values[0]);
                    ((Map) getSensorValues().get(ACC_KEY)).put("y", event.values[1]);
                    ((Map) getSensorValues().get(ACC_KEY)).put("z", event.values[2]);
                } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                    ((Map) getSensorValues().get(MAG_KEY)).put("x", event.values[0]);
                    ((Map) getSensorValues().get(MAG_KEY)).put("y", event.values[1]);
                    ((Map) getSensorValues().get(MAG_KEY)).put("z", event.values[2]);
                } else if (type == Sensor.TYPE_GYROSCOPE) {
                    ((Map) getSensorValues().get(GYR_KEY)).put("x", event.values[0]);
                    ((Map) getSensorValues().get(GYR_KEY)).put("y", event.values[1]);
                    ((Map) getSensorValues().get(GYR_KEY)).put("z", event.values[2]);
                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * 取消注册的传感器.
     */
    public static void unregisterSensors() {
        try {
            // Null when registerSensors never ran or found no sensor service, in which case there
            // is nothing to detach.
            if (sensorManager != null) {
                for (Sensor sensor : registeredSensors) {
                    sensorManager.unregisterListener(sensorListener, sensor);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册设备的陀螺仪，磁场，和加速度传感器..
     * @param context 上下文
     */
    public static void registerSensors(Context context) {
        if (context == null) return;
        sensorManager = (SensorManager) context.
                getSystemService(Context.SENSOR_SERVICE);

        // Returning here leaves sensorValues without its three keys.
        if (sensorManager == null) return;
        // Each key gets its own zeroed map, so readers see 0.0 until that sensor's first event
        // arrives.
        sensorValues.put(ACC_KEY, createAxisMap());
        sensorValues.put(MAG_KEY, createAxisMap());
        sensorValues.put(GYR_KEY, createAxisMap());
        Sensor accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor gyrSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        if (accSensor != null) {
            registeredSensors.add(accSensor);
        }

        if (magSensor != null) {
            registeredSensors.add(magSensor);
        }

        if (gyrSensor != null) {
            registeredSensors.add(gyrSensor);
        }

        try {
            for (Sensor sensor : registeredSensors) {
                // SENSOR_DELAY_UI asks for the moderate rate meant for user interface updates, not
                // the fastest rate.
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Exception e) {
        }
    }

    public static Map getSensorValues() {
        return SensorCollector.sensorValues;
    }

    /**
     * onSensorChanged later overwrites these with event.values[0], [1] and [2].
     */
    private static Map<String, Float> createAxisMap() {
        Map<String, Float> axisTripleMap = new HashMap<String, Float>(5);
        axisTripleMap.put("x", 0.0f);
        axisTripleMap.put("y", 0.0f);
        axisTripleMap.put("z", 0.0f);
        return axisTripleMap;
    }

    public static Map<String, Map<String, Float>> copySensorValues() {
        // Copies only the outer map, so the inner axis maps are still shared with the listener and
        // keep changing.
        return new HashMap<String, Map<String, Float>>(sensorValues);
    }
}
