/*
 * Holds one extra BGM slot's number, optional suffix and title key; the constructor takes suffix
 * before titleKey.
 */
package app.game;

public final class BgmEntry {
    public final int number;
    public final String titleKey;
    public final String suffix;

    public BgmEntry(int number, String suffix, String titleKey) {
        this.number = number;
        this.suffix = suffix;
        this.titleKey = titleKey;
    }
}
