/*
 * Detects shakes from accelerometer events. Readings are sampled at most once every 100 ms, and a
 * sample counts as motion when the change in the summed three axes, scaled by elapsed time,
 * exceeds 400. Three motion samples with no gap over 300 ms fire onShake, and fired shakes are at
 * least 600 ms apart.
 */
package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector2 implements SensorEventListener {
    /**
     * Because lastUpdateTime starts at 0, the first sample's diffTime is the full clock value, so
     * its speed is near zero and it only seeds these values.
     */
    private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
    private long lastUpdateTime;
    private long lastMotionTime;
    private long lastShakeEventTime;
    private int shakeCount = 0;

    private final ShakeCallback listener;

    public ShakeDetector2(ShakeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor mySensor = event.sensor;
        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;

            long curTime = System.currentTimeMillis();
            if ((curTime - this.lastMotionTime) > 300) {
                // A pause of over 300 ms since the last motion sample restarts the count.
                shakeCount = 0;
            }

            if ((curTime - lastUpdateTime) > 100) {
                long diffTime = (curTime - lastUpdateTime);

                float currentX = values[0];
                float currentY = values[1];
                float currentZ = values[2];

                // For example, a sum change of 5 over 100 ms gives 5 / 100 * 10000 = 500, which
                // counts as motion.
                float speed = Math.abs(currentX + currentY + currentZ - lastX - lastY - lastZ) / diffTime * 10000;
                if (speed > 400) {

                    shakeCount++;
                    if (shakeCount >= 3) {
                        // Within 600 ms of the last shake the count is kept, so the next motion
                        // sample tries again.
                        if ((curTime - this.lastShakeEventTime) > 600) {
                            this.lastShakeEventTime = curTime;

                            shakeCount = 0;
                            if (listener != null) listener.onShake();
                        }
                    }
                    // Only motion samples refresh this time, so still samples let the 300 ms gap
                    // expire.
                    this.lastMotionTime = curTime;
                }
                lastUpdateTime = curTime;
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
