// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The default view model factory: a model's no-argument constructor.
package androidx.lifecycle;

public class M_2 {
	public static final functions.ViewModelFactory l = modelClass -> {
		try {
			return modelClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot create an instance of " + modelClass, e);
		}
	};
}
