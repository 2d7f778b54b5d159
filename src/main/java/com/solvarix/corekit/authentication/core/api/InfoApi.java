package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.models.BaseModel;

import ej.b_2;
import hj.f_2;
import hj.u_2;

import java.util.Map;

interface InfoApi {

    /**
     * Keep this path equal to the cache key that InfoController removes.
     */
    @f_2("api/info")
    b_2<BaseModel<Map<String, Object>>> fetchInfo(
            @u_2 Map<String, Object> clientParams);
}
