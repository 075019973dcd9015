// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A new topics request builder.
package compat;

import android.adservices.topics.GetTopicsRequest;

public class TopicsBuilders {
	public static GetTopicsRequest.Builder newRequestBuilder() { return new GetTopicsRequest.Builder(); }
}
