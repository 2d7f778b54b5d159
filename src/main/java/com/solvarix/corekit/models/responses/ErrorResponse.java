package com.solvarix.corekit.models.responses;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;

/**
 * The error body of the loyalty API: {"code": 4005, "message": "...", "member": {...},
 * "errors": {"field": ["..."]}}. name holds the HTTP status text when the body is no JSON.
 */
public class ErrorResponse {

    @Expose
    private int code;

    @Expose
    private String message;

    @Expose
    private String name;

    @Expose
    private HashMap<String, Object> member;

    @Expose
    private HashMap<String, List<String>> errors;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String, Object> getMember() {
        return member;
    }

    public HashMap<String, List<String>> getErrors() {
        return errors;
    }
}
