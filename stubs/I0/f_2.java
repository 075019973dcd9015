// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// A billing result: response code a, debug message b.
package I0;

public class f_2 {
	public final int a;
	public final String b;

	public f_2(int code, String message) {
		a = code;
		b = message;
	}
}
