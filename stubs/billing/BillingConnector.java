// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A billing connection: its state, and a log of reported results.
package billing;

public class BillingConnector {
	public int state;
	public void setState(int state) { this.state = state; }
	public void report(int api, int reason, ResponseInfo result) { }
}
