/*
 * Lists the five actions: verify, continue, next, cancel and resend.
 */
package verification;

public enum VerificationAction {
	VERIFY,
	CONTINUE,
	NEXT,
	CANCEL,
	RESEND
}
