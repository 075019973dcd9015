// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// The product details listener.
package app.billing;

import java.util.List;

public interface ConstraintState {
	void onProductDetailsResponse(I0.f_2 result, List details);
}
