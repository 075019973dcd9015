// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
package com.google.android.gms.ads;

public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "AdError: " + message;
	}
}
