package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The allowed values of a profile attribute, each a map of value and label.
 */
public class ProfileAttributeDomain {
    @Expose
    private List<Map<String, String>> list = new ArrayList<>();

    public List<Map<String, String>> getList() {
        return list;
    }
}
