// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A billing result: its response code and message.
package billing;

public class ResponseInfo {
	public int code;
	public String message;
}
