package com.nornelia.android.olo.core.feedback.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Targets for {@link Feedback}
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FeedbackTarget
{
    /**
     * Feedback pertains to a food item or menu item such as pizza, burgers, tacos, etc.
     */
    String FOOD = "food";

    /**
     * Feedback pertains to a delivery or store pickup, or perhaps to a human aspect of the product such as the
     * responsiveness of customer service.
     */
    String SERVICE = "service";

    /**
     * Feedback specifically pertains to the online ordering app or aspect of it.
     */
    String APP = "app";

    /**
     * The feedback target is something other than one of the above.
     */
    String OTHER = "other";
}
