package com.solvarix.corekit.models;

import com.google.gson.annotations.Expose;

/**
 * An envelope whose data is parsed straight into T, e.g. {"data": [...]} as a List.
 *
 * @param <T> the type of data.
 */
public class BaseGenericModel<T> {

    @Expose
    private T data;

    @Expose
    private String message;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }
}
