// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Creates a view model for its class.
package functions;

public interface ViewModelFactory {
	Object create(Class modelClass);
}
