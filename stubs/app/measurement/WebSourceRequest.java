// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A web source registration.
package app.measurement;

public class WebSourceRequest {
}
