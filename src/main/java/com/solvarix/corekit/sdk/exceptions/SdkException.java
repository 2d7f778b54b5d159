/*
 * Unchecked exception whose string form is only its message, with no class-name prefix.
 */
package com.solvarix.corekit.sdk.exceptions;

public class SdkException extends RuntimeException {

	static final long serialVersionUID = 1L;

	public SdkException(String errorMessage) {
		super(errorMessage);
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
