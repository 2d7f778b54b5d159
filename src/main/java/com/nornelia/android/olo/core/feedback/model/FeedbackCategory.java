package com.nornelia.android.olo.core.feedback.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Categories for {@link Feedback}
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FeedbackCategory
{
    /**
     * Default and unspecified value.
     */
    String NONE = "none";

    /**
     * It offers suggestions or recommendations on how a particular app feature, or other aspect of the application can be
     * improved or made more user-friendly.
     */
    String SUGGESTION = "suggestion";

    /**
     * The feedback is effusively complimentary about a product, service, other aspect of the app, etc.
     */
    String COMPLIMENT = "compliment";

    /**
     * The feedback pertains to an issue or shortcoming in your application.
     */
    String ISSUE = "issue";

    /**
     * The feedback contains a question.
     */
    String QUESTION = "question";
}
