package com.tormelor.pritavel.promocode.core.api;

import com.solvarix.corekit.models.responses.SuccessResponse;

import fi.b_2;

import ii.c_2;
import ii.e_2;
import ii.o_2;
import ii.u_2;

import java.util.Map;

/**
 * Offers API; applyPromoCode sends the code under "code", with extra values from map.
 */
public interface  PritaVelOffersInterface {
    @e_2
    @o_2("api/offers/responses")
    b_2<SuccessResponse> applyPromoCode(@c_2("code") String code,
                                        @u_2 Map<String, Object> map);

}
