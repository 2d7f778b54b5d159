package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the member's awards (data of GET api/rewards/awards).
 */
public class Awards extends PaginatedListData {
    @Expose
    private List<Award> awards = new ArrayList<>();

    public List<Award> getAwards() {
        return awards;
    }
}
