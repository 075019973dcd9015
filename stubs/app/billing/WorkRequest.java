// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// A product details query.
package app.billing;

import java.util.List;

public final class WorkRequest {
	public List products;
}
