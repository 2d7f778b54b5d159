package com.nornelia.android.olo.core.user.api;

import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.api.parameter.UserPersonalDetails;
import com.nornelia.android.olo.core.user.model.User;
import com.nornelia.android.olo.core.user.model.contact.ContactDetails;
import com.nornelia.android.olo.core.user.model.contact.ContactOptions;

import retrofit2.Call;

/**
 * This is a concrete implementation of the unauthenticated user REST API controller that allows operations on user resources.
 * Users are addressed by their unique identifier instead of a user access token.
 *
 *
 * @see UserUnauthenticatedService
 */
public class UserUnauthenticatedAPI  extends BaseController  {

    /**
     * Created on the first getInstance call and never reset. Requests carry the user guid in the
     * path, so no access token is read anywhere in this class.
     */
    private static UserUnauthenticatedAPI instance;

    /**
     * Instance of the concrete service. All network operations against the rest api
     * goes through this instance.
     */
    private UserUnauthenticatedService userUnauthenticatedService;


    /**
     * Private constructor to force singleton pattern.
     */
    private UserUnauthenticatedAPI() {
        // Built once from the retrofit field of BaseController.
        userUnauthenticatedService = retrofit.create(UserUnauthenticatedService.class);
    }

    /**
     * Static factory method that returns the singleton instance of this controller
     *
     * @return reference to the singleton instance of this controller
     */
    public static UserUnauthenticatedAPI getInstance() {

        if (instance == null) {
            instance = new UserUnauthenticatedAPI();
        }

        return instance;
    }

    /**
     * Asynchronously gets the contact number for the specified user
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param userGuid                the unique identifier for this user
     * @param forceRefresh          if true, fetch fresh data. otherwise fetches from cached.
     * @param contactDetailsListener the listener object containing the callbacks for success and error response
     */
    public void getUserContactNumber(String userGuid, boolean forceRefresh, final Listener<ContactDetails> contactDetailsListener) {

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key mirrors the GET path. For guid "g1" it is "users/byid/g1/contactdetails". A
            // null guid is concatenated as the text "null".
            removeResponsesFromCache(UserUnauthenticatedService.ENDPOINT_USER_BY_ID + "/" + userGuid + "/contactdetails");
        }

        Call<ContactDetails> contactDetailsCall = userUnauthenticatedService.getUserContactNumber(userGuid);
        contactDetailsCall.enqueue(contactDetailsListener);
    }

    /**
     * Asynchronously gets the contact options for the specified user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param userGuid              the unique identifier for this user
     * @param forceRefresh          if true, fetch fresh data. otherwise fetches from cached.
     * @param contactOptionsListener the listener object containing the callbacks for success and error response
     */
    public void getUserContactOptions(String userGuid, boolean forceRefresh, final Listener<ContactOptions> contactOptionsListener) {
        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // For guid "g1" the key is "users/byid/g1/contactoptions", matching the GET path.
            removeResponsesFromCache(UserUnauthenticatedService.ENDPOINT_USER_BY_ID + "/" + userGuid + "/contactoptions");
        }

        Call<ContactOptions> contactOptionsCall = userUnauthenticatedService.getUserContactOptions(userGuid);
        contactOptionsCall.enqueue(contactOptionsListener);
    }

    /**
     * Asynchronously gets the personal details for the specified user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param userGuid     the unique identifier for this user
     * @param forceRefresh    if true, fetch fresh data. otherwise fetches from cached.
     * @param userListener the listener object containing the callbacks for success and error response
     */
    public void getUserDetails(String userGuid, boolean forceRefresh, final Listener<User> userListener) {
        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key is "users/byid/<guid>", the same path that updateUserDetails writes to.
            removeResponsesFromCache(UserUnauthenticatedService.ENDPOINT_USER_BY_ID + "/" + userGuid);
        }

        Call<User> userCall = userUnauthenticatedService.getUserDetails(userGuid);
        userCall.enqueue(userListener);
    }

    /**
     * Asynchronously updates the contact number for the specified user
     *
     * @param userGuid                    the unique identifier for this user
     * @param contactDetails        the contact details object representing the user's new contact details in json format.
     * @param contactDetailsListener listener for the contact details response. The user contact details will be returned.
     */
    public void updateUserContactNumber(String userGuid, ContactDetails contactDetails, Listener<ContactDetails> contactDetailsListener) {
        // No cached response is removed here. getUserContactNumber with forceRefresh drops the
        // cached copy for this guid.
        Call<ContactDetails> contactDetailsCall = userUnauthenticatedService.updateUserContactNumber(userGuid, contactDetails);
        contactDetailsCall.enqueue(contactDetailsListener);
    }

    /**
     * Asynchronously updates the contact options for the specified user.
     *
     * @param userGuid              the unique identifier for this user
     * @param contactOptions        the contact option object representing the user's new contact options in json format.
     * @param contactOptionsListener listener for the contact options response. The user contact options will be returned.
     */
    public void updateUserContactOptions(String userGuid, ContactOptions contactOptions, Listener<ContactOptions> contactOptionsListener) {
        // No cached response is removed here. getUserContactOptions with forceRefresh drops the
        // cached copy for this guid.
        Call<ContactOptions> contactOptionsCall = userUnauthenticatedService.updateUserContactOptions(userGuid, contactOptions);
        contactOptionsCall.enqueue(contactOptionsListener);
    }

    /**
     * Asynchronously updates the personal details for the specified user.
     *
     * @param userGuid     the unique identifier for this user
     * @param details      the user personal details object representing the user's new personal details in json format.
     * @param userListener the user details listener for the update request. The user details will be returned.
     */
    public void updateUserDetails(String userGuid, UserPersonalDetails details, Listener<User> userListener) {
        // This uses the same path as getUserDetails. Pass forceRefresh to that read to drop its
        // cached copy.
        Call<User> userCall = userUnauthenticatedService.updateUserDetails(userGuid, details);
        userCall.enqueue(userListener);
    }
}
