package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.models.responses.SuccessResponse;

import ej.b_2;
import hj.a_2;
import hj.o;
import hj.p_2;
import hj.s_2;
import hj.u_2;

import java.util.Map;

interface NotificationApi {

    /**
     * {id} is filled from notificationId. Both methods take a String named emptyString, which
     * NotificationController always passes as "".
     */
    @o("api/notifications/{id}/track")
    b_2<SuccessResponse> trackNotification(
            @s_2("id") int notificationId,
            @u_2 Map<String, Object> actionParams,
            @a_2 String emptyString);

    @p_2("api/profile/active")
    b_2<SuccessResponse> updateActiveStatus(
            @u_2 Map<String, Object> actionParams,
            @a_2 String emptyString);
}
