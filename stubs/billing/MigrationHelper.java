// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Hands a billing result back through the connector.
package billing;

public class MigrationHelper {
	public BillingConnector client;
	public ResponseInfo lastResult;
	public void deliverResult(ResponseInfo result) { lastResult = result; }
}
