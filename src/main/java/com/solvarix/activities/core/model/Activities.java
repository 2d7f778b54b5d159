package com.solvarix.activities.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the member's activities (data of GET api/activities).
 */
public class Activities extends PaginatedListData {
    @Expose
    private List<Activity> activities = new ArrayList<>();

    public List<Activity> getActivities() {
        return activities;
    }
}
