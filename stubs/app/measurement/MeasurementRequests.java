// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The platform's request builders for the web and deletion calls.
package app.measurement;

import android.adservices.measurement.DeletionRequest;

public class MeasurementRequests {
	public static DeletionRequest.Builder newDeletionRequest() { return new DeletionRequest.Builder(); }
	public static Object newWebSourceRequest() { return null; }
	public static Object newWebTriggerRequest() { return null; }
}
