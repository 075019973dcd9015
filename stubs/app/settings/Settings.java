// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// WorkManager's task executor settings.
package app.settings;

public class Settings {
}
