/*
 * Listens to the orientation sensor and hands an Orientation to a listener on each reading. start
 * registers once, and stop unregisters and clears the manager so start can register again. Every
 * reading is written into one static Orientation shared by all instances before it is passed to
 * the listener.
 */
package app.device.toolkit;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Arrays;

public class OrientationSensor implements SensorEventListener {

    public final Context context;
    public final OrientationListener listener;
    public SensorManager sensorManager;
    public float[] values = new float[3];
    public static Orientation orientation;

    public void start() {
        // A non-null manager means the listener is already registered, so repeated start calls do
        // nothing.
        if (sensorManager != null) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For this sensor values[0] is azimuth, values[1] pitch and values[2] roll; below they go
        // to axisZ, axisX and axisY.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            values = event.values;
        }
        float[] values = this.values;

        if (orientation == null) {
            orientation = new Orientation();
        }
        Orientation ori = orientation;
        ori.values = values;

        // Each axis takes the new reading whenever it differs from the stored value. A NaN reading
        // fails the comparison and leaves the old axis value.
        if (Math.abs(ori.axisX - values[1]) > 0) {
            ori.axisX = values[1];
        }
        if (Math.abs(ori.axisY - values[2]) > 0) {
            ori.axisY = values[2];
        }
        if (Math.abs(ori.axisZ - values[0]) > 0) {
            ori.axisZ = values[0];
        }

        // The listener gets the same static object every time, so it must copy any values it wants
        // to keep after this call.
        listener.onOrientationChanged(ori);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public OrientationSensor(Context context, OrientationListener listener) {
        new Handler();
        this.context = context;
        this.listener = listener;
    }

    public static class Orientation {
        public float[] values;
        public float axisZ;
        public float axisX;
        public float axisY;

        @Override
        public String toString() {
            return "Orientation{" +
                    "values=" + Arrays.toString(values) +
                    ", axisZ=" + axisZ +
                    ", axisX=" + axisX +
                    ", axisY=" + axisY +
                    '}';
        }
    }

    public interface OrientationListener {
        void onOrientationChanged(Orientation ori);
    }

}
