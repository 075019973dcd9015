// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The billing purchases listener: handed the owned purchases.
package I0;

import java.util.List;

public interface k_2 {
	void i(List purchases);
}
