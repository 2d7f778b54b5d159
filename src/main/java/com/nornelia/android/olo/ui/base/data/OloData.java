package com.nornelia.android.olo.ui.base.data;

/**
 * A class that embeds the api {@link OloData#data} response. Will contain either
 * {@link OloData#errorMessage} or the expected {@link OloData#data}
 * based on the response records.
 * {@link OloData#tag} is optional, can be used to transmit some state along
 * with the data, helpful when requesting multiple data
 */
public class OloData<D> {

    /**
     * Each constructor sets either data or errorMessage, never both. The other stays null, and tag
     * is null unless it is passed in.
     */
    private D data;
    private String errorMessage;
    private Object tag;

    public OloData(D data) {
        this(data, null);
    }

    public OloData(D data, Object tag) {
        this.data = data;
        this.tag = tag;
    }

    /**
     * Constructor for error handling, use OloData(D data) when sending data,
     * use this when error happen
     * @param errorMessage the error message to carry
     */
    public OloData(String errorMessage) {
        this(errorMessage, null);
    }

    public OloData(String errorMessage, Object tag) {
        this.errorMessage = errorMessage;
        this.tag = tag;
    }

    public D getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getTag() {
        return tag;
    }
}
