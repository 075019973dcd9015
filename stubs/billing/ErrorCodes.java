// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The shared billing error result.
package billing;

public class ErrorCodes {
	public static final ResponseInfo errorResult = new ResponseInfo();
}
