package com.nornelia.android.olo.core.feedback.model;

import com.nornelia.android.olo.core.KeyValueItem;

/**
 * Parameter in this category is a simple key/pair value representing general information about the customer’s phone,
 * including details such as phone model, and OS version.
 */
public class FeedbackParameter extends KeyValueItem
{

}
