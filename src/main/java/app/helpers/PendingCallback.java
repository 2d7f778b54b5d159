/*
 * Holds a key and a value, with a callback that is attached later through setCallback; getCallback
 * returns null until then.
 */
package app.helpers;

import com.solvarix.corekit.models.module.ICallback;

public class PendingCallback {
    private String key;
    private Object value;
    private ICallback callback;

    public PendingCallback(String _key, Object _value) {
        key = _key;
        value = _value;
    }

    public Object getValue() {
        return value;
    }

    public ICallback getCallback() {
        return callback;
    }

    public void setCallback(ICallback _callback) {
        callback = _callback;
    }
}
