/*
 * Gson model holding a list of client events read from the JSON key objects.
 */
package com.solvarix.locations.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ClientEvents extends BaseData {

    @Expose private List<ClientEvent> objects;

    public List<ClientEvent> getObjects() { return objects; }

}
