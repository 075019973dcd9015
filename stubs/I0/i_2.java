// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// Product details: id c, title e, description f and the one-time offer a().
package I0;

/**
 * Id-derived titles and a fixed price, not Play data.
 */
public final class i_2 {
	public final String c;
	public final String e;
	public final String f;
	public final Offer offer = new Offer();

	public i_2(String productId) {
		c = productId;
		e = productId.replace('_', ' ') + " (Game)";
		f = productId.replace('_', ' ');
	}

	public Offer a() {
		return offer;
	}

	public static final class Offer {
		public final String a = "$0.99";
	}
}
