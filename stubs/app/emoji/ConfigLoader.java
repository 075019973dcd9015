// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A WorkManager constraint tracker.
package app.emoji;

public class ConfigLoader {
	public final android.content.Context context;
	public ConfigLoader(android.content.Context context, app.settings.Settings settings) { this.context = context; }
}
