/*
 * Names five challenge kinds as plain constants, with no fields or behaviour.
 */
package app.types;

public enum ChallengeType {
	OTP,
	SINGLE_SELECT,
	MULTI_SELECT,
	OOB,
	HTML
}
