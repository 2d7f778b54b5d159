/*
 * Group order invite body: the email addresses to invite and a note, as Gson writes them.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of grouporders/{group_order_id}/invite.
 */
public class GroupOrderInvitePost {

    /**
     * One string, under the JSON key emailaddresses.
     */
    @Expose
    @SerializedName("emailaddresses")
    private String emailAddresses;

    @Expose
    private String note;
}
