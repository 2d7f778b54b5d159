package com.solvarix.summary.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.summary.core.model.Summary;

import ej.b_2;

import hj.f_2;
import hj.u_2;

import java.util.Map;

/**
 * Interface for getting summary request.
 */
interface SummaryInterface {
    /**
     * Must equal the path in the annotation below. SummaryAPI passes this constant to clear cached
     * responses for that path.
     */
    String ENDPOINT = "api/summary";

    @f_2("api/summary")
    b_2<BaseModel<Summary>> getSummary(@u_2 Map<String, Object> query);
}
