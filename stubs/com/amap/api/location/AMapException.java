package com.amap.api.location;

/**
 * Stand-in for the error state of an AMap location fix (the AMap SDK is not served here): code 0
 * is a good fix, any other code a failure.
 */
public class AMapException {

	public static final int NO_ERROR = 0;
	/** No enabled provider, or no permission to use one. */
	public static final int NO_PROVIDER = 1;
	/** A single fix was asked for and none came in time. */
	public static final int TIMEOUT = 2;

	private final int errorCode;
	private final String errorMessage;

	public AMapException(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
