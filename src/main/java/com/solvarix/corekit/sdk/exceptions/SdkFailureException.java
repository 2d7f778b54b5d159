/*
 * Unchecked subtype of SdkException that passes its message straight to the parent.
 */
package com.solvarix.corekit.sdk.exceptions;

public class SdkFailureException extends SdkException {

	static final long serialVersionUID = 1L;

	public SdkFailureException(String errorMessage) {
		super(errorMessage);
	}
}
