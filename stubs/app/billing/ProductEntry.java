// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// One product of a product details query.
package app.billing;

import app.core.Localizer;

public final class ProductEntry {
	public final String productId;
	public final String productType;

	public ProductEntry(Localizer builder) {
		productId = builder.productId;
		productType = builder.productType;
	}
}
