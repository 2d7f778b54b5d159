package app.shake;

/**
 * Told by ShakeDetector2 when the device is shaken.
 */
public interface ShakeCallback {
    void onShake();
}
