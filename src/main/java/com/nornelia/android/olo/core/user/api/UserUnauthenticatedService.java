package com.nornelia.android.olo.core.user.api;

import com.nornelia.android.olo.core.user.model.User;
import com.nornelia.android.olo.core.user.model.contact.ContactDetails;
import com.nornelia.android.olo.core.user.model.contact.ContactOptions;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The retrofit service definition for the /users/byid endpoints, which address a user by id.
 *
 */


interface UserUnauthenticatedService {

    /**
     * User by id resource endpoint.
     */
    String ENDPOINT_USER_BY_ID = "users/byid";

    /**
     * Gets the user contact details.
     *
     * @param userGuid the user guid
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT_USER_BY_ID + "/{user_guid}/contactdetails")
    Call<ContactDetails> getUserContactNumber(@Path("user_guid") String userGuid);

    /**
     * Gets the user contact options.
     *
     * @param userGuid the user guid
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT_USER_BY_ID + "/{user_guid}/contactoptions")
    Call<ContactOptions> getUserContactOptions(@Path("user_guid") String userGuid);

    /**
     * Retrieves the user with the given id.
     *
     * @param userGuid the user guid.
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT_USER_BY_ID + "/{user_guid}")
    Call<User> getUserDetails(@Path("user_guid") String userGuid);

    /**
     * Update the contact number for the user with the given id.
     *
     * @param userGuid         the user guid
     * @param contactDetails   the contact details object representing the user's contact details in json format.
     * @return the retrofit call wrapper.
     */

    @PUT(ENDPOINT_USER_BY_ID + "/{user_guid}/contactdetails")
    Call<ContactDetails> updateUserContactNumber(
            @Path("user_guid") String userGuid,
            @Body Object contactDetails);

    /**
     * Update the contact options for the user with the given id.
     *
     * @param userGuid         the user guid
     * @param contactOptions   the contact option object representing the user's contact options in json format.
     * @return the retrofit call wrapper.
     */
    @PUT(ENDPOINT_USER_BY_ID + "/{user_guid}/contactoptions")
    Call<ContactOptions> updateUserContactOptions(
            @Path("user_guid") String userGuid,
            @Body Object contactOptions);

    /**
     * Update the user personal details for the user with the given id.
     *
     * @param userGuid        the user guid
     * @param details          the user personal details object representing the user's new personal details in json format.
     * @return the retrofit call wrapper.
     */

    @PUT(ENDPOINT_USER_BY_ID + "/{user_guid}")
    Call<User> updateUserDetails(
            @Path("user_guid") String userGuid,
            @Body Object details);

}
