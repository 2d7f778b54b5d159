package com.solvarix.corekit.authentication.core.model;

import com.solvarix.corekit.models.data.BaseData;

/**
 * The data of api/devices: the device registration the server keeps (its id).
 */
public class RegistrationData extends BaseData {
}
