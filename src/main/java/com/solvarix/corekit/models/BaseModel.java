package com.solvarix.corekit.models;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * The envelope of most corekit responses: {"data": {...}, "message": "..."}. The data object is
 * kept as a map; ListenerModel converts it to T through MapConverter.
 *
 * @param <T> the type that data holds.
 */
public class BaseModel<T> {

    @Expose
    private HashMap<String, Object> data;

    @Expose
    private String message;

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
