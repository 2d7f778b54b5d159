/*
 * Survey view type adding nothing to ChallengeResponseView; it types the fragment and presenter
 * generics.
 */
package app.survey;

import app.challenge.response.ChallengeResponseView;

interface SurveyChallengeView extends ChallengeResponseView {
}
