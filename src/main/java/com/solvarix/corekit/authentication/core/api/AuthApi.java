package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.corekit.authentication.core.model.RegistrationData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.SuccessResponse;

import ej.b_2;
import hj.d_2;
import hj.e_2;
import hj.o;
import hj.p_2;
import hj.u_2;

import java.util.Map;

interface AuthApi {

    /**
     * Device parameters come first and auth parameters second, each under a different annotation.
     * revokeToken and registerDevice use the same order.
     */
    @p_2("api/profile/change_password")
    @e_2
    b_2<BaseModel<Object>> changePassword(
            @u_2 Map<String, Object> deviceParams,
            @d_2 Map<String, Object> authParams);

    /**
     * This shares its path with requestAuthentication. AuthController uses this one with a
     * listener, and the other to return the result directly.
     */
    @o("oauth/token")
    @e_2
    b_2<Authentication> requestToken(
            @d_2 Map<String, Object> queryMap);

    @o("oauth/token")
    @e_2
    b_2<Authentication> requestAuthentication(
            @d_2 Map<String, Object> queryMap);

    @e_2
    @o("oauth/revoke")
    b_2<SuccessResponse> revokeToken(
            @u_2 Map<String, Object> deviceParams,
            @d_2 Map<String, Object> authParams);

    /**
     * AuthController.registerDevice receives its arguments as (authParams, deviceParams) and swaps
     * them into this order.
     */
    @e_2
    @o("api/devices")
    b_2<BaseModel<RegistrationData>> registerDevice(
            @u_2 Map<String, Object> deviceParams,
            @d_2 Map<String, Object> authParams);

    @e_2
    @o("api/sign_up")
    b_2<SuccessResponse> signUp(
            @d_2 Map<String, Object> queryMap);

    @e_2
    @o("api/passwords")
    b_2<BaseModel<Message>> requestPasswordReset(
            @d_2 Map<String, Object> queryMap);

    @e_2
    @o("api/confirmations")
    b_2<BaseModel<Message>> resendConfirmation(
            @d_2 Map<String, Object> queryMap);

    @e_2
    @o("api/passwords/reset")
    b_2<SuccessResponse> resetPassword(
            @d_2 Map<String, Object> queryMap);
}
