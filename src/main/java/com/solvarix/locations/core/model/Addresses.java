/*
 * Gson model for one page of addresses, holding the address list beside the inherited paging data.
 */
package com.solvarix.locations.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Addresses extends PaginatedListData {

    @Expose private List<Address> addresses;

    public List<Address> getAddresses() { return addresses; }

}
