// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
	public final List<String> testDeviceIds;

	RequestConfiguration(List<String> testDeviceIds) {
		this.testDeviceIds = testDeviceIds;
	}

	public static final class Builder {
		private List<String> testDeviceIds;

		public Builder setTestDeviceIds(List<String> ids) {
			testDeviceIds = ids;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(testDeviceIds);
		}
	}
}
